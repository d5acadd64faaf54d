/*
 * Writes document metadata through FCDocumentPluginWrapper and WIDocumentPluginWrapper onto a new
 * repository object, then commits it. It queries the object back and checks that each data
 * provider, prompt, property and category field survives the round trip. newDocument builds the
 * object from the plug-in for a document type, and queryBack reloads it by id, so every check
 * reads what was stored rather than the object in memory. The web-document test then writes
 * prompts a second time through a spec and checks that they are read back in order.
 */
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
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientDataProvider;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the document job tests do not reach: the wrappers' data-provider, prompt and category loops, written on a new object and read back after commit. */
public class PluginWrapperTest {

	/** A new document object, made as FCDocumentExport / WIDocumentExport make it. */
	static IInfoObjects newDocument(InternalSessionInfo s, int docType) throws Exception {
		// The new object lives in this collection, and callers commit the collection, so the whole
		// collection is returned.
		IInfoObjects objs = s.infoStore.newInfoObjectCollection();
		// The tests pass type 1 for the full-client document and type 2 for the web document, and
		// progId turns that type into the plug-in that is added.
		objs.add(s.pluginMgr.getPluginInfo(RepoProxyConstants.progId(docType)));
		return objs;
	}

	/**
	 * Reloads the object by id from both the info object and the app object tables. Exactly one
	 * match is required, so an object missing from the store fails here.
	 */
	static IInfoObject queryBack(InternalSessionInfo s, int id) throws Exception {
		IInfoObjects objs = new Query(s.infoStore).execute("SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE SI_ID = " + id);
		assertEquals(1, objs.size());
		return (IInfoObject) objs.get(0);
	}

	@Test
	public void fullClientDataProvidersPromptsAndCategories() throws Exception {
		InternalSessionInfo s = QueryTest.session(Wire.USER, Wire.USER_PASS);
		IResourceFactory f = IResourceFactory.instance();
		FCDocument doc = f.createFCDocument(3);
		doc.name = "Px-FC doc";
		doc.parentId = 50;
		doc.corpCategIds = new int[] {45};
		doc.favCategIds = new int[] {47};
		DataProvider dp = f.createDataProvider(3);
		dp.name = "Px DP";
		dp.dpType = "SQL";
		dp.source = "Px universe";
		dp.sourceId = "U1";
		dp.rows = 42;
		// lastRefreshDate is given in seconds. The stored provider date reads back as
		// 1797074220000 milliseconds, and extraction turns it back into 1797074220.
		dp.lastRefreshDate = 1797074220;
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
		// The commit comes before any read, because queryBack reloads from the store by id.
		s.infoStore.commit(objs);

		FCDocument back = f.createFCDocument(3);
		FCDocumentPluginWrapper stored = new FCDocumentPluginWrapper(s, queryBack(s, ((IInfoObject) objs.get(0)).getID()));
		// Checks the raw plug-in value as well: 1797074220 seconds times 1000 gives 1797074220000
		// ms.
		assertEquals(1797074220000L, ((IFullClientDataProvider) stored.get().getFullClientDataProviders().iterator().next()).getLastRefreshDate().getTime());
		stored.extractMetadata(s, back, false);
		assertArrayEquals(new int[] {45}, back.corpCategIds);
		assertArrayEquals(new int[] {47}, back.favCategIds);
		assertEquals(1, back.dpInfos.size());
		DataProvider dpBack = (DataProvider) back.dpInfos.iterator().next();
		// All nine provider fields are compared as one string, so a failure shows every value at
		// once.
		assertEquals("Px DP|SQL|Px universe|U1|42|1797074220|1000|1|5", dpBack.name + "|" + dpBack.dpType + "|" + dpBack.source + "|"
				+ dpBack.sourceId + "|" + dpBack.rows + "|" + dpBack.lastRefreshDate + "|" + dpBack.lastAccessDate + "|"
				+ dpBack.partialResult + "|" + dpBack.refreshDuration);
		assertTrue(back.hasPrompts);
		assertEquals(1, back.prompts.size());
		Prompt pBack = (Prompt) back.prompts.iterator().next();
		assertEquals("Px country?", pBack.name);
		assertEquals(Arrays.asList("FR", "DE"), Arrays.asList(pBack.values.toArray()));
	}

