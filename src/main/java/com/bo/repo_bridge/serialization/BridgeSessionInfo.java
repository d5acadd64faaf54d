/*
 * Marshals a logon session's state. It starts with the token, validity, application rights,
 * locale, credentials, and user and cluster identity, then a version-tagged tail of settings maps,
 * application object, group ids, version strings and, above TITAN, license data. The secondary
 * password is encrypted from TITAN up, encoded for the first version and omitted otherwise, chosen
 * by the object's stored version, so the reader's version must be set before readObject.
 * readObject stops after the user id when the stream has no more data and marks itself as first
 * version. writeObject and objectSize always include the whole tail.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.Encryption;
import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeSessionInfo extends SessionInfo implements WSTKSerializable {
    /**
     * Sums the sizes of exactly what writeObject emits, in the same order. The password is sized
     * after the same encrypt or encode step applied on write, because its transformed length can
     * differ from the plain text.
     */
    public int objectSize(WSTKDataTypedStream stream) {
        int size = 0;
        size += stream.size_utf8string(this._logonToken);
        size += stream.size_bool();
        size += stream.size_struct((BridgeObjectRights) this._appRightValues);
        size += stream.size_utf8string(this._locale);
        size += stream.size_utf8string(this._version);
        // Bare int and bool terms stand for passwordExpiry and mustChangePassword. Further down
        // they cover hasLicenseRight, then repoObjectType, canChangePassword, userId, the version
        // number and timeZone.
        size += stream.size_int();
        size += stream.size_bool();
        size += stream.size_utf8string(this._secondCredUserName);
        if (this._marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
            size += stream.size_utf8string(Encryption.encryptString(this._secondCredUserPass));
        } else if (this._marshallingVersion == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) {
            size += stream.size_utf8string(Encryption.encodeString(this._secondCredUserPass));
        }
        size += stream.size_bool();
        size += stream.size_utf8string(this._userName);
        size += stream.size_utf8string(this._domain);
        size += stream.size_utf8string(this._authMode);
        size += stream.size_utf8string(this._clusterName);
        size += stream.size_utf8string(this._clusterGuid);
        size += stream.size_int();
        size += stream.size_bool();
        size += stream.size_int();
        size += stream.size_int();
        size += stream.size_int();
        size += stream.size_struct((BridgeMapStringString) this._userSettings);
        size += stream.size_utf8string(this._defaultToken);
        size += stream.size_utf8string(this._configName);
        size += stream.size_struct((BridgeMapStringString) this._appSettings);
        size += stream.size_bool();
        size += stream.size_utf8string(this._appObjName);
        size += stream.size_utf8string(this._appObjCuid);
        // Group ids go through getGroupIds rather than a field, matching writeObject; readObject
        // adds them back one at a time with addGroupId.
        size += stream.size_ints(getGroupIds());
        size += stream.size_utf8string(this._PVLocale);
        size += stream.size_utf8string(this._cmsInfoVersion);
        size += stream.size_utf8string(this._minWebiClientVersion);
        size += stream.size_utf8string(this._documentServerSerializationVersion);
        // The test is strictly above TITAN, so at TITAN itself the license struct is neither
        // sized, written nor read.
        if (this._marshallingVersion > REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
            size += stream.size_struct((BridgeLicenseInfo) this._licenseInfo);
        return size;
    }

    public void readObject(WSTKInputStream stream) {
        WSTKDataInputStream input = (WSTKDataInputStream) stream;
        this._logonToken = input.readUTF8String();
        this._isValid = input.readBool();
        this._appRightValues = (ObjectRights) input.readStruct(BridgeObjectRights.class);
        this._locale = input.readUTF8String();
        this._version = input.readUTF8String();
        this._passwordExpiry = input.readInt();
        this._mustChangePassword = input.readBool();
        this._secondCredUserName = input.readUTF8String();
        // This branch runs before the stream's own version number is read further down. It
        // therefore depends on the version this object already holds, either the default or one
        // set by the caller.
        if (this._marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
            this._secondCredUserPass = Encryption.decryptString(input.readUTF8String());
        } else if (this._marshallingVersion == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) {
            this._secondCredUserPass = Encryption.decodeString(input.readUTF8String());
        }
        this._hasLicenseRight = input.readBool();
        this._userName = input.readUTF8String();
        this._domain = input.readUTF8String();
        this._authMode = input.readUTF8String();
        this._clusterName = input.readUTF8String();
        this._clusterGuid = input.readUTF8String();
        this._repoObjectType = input.readInt();
        this._canChangePassword = input.readBool();
        this._userId = input.readInt();
        // Copies the object type just read into the rights struct, which appears earlier in the
        // stream than the type.
        this._appRightValues.setRepoObjectType(this._repoObjectType);
        // A stream ending here carries no version field and is treated as version 1
        if (input.isStreamEnded()) {
            // A first-version stream leaves timeZone, the settings maps, the admin flag, the group
            // ids and the license info at whatever values the object already had.
            marshallingVersion(REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION);
            return;
        }
        // From here on the version read from the stream replaces the stored one, and it governs
        // the license check at the end of this method.
        marshallingVersion(input.readInt());
        this._timeZone = input.readInt();
        // One initializer built from the stream's version is passed to each nested struct read
        // below, so the settings maps and license info decode under that same version.
        VersionInitializer initializer = new VersionInitializer(marshallingVersion());
        this._userSettings = (BridgeMapStringString) input.readStruct(BridgeMapStringString.class, initializer);
        this._defaultToken = input.readUTF8String();
        this._configName = input.readUTF8String();
        this._appSettings = (BridgeMapStringString) input.readStruct(BridgeMapStringString.class, initializer);
        this._isAdmin = input.readBool();
        this._appObjName = input.readUTF8String();
        this._appObjCuid = input.readUTF8String();
        int[] groupIds = input.readInts();
        // Ids are added to whatever groups the object already holds; an empty array adds none.
        for (int j = 0; j < groupIds.length; j++)
            addGroupId(groupIds[j]);
        this._PVLocale = input.readUTF8String();
        this._cmsInfoVersion = input.readUTF8String();
        this._minWebiClientVersion = input.readUTF8String();
        this._documentServerSerializationVersion = input.readUTF8String();
        if (this._marshallingVersion > REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
            this._licenseInfo = (BridgeLicenseInfo) input.readStruct(BridgeLicenseInfo.class, initializer);
    }

    public void writeObject(WSTKOutputStream stream) {
        WSTKDataOutputStream output = (WSTKDataOutputStream) stream;
        output.writeUTF8String(this._logonToken);
        output.writeBool(this._isValid);
        output.writeStruct((BridgeObjectRights) this._appRightValues);
        output.writeUTF8String(this._locale);
        output.writeUTF8String(this._version);
        output.writeInt(this._passwordExpiry);
        output.writeBool(this._mustChangePassword);
        output.writeUTF8String(this._secondCredUserName);
        if (this._marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
            output.writeUTF8String(Encryption.encryptString(this._secondCredUserPass));
        } else if (this._marshallingVersion == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) {
            output.writeUTF8String(Encryption.encodeString(this._secondCredUserPass));
        }
        output.writeBool(this._hasLicenseRight);
        output.writeUTF8String(this._userName);
        output.writeUTF8String(this._domain);
        output.writeUTF8String(this._authMode);
        output.writeUTF8String(this._clusterName);
        output.writeUTF8String(this._clusterGuid);
        output.writeInt(this._repoObjectType);
        output.writeBool(this._canChangePassword);
        output.writeInt(this._userId);
        // The stored version is written here, and a reader takes it from the stream and applies it
        // to the license field at the end.
        output.writeInt(marshallingVersion());
        output.writeInt(this._timeZone);
        output.writeStruct((BridgeMapStringString) this._userSettings);
        output.writeUTF8String(this._defaultToken);
        output.writeUTF8String(this._configName);
        output.writeStruct((BridgeMapStringString) this._appSettings);
        output.writeBool(this._isAdmin);
        output.writeUTF8String(this._appObjName);
        output.writeUTF8String(this._appObjCuid);
        output.writeInts(getGroupIds());
        output.writeUTF8String(this._PVLocale);
        output.writeUTF8String(this._cmsInfoVersion);
        output.writeUTF8String(this._minWebiClientVersion);
        output.writeUTF8String(this._documentServerSerializationVersion);
        // This condition must stay identical to the ones in objectSize and readObject; otherwise
        // the license struct would be written but not read, or read but not written.
        if (this._marshallingVersion > REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
            output.writeStruct((BridgeLicenseInfo) this._licenseInfo);
    }
}
