/*
 * Reads and writes a logon session description as a flat run of booleans, ints and UTF-8 strings
 * on the WSTK data streams. objectSize reports the byte count that writeObject will produce. All
 * three methods must list the fields in the same order and apply the same password transformation,
 * because the reader takes fields strictly by position. The marshalling version, inherited from
 * SessionSpec, decides how an encrypted password is transformed and is itself sent after the fixed
 * fields. A reader that finds the stream ended at that point treats the sender as first version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.Encryption;
import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeSessionSpec extends SessionSpec implements
		WSTKSerializable {
	public int objectSize(WSTKDataTypedStream stream) {
		int lresult = 0;
		lresult += stream.size_bool();
		lresult += stream.size_int();
		lresult += stream.size_utf8string(_userName);
		/* version 1 only encodes the password, later versions encrypt it */
		String password = _userPass;
		if (_isEncrypted) {
			if (_marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
				password = Encryption.encryptString(_userPass);
			else if (_marshallingVersion == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
				password = Encryption.encodeString(_userPass);
		}
		// The transformed password is measured rather than _userPass, because encryption or
		// encoding can change its length. With _isEncrypted false, or a version that is neither
		// the first nor at least the Titan constant, the plain text is sized.
		lresult += stream.size_utf8string(password);
		lresult += stream.size_utf8string(_domain);
		lresult += stream.size_utf8string(_authMode);
		lresult += stream.size_utf8string(_logonToken);
		lresult += stream.size_utf8string(_serializedSessionToken);
		// This bool stands for _withACL; the second bool further down stands for _mustLogoff,
		// matching the write order.
		lresult += stream.size_bool();
		lresult += stream.size_utf8string(_appName);
		lresult += stream.size_utf8string(_ssoToken);
		lresult += stream.size_utf8string(_licensePropName);
		lresult += stream.size_utf8string(_rfc1766);
		lresult += stream.size_bool();
		// Sizes the version int that writeObject always emits, ahead of the settings lists and
		// client fields.
		lresult += stream.size_int();

		// Settings lists are sized from typed String arrays, the same arrays writeObject sends.
		lresult += stream.size_utf8strings((String[]) _userSettings
				.toArray(new String[0]));
		lresult += stream.size_utf8strings((String[]) _appSettings
				.toArray(new String[0]));

		/* extended structure */
		lresult += stream.size_utf8string(_clientHostName);
		lresult += stream.size_utf8string(_clientIpAddress);

		return lresult;
	}

	public void readObject(WSTKInputStream astream) {
		WSTKDataInputStream stream = (WSTKDataInputStream) astream;
		_isEncrypted = stream.readBool();
		_openingType = stream.readInt();
		_userName = stream.readUTF8String();
		_userPass = stream.readUTF8String();
		_domain = stream.readUTF8String();
		_authMode = stream.readUTF8String();
		_logonToken = stream.readUTF8String();
		_serializedSessionToken = stream.readUTF8String();
		// initOpeningType is called at this point in the read, after _openingType and the token
		// fields have been set and before the remaining fields.
		initOpeningType();
		_withACL = stream.readBool();
		_appName = stream.readUTF8String();
		_ssoToken = stream.readUTF8String();
		_licensePropName = stream.readUTF8String();
		_rfc1766 = stream.readUTF8String();
		_mustLogoff = stream.readBool();

		// A sender that stops after _mustLogoff leaves no version or extended fields. The object
		// is then marked first version, and the settings lists and client host fields keep
		// whatever they already held.
		if (stream.isStreamEnded()) {
			// no client extended informations
			marshallingVersion(REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION);
		} else {
			marshallingVersion(stream.readInt());
			String[] settings = stream.readUTF8Strings();
			// Entries are appended to the inherited lists, so anything already in them stays ahead
			// of the values read.
			for (int i = 0; i < settings.length; i++) {
				_userSettings.add(settings[i]);
			}
			settings = stream.readUTF8Strings();
			for (int i = 0; i < settings.length; i++) {
				_appSettings.add(settings[i]);
			}
			_clientHostName = stream.readUTF8String();
			_clientIpAddress = stream.readUTF8String();
		}
		// Decoding waits until here because the version, read or defaulted just above, picks
		// between decryptString and decodeString. For example, a stream ending after _mustLogoff
		// gets the first version and therefore decodeString.
		if (_isEncrypted) {
			if (_marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
				_userPass = Encryption.decryptString(_userPass);
			else if (_marshallingVersion == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
				_userPass = Encryption.decodeString(_userPass);
		}

	}

	public void writeObject(WSTKOutputStream astream) {
		WSTKDataOutputStream stream = (WSTKDataOutputStream) astream;
		stream.writeBool(_isEncrypted);
		stream.writeInt(_openingType);
		stream.writeUTF8String(_userName);
		/* version 1 only encodes the password, later versions encrypt it */
		String password = _userPass;
		if (_isEncrypted) {
			if (_marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
				password = Encryption.encryptString(_userPass);
			else if (_marshallingVersion == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
				password = Encryption.encodeString(_userPass);
		}
		stream.writeUTF8String(password);
		stream.writeUTF8String(_domain);
		stream.writeUTF8String(_authMode);
		stream.writeUTF8String(_logonToken);
		stream.writeUTF8String(_serializedSessionToken);
		stream.writeBool(_withACL);
		stream.writeUTF8String(_appName);
		stream.writeUTF8String(_ssoToken);
		stream.writeUTF8String(_licensePropName);
		stream.writeUTF8String(_rfc1766);
		stream.writeBool(_mustLogoff);
		// The version is always written, so a first-version object still sends its version value,
		// and the reader uses that value to choose decodeString.
		stream.writeInt(marshallingVersion());

		stream.writeUTF8Strings((String[]) _userSettings
				.toArray(new String[0]));
		stream.writeUTF8Strings((String[]) _appSettings
				.toArray(new String[0]));

		/* extended structure */
		stream.writeUTF8String(_clientHostName);
		stream.writeUTF8String(_clientIpAddress);
	}
}
