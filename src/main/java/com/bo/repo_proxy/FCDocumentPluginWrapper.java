/*
 * Copies metadata between one repository info object, which is also a full-client document plugin,
 * and the serialization objects FCAbstractObject, FCAbstractObjectSpec, DataProvider and Prompt.
 * On the read path, extractMetadata fills an FCAbstractObject from repository properties and
 * plugin getters, then calls extractDataProviders and extractPrompts and converts category and
 * universe sets into int arrays. On the write path, the two full updateMetadata variants overwrite
 * fields unconditionally, while the spec overload writes only the groups whose bits are set in
 * updateAction. The fill methods clear a plugin collection before refilling it. Refresh and print
 * dates travel as int seconds and become milliseconds again when written back.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.DataProvider;
import com.bo.repo_proxy.serialization.FCAbstractObject;
import com.bo.repo_proxy.serialization.FCAbstractObjectSpec;
import com.bo.repo_proxy.serialization.Prompt;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientBase;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientDataProvider;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientDataProviders;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientPrompt;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientPrompts;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class FCDocumentPluginWrapper {
    public static String getProgId() {
        return "CrystalEnterprise.FullClient";
    }

    public static String getPluginName() {
        return "FullClient";
    }
    
    /**
     * The argument must implement IFullClientBase, or the cast throws ClassCastException. _plugin
     * and _iObj are then two views of the same object, and the session info only supplies the
     * marshalling version for objects created during extraction.
     */
    public FCDocumentPluginWrapper(InternalSessionInfo sessionInfo, IInfoObject iobj) {
        _plugin = (IFullClientBase) iobj;
        _iObj = iobj;
        _sessionInfo = sessionInfo;
    }
    
    public IFullClientBase get() {
        return _plugin;
    }
    
    /**
     * Clearing first makes the plugin's list hold exactly the elements of dps, in iteration order,
     * so an empty collection leaves no data providers. Every element must be a DataProvider, or
     * the cast throws.
     */
    public void fillDataProviders(Collection dps) throws Exception {
        //DP
        IFullClientDataProviders plugDps = _plugin.getFullClientDataProviders();
        plugDps.clear();
        for (Iterator i = dps.iterator(); i.hasNext();) {
            DataProvider dp = (DataProvider)i.next();
            // lastRefreshDate is an int count of seconds, and the long literal 1000L keeps the
            // multiplication from overflowing. With an int 1000, any value above 2,147,483 seconds
            // would wrap around.
            plugDps.add(dp.name, dp.dpType, dp.source, dp.sourceId, dp.rows, dp.lastAccessDate, dp.partialResult, new Date(1000L * dp.lastRefreshDate), dp.refreshDuration);
        }
    }
    /**
     * Each prompt is added by name, and its values are copied as Strings into the collection that
     * getValues returns for the new entry. A prompt with no values is still added, with an empty
     * value list.
     */
    public void fillPrompts(Collection prompts) throws Exception {
        //PROMPTS
        IFullClientPrompts plugPrompts = _plugin.getPrompts();
        plugPrompts.clear();
        for (Iterator i = prompts.iterator(); i.hasNext(); ) {
            Prompt prompt = (Prompt)i.next();
            Collection values = plugPrompts.add(prompt.name).getValues();
            for (Iterator j = prompt.values.iterator(); j.hasNext(); ) {
                values.add((String)j.next());
            }
        }
    }
    
    /**
     * Results are appended to fcObject, not substituted, so calling this twice duplicates every
     * data provider. Only partialResult, refreshDuration and lastRefreshDate are guarded; if
     * another getter throws, the exception propagates and aborts the loop.
     */
    public void extractDataProviders(FCAbstractObject fcObject) throws Exception {
        IFullClientDataProviders plugDps = _plugin.getFullClientDataProviders();
        
        for (Iterator i = plugDps.iterator(); i.hasNext();) {
            IFullClientDataProvider dp = (IFullClientDataProvider)i.next();

            DataProvider resDp = IResourceFactory.instance().createDataProvider(_sessionInfo.sessionInfo().marshallingVersion());
            resDp.rows = dp.getNbRows();
            resDp.sourceId = dp.getSourceID();
            resDp.dpType = dp.getType();
            resDp.name = dp.getName();
            resDp.source = dp.getSourceName();
            
            try  {
                resDp.partialResult = dp.getDPPartialResults();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            
            try  {
                resDp.refreshDuration = dp.getRefreshDuration();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            
            // Integer division drops the milliseconds, so 1,700,000,123,456 ms becomes
            // 1,700,000,123 s. A null date throws inside the try block, and the field keeps
            // whatever the factory gave it.
            try  {
                // In seconds, as fillDataProviders stores it.
                resDp.lastRefreshDate = (int)(dp.getLastRefreshDate().getTime() / 1000);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Unlike lastRefreshDate, lastAccessDate is copied with no unit conversion, matching
            // fillDataProviders, which also passes it through unchanged.
            resDp.lastAccessDate = dp.getAttrDPLad();
            fcObject.addDataProvider(resDp);
        }
    }

    /**
     * Appends one Prompt per plugin prompt, keeping value order; every plugin value must be a
     * String.
     */
    public void extractPrompts(FCAbstractObject fcObject) throws Exception {
        //PROMPTS
        IFullClientPrompts plugPrompts = _plugin.getPrompts();
        for (Iterator i = plugPrompts.iterator(); i.hasNext(); ) {
            IFullClientPrompt plugPrompt = (IFullClientPrompt)i.next();
            Prompt prompt = IResourceFactory.instance().createPrompt(_sessionInfo.sessionInfo().marshallingVersion());
            prompt.name = plugPrompt.getName();
            for (Iterator j = plugPrompt.getValues().iterator(); j.hasNext(); ) {
                prompt.values.add((String)j.next());
            }
            fcObject.addPrompt(prompt);
        }
    }
    
    /**
     * The first group of properties is unwrapped with no guard, so a missing or null value throws
     * and leaves fcObject only partly filled. Later optional reads sit in try blocks that print
     * the trace and continue.
     */
    public void extractMetadata(InternalSessionInfo sessionInfo, FCAbstractObject fcObject, boolean onlyRights) throws Exception {

        IProperties procInfoProps = _iObj.properties();

        fcObject.docId = ((Integer)procInfoProps.getProperty("SI_ID").getValue()).intValue();
        fcObject.repoObjectType = ((Integer)procInfoProps.getProperty("SI_OBTYPE").getValue()).intValue();       
        fcObject.cuid = (String)procInfoProps.getProperty("SI_CUID").getValue();
        fcObject.parentId = ((Integer)procInfoProps.getProperty("SI_PARENT_FOLDER").getValue()).intValue();
        fcObject.description = (String)procInfoProps.getProperty("SI_DESCRIPTION").getValue();
        fcObject.isSchedulable = ((Boolean)procInfoProps.getProperty("SI_IS_SCHEDULABLE").getValue()).booleanValue();
        fcObject.isInstance = ((Boolean)procInfoProps.getProperty("SI_INSTANCE").getValue()).booleanValue();
        fcObject.name = _iObj.getTitle();
        
        fcObject.ownerName = _plugin.getOwner();
        fcObject.ownerId = ((Integer)procInfoProps.getProperty("SI_OWNERID").getValue()).intValue();
        
        // If a text property is missing, the chain throws before the assignment and the catch
        // leaves that field at its prior value, not at "". Only a present but null value becomes
        // the empty string.
        String tmp = "";
        
        try  {
            fcObject.size = _plugin.getSize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        try  {
            tmp = (String)procInfoProps.getProperty("SI_AUTHOR").getValue();
            fcObject.author = (tmp == null)?"":tmp;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        try  {
            tmp = (String)procInfoProps.getProperty("SI_COMMENTS").getValue();
            fcObject.comments = (tmp == null)?"":tmp;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try  {
            tmp = (String)procInfoProps.getProperty("SI_SUBJECT").getValue();
            fcObject.subject = (tmp == null)?"":tmp;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try  {
            tmp = (String)procInfoProps.getProperty("SI_KEYWORD").getValue();
            fcObject.keywords = (tmp == null)?"":tmp;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        fcObject.hasVbaInside = _plugin.hasVbaMacrosInside();
        fcObject.refreshOnOpen = _plugin.getRefreshOnOpen();
        try  {
            fcObject.revision = _plugin.getRevisionNumber();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Both timestamps are read through Query.getDateInSeconds, and lastPrintDate is in seconds too.
        fcObject.lastUpdateDate = Query.getDateInSeconds(procInfoProps, "SI_UPDATE_TS");
        fcObject.creationDate = Query.getDateInSeconds(procInfoProps, "SI_CREATION_TIME");

        try  {
            // In seconds. A null date throws, is caught, and leaves lastPrintDate unchanged.
            fcObject.lastPrintDate = (int)(_plugin.getLastPrintDate().getTime() / 1000);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        // The flag is only ever set to true here, so a document that is not marked as read keeps
        // fcObject's prior value. Any throw in this block, including a missing or non-Boolean
        // SI_MARKED_AS_READ, skips the check entirely.
        try  {
        	((Boolean)procInfoProps.getProperty("SI_MARKED_AS_READ").getValue()).booleanValue();
        	if(_iObj.isMarkedAsRead()) {
        		fcObject.isMarkedAsRead = true;
        	}
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        try  {
        	String SiDocSender = (String)procInfoProps.getProperty("SI_DOC_SENDER").getValue();
            fcObject.sender = (SiDocSender == null)?"":SiDocSender;

        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        // Both the path text and the ancestor ids come from the single SI_PATH property.
        Query.Path path = Query.extractPath(procInfoProps.getProperty("SI_PATH"));
        fcObject.path = path.path;
        fcObject.parentIds = path.parentIds;

        // The data providers and prompts are appended to fcObject's existing lists.
        extractDataProviders(fcObject);
        
        fcObject.hasPrompts = _plugin.hasPrompts();
            
        extractPrompts(fcObject);
        
        //SI_CORPORATECATEGORIES
        Set corpCateg = ((ICategoryContent)_plugin).getCorporateCategories();
        if (corpCateg != null) {
            fcObject.corpCategIds = new int[corpCateg.size()];
            int i = 0;
            for(Iterator iter = corpCateg.iterator(); iter.hasNext();) {
                fcObject.corpCategIds[i++] = ((Integer)iter.next()).intValue();
            }
        }
        
        Set persCateg = ((ICategoryContent)_plugin).getPersonalCategories();
        if (persCateg != null) {
            fcObject.favCategIds = new int[persCateg.size()];
            int i = 0;
            for(Iterator iter = persCateg.iterator(); iter.hasNext();) {
                fcObject.favCategIds[i++] = ((Integer)iter.next()).intValue();
            }
        }
        
        // This step relies on docId and repoObjectType having been read earlier in this method,
        // since the rights holder is tagged with them.
        if (onlyRights) {
            Query.extractRights(sessionInfo.getUserId(), _iObj, fcObject.docRights.items);
        
            fcObject.docRights.setObjectId(fcObject.docId);
            fcObject.docRights.setRepoObjectType(fcObject.repoObjectType);
        }
        
        fcObject.isPreCacheHtml = _plugin.isPreCacheHTMLEnabled();
        fcObject.isPreCachePdf = _plugin.isPreCachePDFEnabled();
        fcObject.isPreCacheXls = _plugin.isPreCacheXLSEnabled();
        fcObject.isPromptUserViewing = _plugin.isPromptOnDemandViewing();
        
        fcObject.hasPrompts = _plugin.hasPrompts();
        
        // SI_CHILDREN and SI_SCHEDULE_STATUS are optional. A null property is skipped and leaves
        // the field unchanged.
        IProperty siAttrChildren = procInfoProps.getProperty("SI_CHILDREN");
        if (siAttrChildren != null) {
            fcObject.childCount = ((Integer)siAttrChildren.getValue()).intValue();
        }
        
        IProperty siAttrScheduleStatus = procInfoProps.getProperty("SI_SCHEDULE_STATUS");
        if (siAttrScheduleStatus != null) {
            fcObject.scheduleStatus = RepoProxyConstants.ScheduleStatus.toStatus(((Integer)procInfoProps.getProperty("SI_SCHEDULE_STATUS").getValue()).intValue());
        }
       
        // The universe ids are converted in the same way as the categories, and a null set leaves
        // unvIds unchanged.
        Set unvIds = _plugin.getUniverses();
        if (unvIds != null) {
        	fcObject.unvIds = new int[unvIds.size()];
        	int i = 0;
        	for(Iterator iter = unvIds.iterator(); iter.hasNext();) {
        		fcObject.unvIds[i++] = ((Integer)iter.next()).intValue();
        	}
        }
    }
    
    /**
     * Updates the document metadata; rights are not stored.
     */
    public void updateMetadata(FCAbstractObject fcObject) throws Exception {

        // Every field is written, whatever its value. If corpCategIds or favCategIds is null, the
        // loops below throw after the earlier setters have already run.
        _iObj.setTitle(fcObject.name);
        _plugin.setDocType(1);
        _iObj.setParentID(fcObject.parentId);
        _plugin.setSize(fcObject.size);
        _plugin.setComments(fcObject.comments);
        _plugin.setSubject(fcObject.subject);
        _iObj.setDescription(fcObject.description);
        _iObj.setKeyword(fcObject.keywords);
        
        // Both dates are set to the current time; fcObject supplies neither.
        _plugin.setLastActionDate(new Date());
        _plugin.setLastPrintDate(new Date());
        _plugin.setRefreshOnOpen(fcObject.refreshOnOpen);
        _plugin.setVbaMacrosInside(fcObject.hasVbaInside);
        _plugin.setRevisionNumber(fcObject.revision);
        
        fillDataProviders(fcObject.dpInfos);
        fillPrompts(fcObject.prompts);
        
        // SI_HAS_PROMPTS becomes true only when at least one prompt is supplied, so it always
        // matches the prompt list that was just written.
        Query.putProperty(_iObj.getProcessingInfo().properties(),
                        "SI_HAS_PROMPTS", 
                        (fcObject.prompts.size() != 0));        

        Set corpCateg = ((ICategoryContent) _plugin).getCorporateCategories();
        corpCateg.clear();
        for (int i=0; i < fcObject.corpCategIds.length; i++ ) {
            corpCateg.add(new Integer(fcObject.corpCategIds[i]));
        }        

        Set persCateg = ((ICategoryContent) _plugin).getPersonalCategories();
        persCateg.clear();
        for (int i=0; i < fcObject.favCategIds.length; i++ ) {
            persCateg.add(new Integer(fcObject.favCategIds[i]));
        }        
        
        _plugin.setPreCacheHTMLEnabled(fcObject.isPreCacheHtml);
        _plugin.setPreCachePDFEnabled(fcObject.isPreCachePdf);
        _plugin.setPreCacheXLSEnabled(fcObject.isPreCacheXls);
        _plugin.setPromptOnDemandViewing(fcObject.isPromptUserViewing);
        
        //UNIVERSES
        if (null != fcObject.unvIds && 0 != fcObject.unvIds.length) {
            Set unvIds = _plugin.getUniverses();
            if(unvIds != null) {
                unvIds.clear();
                for (int i = 0; i < fcObject.unvIds.length; i++) {
                    if (fcObject.unvIds[i] != 0) {
                        unvIds.add(new Integer(fcObject.unvIds[i]));
                    }
                }
            }
        }
            
    }
    
    /**
     * Each bit of updateAction selects one group: 0x40 title, 0x80 parent, 1 text and flags, 0x20
     * dates, 0x10 data providers, 8 prompts, 2 corporate categories, 4 personal categories, 0x100
     * pre-cache, 0x200 prompt on viewing, 0x400 universes and 0x800 marked as read. For example,
     * 0x48 updates only the title and prompts. Size and doc type are never touched here.
     */
    public void updateMetadata(FCAbstractObjectSpec spec) throws Exception {
        int updateAction = spec.updateAction;
        
        if ((updateAction & 0x40) != 0) {
            _iObj.setTitle(spec.getName());
        }
        
        if ((updateAction & 0x80) != 0) {
            _iObj.setParentID(spec.parentId);
        }
       
        if ((updateAction & 1) != 0) {
            _plugin.setComments(spec.comments);
            _plugin.setSubject(spec.subject);
            _iObj.setDescription(spec.description);
            _iObj.setKeyword(spec.keywords);
            _plugin.setRefreshOnOpen(spec.refreshOnOpen);
            _plugin.setVbaMacrosInside(spec.hasVbaInside);
            _plugin.setRevisionNumber(spec.revision);
        }
        
        if ((updateAction & 0x20) != 0) {
            _plugin.setLastActionDate(new Date());
            _plugin.setLastPrintDate(new Date());
        }
        
        if ((updateAction & 0x10) != 0) {
            fillDataProviders(spec.dps);
        }
        
        if ((updateAction & 8) != 0) {
            // SI_HAS_PROMPTS is derived from spec.prompts itself, so it holds even if fillPrompts
            // then throws partway through.
            Query.putProperty(_iObj.getProcessingInfo().properties(),
                            "SI_HAS_PROMPTS", 
                            (spec.prompts.size() != 0));
            
            fillPrompts(spec.prompts);
        }

        if ((updateAction & 2) != 0) {
            Set corpCateg = ((ICategoryContent) _plugin).getCorporateCategories();
            corpCateg.clear();
            for (int i=0; i < spec.corpCategIds.length; i++ ) {
                corpCateg.add(new Integer(spec.corpCategIds[i]));
            }        
        }
        
        if ((updateAction & 4) != 0) {
            Set persCateg = ((ICategoryContent) _plugin).getPersonalCategories();
            persCateg.clear();
            for (int i=0; i < spec.favCategIds.length; i++ ) {
                persCateg.add(new Integer(spec.favCategIds[i]));
            }        
        }
        
        if ((updateAction & 0x100) != 0) {
            _plugin.setPreCacheHTMLEnabled(spec.isPreCacheHtml);
            _plugin.setPreCachePDFEnabled(spec.isPreCachePdf);
            _plugin.setPreCacheXLSEnabled(spec.isPreCacheXls);
        }
        
        if ((updateAction & 0x200) != 0) {
            _plugin.setPromptOnDemandViewing(spec.isPromptUserViewing);
        }

        if ((updateAction & 0x400) != 0) {
            // This uses the same rules as the full update: an empty array keeps the current
            // universes, and zero ids are dropped.
            if (null != spec.unvIds && 0 != spec.unvIds.length) {
        		Set unvIds = _plugin.getUniverses();
        		if(unvIds != null) {
        			unvIds.clear();
            		for (int i = 0; i < spec.unvIds.length; i++) {
            			if (spec.unvIds[i] != 0) {
            				unvIds.add(new Integer(spec.unvIds[i]));
            			}
            		}
        		}
            }
        }

        // This is the only update path that copies the caller's marked-as-read value;
        // updateMetadataInbox always clears it.
        if ((updateAction & 0x800) != 0) {
    		_iObj.setMarkedAsRead(spec.isMarkedAsRead);
        }
    }

	/**
	 * Like updateMetadata(FCAbstractObject), this overwrites the fields unconditionally, but it
	 * also writes the author and always resets marked-as-read to false. It leaves the parent
	 * folder and both category sets untouched.
	 */
	public void updateMetadataInbox(FCAbstractObject fcObject) throws Exception {

        _iObj.setTitle(fcObject.name);
        _plugin.setDocType(1);
        _plugin.setSize(fcObject.size);
        _plugin.setAuthor(fcObject.author);
        _plugin.setComments(fcObject.comments);
        _plugin.setSubject(fcObject.subject);
        _iObj.setDescription(fcObject.description);
        _iObj.setKeyword(fcObject.keywords);
        _iObj.setMarkedAsRead(false);
        _plugin.setLastActionDate(new Date());
        _plugin.setLastPrintDate(new Date());
        _plugin.setRefreshOnOpen(fcObject.refreshOnOpen);
        _plugin.setVbaMacrosInside(fcObject.hasVbaInside);
        _plugin.setRevisionNumber(fcObject.revision);
        
        fillDataProviders(fcObject.dpInfos);
        fillPrompts(fcObject.prompts);
        
        Query.putProperty(_iObj.getProcessingInfo().properties(),
                        "SI_HAS_PROMPTS", 
                        (fcObject.prompts.size() != 0));        

        _plugin.setPreCacheHTMLEnabled(fcObject.isPreCacheHtml);
        _plugin.setPreCachePDFEnabled(fcObject.isPreCachePdf);
        _plugin.setPreCacheXLSEnabled(fcObject.isPreCacheXls);
        _plugin.setPromptOnDemandViewing(fcObject.isPromptUserViewing);
        
        //UNIVERSES
        if (null != fcObject.unvIds && 0 != fcObject.unvIds.length) {
            Set unvIds = _plugin.getUniverses();
            if(unvIds != null) {
        		unvIds.clear();
            	for (int i = 0; i < fcObject.unvIds.length; i++) {
            		if (fcObject.unvIds[i] != 0) {
            			unvIds.add(new Integer(fcObject.unvIds[i]));
            		}
            	}
            }
        }
    }
    
    /**
     * _plugin and _iObj hold the same object, cast to two interfaces, and both are set once in the
     * constructor.
     */
    private IFullClientBase _plugin = null;
    private IInfoObject _iObj = null;
    private InternalSessionInfo _sessionInfo = null;
}