	/**
	 * Fills a WIDocument with categories, one document property, one effective data provider and
	 * one effective prompt tied to DP0. It stores and reloads the document, then updates the
	 * prompts through a spec.
	 */
	@Test
	public void webiPropertiesDataProvidersPromptsAndCategories() throws Exception {
		InternalSessionInfo s = QueryTest.session(Wire.USER, Wire.USER_PASS);
		IResourceFactory f = IResourceFactory.instance();
		WIDocument doc = f.createWIDocument(3);
		doc.name = "Px-WI doc";
		doc.parentId = 50;
		doc.corpCategIds = new int[] {45};
		doc.favCategIds = new int[] {47};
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
		new WIDocumentPluginWrapper(s, queryBack(s, created.getID()), s.infoStore).extractMetadata(s, back, false);
		assertArrayEquals(new int[] {45}, back.corpCategIds);
		assertArrayEquals(new int[] {47}, back.favCategIds);
		EffectiveDocProperty propBack = (EffectiveDocProperty) back.docProperties.iterator().next();
		assertEquals(1, back.docProperties.size());
		assertEquals("Px-prop=v1", propBack.name + "=" + propBack.value);
		EffectiveDataProvider dpBack = (EffectiveDataProvider) back.effectiveDataProviders.iterator().next();
		assertEquals("DP0|Px query|DS1|Px source", dpBack.DPID + "|" + dpBack.DPNAME + "|" + dpBack.DSID + "|" + dpBack.DSNAME);
		assertEquals(1, back.effectivePrompts.size());
		EffectivePrompt epBack = (EffectivePrompt) back.effectivePrompts.iterator().next();
		// The enums print as numbers here: USER as 1, LIST as 0 and TEXT as 2. persistent was
		// never set, so it reads back as false.
		assertEquals("P1|Px year?|fr_FR|2|1|0|2|true|false|[DP0]", epBack.pid + "|" + epBack.question + "|" + epBack.locale + "|"
				+ epBack.order + "|" + epBack.origin + "|" + epBack.responseType + "|" + epBack.type + "|" + epBack.optional + "|"
				+ epBack.persistent + "|" + epBack.dpIds);

		// the prompts with their values, written through a spec (as WIDocumentUpdater does), are read back too
		WIAbstractObjectSpec spec = (WIAbstractObjectSpec) f.createWIDocumentSpec(3);
		// The spec carries only the update action, the prompt flag and two prompts, and the
		// read-back checks that both prompts and their values were stored.
		spec.updateAction = WIAbstractObjectSpec.UPDATE_PROCESSING_INFO_ACTION;
		spec.hasPrompts = true;
		Prompt p = f.createPrompt(3);
		p.name = "Px region?";
		p.values.add("North");
		spec.prompts.add(p);
		p = f.createPrompt(3);
		p.name = "Px month?";
		p.values.add("May");
		spec.prompts.add(p);
		// The object is queried afresh from CI_INFOOBJECTS, so the second update starts from the
		// committed state.
		IInfoObjects again = new Query(s.infoStore).execute("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + created.getID());
		new WIDocumentPluginWrapper(s, (IInfoObject) again.get(0), s.infoStore).updateMetadata(spec);
		s.infoStore.commit(again);
		back = f.createWIDocument(3);
		new WIDocumentPluginWrapper(s, queryBack(s, created.getID()), s.infoStore).extractMetadata(s, back, false);
		// Both prompts come back in the order they were added: region with North, then month with
		// May.
		assertEquals(2, back.prompts.size());
		Prompt pBack = (Prompt) back.prompts.iterator().next();
		assertEquals("Px region?", pBack.name);
		assertEquals(Arrays.asList("North"), Arrays.asList(pBack.values.toArray()));
		assertEquals(Arrays.asList("May"), Arrays.asList(((Prompt) back.prompts.toArray()[1]).values.toArray()));
	}
}
