/*
 * Stand-in for the repository server SDK's web document prompt list.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

public interface IWebiDocPrompts
{
    int count();
    IWebiDocPrompt item(int i);
    IWebiDocPrompt add(String id);
}
