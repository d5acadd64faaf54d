package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.XlsDocument;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

/**
 * Excel document that marshals itself to and from the bridge wire format.
 */
public class BridgeXlsDocument 
       extends XlsDocument 
       implements BridgeDocument
{


	/**
	 * Marshalling version that is used in this implementation.
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	/**
	 * Specify the marshalling version that this object should be marshalled to/from the stream
	 *
	 * @param newVersion marshalling version
	 */
	public void marshallingVersion(int newVersion)
	{
		_marshallingVersion = newVersion;
	}

	public int marshallingVersion()
	{
		return _marshallingVersion;
	}
	
	/**
	 * Each entry must correspond to one write in writeObject, in the same order. The version does
	 * not change the layout.
	 */
	@Override
	public int objectSize(WSTKDataTypedStream stream) {
		int size = 0;
		
		size += stream.size_int(); 		// 	docId
		size += stream.size_int(); 		// 	parentId

        size += stream.size_ints(parentIds);
            
        size += stream.size_utf8string(name);
        size += stream.size_utf8string(path);
        size += stream.size_bool();        // isInstance
        
        // Fails with ClassCastException unless docRights is a BridgeObjectRights.
        size += stream.size_struct((BridgeObjectRights)docRights);
        
        size += stream.size_int();		   // repoObjectType
        size += stream.size_utf8string(cuid);
        size += stream.size_utf8string(owner);
        size += stream.size_int();         // ownerId
	
        size += stream.size_utf8string(description);
        size += stream.size_int();         // lastUpdateDate
        size += stream.size_int();         // creationDate

		return size;
	}

	/**
	 * Reads members from the stream collection
	 *
	 * @param bstream stream from which members should be read
	 */
	public void readObject(WSTKInputStream bstream)
	{
		// Reads in the same order as writeObject. The parent id array comes right after the two
		// ints.
		WSTKDataInputStream stream = (WSTKDataInputStream)bstream;
		
		this.docId        	= stream.readInt();
		this.parentId      	= stream.readInt();
		this.parentIds     	= stream.readInts();

		this.name          	= stream.readUTF8String();
		this.path          	= stream.readUTF8String();
		this.isInstance    	= stream.readBool(); 
		// The nested rights struct is decoded with this object's version.
		VersionInitializer vi = new VersionInitializer(marshallingVersion());
		this.docRights     	= (ObjectRights)stream.readStruct(BridgeObjectRights.class, vi);
		this.repoObjectType = stream.readInt();
		// repoObjectType is read after the rights struct, so it can only be pushed into docRights
		// at this point.
		this.docRights.setRepoObjectType(repoObjectType);
		// setRepoObjectType always follows with reading docRights
		this.cuid           = stream.readUTF8String();
		this.owner          = stream.readUTF8String();
		this.ownerId        = stream.readInt();
		this.description	= stream.readUTF8String();
		this.lastUpdateDate	= stream.readInt();
		this.creationDate	= stream.readInt();
	}

	/**
	 * Write members to the stream
	 *
	 * @param bstream stream to which members should be written
	 */
	public void writeObject(WSTKOutputStream bstream)
	{
		// This order is the wire layout. objectSize and readObject must change with it.
		WSTKDataOutputStream stream = (WSTKDataOutputStream) bstream;

		stream.writeInt(this.docId);
		stream.writeInt(this.parentId);
		stream.writeInts(this.parentIds);
		
        stream.writeUTF8String(this.name);
        stream.writeUTF8String(this.path);
        stream.writeBool(this.isInstance); 
        stream.writeStruct((BridgeObjectRights)this.docRights);
        stream.writeInt(this.repoObjectType);
        stream.writeUTF8String(this.cuid);
        stream.writeUTF8String(this.owner);
        stream.writeInt(this.ownerId);
        stream.writeUTF8String(this.description);
        stream.writeInt(this.lastUpdateDate);
        stream.writeInt(this.creationDate);
	}
	
}
