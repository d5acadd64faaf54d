/*
 * Stand-in for the repository server SDK's full-client prompt list.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

import java.util.Iterator;

public interface IFullClientPrompts
{
    void clear();
    IFullClientPrompt add(String name);
    Iterator iterator();
}
