package com.bo.repo_bridge;

import com.bo.repo_proxy.FCDocumentPluginWrapper;
import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.Query;
import com.bo.repo_proxy.RepoProxyConstants;
import com.bo.repo_proxy.WIDocumentPluginWrapper;
import com.bo.repo_proxy.serialization.DataProvider;
import com.bo.repo_proxy.serialization.EffectiveDataProvider;
import com.bo.repo_proxy.serialization.EffectiveDocProperty;
import com.bo.repo_proxy.serialization.EffectivePrompt;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.Prompt;
import com.bo.repo_proxy.serialization.WIAbstractObjectSpec;
import com.bo.repo_proxy.serialization.WIDocument;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The document plug-in wrappers write a document's metadata on a new object; read back after commit it is the same. */
public class PluginWrapperTest {

	/** A new document object, made as FCDocumentExport / WIDocumentExport make it. */
	static IInfoObjects newDocument(InternalSessionInfo s, int docType) throws Exception {
		IInfoObjects objs = s.infoStore.newInfoObjectCollection();
		objs.add(s.pluginMgr.getPluginInfo(RepoProxyConstants.progId(docType)));
		return objs;
	}

	static IInfoObject queryBack(InternalSessionInfo s, int id) throws Exception {
		IInfoObjects objs = new Query(s.infoStore).execute("SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE SI_ID = " + id);
		assertEquals(1, objs.size());
		return (IInfoObject) objs.get(0);
	}

	@Test
	public void fullClientDocumentMetadataRoundTrip() throws Exception {
		InternalSessionInfo s = QueryTest.session(Wire.USER, Wire.USER_PASS);
		IResourceFactory f = IResourceFactory.instance();
		FCDocument doc = f.createFCDocument(3);
		doc.name = "Px-FC doc";
		doc.parentId = 50;
		doc.description = "Px description";
		doc.comments = "Px comments";
		doc.subject = "Px subject";
		doc.keywords = "px keys";
		doc.size = 2048;
		doc.revision = 7;
		doc.refreshOnOpen = true;
		doc.hasVbaInside = true;
		doc.isPreCachePdf = true;
		doc.isPromptUserViewing = true;
		doc.corpCategIds = new int[] {45};
		doc.favCategIds = new int[] {47};
		doc.unvIds = new int[] {95, 96};
		DataProvider dp = f.createDataProvider(3);
		dp.name = "Px DP";
		dp.dpType = "SQL";
		dp.source = "Px universe";
		dp.sourceId = "U1";
		dp.rows = 42;
		dp.lastRefreshDate = 86400;
		dp.lastAccessDate = 1000;
		dp.partialResult = 1;
		dp.refreshDuration = 5;
		doc.addDataProvider(dp);
		Prompt p = f.createPrompt(3);
		p.name = "Px country?";
		p.values.add("FR");
		p.values.add("DE");
		doc.addPrompt(p);

		IInfoObjects objs = newDocument(s, 1);
		new FCDocumentPluginWrapper(s, (IInfoObject) objs.get(0)).updateMetadata(doc);
		s.infoStore.commit(objs);

		IInfoObject o = queryBack(s, ((IInfoObject) objs.get(0)).getID());
		FCDocument back = f.createFCDocument(3);
		new FCDocumentPluginWrapper(s, o).extractMetadata(s, back, true);
		assertEquals(o.getID(), back.docId);
		assertEquals(o.getCUID(), back.cuid);
		assertEquals("Px-FC doc", back.name);
		assertEquals(50, back.parentId);
		assertEquals("Public Folders", back.path);
		assertArrayEquals(new int[] {50}, back.parentIds);
		assertEquals("Px description", back.description);
		assertEquals("Px comments", back.comments);
		assertEquals("Px subject", back.subject);
		assertEquals("px keys", back.keywords);
		assertEquals(2048, back.size);
		assertEquals(7, back.revision);
		assertEquals("alice", back.ownerName);
		assertEquals(12, back.ownerId);
		assertTrue(back.refreshOnOpen && back.hasVbaInside && back.isPreCachePdf && back.isPromptUserViewing);
		assertFalse(back.isPreCacheHtml || back.isPreCacheXls || back.isInstance);
		assertTrue(back.isSchedulable);
		assertArrayEquals(new int[] {45}, back.corpCategIds);
		assertArrayEquals(new int[] {47}, back.favCategIds);
		assertArrayEquals(new int[] {95, 96}, back.unvIds);
		assertEquals(1, back.dpInfos.size());
		DataProvider dpBack = (DataProvider) back.dpInfos.iterator().next();
		assertEquals("Px DP|SQL|Px universe|U1|42|86400|1000|1|5", dpBack.name + "|" + dpBack.dpType + "|" + dpBack.source + "|"
				+ dpBack.sourceId + "|" + dpBack.rows + "|" + dpBack.lastRefreshDate + "|" + dpBack.lastAccessDate + "|"
				+ dpBack.partialResult + "|" + dpBack.refreshDuration);
		assertTrue(back.hasPrompts);
		assertEquals(1, back.prompts.size());
		Prompt pBack = (Prompt) back.prompts.iterator().next();
		assertEquals("Px country?", pBack.name);
		assertEquals(Arrays.asList("FR", "DE"), Arrays.asList(pBack.values.toArray()));
		assertTrue(back.docRights.isSystemRightGranted(3));	// View, inherited from Public Folders
		assertFalse(back.docRights.isSystemRightGranted(6));
		assertEquals(o.getID(), back.docRights.getObjectId());
	}

