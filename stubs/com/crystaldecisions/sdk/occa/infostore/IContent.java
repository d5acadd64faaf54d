/*
 * Stand-in for the repository server SDK's content interface of documents.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IContent
{
    /** The processing interface of the named plug-in for this object. */
    Object getPluginProcessingInterface(String pluginName);
}
