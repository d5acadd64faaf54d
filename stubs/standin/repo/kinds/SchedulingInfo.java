/*
 * Part of the in-process stand-in for the repository server: stand-in for the repository server SDK's scheduling
 * settings of an object, kept in the object's SI_SCHEDULEINFO bag (destinations in its SI_DESTINATIONS list, each
 * with SI_PROGID, SI_NAME, SI_DELIVER_PER_USER and the options bag SI_DEST_SCHEDULEOPTIONS).
 */
package standin.repo.kinds;

import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.IDestination;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.properties.IProperties;
import standin.repo.Props;

import java.util.Date;

/**
 * Records scheduling settings in the object's local SI_SCHEDULEINFO bag rather than sending them
 * to a server, and its setters only store values without checking them. Adding a destination
 * reuses the entry with the same SI_PROGID and empties it, so options set earlier for that plug-in
 * are dropped. copyToPlugin gives the plug-in a fresh copy of the destination's options, or else
 * of the plug-in's defaults. setFromPlugin copies the plug-in's current options back.
 */
public class SchedulingInfo implements ISchedulingInfo
{
    final IProperties b;

    public SchedulingInfo(IProperties b) { this.b = b; }

    public void setType(int type) { Bags.put(b, "SI_SCHEDULE_TYPE", type); }
    public void setIntervalHours(int n) { Bags.put(b, "SI_SCHEDULE_INTERVAL_HOURS", n); }
    public void setIntervalMinutes(int n) { Bags.put(b, "SI_SCHEDULE_INTERVAL_MINUTES", n); }
    public void setIntervalDays(int n) { Bags.put(b, "SI_SCHEDULE_INTERVAL_NDAYS", n); }
    public void setIntervalMonths(int n) { Bags.put(b, "SI_SCHEDULE_INTERVAL_MONTHS", n); }
    public void setIntervalNthDay(int n) { Bags.put(b, "SI_SCHEDULE_INTERVAL_NTHDAY", n); }
    public void setRightNow(boolean now) { Bags.put(b, "SI_RUN_NOW", now); }
    public void setBeginDate(Date d) { Bags.put(b, "SI_STARTTIME", d); }
    public void setEndDate(Date d) { Bags.put(b, "SI_ENDTIME", d); }

    public ICalendarRunDays getCalendarRunDays()
    {
        final IProperties list = Bags.sub(b, "SI_CALENDAR_RUN_DAYS");
        return new ICalendarRunDays() {
            public void clear() { Bags.clear(list); }

            public void add(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear,
                            int dayOfWeek, int weekNumber)
            {
                IProperties e = Bags.append(list);
                Bags.put(e, "SI_START_DAY", startDay);
                Bags.put(e, "SI_START_MONTH", startMonth);
                Bags.put(e, "SI_START_YEAR", startYear);
                Bags.put(e, "SI_END_DAY", endDay);
                Bags.put(e, "SI_END_MONTH", endMonth);
                Bags.put(e, "SI_END_YEAR", endYear);
                Bags.put(e, "SI_DAY_OF_WEEK", dayOfWeek);
                Bags.put(e, "SI_WEEK_NUMBER", weekNumber);
            }
        };
    }

    public IDestinations getDestinations()
    {
        final IProperties list = Bags.sub(b, "SI_DESTINATIONS");
        return new IDestinations() {
            /** A new destination; it replaces an earlier one of the same plug-in (settings stay on the object). */
            public IDestination add(String progId)
            {
                IProperties d = Bags.entry(list, "SI_PROGID", progId);
                d.clear();
                Bags.put(d, "SI_PROGID", progId);
                return new Destination(d);
            }

            public void setCleanup(boolean cleanup) { Bags.put(b, "SI_DESTINATIONS_CLEANUP", cleanup); }
        };
    }

    static class Destination implements IDestination
    {
        final IProperties e;

        Destination(IProperties e) { this.e = e; }

        public void setName(String name) { Bags.put(e, "SI_NAME", name); }
        public void setDeliverPerUser(boolean b) { Bags.put(e, "SI_DELIVER_PER_USER", b); }

        /** Gives the plug-in a working copy of this destination's options, or of its own defaults. */
        public void copyToPlugin(IDestinationPlugin plugin)
        {
            DestinationPlugin p = (DestinationPlugin) plugin;
            IProperties opts = Bags.opt(e, "SI_DEST_SCHEDULEOPTIONS");
            if (opts == null)
                opts = Bags.opt(p.properties(), "SI_DEST_SCHEDULEOPTIONS");
            p.options = new Props(null);
            if (opts != null)
                Bags.copy(opts, p.options);
        }

        public void setFromPlugin(IDestinationPlugin plugin)
        {
            Bags.copy(((DestinationPlugin) plugin).options(), Bags.sub(e, "SI_DEST_SCHEDULEOPTIONS"));
        }
    }
}
