package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeApplication;
import com.bo.repo_bridge.serialization.BridgeApplicationSpec;
import com.bo.repo_bridge.serialization.BridgeFCSchedulInfo;
import com.bo.repo_bridge.serialization.BridgeSchedulInfoList;
import com.bo.repo_bridge.serialization.BridgeUniverseOverloads;
import com.bo.repo_bridge.serialization.BridgeUniverseSpec;
import com.bo.repo_bridge.serialization.BridgeUserGroups;
import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.ApplicationSpec;
import com.bo.repo_proxy.serialization.FCSchedulInfo;
import com.bo.repo_proxy.serialization.ObjectPropertyValue;
import com.bo.repo_proxy.serialization.RowOverloads;
import com.bo.repo_proxy.serialization.SchedulInfoList;
import com.bo.repo_proxy.serialization.UniverseOverloads;
import com.bo.repo_proxy.serialization.UniverseSpec;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.repo_proxy.serialization.UserGroups;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The structs whose readObject did not mirror writeObject: each is read back as written.
 */
public class RequestRoundTripTest {

	@Test
	public void mendedStructsReadWhatTheyWrite() throws Exception {
		IResourceFactory f = Wire.factory();

		ApplicationSpec spec = f.createApplicationSpec(3);
		spec.appName = "Reporting";
		spec.parentId = 99;
		spec.licenseProperty = "SI_LICENSE";
		spec.extraProperties.add("SI_AUDIT");
		assertEquals(99, Wire.roundTrip((BridgeApplicationSpec) spec).parentId);

		Application app = f.createApplication(3);
		app.repoObjectType = 284;
		app.rights.items.put(3, (byte) 1);
		app.extraProperties.items.put("SI_AUDIT", f.createObjectPropertyValue(3).setValue(7));
		Application appBack = Wire.roundTrip((BridgeApplication) app);
		assertEquals(284, appBack.repoObjectType);
		assertEquals(7, ((ObjectPropertyValue) appBack.extraProperties.items.get("SI_AUDIT")).getInt());

		UserGroups groups = f.createUserGroups(3);
		UserGroup group = f.createUserGroup(3);
		group.groupId = 2;
		group.groupName = "Administrators";
		groups.groups.items.put(2, group);
		groups.parentGroupIds = new int[] {1};
		UserGroups groupsBack = Wire.roundTrip((BridgeUserGroups) groups);
		assertEquals("Administrators", ((UserGroup) groupsBack.groups.items.get(2)).groupName);

		UniverseSpec us = f.createUniverseSpec(3);
		us.action = 1;
		us.name = "old";
		us.newName = "new";
		us.description = "d";
		us.connIds = new int[] {7};
		UniverseSpec usBack = Wire.roundTrip((BridgeUniverseSpec) us);
		assertEquals("new", usBack.newName);
		assertEquals("d", usBack.description);

		UniverseOverloads uo = f.createUniverseOverloads(3);
		uo.overloadId = 1500;
		uo.help = "h";
		uo.bMultiSqlMeasure = true;
		uo.ObjRestByName = new String[] {"Customer"};
		RowOverloads row = f.createRowOverloads(3);
		row.rowName = "SALES";
		uo.rowOverloads.add(row);
		uo.TmapRestById.items.put(4, 5);
		uo.TmapRestByName.items.put("a", "b");
		uo.unvId = 1400;
		uo.bAndOrOption = true;
		UniverseOverloads uoBack = Wire.roundTrip((BridgeUniverseOverloads) uo);
		assertEquals(1400, uoBack.unvId);
		assertEquals("SALES", ((RowOverloads) uoBack.rowOverloads.iterator().next()).rowName);

		SchedulInfoList sl = f.createSchedulInfoList(3);
		FCSchedulInfo si = f.createFCSchedulInfo(3);
		si.m_Id = 1001;
		sl.collection.add(si);
		Object siBack = Wire.roundTrip((BridgeSchedulInfoList) sl).collection.iterator().next();
		assertTrue(siBack instanceof BridgeFCSchedulInfo);
		assertEquals(1001, ((FCSchedulInfo) siBack).m_Id);
	}
}
