/*
 * Part of the in-process stand-in for the repository server: a full-client document, add-in or template
 * (kinds FullClientAddin, FullClientTemplate; FullClient subclasses it); the plug-in values are properties.
 */
package standin.repo.kinds;

import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientBase;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientDataProvider;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientDataProviders;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientPrompt;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientPrompts;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Keeps full-client document values as local properties rather than on a server: scalar attributes
 * go on the object, while refresh-on-open, data providers and prompts go in its processing info.
 * Data providers and prompts are numbered lists of bags (SI_TOTAL plus entries "1".."n"). add
 * appends an entry, clear empties the list, and each iterator lists new wrappers over the entries
 * present when it is called. Prompt values are a live list in the prompt's SI_VALUES bag, and a
 * number that is absent reads as 0.
 */
public class FullClientDocument extends Document implements IFullClientBase
{
    public IFullClientDataProviders getFullClientDataProviders() { return new DataProviders(Bags.sub(proc(), "SI_FULLCLIENT_DATAPROVIDERS")); }
    public IFullClientPrompts getPrompts() { return new Prompts(Bags.sub(proc(), "SI_FULLCLIENT_PROMPTS")); }
    public String getOwner() { return (String) get("SI_OWNER"); }
    public int getSize() { return Bags.num(properties(), "SI_SIZE"); }
    public void setSize(int size) { set("SI_SIZE", size); }
    public boolean hasVbaMacrosInside() { return Boolean.TRUE.equals(get("SI_HAS_VBA_MACROS")); }
    public void setVbaMacrosInside(boolean b) { set("SI_HAS_VBA_MACROS", b); }
    public boolean getRefreshOnOpen() { return Bags.flag(proc(), "SI_ISREFRESHONOPEN"); }
    public void setRefreshOnOpen(boolean b) { Bags.put(proc(), "SI_ISREFRESHONOPEN", b); }
    public int getRevisionNumber() { return Bags.num(properties(), "SI_REVISIONNUM"); }
    public void setRevisionNumber(int n) { set("SI_REVISIONNUM", n); }
    public Date getLastPrintDate() { return (Date) get("SI_LAST_PRINT_DATE"); }
    public void setLastPrintDate(Date d) { set("SI_LAST_PRINT_DATE", d); }
    public void setLastActionDate(Date d) { set("SI_LAST_ACTION_DATE", d); }
    public void setDocType(int type) { set("SI_DOC_TYPE", type); }
    public void setComments(String s) { set("SI_COMMENTS", s); }
    public void setSubject(String s) { set("SI_SUBJECT", s); }
    public void setAuthor(String s) { set("SI_AUTHOR", s); }

    static class DataProviders implements IFullClientDataProviders
    {
        final IProperties list;

        DataProviders(IProperties list) { this.list = list; }

        public void clear() { Bags.clear(list); }

        public void add(String name, String type, String sourceName, String sourceId, int nbRows, int lastAccessDate,
                        int partialResults, Date lastRefreshDate, int refreshDuration)
        {
            IProperties e = Bags.append(list);
            Bags.put(e, "SI_NAME", name);
            Bags.put(e, "SI_TYPE", type);
            Bags.put(e, "SI_SOURCE_NAME", sourceName);
            Bags.put(e, "SI_SOURCE_ID", sourceId);
            Bags.put(e, "SI_NB_ROWS", nbRows);
            Bags.put(e, "SI_LAST_ACCESS_DATE", lastAccessDate);
            Bags.put(e, "SI_PARTIAL_RESULTS", partialResults);
            Bags.put(e, "SI_LAST_REFRESH_DATE", lastRefreshDate);
            Bags.put(e, "SI_REFRESH_DURATION", refreshDuration);
        }

        public Iterator iterator() { return Bags.items(list, DataProvider::new).iterator(); }
    }

    static class DataProvider implements IFullClientDataProvider
    {
        final IProperties e;

        DataProvider(IProperties e) { this.e = e; }

        public int getNbRows() { return Bags.num(e, "SI_NB_ROWS"); }
        public String getSourceID() { return Bags.str(e, "SI_SOURCE_ID"); }
        public String getType() { return Bags.str(e, "SI_TYPE"); }
        public String getName() { return Bags.str(e, "SI_NAME"); }
        public String getSourceName() { return Bags.str(e, "SI_SOURCE_NAME"); }
        public int getDPPartialResults() { return Bags.num(e, "SI_PARTIAL_RESULTS"); }
        public int getRefreshDuration() { return Bags.num(e, "SI_REFRESH_DURATION"); }
        public Date getLastRefreshDate() { return (Date) Bags.val(e, "SI_LAST_REFRESH_DATE"); }
        public int getAttrDPLad() { return Bags.num(e, "SI_LAST_ACCESS_DATE"); }
    }

    static class Prompts implements IFullClientPrompts
    {
        final IProperties list;

        Prompts(IProperties list) { this.list = list; }

        public void clear() { Bags.clear(list); }

        public IFullClientPrompt add(String name)
        {
            IProperties e = Bags.append(list);
            Bags.put(e, "SI_NAME", name);
            return new Prompt(e);
        }

        public Iterator iterator() { return Bags.items(list, Prompt::new).iterator(); }
    }

    static class Prompt implements IFullClientPrompt
    {
        final IProperties e;

        Prompt(IProperties e) { this.e = e; }

        public String getName() { return Bags.str(e, "SI_NAME"); }
        public Collection getValues() { return new Bags.Values(Bags.sub(e, "SI_VALUES")); }
    }
}