	@Test
	public void webiDocumentMetadataRoundTrip() throws Exception {
		InternalSessionInfo s = QueryTest.session(Wire.USER, Wire.USER_PASS);
		IResourceFactory f = IResourceFactory.instance();
		WIDocument doc = f.createWIDocument(3);
		doc.name = "Px-WI doc";
		doc.parentId = 50;
		doc.description = "Px wi description";
		doc.keywords = "px wi";
		doc.author = "Px author";
		doc.locale = "fr_FR";
		doc.autosaveOriginalDocID = 77;
		doc.hasPrompts = true;
		doc.isPreCacheHtml = true;
		doc.isPromptUserViewing = true;
		doc.corpCategIds = new int[] {45};
		doc.favCategIds = new int[] {47};
		doc.unvIds = new int[] {95};
		EffectiveDocProperty prop = f.createEffectiveDocProperty(3);
		prop.name = "Px-prop";
		prop.value = "v1";
		doc.docProperties.add(prop);
		EffectiveDataProvider dp = f.createEffectiveDataProvider(3);
		dp.DPID = "DP0";
		dp.DPNAME = "Px query";
		dp.DSID = "DS1";
		dp.DSNAME = "Px source";
		doc.effectiveDataProviders.add(dp);
		EffectivePrompt ep = f.createEffectivePrompt(3);
		ep.pid = "P1";
		ep.question = "Px year?";
		ep.locale = "fr_FR";
		ep.order = 2;
		ep.origin = EffectivePrompt.OriginType.USER;
		ep.responseType = EffectivePrompt.ResponceType.LIST;
		ep.type = EffectivePrompt.Type.TEXT;
		ep.optional = true;
		ep.dpIds.add("DP0");
		doc.effectivePrompts.add(ep);

		IInfoObjects objs = newDocument(s, 2);
		IInfoObject created = (IInfoObject) objs.get(0);
		new WIDocumentPluginWrapper(s, created, s.infoStore).updateMetadata(doc);
		s.infoStore.commit(objs);

		WIDocument back = f.createWIDocument(3);
		new WIDocumentPluginWrapper(s, queryBack(s, created.getID()), s.infoStore).extractMetadata(s, back, true);
		assertEquals(created.getID(), back.docId);
		assertEquals("Px-WI doc", back.name);
		assertEquals(50, back.parentId);
		assertEquals("Public Folders/Px-WI doc", back.path);
		assertArrayEquals(new int[] {50}, back.parentIds());
		assertEquals("Px wi description", back.description);
		assertEquals("px wi", back.keywords);
		assertEquals("Px author", back.author);
		assertEquals("alice", back.ownerName);
		assertEquals("fr_FR", back.locale);
		assertEquals(77, back.autosaveOriginalDocID);
		assertTrue(back.hasPrompts && back.isPreCacheHtml && back.isPromptUserViewing);
		assertFalse(back.isPreCachePdf || back.isPreCacheXls || back.isInstance || back.hasInstance);
		assertArrayEquals(new int[] {45}, back.corpCategIds);
		assertArrayEquals(new int[] {47}, back.favCategIds);
		assertArrayEquals(new int[] {95}, back.unvIds);
		EffectiveDocProperty propBack = (EffectiveDocProperty) back.docProperties.iterator().next();
		assertEquals(1, back.docProperties.size());
		assertEquals("Px-prop=v1", propBack.name + "=" + propBack.value);
		EffectiveDataProvider dpBack = (EffectiveDataProvider) back.effectiveDataProviders.iterator().next();
		assertEquals("DP0|Px query|DS1|Px source", dpBack.DPID + "|" + dpBack.DPNAME + "|" + dpBack.DSID + "|" + dpBack.DSNAME);
		assertEquals(1, back.effectivePrompts.size());
		EffectivePrompt epBack = (EffectivePrompt) back.effectivePrompts.iterator().next();
		assertEquals("P1|Px year?|fr_FR|2|1|0|2|true|false|[DP0]", epBack.pid + "|" + epBack.question + "|" + epBack.locale + "|"
				+ epBack.order + "|" + epBack.origin + "|" + epBack.responseType + "|" + epBack.type + "|" + epBack.optional + "|"
				+ epBack.persistent + "|" + epBack.dpIds);
		assertTrue(back.docRights.isSystemRightGranted(3));
		assertFalse(back.docRights.isSystemRightGranted(6));

		// the prompts with their values, written through a spec (as WIDocumentUpdater does), are read back too
		WIAbstractObjectSpec spec = (WIAbstractObjectSpec) f.createWIDocumentSpec(3);
		spec.updateAction = WIAbstractObjectSpec.UPDATE_PROCESSING_INFO_ACTION;
		spec.hasPrompts = true;
		Prompt p = f.createPrompt(3);
		p.name = "Px region?";
		p.values.add("North");
		spec.prompts.add(p);
		IInfoObjects again = new Query(s.infoStore).execute("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + created.getID());
		new WIDocumentPluginWrapper(s, (IInfoObject) again.get(0), s.infoStore).updateMetadata(spec);
		s.infoStore.commit(again);
		back = f.createWIDocument(3);
		new WIDocumentPluginWrapper(s, queryBack(s, created.getID()), s.infoStore).extractMetadata(s, back, false);
		assertEquals(1, back.prompts.size());
		Prompt pBack = (Prompt) back.prompts.iterator().next();
		assertEquals("Px region?", pBack.name);
		assertEquals(Arrays.asList("North"), Arrays.asList(pBack.values.toArray()));
	}
}
