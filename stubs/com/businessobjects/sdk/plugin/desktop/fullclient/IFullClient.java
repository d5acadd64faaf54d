/*
 * Stand-in for the repository server SDK's full-client document plug-in interface.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

public interface IFullClient
{
    IFullClientFormatOptions getFullClientFormatOptions();
}
