/*
 * Stand-in for the repository server SDK's calendar run-day rules of a schedule (-1 = any).
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface ICalendarRunDays
{
    void clear();
    void add(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int weekNumber);
}
