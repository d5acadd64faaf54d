/*
 * Stand-in for the repository server SDK's ISecurityRight: one right, granted or denied.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface ISecurityRight
{
    int getID();
    boolean isGranted();
    void setGranted(boolean granted);
}
