/*
 * Serializes a prompt as its name and class name, a string array of values, and an array of nested
 * BridgePromptDataProvider structures. All three methods use that order. Values and data providers
 * are held in collections and turned into arrays for sizing and writing.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.Prompt;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Represents a business objects prompt object, including prompt data providers.
 * 
 */
public class BridgePrompt extends Prompt implements WSTKSerializable {

	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int marshallingVersion) {
		_marshallingVersion = marshallingVersion;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	public int objectSize(WSTKDataTypedStream os) {
		int size = 0;
		size += os.size_utf8string(name);
		size += os.size_utf8string(className);
		// Every element of values must be a String and every element of dps a
		// BridgePromptDataProvider, or toArray throws ArrayStoreException.
		size += os.size_utf8strings((String[]) values.toArray(new String[0]));
		size += os.size_structs((BridgePromptDataProvider[]) dps.toArray(new BridgePromptDataProvider[0]));
		return size;
	}

	public void readObject(WSTKInputStream is) {
		WSTKDataInputStream ds = ((WSTKDataInputStream) is);
		name = ds.readUTF8String();
		className = ds.readUTF8String();
		// The values read are appended to the existing values collection rather than replacing it,
		// while dps below is replaced outright by what the stream returns.
		String[] valuesTemp = ds.readUTF8Strings();
		for (int i = 0; i < valuesTemp.length; i++)
			values.add(valuesTemp[i]);
		// The data providers are read with this prompt's marshalling version.
		VersionInitializer version = new VersionInitializer(marshallingVersion());
		dps = ds.readStructs(class$("com.bo.repo_bridge.serialization.BridgePromptDataProvider"), version);
	}

	public void writeObject(WSTKOutputStream os) {
		WSTKDataOutputStream ds = ((WSTKDataOutputStream) os);
		ds.writeUTF8String(name);
		ds.writeUTF8String(className);
		ds.writeUTF8Strings((String[]) values.toArray(new String[0]));
		ds.writeStructs((BridgePromptDataProvider[]) dps
				.toArray(new BridgePromptDataProvider[0]));
	}

	// helper methods
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			NoClassDefFoundError ncdfe = new NoClassDefFoundError();
			ncdfe.initCause(cnfe);
			throw ncdfe;
		}
	}
}
