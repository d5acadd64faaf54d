/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's audit service (IAuditAdmin, IAudit, IEventObjects, IEventObject,
 * IEventDetails): events are accepted when enabled (SI_ENABLE_AUDIT, SI_ENABLED_AUDIT_EVENTS) on the application
 * object whose CUID was set; sent events are printed one line each to standard output.
 */
package standin.repo;

import com.crystaldecisions.sdk.occa.audit.IAudit;
import com.crystaldecisions.sdk.occa.audit.IAuditAdmin;
import com.crystaldecisions.sdk.occa.audit.IEventDetails;
import com.crystaldecisions.sdk.occa.audit.IEventObject;
import com.crystaldecisions.sdk.occa.audit.IEventObjects;
import java.util.ArrayList;
import java.util.List;

class Audit implements IAuditAdmin, IAudit
{
    private final Session session;
    private String appCuid;

    Audit(Session session) { this.session = session; }

    public void setApplicationObjCUID(String cuid) { appCuid = cuid; }

    private RepoObject app()
    {
        for (RepoObject o : session.repo.all()) if (appCuid != null && appCuid.equals(o.getCUID())) return o;
        return null;
    }

    public boolean isAuditServiceEnabled() { return app() != null; }

    public IEventObjects createEventObjects() { return new Events(); }

    public void event(IEventObjects events)
    {
        for (Event e : ((Events) events).list) System.out.println(e);
    }

    class Events implements IEventObjects
    {
        final List<Event> list = new ArrayList<Event>();

        public IEventObject add(int eventId, int userId, int objectId, int duration, int errorCode)
        {
            return add(eventId, userId, String.valueOf(objectId), duration, errorCode);
        }

        public IEventObject add(int eventId, int userId, String object, int duration, int errorCode)
        {
            RepoObject a = app();
            if (a == null || !Boolean.TRUE.equals(a.get("SI_ENABLE_AUDIT")) || !Computed.contains(a.ids("SI_ENABLED_AUDIT_EVENTS"), eventId))
                return null;
            Event e = new Event("AUDIT app=" + appCuid + " event=" + eventId + " user=" + userId + " object=" + object
                + " duration=" + duration + " error=" + errorCode);
            list.add(e);
            return e;
        }
    }

    static class Event implements IEventObject, IEventDetails
    {
        private final StringBuilder line;

        Event(String head) { line = new StringBuilder(head); }

        public IEventDetails getEventDetails() { return this; }

        public Object add(int typeId, String value)
        {
            line.append(" detail[").append(typeId).append("]=").append(value);
            return this;
        }

        public String toString() { return line.toString(); }
    }
}
