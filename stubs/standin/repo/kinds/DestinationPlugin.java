/*
 * Part of the in-process stand-in for the repository server: a destination plug-in object (kinds Managed,
 * DiskUnmanaged, Ftp, Smtp); its default schedule options are its SI_DEST_SCHEDULEOPTIONS bag. A destination's
 * copyToPlugin gives it a working copy of options (the stored object is shared, so it is not changed).
 */
package standin.repo.kinds;

import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.crystaldecisions.sdk.plugin.destination.ftp.IFTPOptions;
import com.crystaldecisions.sdk.plugin.destination.managed.IManagedOptions;
import com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions;
import com.crystaldecisions.sdk.properties.IProperties;
import standin.repo.RepoObject;

import java.util.Collection;

/**
 * Keeps destination schedule options in local property bags, not on a server. getScheduleOptions
 * wraps, by kind, the working copy that copyToPlugin set, else the object's
 * SI_DEST_SCHEDULEOPTIONS bag; any other kind gives null. Setters write straight into that bag,
 * and the collections are live views of its lists.
 */
public class DestinationPlugin extends RepoObject implements IDestinationPlugin
{
    /** The working options set by IDestination.copyToPlugin, else null. */
    IProperties options;

    IProperties options()
    {
        return options != null ? options : bag("SI_DEST_SCHEDULEOPTIONS");
    }

    public Object getScheduleOptions()
    {
        IProperties o = options();
        switch (getKind()) {
        case "Managed": return new Managed(o);
        case "DiskUnmanaged": return new Disk(o);
        case "Ftp": return new Ftp(o);
        case "Smtp": return new Smtp(o);
        default: return null;
        }
    }

    static class Options
    {
        final IProperties o;

        Options(IProperties o) { this.o = o; }

        Collection list(String name) { return new Bags.Values(Bags.sub(o, name)); }
    }

    static class Managed extends Options implements IManagedOptions
    {
        Managed(IProperties o) { super(o); }

        public void setTargetObjectName(String name) { Bags.put(o, "SI_TARGET_OBJECT_NAME", name); }
        public Collection getDestinations() { return new Bags.Ids(Bags.sub(o, "SI_DESTINATIONS")); }
    }

    static class Disk extends Options implements IDiskUnmanagedOptions
    {
        Disk(IProperties o) { super(o); }

        public Collection getDestinationFiles() { return list("SI_DEST_FILES"); }
        public void setUserName(String s) { Bags.put(o, "SI_USERNAME", s); }
        public void setPassword(String s) { Bags.put(o, "SI_PASSWORD", s); }
    }

    static class Ftp extends Disk implements IFTPOptions
    {
        Ftp(IProperties o) { super(o); }

        public void setAccount(String s) { Bags.put(o, "SI_ACCOUNT", s); }
        public void setServerName(String s) { Bags.put(o, "SI_SERVER_NAME", s); }
        public void setPort(int port) { Bags.put(o, "SI_PORT", port); }
    }

    static class Smtp extends Options implements ISMTPOptions
    {
        Smtp(IProperties o) { super(o); }

        public void setSenderAddress(String s) { Bags.put(o, "SI_SENDER_ADDRESS", s); }
        public void setSubject(String s) { Bags.put(o, "SI_SUBJECT", s); }
        public void setMessage(String s) { Bags.put(o, "SI_MESSAGE", s); }
        public Collection getCCAddresses() { return list("SI_CC_ADDRESSES"); }
        public Collection getToAddresses() { return list("SI_TO_ADDRESSES"); }
    }
}
