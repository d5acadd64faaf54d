/*
 * Serializes a user or group entry as two ints (id, then role), a UTF-8 name and a nested rights
 * map of int keys to byte values. The map is cast to BridgeMapIntByte for sizing and writing, so
 * rights must be that subtype. On read, the stream builds it from that class looked up by name.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.MapIntByte;
import com.bo.repo_proxy.serialization.Principal;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Represents a business objects user object which is either a group or a
 * standard user.
 * 
 */
public class BridgePrincipal extends Principal implements WSTKSerializable {

	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int marshallingVersion) {
		_marshallingVersion = marshallingVersion;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	public int objectSize(WSTKDataTypedStream os) {
		int size = 0;
		size += os.size_int();
		size += os.size_int();
		size += os.size_utf8string(principalName);
		size += os.size_struct((BridgeMapIntByte) rights);
		return size;
	}

	public void readObject(WSTKInputStream is) {
		WSTKDataInputStream ds = ((WSTKDataInputStream) is);
		principalId = ds.readInt();
		principalRole = ds.readInt();
		principalName = ds.readUTF8String();
		// The nested map is read with this object's marshalling version, so parent and child share
		// one version.
		VersionInitializer version = new VersionInitializer(marshallingVersion());
		rights = (MapIntByte) ds.readStruct(class$(
				"com.bo.repo_bridge.serialization.BridgeMapIntByte"), version);
	}

	public void writeObject(WSTKOutputStream os) {
		WSTKDataOutputStream ds = ((WSTKDataOutputStream) os);
		ds.writeInt(principalId);
		ds.writeInt(principalRole);
		ds.writeUTF8String(principalName);
		ds.writeStruct((BridgeMapIntByte) rights);
	}

	// helper methods
	static Class class$(String className) {
		// Wraps ClassNotFoundException in a NoClassDefFoundError with the original as its cause.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			NoClassDefFoundError ncdfe = new NoClassDefFoundError();
			ncdfe.initCause(cnfe);
			throw ncdfe;
		}
	}
}
