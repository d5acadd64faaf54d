/*
 * Moves metadata between a repository info object that is also a Webi document and the serialized
 * metadata objects used by this package. extractMetadata reads properties, universes, prompts,
 * categories, rights, document properties, data providers, effective prompts and file size into a
 * WIAbstractObject. The update methods go the other way: one applies only the groups selected by
 * bit flags in a WIAbstractObjectSpec, one applies a full WIAbstractObject, and the inbox variant
 * applies a smaller subset. Universe CUIDs are turned into numeric ids by a query on the stored
 * info store. None of these methods commits the changes it makes to the wrapped object.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.EffectiveDataProvider;
import com.bo.repo_proxy.serialization.EffectiveDocProperty;
import com.bo.repo_proxy.serialization.EffectivePrompt;
import com.bo.repo_proxy.serialization.Prompt;
import com.bo.repo_proxy.serialization.PromptDataProvider;
import com.bo.repo_proxy.serialization.WIAbstractObject;
import com.bo.repo_proxy.serialization.WIAbstractObjectSpec;
import com.businessobjects.sdk.plugin.desktop.webi.IDataProvider;
import com.businessobjects.sdk.plugin.desktop.webi.IWebi;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocDataProvider;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocDataProviders;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocPrompt;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocPrompts;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocProperties;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiDocProperty;
import com.businessobjects.sdk.plugin.desktop.webi.IWebiPrompt;
import com.businessobjects.wp.dbg.DBGClassIDGenerator;
import com.businessobjects.wp.dbg.DBGMain;
import com.businessobjects.wp.dbg.DBGTraceable;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Holds one info object under two views, as IWebi for document features and as IInfoObject for
 * generic properties; both fields refer to the same instance.
 */
public class WIDocumentPluginWrapper implements DBGTraceable {

    /* declarations pertaining to the DBGTraceable interface */
    final private static int DBG_CLASS_ID = DBGClassIDGenerator.getNewID(WIDocumentPluginWrapper.class);

    public int getDebugClassID() {
        return DBG_CLASS_ID;
    }

    /**
     * Passes the runtime class, so a subclass would log under its own class.
     */
    public void log(String msg, Throwable t, int level) {
        DBGMain.log(level, this.getClass(), msg, t);
    }

    public void logMsg(String msg) {
        if (DBGMain.isInfoEnabled(this)) {
            // Info messages go out at level 5, warnings at 2 and errors at 1; each public helper
            // first asks DBGMain whether that level is enabled for this object.
            log(msg, null, 5);
        }
    }

    public void logWarn(String msg) {
        if (DBGMain.isWarnEnabled(this)) {
            log(msg, null, 2);
        }
    }

    public void logError(String msg) {
        if (DBGMain.isErrorEnabled(this)) {
            // Delegates with a null throwable, so the message is logged with no stack trace.
            logError(msg, null);
        }
    }

    public void logError(String msg, Throwable t) {
        if (DBGMain.isErrorEnabled(this)) {
            log(msg, t, 1);
        }
    }
    /* end of DBGTraceable declarations */


    public static String getProgId() {
        return "CrystalEnterprise.Webi";
    }

    public static String getPluginName() {
        return "busobjReport";
    }


    /**
     * The Webi document we are wrapping
     */
    private IWebi _plugin = null;

    /**
     * The iobject
     */
    private IInfoObject _iObj = null;

    /**
     * The Infostore used to query universes
     */
    private IInfoStore _infoStore = null;

    /**
     * The accessor session info
     */
    private InternalSessionInfo _sessionInfo = null;

    /**
     * The info object is cast to IWebi here, so passing an object that is not a Webi document
     * fails at construction with a ClassCastException.
     */
    public WIDocumentPluginWrapper(InternalSessionInfo sessionInfo, IInfoObject iobject, IInfoStore infostore) {
        _plugin = (IWebi) iobject;
        _iObj = iobject;
        _infoStore = infostore;
        _sessionInfo = sessionInfo;
    }


    /**
     * @uml.property  name="_plugin"
     */
    public IWebi get() {
        return _plugin;
    }

    private IInfoStore infoStore() {
        return _infoStore;
    }

