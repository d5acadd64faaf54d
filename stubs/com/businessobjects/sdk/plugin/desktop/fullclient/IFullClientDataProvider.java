/*
 * Stand-in for the repository server SDK's full-client data provider entry.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

import java.util.Date;

public interface IFullClientDataProvider
{
    int getNbRows();
    String getSourceID();
    String getType();
    String getName();
    String getSourceName();
    int getDPPartialResults();
    int getRefreshDuration();
    Date getLastRefreshDate();
    int getAttrDPLad();
}
