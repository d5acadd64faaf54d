/*
 * Stand-in for the repository server SDK's full-client processing (scheduling) interface.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

public interface IFullClientProcessingInfo
{
    IFullClientPrinterOptions getFullClientPrinterOptions();
}
