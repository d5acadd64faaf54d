/*
 * Serializes a prompt over WSTK data streams. Fields travel in this order: the dpIds list, three
 * flags, the question, pid and locale strings, then four integers. The size computation, writer
 * and reader share that order, and locale travels as its toString() text.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.EffectivePrompt;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeEffectivePrompt extends EffectivePrompt implements WSTKSerializable {

	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int version) {
		_marshallingVersion = version;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}


	public int objectSize(WSTKDataTypedStream dst) {
		int size = 0;
		// dpIds
		size += dst.size_utf8strings((String[])dpIds.toArray(new String[0]));
		// persistent
		size += dst.size_bool();
		// optional
		size += dst.size_bool();
		// indexAware
		size += dst.size_bool();
		// question
		size += dst.size_utf8string(question);
		// pid
		size += dst.size_utf8string(pid);
		// locale
		size += dst.size_utf8string(locale.toString());
		// responseType
		size += dst.size_int();
		// type
		size += dst.size_int();
		// origin
		size += dst.size_int();
		// order
		size += dst.size_int();
		return size;
	}



	
	public void readObject(WSTKInputStream i_input) {
		WSTKDataInputStream dis = (WSTKDataInputStream)i_input;
		// dpIds
		String[] tmp = dis.readUTF8Strings();
		for(int i = 0; i < tmp.length; i++)
			dpIds.add(tmp[i]);
		// persistent
		persistent = dis.readBool();
		// optional
		optional = dis.readBool();
		// indexAware
		indexAware = dis.readBool();
		// question
		question = dis.readUTF8String();
		// pid
		pid = dis.readUTF8String();
		// locale
		locale = dis.readUTF8String();
		// responseType
		responseType = dis.readInt();
		// type
		type = dis.readInt();
		// origin
		origin = dis.readInt();
		// order
		order = dis.readInt();
	}


	public void writeObject(WSTKOutputStream i_output) {
		WSTKDataOutputStream dos = (WSTKDataOutputStream)i_output;
		// dpIds
		dos.writeUTF8Strings((String[])dpIds.toArray(new String[0]));
		// persistent
		dos.writeBool(persistent);
		// optional
		dos.writeBool(optional);
		// indexAware
		dos.writeBool(indexAware);
		// question
		dos.writeUTF8String(question);
		// pid
		dos.writeUTF8String(pid);
		// locale
		dos.writeUTF8String(locale.toString());
		// responseType
		dos.writeInt(responseType);
		// type
		dos.writeInt(type);
		// origin
		dos.writeInt(origin);
		// order
		dos.writeInt(order);
	}

}
