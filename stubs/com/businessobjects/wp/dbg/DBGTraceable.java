/*
 * Stand-in for the web platform debug-trace library's DBGTraceable: a class that traces under an id.
 */
package com.businessobjects.wp.dbg;

public interface DBGTraceable
{
    int getDebugClassID();
}
