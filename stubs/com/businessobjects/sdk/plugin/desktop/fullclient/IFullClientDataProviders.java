/*
 * Stand-in for the repository server SDK's full-client data provider list.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

import java.util.Date;
import java.util.Iterator;

public interface IFullClientDataProviders
{
    void clear();
    void add(String name, String type, String sourceName, String sourceId, int nbRows, int lastAccessDate,
             int partialResults, Date lastRefreshDate, int refreshDuration);
    Iterator iterator();
}
