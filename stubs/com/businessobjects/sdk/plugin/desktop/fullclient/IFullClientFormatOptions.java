/*
 * Stand-in for the repository server SDK's full-client schedule format options.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

public interface IFullClientFormatOptions
{
    void setFormat(int format);
}
