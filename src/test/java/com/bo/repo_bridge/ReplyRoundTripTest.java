package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeDocumentList;
import com.bo.repo_bridge.serialization.BridgeFCDocument;
import com.bo.repo_bridge.serialization.BridgeFolderList;
import com.bo.repo_bridge.serialization.BridgeWIDocument;
import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.Prompt;
import com.bo.repo_proxy.serialization.WIDocument;
import org.junit.Test;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReplyRoundTripTest {

	@Test
	public void folderListWithRightsReadsBackEqual() throws Exception {
		IResourceFactory f = Wire.factory();
		FolderList list = f.createFolderList(3);
		for (int i = 1; i <= 2; i++) {
			Folder folder = f.createFolder(3);
			folder.folderId = 1000 + i;
			folder.folderName = "folder " + i;
			folder.parentId = 50;
			folder.parentIds = new int[] {50};
			folder.folderRights.items.put(3, (byte) 1);
			folder.folderRights.items.put(6, (byte) (i - 1));
			list.collection.add(folder);
		}

		BridgeFolderList back = Wire.roundTrip((BridgeFolderList) list);

		assertEquals(2, back.collection.size());
		Iterator it = back.collection.iterator();
		Folder first = (Folder) it.next();
		Folder second = (Folder) it.next();
		assertEquals("folder 1", first.folderName);
		assertFalse(first.folderRights.isSystemRightGranted(6));
		assertEquals("folder 2", second.folderName);
		assertEquals(50, second.parentIds[0]);
		assertTrue(second.folderRights.isSystemRightGranted(6));
	}

	@Test
	public void documentListKeepsEachDocumentKind() throws Exception {
		IResourceFactory f = Wire.factory();
		DocumentList list = f.createDocumentList(3);
		WIDocument wi = f.createWIDocument(3);
		wi.docId = 1001;
		wi.name = "sales";
		wi.addParentId(50);
		Prompt p = f.createPrompt(3);
		p.name = "Year";
		p.values.add("2024");
		wi.prompts.add(p);
		FCDocument fc = f.createFCDocument(3);
		fc.docId = 1002;
		fc.name = "stock";
		fc.docRights.items.put(3, (byte) 1);
		list.collection.add(wi);
		list.collection.add(fc);

		BridgeDocumentList back = Wire.roundTrip((BridgeDocumentList) list);

		Iterator it = back.collection.iterator();
		BridgeWIDocument wiBack = (BridgeWIDocument) it.next();
		BridgeFCDocument fcBack = (BridgeFCDocument) it.next();
		assertFalse(it.hasNext());
		assertEquals("sales", wiBack.name);
		assertEquals("2024", ((Prompt) wiBack.prompts.iterator().next()).values.iterator().next());
		assertEquals(1002, fcBack.docId);
		assertTrue(fcBack.docRights.isSystemRightGranted(3));
	}
}
