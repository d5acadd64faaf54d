/*
 * Serializes universe overload settings. The fields are an id and cuid, then nCnxId and help each
 * preceded by a flag, the four ints nMaxLine through nItemLength, and twenty-two booleans in named
 * pairs. After these come restriction id and name arrays, row overload structs, two restriction
 * maps, a rights struct, and trailing type, universe id and and-or flag. objectSize, readObject
 * and writeObject list the same fields in the same order, and no field depends on the marshalling
 * version, which only feeds the VersionInitializer for nested struct reads.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.UniverseOverloads;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeUniverseOverloads extends UniverseOverloads
		implements WSTKSerializable {
	/**
	 * Defaults to the current version; only readObject uses it, to build the VersionInitializer.
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int value) {
		_marshallingVersion = value;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	/**
	 * Sizes must follow writeObject one for one. The twenty-two size_bool calls pair with the
	 * twenty-two flags from bOverSubQuery to bMultiSqlMeasure, so adding a flag means adding a
	 * line in all three methods.
	 */
	public int objectSize(WSTKDataTypedStream astream) {
		int lresult = 0;
		lresult += astream.size_int();
		lresult += astream.size_utf8string(cuid);
		lresult += astream.size_bool();
		lresult += astream.size_int();
		lresult += astream.size_bool();
		lresult += astream.size_utf8string(help);
		lresult += astream.size_int();
		lresult += astream.size_int();
		lresult += astream.size_int();
		lresult += astream.size_int();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		// ObjRestById and ObjRestByName are arrays already, so they are sized as they stand with
		// no copy.
		lresult += astream.size_ints(ObjRestById);
		lresult += astream.size_utf8strings(ObjRestByName);
		lresult += astream
				.size_structs((BridgeRowOverloads[]) rowOverloads
						.toArray(new BridgeRowOverloads[0]));
		// The map and rights fields are cast to their Bridge types; a different runtime type
		// throws ClassCastException here and in writeObject.
		lresult += astream.size_struct((BridgeMapIntInt) TmapRestById);
		lresult += astream
				.size_struct((BridgeMapStringString) TmapRestByName);
		lresult += astream.size_struct((BridgeObjectRights) overloadsRights);

		// These three terms are repoObjectType, unvId and bAndOrOption.
		lresult += astream.size_int();
		lresult += astream.size_int();
		lresult += astream.size_bool();
		return lresult;
	}

	public void readObject(WSTKInputStream astream) {
		WSTKDataInputStream stream = (WSTKDataInputStream) astream;
		// Same order as writeObject.
		overloadId = stream.readInt();
		cuid = stream.readUTF8String();
		// Each flag is read just before its value, bOverCnx before nCnxId and bOverHelp before
		// help, so reordering a pair shifts every later field.
		bOverCnx = stream.readBool();
		nCnxId = stream.readInt();
		bOverHelp = stream.readBool();
		help = stream.readUTF8String();
		nMaxLine = stream.readInt();
		nMaxTime = stream.readInt();
		nWarnTime = stream.readInt();
		nItemLength = stream.readInt();
		// Twenty-two booleans follow, read in bOver-then-b order for each name; their count and
		// order must match objectSize and writeObject exactly.
		bOverSubQuery = stream.readBool();
		bSubQuery = stream.readBool();
		bOverUnionInterMin = stream.readBool();
		bUnionInterMin = stream.readBool();
		bOverDefCondOnMeas = stream.readBool();
		bDefCondOnMeas = stream.readBool();
		bOverMultiSQLContext = stream.readBool();
		bMultiSQLContext = stream.readBool();
		bOverCumulContext = stream.readBool();
		bCumulContext = stream.readBool();
		bOverPreventCartProd = stream.readBool();
		bPreventCartProd = stream.readBool();
		bOverVolLimit = stream.readBool();
		bVolLimit = stream.readBool();
		bOverTimeLimit = stream.readBool();
		bTimeLimit = stream.readBool();
		bOverWarnLimit = stream.readBool();
		bWarnLimit = stream.readBool();
		bOverLargeItemLength = stream.readBool();
		bLargeItemLength = stream.readBool();
		bOverMultiSqlMeasure = stream.readBool();
		bMultiSqlMeasure = stream.readBool();
		ObjRestById = stream.readInts();
		ObjRestByName = stream.readUTF8Strings();
		// Nested struct classes are named with class literals here, so no lazy lookup or static
		// cache is needed, and vi carries this object's version to each nested read.
		VersionInitializer vi = new VersionInitializer(marshallingVersion());
		rowOverloads = stream.readStructs(BridgeRowOverloads.class, vi);
		// readStruct results are cast to the Bridge subtypes, while rowOverloads takes the
		// readStructs result directly.
		TmapRestById = (BridgeMapIntInt) stream.readStruct(BridgeMapIntInt.class, vi);
		TmapRestByName = (BridgeMapStringString) stream.readStruct(BridgeMapStringString.class, vi);
		overloadsRights = (BridgeObjectRights) stream.readStruct(BridgeObjectRights.class, vi);
		repoObjectType = stream.readInt();
		unvId = stream.readInt();
		bAndOrOption = stream.readBool();
	}

	public void writeObject(WSTKOutputStream astream) {
		WSTKDataOutputStream stream = (WSTKDataOutputStream) astream;
		stream.writeInt(overloadId);
		stream.writeUTF8String(cuid);
		stream.writeBool(bOverCnx);
		stream.writeInt(nCnxId);
		stream.writeBool(bOverHelp);
		stream.writeUTF8String(help);
		stream.writeInt(nMaxLine);
		stream.writeInt(nMaxTime);
		stream.writeInt(nWarnTime);
		stream.writeInt(nItemLength);
		stream.writeBool(bOverSubQuery);
		stream.writeBool(bSubQuery);
		stream.writeBool(bOverUnionInterMin);
		stream.writeBool(bUnionInterMin);
		stream.writeBool(bOverDefCondOnMeas);
		stream.writeBool(bDefCondOnMeas);
		stream.writeBool(bOverMultiSQLContext);
		stream.writeBool(bMultiSQLContext);
		stream.writeBool(bOverCumulContext);
		stream.writeBool(bCumulContext);
		stream.writeBool(bOverPreventCartProd);
		stream.writeBool(bPreventCartProd);
		stream.writeBool(bOverVolLimit);
		stream.writeBool(bVolLimit);
		stream.writeBool(bOverTimeLimit);
		stream.writeBool(bTimeLimit);
		stream.writeBool(bOverWarnLimit);
		stream.writeBool(bWarnLimit);
		stream.writeBool(bOverLargeItemLength);
		stream.writeBool(bLargeItemLength);
		stream.writeBool(bOverMultiSqlMeasure);
		stream.writeBool(bMultiSqlMeasure);
		stream.writeInts(ObjRestById);
		stream.writeUTF8Strings(ObjRestByName);
		// rowOverloads is copied to a typed array, so each element must be a BridgeRowOverloads.
		stream.writeStructs((BridgeRowOverloads[]) rowOverloads
				.toArray(new BridgeRowOverloads[0]));
		stream.writeStruct((BridgeMapIntInt) TmapRestById);
		stream.writeStruct((BridgeMapStringString) TmapRestByName);
		stream.writeStruct((BridgeObjectRights) overloadsRights);
		stream.writeInt(repoObjectType);
		stream.writeInt(unvId);
		stream.writeBool(bAndOrOption);
	}
}
