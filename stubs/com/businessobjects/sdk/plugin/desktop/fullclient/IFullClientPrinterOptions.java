/*
 * Stand-in for the repository server SDK's full-client schedule printer options.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

public interface IFullClientPrinterOptions
{
    void setEnabled(boolean b);
    void setPrinterName(String name);
}
