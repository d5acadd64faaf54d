/*
 * Stand-in for the web platform debug-trace library's DBGTraceable: a class whose messages DBGMain may trace.
 */
package com.businessobjects.wp.dbg;

public interface DBGTraceable
{
}
