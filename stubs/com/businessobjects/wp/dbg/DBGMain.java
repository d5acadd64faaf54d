/*
 * Stand-in for the web platform debug-trace library's DBGMain: plain logging to standard error
 * (levels 1 error, 2 warning, 5 info; all enabled).
 */
package com.businessobjects.wp.dbg;

public class DBGMain
{
    public static void log(int level, Class<?> cls, String msg, Throwable t)
    {
        String name = level == 1 ? "ERROR" : level == 2 ? "WARN" : "INFO";
        System.err.println(name + " " + cls.getName() + ": " + msg);
        if (t != null) t.printStackTrace();
    }

    public static boolean isInfoEnabled(DBGTraceable t) { return true; }
    public static boolean isWarnEnabled(DBGTraceable t) { return true; }
    public static boolean isErrorEnabled(DBGTraceable t) { return true; }
}
