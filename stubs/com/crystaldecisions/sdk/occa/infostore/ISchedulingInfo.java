/*
 * Stand-in for the repository server SDK's scheduling settings of an object.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Date;

public interface ISchedulingInfo
{
    IDestinations getDestinations();
    void setType(int type);
    void setIntervalHours(int n);
    void setIntervalMinutes(int n);
    void setIntervalDays(int n);
    void setIntervalMonths(int n);
    void setIntervalNthDay(int n);
    ICalendarRunDays getCalendarRunDays();
    void setRightNow(boolean b);
    void setBeginDate(Date d);
    void setEndDate(Date d);
}
