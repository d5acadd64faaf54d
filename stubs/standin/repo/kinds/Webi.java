/*
 * Part of the in-process stand-in for the repository server: a web document (kind Webi). Prompts are read from the
 * processing info's SI_WEBI_PROMPTS bag; document properties, data providers and prompts are lists of bags.
 */
package standin.repo.kinds;

import com.businessobjects.sdk.plugin.desktop.webi.IDataProvider;
import com.businessobjects.sdk.plugin.desktop.webi.IWebi;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocDataProvider;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocDataProviders;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocPrompt;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocPrompts;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocProperties;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocProperty;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiPrompt;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Collection;
import java.util.List;

public class Webi extends Document implements IWebi
{
    public List getPrompts() { return Bags.items(Bags.opt(proc(), "SI_WEBI_PROMPTS"), Prompt::new); }

    public String getContentLocale() { return (String) get("SI_CONTENT_LOCALE"); }
    public void setContentLocale(String locale) { set("SI_CONTENT_LOCALE", locale); }
    public int getAutosaveOriginalDocID() { return Bags.num(properties(), "SI_AUTOSAVE_ORIGINAL_DOCID"); }
    public void setAutosaveOriginalDocID(int id) { set("SI_AUTOSAVE_ORIGINAL_DOCID", id); }

    public IWebiDocProperties getDocumentProperties()
    {
        final IProperties list = bag("SI_WEBI_DOC_PROPERTIES");
        return new IWebiDocProperties() {
            public int count() { return Bags.count(list); }
            public IWebiDocProperty item(int i) { return new Entry(Bags.item(list, i)); }
            public IWebiDocProperty add(String name) { return new Entry(Bags.entry(list, "SI_NAME", name)); }
        };
    }

    public IWebiDocDataProviders getDocumentDataProviders()
    {
        final IProperties list = bag("SI_WEBI_DOC_DATAPROVIDERS");
        return new IWebiDocDataProviders() {
            public int count() { return Bags.count(list); }
            public IWebiDocDataProvider item(int i) { return new Entry(Bags.item(list, i)); }
            public IWebiDocDataProvider add(String id) { return new Entry(Bags.entry(list, "SI_ID", id)); }
        };
    }

    public IWebiDocPrompts getDocumentPrompts()
    {
        final IProperties list = bag("SI_WEBI_DOC_PROMPTS");
        return new IWebiDocPrompts() {
            public int count() { return Bags.count(list); }
            public IWebiDocPrompt item(int i) { return new DocPrompt(Bags.item(list, i)); }
            public IWebiDocPrompt add(String id) { return new DocPrompt(Bags.entry(list, "SI_ID", id)); }
        };
    }

    /** A document property or a document data provider. */
    static class Entry implements IWebiDocProperty, IWebiDocDataProvider
    {
        final IProperties e;

        Entry(IProperties e) { this.e = e; }

        public String getID() { return Bags.str(e, "SI_ID"); }
        public String getName() { return Bags.str(e, "SI_NAME"); }
        public void setName(String s) { Bags.put(e, "SI_NAME", s); }
        public String getValue() { return Bags.str(e, "SI_VALUE"); }
        public void setValue(String value) { Bags.put(e, "SI_VALUE", value); }
        public String getDataSourceID() { return Bags.str(e, "SI_DATASOURCE_ID"); }
        public void setDataSourceID(String s) { Bags.put(e, "SI_DATASOURCE_ID", s); }
        public String getDataSourceName() { return Bags.str(e, "SI_DATASOURCE_NAME"); }
        public void setDataSourceName(String s) { Bags.put(e, "SI_DATASOURCE_NAME", s); }
    }

    static class DocPrompt implements IWebiDocPrompt
    {
        final IProperties e;

        DocPrompt(IProperties e) { this.e = e; }

        public String getID() { return Bags.str(e, "SI_ID"); }
        public boolean hasIndexAware() { return Bags.flag(e, "SI_INDEX_AWARE"); }
        public void setIndexAware(boolean b) { Bags.put(e, "SI_INDEX_AWARE", b); }
        public String getLocale() { return Bags.str(e, "SI_LOCALE"); }
        public void setLocale(String s) { Bags.put(e, "SI_LOCALE", s); }
        public boolean isOptional() { return Bags.flag(e, "SI_OPTIONAL"); }
        public void setOptional(boolean b) { Bags.put(e, "SI_OPTIONAL", b); }
        public int getOrder() { return Bags.num(e, "SI_ORDER"); }
        public void setOrder(int n) { Bags.put(e, "SI_ORDER", n); }
        public int getOrigin() { return Bags.num(e, "SI_ORIGIN"); }
        public void setOrigin(int n) { Bags.put(e, "SI_ORIGIN", n); }
        public boolean isPersistent() { return Bags.flag(e, "SI_PERSISTENT"); }
        public void setPersistent(boolean b) { Bags.put(e, "SI_PERSISTENT", b); }
        public String getQuestion() { return Bags.str(e, "SI_QUESTION"); }
        public void setQuestion(String s) { Bags.put(e, "SI_QUESTION", s); }
        public int getResponseType() { return Bags.num(e, "SI_RESPONSE_TYPE"); }
        public void setResponseType(int n) { Bags.put(e, "SI_RESPONSE_TYPE", n); }
        public int getType() { return Bags.num(e, "SI_TYPE"); }
        public void setType(int n) { Bags.put(e, "SI_TYPE", n); }
        public int getDataProviderCount() { return dps().size(); }
        public String getDataProvider(int i) { return (String) dps().get(i); }

        public void setDataProvider(String id)
        {
            if (!dps().contains(id))
                dps().add(id);
        }

        List<Object> dps() { return new Bags.Values(Bags.sub(e, "SI_DATAPROVIDERS")); }
    }

    /** A prompt of the SI_WEBI_PROMPTS bag; its data providers are bags with SI_ID and SI_NAME. */
    static class Prompt implements IWebiPrompt
    {
        final IProperties e;

        Prompt(IProperties e) { this.e = e; }

        public String getName() { return Bags.str(e, "SI_NAME"); }
        public Collection getValues() { return new Bags.Values(Bags.sub(e, "SI_VALUES")); }

        public Collection getDataProviders()
        {
            return Bags.items(Bags.opt(e, "SI_DATAPROVIDERS"), dp -> new IDataProvider() {
                public String getID() { return Bags.str(dp, "SI_ID"); }
                public String getName() { return Bags.str(dp, "SI_NAME"); }
            });
        }
    }
}
