/*
 * Converts the schedule settings held by FCSchedulInfo to and from WSTK typed data streams. The
 * record holds ints, then four doubles, more ints, bools, a bool array, strings and one nested
 * user-and-group struct. objectSize, readObject and writeObject use the same field order, so the
 * size estimate matches what is written and reads line up with writes. The marshalling version is
 * stored and exposed as in the document classes, but every field here is sent whatever its value,
 * and type() reports 1 for every instance. The nested struct's class is looked up by name once and
 * cached in a static field.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.FCSchedulInfo;
import com.bo.repo_proxy.serialization.RepoUserAndGroupInfo;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

public class BridgeFCSchedulInfo extends FCSchedulInfo implements BridgeSchedulInfo {
	// ============================================================================
	//
	// Marshalling version
	// 
	// ============================================================================
	
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
	
	/**
	 * setter
	 */
	public void marshallingVersion(int version) { _marshallingVersion = version; }
	

	/**
	 * getter
	 */
	public int marshallingVersion() { return _marshallingVersion; }
	
	/**
	 * return the self-type.
	 */
	public int type() { return 1; };
	
	/**
	 * return the size (in bytes) this object will take on the serial stream.
	 */
	public int objectSize(WSTKDataTypedStream out) {
		// Adds up each field's encoded size in writeObject order. The date and time parts use
		// size_double, m_dayList is sized by its content through size_bools, and the inbox
		// destination is sized as a BridgeRepoUserAndGroupInfo struct. No term depends on the
		// marshalling version.
		return 
		// m_Id
		out.size_int() + 

		// m_parentId
		out.size_int() + 

		// m_runtimeType
		out.size_int() + 

		// m_xDay
		out.size_int() + 

		// m_nthWeek
		out.size_int() + 

		// m_ftpPort
		out.size_int() + 

		// m_sendchoice
		out.size_int() + 

		// m_format
		out.size_int() + 

		// m_docType
		out.size_int() + 

		// ds_ulTime
		out.size_double() + 

		// ds_ulDate
		out.size_double() + 

		// de_ulTime
		out.size_double() + 

		// de_ulDate
		out.size_double() + 

		// ds_ulDayTiming
		out.size_int() + 

		// m_hours
		out.size_int() + 

		// m_minutes
		out.size_int() + 

		// m_days
		out.size_int() + 

		// m_months
		out.size_int() + 

		// m_nthDay
		out.size_int() + 

		// m_isDefaultDestination
		out.size_bool() + 

		// m_cleanup
		out.size_bool() + 

		// m_diskAddExtension
		out.size_bool() + 

		// m_diskCreateUniqueFileName
		out.size_bool() + 

		// m_inboxSendAsShortcut
		out.size_bool() + 

		// m_preCacheXsl
		out.size_bool() + 

		// m_preCacheHtml
		out.size_bool() + 

		// m_preCachePdf
		out.size_bool() + 

		// m_printerEnabled
		out.size_bool() + 
		out.size_bools(m_dayList) + 
		out.size_utf8string(m_diskDirectory) + 
		out.size_utf8string(m_diskFilename) + 
		out.size_utf8string(m_diskUser) + 
		out.size_utf8string(m_diskPassword) + 
		out.size_utf8string(m_ftpHost) + 
		out.size_utf8string(m_ftpAccount) + 
		out.size_utf8string(m_smtpSender) + 
		out.size_utf8string(m_smtpTo) + 
		out.size_utf8string(m_smtpCc) + 
		out.size_utf8string(m_smtpSubject) + 
		out.size_utf8string(m_smtpMessage) + 
		out.size_utf8string(m_printerName) + 
		out.size_utf8string(m_selectedPrinter) + 
		out.size_struct((BridgeRepoUserAndGroupInfo)inboxdest) ;
	}
	

	/**
	 * Read in this object from the specified stream.
	 */
	public void readObject(WSTKInputStream is) {
		// Any stream other than a WSTKDataInputStream fails here with ClassCastException before a
		// field is read.
		WSTKDataInputStream in = (WSTKDataInputStream) is;

		m_Id = in.readInt();
		m_parentId = in.readInt();
		m_runtimeType = in.readInt();
		m_xDay = in.readInt();
		m_nthWeek = in.readInt();
		m_ftpPort = in.readInt();
		m_sendchoice = in.readInt();
		m_format = in.readInt();
		m_docType = in.readInt();
		// The four date and time values are doubles on the wire, unlike the int fields around
		// them; changing their type changes the byte layout.
		ds_ulTime = in.readDouble();
		ds_ulDate = in.readDouble();
		de_ulTime = in.readDouble();
		de_ulDate = in.readDouble();
		ds_ulDayTiming = in.readInt();
		m_hours = in.readInt();
		m_minutes = in.readInt();
		m_days = in.readInt();
		m_months = in.readInt();
		m_nthDay = in.readInt();
		m_isDefaultDestination = in.readBool();
		m_cleanup = in.readBool();
		m_diskAddExtension = in.readBool();
		m_diskCreateUniqueFileName = in.readBool();
		m_inboxSendAsShortcut = in.readBool();
		m_preCacheXsl = in.readBool();
		m_preCacheHtml = in.readBool();
		m_preCachePdf = in.readBool();
		m_printerEnabled = in.readBool();
		// Read as a whole array, at whatever length writeObject wrote.
		m_dayList = in.readBools();
		m_diskDirectory = in.readUTF8String();
		m_diskFilename = in.readUTF8String();
		m_diskUser = in.readUTF8String();
		m_diskPassword = in.readUTF8String();
		m_ftpHost = in.readUTF8String();
		m_ftpAccount = in.readUTF8String();
		m_smtpSender = in.readUTF8String();
		m_smtpTo = in.readUTF8String();
		m_smtpCc = in.readUTF8String();
		m_smtpSubject = in.readUTF8String();
		m_smtpMessage = in.readUTF8String();
		m_printerName = in.readUTF8String();
		m_selectedPrinter = in.readUTF8String();

		// Loaded by name on first use and cached for every instance; a missing class surfaces as
		// NoClassDefFoundError from loadClass.
		if (bridgeRepoUserAndGroupInfoClass == null)
			bridgeRepoUserAndGroupInfoClass = loadClass("com.bo.repo_bridge.serialization.BridgeRepoUserAndGroupInfo");
		// Read by class alone, with no initializer argument, and cast to RepoUserAndGroupInfo.
		// writeObject casts the same field to BridgeRepoUserAndGroupInfo, so it must hold that
		// subtype.
		inboxdest = (RepoUserAndGroupInfo)in.readStruct(bridgeRepoUserAndGroupInfoClass);
	}
	
	/**
	 * write object to stream.
	 */
	public void writeObject(WSTKOutputStream os) {
		// The order below is the byte layout; it must stay identical to readObject and to the
		// terms of objectSize.
		WSTKDataOutputStream out = (WSTKDataOutputStream) os;

		out.writeInt(m_Id);
		out.writeInt(m_parentId);
		out.writeInt(m_runtimeType);
		out.writeInt(m_xDay);
		out.writeInt(m_nthWeek);
		out.writeInt(m_ftpPort);
		out.writeInt(m_sendchoice);
		out.writeInt(m_format);
		out.writeInt(m_docType);
		out.writeDouble(ds_ulTime);
		out.writeDouble(ds_ulDate);
		out.writeDouble(de_ulTime);
		out.writeDouble(de_ulDate);
		out.writeInt(ds_ulDayTiming);
		out.writeInt(m_hours);
		out.writeInt(m_minutes);
		out.writeInt(m_days);
		out.writeInt(m_months);
		out.writeInt(m_nthDay);
		out.writeBool(m_isDefaultDestination);
		out.writeBool(m_cleanup);
		out.writeBool(m_diskAddExtension);
		out.writeBool(m_diskCreateUniqueFileName);
		out.writeBool(m_inboxSendAsShortcut);
		out.writeBool(m_preCacheXsl);
		out.writeBool(m_preCacheHtml);
		out.writeBool(m_preCachePdf);
		out.writeBool(m_printerEnabled);
		// The whole bool array is written, so the reader gets back m_dayList at its written
		// length.
		out.writeBools(m_dayList);
		out.writeUTF8String(m_diskDirectory);
		out.writeUTF8String(m_diskFilename);
		out.writeUTF8String(m_diskUser);
		out.writeUTF8String(m_diskPassword);
		out.writeUTF8String(m_ftpHost);
		out.writeUTF8String(m_ftpAccount);
		out.writeUTF8String(m_smtpSender);
		out.writeUTF8String(m_smtpTo);
		out.writeUTF8String(m_smtpCc);
		out.writeUTF8String(m_smtpSubject);
		out.writeUTF8String(m_smtpMessage);
		out.writeUTF8String(m_printerName);
		out.writeUTF8String(m_selectedPrinter);
		// The destination is written last; an inboxdest that is not a BridgeRepoUserAndGroupInfo
		// throws ClassCastException here, after all the earlier fields are already on the stream.
		out.writeStruct((BridgeRepoUserAndGroupInfo)inboxdest);
	}
	

	// ============================================================================
 	//
 	// Cached static class refs
 	// 
 	// ============================================================================

 	static Class bridgeRepoUserAndGroupInfoClass;
	// ============================================================================
	//
	// Misc utils...
	// 
	// ============================================================================

	static Class loadClass(String className) {
		// Turns the checked ClassNotFoundException into a NoClassDefFoundError with the cause
		// attached, so readObject can call it without a throws clause.
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
 	}

}
