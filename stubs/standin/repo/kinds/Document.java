/*
 * Part of the in-process stand-in for the repository server: what the document kinds share (categories, inbox
 * delivery principals, universes, prompt and pre-cache flags, scheduling settings), kept in the object's bags.
 */
package standin.repo.kinds;

import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IDeliverToInboxPrincipals;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISendable;
import com.crystaldecisions.sdk.properties.IProperties;
import standin.repo.RepoObject;

import java.util.Set;

public class Document extends RepoObject implements ICategoryContent, ISendable
{
    /** Ids of the users an inbox delivery goes to (IInfoStore.deliverToInbox reads them). */
    public static final String INBOX_PRINCIPALS = "SI_INBOX_PRINCIPALS";

    /** New documents have no prompts; only FullClient and Webi documents can be scheduled. */
    public Document()
    {
        Bags.put(proc(), "SI_HAS_PROMPTS", Boolean.FALSE);
        set("SI_IS_SCHEDULABLE", Boolean.valueOf(this instanceof FullClient || this instanceof Webi));
    }

    public Set getCorporateCategories() { return new Bags.Ids(bag("SI_CORPORATE_CATEGORIES")); }
    public Set getPersonalCategories() { return new Bags.Ids(bag("SI_PERSONAL_CATEGORIES")); }
    public IDeliverToInboxPrincipals getDeliverToInboxPrincipals() { return new Bags.Ids(bag(INBOX_PRINCIPALS)); }
    public Set getUniverses() { return new Bags.Ids(bag("SI_UNIVERSE")); }

    public ISchedulingInfo getSchedulingInfo() { return new SchedulingInfo(bag("SI_SCHEDULEINFO")); }

    IProperties proc() { return getProcessingInfo().properties(); }

    public boolean hasPrompts() { return Bags.flag(proc(), "SI_HAS_PROMPTS"); }
    public boolean isPreCacheHTMLEnabled() { return Bags.flag(proc(), "SI_PRECACHE_HTML"); }
    public boolean isPreCachePDFEnabled() { return Bags.flag(proc(), "SI_PRECACHE_PDF"); }
    public boolean isPreCacheXLSEnabled() { return Bags.flag(proc(), "SI_PRECACHE_XLS"); }
    public void setPreCacheHTMLEnabled(boolean b) { Bags.put(proc(), "SI_PRECACHE_HTML", b); }
    public void setPreCachePDFEnabled(boolean b) { Bags.put(proc(), "SI_PRECACHE_PDF", b); }
    public void setPreCacheXLSEnabled(boolean b) { Bags.put(proc(), "SI_PRECACHE_XLS", b); }
    public boolean isPromptOnDemandViewing() { return Bags.flag(proc(), "SI_PROMPT_USER_VIEWING"); }
    public void setPromptOnDemandViewing(boolean b) { Bags.put(proc(), "SI_PROMPT_USER_VIEWING", b); }
}