    /**
     * Each group of changes is applied only when its bit is set in updateAction: 0x1 the six basic
     * properties, 0x40 the title, 0x80 the parent, 0x2 and 0x4 the corporate and personal
     * categories, 0x400 the processing info and prompt bag, 0x10 the universes. For example,
     * updateAction 0x41 writes the basic properties and the title and leaves everything else
     * alone.
     */
    public void updateMetadata(WIAbstractObjectSpec mvd) throws Exception {
        IProperties p = _iObj.properties();
        int actionType = mvd.updateAction;

        if ((actionType & 0x1) != 0x0) {
            p.setProperty("SI_OWNERID", mvd.ownerId);
            p.setProperty("SI_SUBJECT", mvd.subject);
            p.setProperty("SI_KEYWORD", mvd.keywords);
            p.setProperty("SI_COMMENTS", mvd.comments);
            p.setProperty("SI_DESCRIPTION", mvd.description);
            p.setProperty("SI_AUTHOR", mvd.author);
        }
        if ((actionType & 0x40) != 0x0)
            _iObj.setTitle(mvd.getName());
        if ((actionType & 0x80) != 0x0)
            _iObj.setParentID(mvd.parentId);

        if ((actionType & 0x2) != 0x0) {
            // The category set is cleared and refilled, so it ends up holding exactly the given
            // ids; an empty array leaves the document with no corporate categories.
            Set corporateCategories = ((ICategoryContent) _plugin).getCorporateCategories();
            corporateCategories.clear();
            for (int curCategId = 0; curCategId < mvd.corpCategIds.length; curCategId++) {
                corporateCategories.add(new Integer(mvd.corpCategIds[curCategId]));
            }
        }

        if ((actionType & 0x4) != 0x0) {
            // Same replacement as for corporate categories, using favCategIds.
            Set personalCategories = ((ICategoryContent) _plugin).getPersonalCategories();
            personalCategories.clear();
            for (int curCategId = 0; curCategId < mvd.favCategIds.length; curCategId++) {
                personalCategories.add(new Integer(mvd.favCategIds[curCategId]));
            }
        }
        if ((actionType & 0x400) != 0x0) {
            IProperties procInfoProps = _iObj.getProcessingInfo().properties();

            procInfoProps.setProperty("SI_ISREFRESHONOPEN", mvd.refreshOnOpen);
            procInfoProps.setProperty("SI_PRECACHE_HTML", mvd.isPreCacheHtml);
            procInfoProps.setProperty("SI_PRECACHE_PDF", mvd.isPreCachePdf);
            procInfoProps.setProperty("SI_PRECACHE_XLS", mvd.isPreCacheXls);
            procInfoProps.setProperty("SI_PROMPT_USER_VIEWING", mvd.isPromptUserViewing);
            procInfoProps.setProperty("SI_HAS_PROMPTS", mvd.hasPrompts);
            // The SI_WEBI_PROMPTS bag is added whenever the 0x400 bit is set, even when hasPrompts
            // is false and no prompts are written into it.
            IProperty propBag = Query.addPropertyBag(procInfoProps, "SI_WEBI_PROMPTS");
            if (mvd.hasPrompts) {
                Collection c = mvd.prompts;
                Iterator it = c.iterator();
                IProperties promptList = (IProperties) propBag.getValue();
                // Prompts are stored under the keys "1", "2" and so on, with SI_TOTAL giving the
                // count. Two prompts give SI_TOTAL=2 and bags "1" and "2", each holding SI_NAME,
                // an empty SI_DATAPROVIDERS bag and an SI_VALUES bag.
                Query.putProperty(promptList, "SI_TOTAL", c.size());
                int curPrompt = 1, curValue = 0;
                String val = "1";
                while (it.hasNext()) {
                    Prompt  mvdPrompt = (Prompt) it.next();
                    // Appending the int to a StringBuffer turns the 1-based counter into the key
                    // text.
                    IProperty curProp = Query.addPropertyBag(promptList, new StringBuffer().append(curPrompt).append("").toString());
                    IProperties curPromptProps = (IProperties) curProp.getValue();
                    Query.putProperty(curPromptProps, "SI_NAME", mvdPrompt.name);
                    // The data provider bag is created but left empty; the prompt's dps are not
                    // copied into it.
                    Query.addPropertyBag(curPromptProps, "SI_DATAPROVIDERS");

                    IProperty valuesProp = Query.addPropertyBag(curPromptProps, "SI_VALUES");
                    IProperties valueProps = (IProperties) valuesProp.getValue();
                    Collection valueColl = mvdPrompt.values;
                    Iterator valueIt = valueColl.iterator();
                    // Value numbering restarts at 1 for each prompt.
                    curValue = 0;
                    while (valueIt.hasNext()) {
                        curValue++;
                        val = (String) valueIt.next();
                        // SI_TOTAL is written inside the loop, so a prompt with no values gets an
                        // SI_VALUES bag without any SI_TOTAL entry.
                        Query.putProperty(valueProps, "SI_TOTAL", valueColl.size());
                        Query.putProperty(valueProps, new StringBuffer().append(curValue).append("").toString(), val);
                    }

                    curPrompt++;
                }
            }
        }

        // Numeric universe ids are applied only when the array is non-null and non-empty; zero
        // entries are skipped, and nothing happens when the document returns no universe set.
        if (((actionType & 0x10) != 0x0) && (mvd.unvIds != null) && (mvd.unvIds.length != 0)) {
            Set unvIdSet = _plugin.getUniverses();
            if (unvIdSet != null) {
                unvIdSet.clear();
                for (int curuniv = 0; curuniv < mvd.unvIds.length; curuniv++) {
                    if (mvd.unvIds[curuniv] != 0)
                        unvIdSet.add(new Integer(mvd.unvIds[curuniv]));
                }
            }
        }

        // This runs after the numeric-id branch, so when CUIDs are also given and the query finds
        // universes, the query result replaces whatever ids were just set. If the query finds
        // none, the ids from the earlier branch stay.
        if (((actionType & 0x10) != 0x0) && (mvd.unvCuids.size() != 0)) {
            Query q = new Query(infoStore());

            q.append("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_KIND='Universe' AND SI_CUID IN (");
            // j marks the first CUID so the separator is written only between entries; CUIDs A and
            // B give "... SI_CUID IN ('A' , 'B')".
            int j=1;
            for (Iterator cuidIt = mvd.unvCuids.iterator(); cuidIt.hasNext(); ) {
                if (j != 0) {
                    j = 0;
                } else {
                    q.append(" , ");
                }
                q.append("'");
                // Single quotes inside a CUID are doubled so the value stays inside its quoted
                // literal.
                q.append(quoteLiteral((String) cuidIt.next()));
                q.append("'");
            }

            q.append(")");
            IInfoObjects its = q.execute();

            // A null result is treated as a failure; an empty result leaves the universe set
            // untouched.
            if (its == null)
                throw new Exception("universe ids not retrieved");

            if (its.size() != 0) {
                Set unvIdSet = _plugin.getUniverses();
                unvIdSet.clear();
                for (int curuniv = 0; curuniv < its.size(); curuniv++) {
                    IInfoObject unvInfoObj = (IInfoObject) its.get(curuniv);
                    unvIdSet.add(new Integer(unvInfoObj.getID()));
                }
            }

        }
    }

