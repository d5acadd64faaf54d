/*
 * Stand-in for the repository server SDK's object restriction list of an overload (IObjectOverload elements).
 */
package com.businessobjects.sdk.plugin.desktop.overload;

import java.util.Collection;

public interface IObjectsOverload extends Collection
{
}
