/*
 * Stand-in for the repository server SDK's FTP destination options.
 */
package com.crystaldecisions.sdk.plugin.destination.ftp;

import java.util.Collection;

public interface IFTPOptions
{
    /** Live collection of file paths (String). */
    Collection getDestinationFiles();
    void setUserName(String s);
    void setPassword(String s);
    void setAccount(String s);
    void setServerName(String s);
    void setPort(int port);
}
