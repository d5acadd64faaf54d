/*
 * Stand-in for the repository server SDK's destination plug-in object.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IDestinationPlugin
{
    /** The plug-in's options type (managed, disk, FTP or mail options). */
    Object getScheduleOptions();
}