    /**
     * Fills mvd from the wrapped object. Rights are read only when extractRights is true. Failures
     * while reading prompts, precache flags or the file size are absorbed, and any other failure
     * propagates to the caller.
     */
    public void extractMetadata(InternalSessionInfo si,
                                                                                  WIAbstractObject mvd,
                                                                                  boolean extractRights)
        throws Exception {

        IWebi     iplugin = (IWebi) _iObj;

        mvd.isSchedulable = Query.getBoolValue(_iObj,"SI_IS_SCHEDULABLE");
        mvd.isInstance = Query.getIntValue(_iObj,"SI_INSTANCE") != 0;

        String docKind = Query.getStringValue(_iObj,"SI_KIND");
        // For an instance whose kind is not Webi, the type comes from the plugin registered for
        // SI_PROGID_MACHINE, falling back to SI_OBTYPE when that prog id is missing or empty;
        // documents and Webi instances always use SI_OBTYPE.
        if( mvd.isInstance && ! docKind.equals("Webi"))
        {
            String progId = Query.getStringValue(_iObj,"SI_PROGID_MACHINE");
            if( progId == null || progId.length() == 0)
                mvd.repoObjectType = Query.getIntValue(_iObj,"SI_OBTYPE");
            else
            {
                mvd.repoObjectType = si.pluginMgr.getPluginInfo(progId).getType();
            }
        }
        else
        {
            mvd.repoObjectType = Query.getIntValue(_iObj,"SI_OBTYPE");
        }

        IProperties props = _iObj.properties();


        // A document prefers SI_TIMESTAMP and falls back to SI_UPDATE_TS when that read returns
        // -1; an instance always uses SI_UPDATE_TS.
        if  (!mvd.isInstance) {
            mvd.lastUpdateDate = Query.getDateInSeconds(props, "SI_TIMESTAMP");
            if( mvd.lastUpdateDate == -1)
                mvd.lastUpdateDate = Query.getDateInSeconds(props,"SI_UPDATE_TS");
        } else {
            mvd.lastUpdateDate = Query.getDateInSeconds(props,"SI_UPDATE_TS");
        }

        // SI_CHILDREN is taken as the instance count, and any non-zero count marks the document as
        // having instances.
        mvd.instanceCount = Query.getIntValue(props,"SI_CHILDREN");
        mvd.hasInstance = mvd.instanceCount != 0;



        mvd.docId = Query.getIntValue(_iObj,"SI_ID");
        mvd.parentId = Query.getIntValue(_iObj,"SI_PARENTID");
        mvd.name = Query.getStringValue(_iObj,"SI_NAME");
        mvd.cuid = Query.getStringValue(_iObj,"SI_CUID");
        mvd.author = Query.getStringValue(_iObj,"SI_AUTHOR");
        mvd.description = Query.getStringValue(_iObj,"SI_DESCRIPTION");
        mvd.subject = Query.getStringValue(_iObj,"SI_SUBJECT");
        mvd.comments = Query.getStringValue(_iObj,"SI_COMMENTS");
        mvd.ownerName = Query.getStringValue(_iObj,"SI_OWNER");
        mvd.ownerId = Query.getIntValue(_iObj,"SI_OWNERID");

        Set unvIdSet = iplugin.getUniverses();

        Iterator it = unvIdSet.iterator();

        int curUnv = 0;
        // The array is sized from the set and filled in the set's iteration order.
        mvd.unvIds = new int[unvIdSet.size()];
        while (it.hasNext())
            mvd.unvIds[curUnv++] = ((Integer) it.next()).intValue();
        // The CUID query runs only when there are universes. The CUIDs are appended in the order
        // the query returns them, so unvCuids need not match unvIds index by index, and any
        // entries already in unvCuids are kept.
        if (mvd.unvIds.length != 0) {
            Query unvQuery = new Query(infoStore());
            IInfoObjects unvs = unvQuery.execute("SELECT SI_CUID FROM CI_APPOBJECTS WHERE SI_KIND='Universe' AND "
                                                 + unvQuery.buildWhereClause(mvd.unvIds));
            for (int curuniv = 0; curuniv < unvs.size(); curuniv++)
                mvd.unvCuids.add(Query.getStringValue((IInfoObject) unvs.get(curuniv), "SI_CUID"));
        }

        mvd.creationDate = Query.getDateInSeconds(props,"SI_CREATION_TIME");


        mvd.keywords = iplugin.getKeyword();

        // Parent ids from the folder path are added first, then the name is appended after a
        // slash; path Sales/West and name Q1 give Sales/West/Q1.
        Query.Path path = Query.extractPath(_iObj);

        mvd.path = path.path;
        for (int i = 0; i < path.parentIds.length; i++) mvd.addParentId(path.parentIds[i]);
        if (mvd.path != "")
            mvd.path = new StringBuffer().append(mvd.path).append("/").toString();
        mvd.path = new StringBuffer().append(mvd.path).append(mvd.name).toString();

        // hasPrompts is reset before the call, so a failure in hasPrompts() leaves it false.
        mvd.hasPrompts = false;
        try {
            mvd.hasPrompts = iplugin.hasPrompts();
            List promptList = null;
            // A failure in getPrompts only drops the prompt list; hasPrompts keeps the value
            // already read.
            try {
                promptList = iplugin.getPrompts();
            } catch (Throwable t1) {
                promptList = null;
            }
            if (promptList != null) {

                Iterator promptIt = promptList.iterator();
                while (promptIt.hasNext()) {
                    IWebiPrompt p = (IWebiPrompt) promptIt.next();
                    // Each prompt object is built by the factory for the version negotiated with
                    // the session, so its serialized form follows that version.
                    Prompt np = IResourceFactory.instance().createPrompt(si.negociatedVersion());
                    np.name = p.getName();

                    Iterator dpLstIt = p.getDataProviders().iterator();
                    while (dpLstIt.hasNext()) {
                        IDataProvider dp = (IDataProvider) dpLstIt.next();
                        PromptDataProvider pdp = IResourceFactory.instance().createPromptDataProvider(si.negociatedVersion());
                        pdp.id = dp.getID();
                        pdp.name = dp.getName();
                        np.dps.add(pdp);


                    }
                    Iterator valueLstIt = p.getValues().iterator();
                    while (valueLstIt.hasNext()) {
                        String s = (String) valueLstIt.next();
                        np.values.add(s);

                    }
                    mvd.addPrompt(np);

                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }



        // When the document returns no category set, corpCategIds keeps whatever value mvd already
        // had.
        Set corpCategSet = ((ICategoryContent) iplugin).getCorporateCategories();
        if (corpCategSet != null) {
            mvd.corpCategIds = new int[corpCategSet.size()];

            Iterator corpIt = corpCategSet.iterator();
            int curcategid = 0;
            while (corpIt.hasNext()) {
                mvd.corpCategIds[curcategid++] = ((Integer) corpIt.next()).intValue();
            }
        }

        // Personal categories follow the same rule, filling favCategIds.
        Set favCategSet = ((ICategoryContent) iplugin).getPersonalCategories();
        if (favCategSet != null) {
            mvd.favCategIds = new int[favCategSet.size()];

            Iterator favIt = favCategSet.iterator();
            int curcategid = 0;
            while (favIt.hasNext()) {
                mvd.favCategIds[curcategid++] = ((Integer) favIt.next()).intValue();
            }
        }


        // Rights are collected for the session's user, and the rights object is then tagged with
        // this document's id and type.
        if (extractRights) {
            Query.extractRights(si.getUserId(), _iObj,
                                 mvd.docRights.items);
            mvd.docRights.setObjectId(mvd.docId);
            mvd.docRights.setRepoObjectType(mvd.repoObjectType);
        }



        mvd.locale = iplugin.getContentLocale();
        mvd.autosaveOriginalDocID = iplugin.getAutosaveOriginalDocID();


        // Each precache and prompt-on-viewing flag defaults to false when its getter throws, so
        // one missing setting does not stop the extraction.
        try {
            mvd.isPreCacheHtml = iplugin.isPreCacheHTMLEnabled();
        } catch (Throwable t) {
            mvd.isPreCacheHtml = false;
        }

        try {
            mvd.isPreCachePdf = iplugin.isPreCachePDFEnabled();
        } catch (Throwable t) {
            mvd.isPreCachePdf = false;
        }
        try {
            mvd.isPreCacheXls = iplugin.isPreCacheXLSEnabled();
        } catch (Throwable t) {
            mvd.isPreCacheXls = false;
        }
        try {
            mvd.isPromptUserViewing = iplugin.isPromptOnDemandViewing();
        } catch (Throwable t) {
            mvd.isPromptUserViewing = false;
        }
        // Document properties are copied as name and value pairs in index order.
        IWebiDocProperties docProperties = iplugin.getDocumentProperties();
        if (docProperties != null) {
            for (int curPropIdx = 0; curPropIdx < docProperties.count(); curPropIdx++) {
                IWebiDocProperty propItem = docProperties.item(curPropIdx);
                EffectiveDocProperty newEffDocProp = IResourceFactory.instance().createEffectiveDocProperty(si.negociatedVersion());
                newEffDocProp.name = propItem.getName();
                newEffDocProp.value = propItem.getValue();
                mvd.docProperties.add(newEffDocProp);
            }
        }

        // Each data provider contributes its id and name along with the id and name of its data
        // source.
        IWebiDocDataProviders docDataProviders = iplugin.getDocumentDataProviders();
        if (docDataProviders != null) {
            for (int curDPIdx = 0; curDPIdx < docDataProviders.count(); curDPIdx++) {
                IWebiDocDataProvider dpItem = docDataProviders.item(curDPIdx);
                EffectiveDataProvider newEffDP = IResourceFactory.instance().createEffectiveDataProvider(si.negociatedVersion());
                newEffDP.DPID = dpItem.getID();
                newEffDP.DPNAME = dpItem.getName();
                newEffDP.DSID = dpItem.getDataSourceID();
                newEffDP.DSNAME = dpItem.getDataSourceName();
                mvd.effectiveDataProviders.add(newEffDP);
            }
        }

        // Each effective prompt is copied field by field, and its data provider ids are read by
        // index from 0 up to getDataProviderCount.
        IWebiDocPrompts docPrompts = iplugin.getDocumentPrompts();
        if (docPrompts != null) {
            for (int curDEPIdx = 0; curDEPIdx < docPrompts.count(); curDEPIdx++) {
                IWebiDocPrompt promptItem = docPrompts.item(curDEPIdx);
                EffectivePrompt newEP = IResourceFactory.instance().createEffectivePrompt(si.negociatedVersion());
                newEP.indexAware = promptItem.hasIndexAware();
                newEP.locale = promptItem.getLocale();
                newEP.optional = promptItem.isOptional();
                newEP.order = promptItem.getOrder();
                newEP.origin = promptItem.getOrigin();
                newEP.persistent = promptItem.isPersistent();
                newEP.pid = promptItem.getID();
                newEP.question = promptItem.getQuestion();
                newEP.responseType = promptItem.getResponseType();
                newEP.type = promptItem.getType();
                int dpCount = promptItem.getDataProviderCount();
                for (int i = 0; i < dpCount; i++)
                    newEP.dpIds.add(promptItem.getDataProvider(i));
                mvd.effectivePrompts.add(newEP);
            }
        }




        /*
         * Document size, taken from the .wid file; a new document may have no file yet
         */
        try {
            logMsg("retrieving the document size");
            // The size is taken from the first attached file whose extension is exactly ".wid";
            // when there is none, mvd.size keeps its earlier value. The long size is cast to int,
            // so a value above Integer.MAX_VALUE wraps around.
            IFiles files = _iObj.getFiles();
            IRemoteFile remFile = null;
            for (int tmpIdx = 0; tmpIdx < files.size(); tmpIdx++) {
                remFile = (IRemoteFile) files.get(tmpIdx);
                if (extractExt(remFile.getName()).equals(".wid")) {
                    mvd.size = (int) remFile.getSize();
                    break;
                }
            }
            logMsg("document size retrieved");
        } catch (Throwable t) {
            logMsg("the blob can't be found here. New document ?");
            mvd.size = 0;
        }

    }

    /**
     * Returns the extension with its dot, or "" when there is none; "report.wid" gives ".wid" and
     * "a.b.wid" gives ".wid". The caller compares case-sensitively, so ".WID" does not match.
     */
    private String extractExt(String fileName) {
        int result = fileName.lastIndexOf(".");
        if (result == -1)
            return "";
        return fileName.substring(result);
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted query literal; O'Brien
     * becomes O''Brien, and null is returned as null.
     */
    private String quoteLiteral(String value) {
        if (value == null)
            return value;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'')
                sb.append('\'');
            sb.append(c);
        }
        return sb.toString();
    }

    private boolean isInCollection(Set c, int v) {
        return c.contains(new Integer(v));
    }

    /**
     * Removes from coll every Integer that is not in ids, leaving the ones that are. Removals are
     * collected first and applied after iteration to avoid modifying the set while iterating it.
     * With coll {3,5,7} and ids [5,9], coll becomes {5}; the caller then adds 5 and 9, giving
     * {5,9}.
     */
    private void cleanRelativeIds(Set coll, int[] ids) {
        Vector deleteSet = new Vector();
        for (Iterator it = coll.iterator(); it.hasNext();) {
            Integer i = (Integer) it.next();
            boolean found = false;
            for (int j = 0; j < ids.length; j++) {
                if (i.intValue() == ids[j]) {
                    found = true;
                    break;
                }
            }
            if (!found)
                deleteSet.add(i);
        }
        for (Iterator it = deleteSet.iterator(); it.hasNext();) {
            Integer i = (Integer) it.next();
            coll.remove(i);
        }
    }

    /**
     * Applies a full WIAbstractObject to the document: title, description, keywords, parent,
     * author, size, prompt flags, categories, universes, locale, autosave id, precache flags, and
     * the document properties, data providers and prompts.
     */
    public void updateMetadata(WIAbstractObject mvd)
        throws Exception {

        IWebi iplugin = (IWebi) _iObj;

        _iObj.setTitle(mvd.name);
        _iObj.setDescription(mvd.description);
        iplugin.setKeyword(mvd.keywords);
        _iObj.setParentID(mvd.parentId);
        IProperties props = _iObj.properties();
        Query.putProperty(props, "SI_AUTHOR", mvd.author);
        Query.putProperty(props, "SI_SIZE", mvd.size);
        // A document property named is_quick_save (any case) with the value true marks a quick
        // save. That first match is removed from mvd.docProperties, so it is not written back to
        // the document later; a value of false leaves the property in the list.
        boolean isQuickSave = false;
        Iterator it = mvd.docProperties.iterator();
        while (it.hasNext()) {
            EffectiveDocProperty tmpProp = (EffectiveDocProperty) it.next();
            if (tmpProp.name.equalsIgnoreCase("is_quick_save")) {
                if (tmpProp.value.equalsIgnoreCase("true")) {
                    isQuickSave = true;
                    it.remove();
                    break;
                }
            }
        }

        iplugin.getProcessingInfo().properties().setProperty("SI_HAS_PROMPTS", mvd.hasPrompts);
        IProperties propertiesBag = iplugin.getProcessingInfo().properties();

        // The prompt bag is added only when it is missing, so an existing SI_WEBI_PROMPTS bag is
        // kept as it is.
        if (propertiesBag.getProperty("SI_WEBI_PROMPTS") == null) {
            propertiesBag.add("SI_WEBI_PROMPTS", null, 0x8000000);
        }

        // manage categories:
        // the categories are only updated when this is not a "from a quick save" call;
        // category ids missing from the given corp or personal ids are removed
        if (!isQuickSave) {
            // Each category update has its own try block, so a failure is logged and the personal
            // categories and later steps still run. Ids not in the given array are removed first
            // and the given ids are then added, so the set ends up equal to the array.
            try {
                Set corporateCategories = ((ICategoryContent) _plugin).getCorporateCategories();
                cleanRelativeIds(corporateCategories, mvd.corpCategIds);

                for (int curCategId = 0; curCategId < mvd.corpCategIds.length; curCategId++)
                    corporateCategories.add(new Integer(mvd.corpCategIds[curCategId]));
            } catch (Throwable t) {
                logError("unable to update the corporate categories", t);
            }

            try {
                Set personalCategories = ((ICategoryContent) _plugin).getPersonalCategories();
                cleanRelativeIds(personalCategories, mvd.favCategIds);
                for (int curCategId = 0; curCategId < mvd.favCategIds.length; curCategId++)
                    personalCategories.add(new Integer(mvd.favCategIds[curCategId]));
            } catch (Throwable t) {
                logError("unable to update the personal categories", t);
            }
        }


        // Same universe handling as the flag-driven update, but applied without any flag: non-zero
        // ids replace the set, and the CUID query below can replace them again.
        if ((mvd.unvIds != null) && (mvd.unvIds.length != 0)) {
            Set unvIdSet = _plugin.getUniverses();
            if (unvIdSet != null) {
                unvIdSet.clear();
                for (int curuniv = 0; curuniv < mvd.unvIds.length; curuniv++) {
                    if (mvd.unvIds[curuniv] != 0)
                        unvIdSet.add(new Integer(mvd.unvIds[curuniv]));
                }
            }
        }


        if ((mvd.unvCuids.size() != 0)) {
            Query q = new Query(infoStore());

            // Builds the same IN list of quoted CUIDs, separated by commas, as in the flag-driven
            // update.
            q.append("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_KIND='Universe' AND SI_CUID IN (");
            int j=1;

            for (Iterator cuidIt = mvd.unvCuids.iterator(); cuidIt.hasNext(); ) {
                if (j != 0) {
                    j = 0;
                } else {
                    q.append(" , ");
                }
                q.append("'");
                q.append(quoteLiteral((String) cuidIt.next()));
                q.append("'");
            }

            q.append(")");
            IInfoObjects its = q.execute();

            // A null result aborts the update after the earlier fields have already been set on
            // the object.
            if (its == null)
                throw new Exception("universe ids not retrieved");

            if (its.size() != 0) {
                Set unvIdSet = iplugin.getUniverses();
                unvIdSet.clear();
                for (int curuniv = 0; curuniv < its.size(); curuniv++) {
                    IInfoObject unvInfoObj = (IInfoObject) its.get(curuniv);
                    unvIdSet.add(new Integer(unvInfoObj.getID()));
                }
            }
        }





        iplugin.setContentLocale(mvd.locale);
        iplugin.setAutosaveOriginalDocID(mvd.autosaveOriginalDocID);
        iplugin.setPreCacheHTMLEnabled(mvd.isPreCacheHtml);
        iplugin.setPreCachePDFEnabled(mvd.isPreCachePdf);
        iplugin.setPreCacheXLSEnabled(mvd.isPreCacheXls);
        iplugin.setPromptOnDemandViewing(mvd.isPromptUserViewing);


        IWebiDocProperties docProperties = iplugin.getDocumentProperties();
        if (docProperties != null) {

            // Each remaining document property is added by name and given its value.
            for (it = mvd.docProperties.iterator(); it.hasNext(); ) {
                EffectiveDocProperty docProp = (EffectiveDocProperty) it.next();
                docProperties.add(docProp.name).setValue(docProp.value);
            }
        }


        IWebiDocDataProviders docDataProviders = iplugin.getDocumentDataProviders();
        if (docDataProviders != null) {
            for (it = mvd.effectiveDataProviders.iterator(); it.hasNext(); ) {
                EffectiveDataProvider newEDP = (EffectiveDataProvider) it.next();
                // Each data provider is added by its id and then given its name and its data
                // source id and name.
                IWebiDocDataProvider dataProviderItem = docDataProviders.add(newEDP.DPID);
                dataProviderItem.setName(newEDP.DPNAME);
                dataProviderItem.setDataSourceID(newEDP.DSID);
                dataProviderItem.setDataSourceName(newEDP.DSNAME);
            }
        }


        IWebiDocPrompts docPrompts = iplugin.getDocumentPrompts();
        if (docPrompts != null) {
            for (it = mvd.effectivePrompts.iterator(); it.hasNext(); ) {
                EffectivePrompt newEP = (EffectivePrompt) it.next();
                // Each prompt is added by its id and then given all its fields; every data
                // provider id is passed to setDataProvider in the list's order.
                IWebiDocPrompt wdp = docPrompts.add(newEP.pid);
                wdp.setIndexAware(newEP.indexAware);
                wdp.setLocale(newEP.locale);
                wdp.setOptional(newEP.optional);
                wdp.setOrder(newEP.order);
                wdp.setOrigin(newEP.origin);
                wdp.setPersistent(newEP.persistent);
                wdp.setQuestion(newEP.question);
                wdp.setResponseType(newEP.responseType);
                wdp.setType(newEP.type);
                for (Iterator dpIdIt = newEP.dpIds.iterator(); dpIdIt.hasNext(); )
                    wdp.setDataProvider((String) dpIdIt.next());
            }
        }

    }

    /**
     * Like updateMetadata but doesn't touch the parent, the categories,
     * the universe ids or the document properties, data providers and prompts
     * @param mvd the metadata to apply
     * @throws Exception if the universe ids can't be retrieved
     */
    public void updateMetadataInbox(WIAbstractObject mvd)
        throws Exception {

        // Unlike the full update, this leaves autosaveOriginalDocID alone and ignores unvIds, so
        // universes change only through the CUID query.
        IWebi iplugin = (IWebi) _iObj;

        _iObj.setTitle(mvd.name);
        _iObj.setDescription(mvd.description);
        iplugin.setKeyword(mvd.keywords);
        IProperties props = _iObj.properties();
        Query.putProperty(props, "SI_AUTHOR", mvd.author);
        Query.putProperty(props, "SI_SIZE", mvd.size);

// manage hasPrompts :
        iplugin.getProcessingInfo().properties().setProperty("SI_HAS_PROMPTS", mvd.hasPrompts);
        IProperties propertiesBag = iplugin.getProcessingInfo().properties();

        // The prompt bag is removed and added again, so it always starts empty here, unlike the
        // full update, which keeps an existing bag.
        if (propertiesBag.getProperty("SI_WEBI_PROMPTS") != null) {
            propertiesBag.remove("SI_WEBI_PROMPTS");
        }
        propertiesBag.add("SI_WEBI_PROMPTS", null, 0x8000000);

// manage universes:
        if ((mvd.unvCuids.size() != 0)) {
            Query q = new Query(infoStore());

            q.append("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_KIND='Universe' AND SI_CUID IN (");
            int j=1;

            for (Iterator cuidIt = mvd.unvCuids.iterator(); cuidIt.hasNext(); ) {
                if (j != 0) {
                    j = 0;
                } else {
                    q.append(" , ");
                }
                q.append("'");
                q.append(quoteLiteral((String) cuidIt.next()));
                q.append("'");
            }

            q.append(")");
            IInfoObjects its = q.execute();

            if (its == null)
                throw new Exception("universe ids not retrieved");

            if (its.size() != 0) {
                Set unvIdSet = iplugin.getUniverses();
                unvIdSet.clear();
                for (int curuniv = 0; curuniv < its.size(); curuniv++) {
                    IInfoObject unvInfoObj = (IInfoObject) its.get(curuniv);
                    unvIdSet.add(new Integer(unvInfoObj.getID()));
                }
            }
        }



        // These settings are applied only when the universe step did not throw.
        iplugin.setContentLocale(mvd.locale);
        iplugin.setPreCacheHTMLEnabled(mvd.isPreCacheHtml);
        iplugin.setPreCachePDFEnabled(mvd.isPreCachePdf);
        iplugin.setPreCacheXLSEnabled(mvd.isPreCacheXls);
        iplugin.setPromptOnDemandViewing(mvd.isPromptUserViewing);


    }

}
