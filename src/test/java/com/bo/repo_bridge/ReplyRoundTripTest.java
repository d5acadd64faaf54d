/*
 * Builds a document list holding one WIDocument that has one prompt with two values. It encodes
 * the list with Wire.request, decodes it with Wire.read as a BridgeDocumentList, and checks the
 * prompt's name and its values in order.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeDocumentList;
import com.bo.repo_bridge.serialization.BridgeWIDocument;
import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.Prompt;
import com.bo.repo_proxy.serialization.WIDocument;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** What no job sends: a web document's prompts on the wire. */
public class ReplyRoundTripTest {

	@Test
	public void webDocumentPromptsReadBack() throws Exception {
		IResourceFactory f = Wire.factory();
		DocumentList list = f.createDocumentList(3);
		WIDocument wi = f.createWIDocument(3);
		wi.name = "sales";
		Prompt p = f.createPrompt(3);
		p.name = "Year";
		p.values.add("2024");
		p.values.add("2025");
		wi.prompts.add(p);
		list.collection.add(wi);

		// The casts to BridgeDocumentList and BridgeWIDocument hold only if Wire.factory creates
		// bridge classes.
		BridgeDocumentList back = Wire.read(Wire.request((BridgeDocumentList) list), BridgeDocumentList.class);

		Prompt pBack = (Prompt) ((BridgeWIDocument) back.collection.iterator().next()).prompts.iterator().next();
		assertEquals("Year", pBack.name);
		assertEquals(Arrays.asList("2024", "2025"), Arrays.asList(pBack.values.toArray()));
	}
}
