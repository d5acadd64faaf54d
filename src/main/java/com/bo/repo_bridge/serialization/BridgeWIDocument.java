/*
 * Encodes a WebI document on a WSTK data stream in three groups of fields: base object data with
 * nested rights, shared document data with universe cuids and prompts, then WebI flags, owner,
 * counts and three arrays of effective data providers, prompts and properties. objectSize,
 * readObject and writeObject walk the same fields in the same order and apply the same two version
 * tests. One test turns the whole encoding off and the other appends a trailing int, so the three
 * methods must change together. readObject appends list entries to the existing collections.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

/** 
 * WebI document that marshals itself to and from the bridge wire format.
 * <p/>
 * Nothing is marshalled for marshalling version 1; version 3 and later
 * additionally carry the autosave original document id.
 */
public class BridgeWIDocument 
       extends WIDocument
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
        // Must be set before objectSize, readObject or writeObject run, since all three branch on
        // it.
        _marshallingVersion = newVersion;
    }
    
    /**
     * Get the marshalling version that this object will be marshalled to/from the stream
     *
     * @return the marshalling version
     */
    public int marshallingVersion()
    {
        return _marshallingVersion;
    }

    /**
     * Returns 0 for the first marshalling version, matching the empty read and write. Otherwise
     * the total depends on string lengths and on how many universe cuids, prompts, parent ids and
     * effective entries are present.
     */
    public int objectSize(WSTKDataTypedStream stream) 
    {
        int size = 0;

        if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) { return size; }
        
        // BaseObject

            size += stream.size_int();               // docId
            size += stream.size_int();               // parentId
            size += stream.size_utf8string(name);    // name
            size += stream.size_utf8string(cuid);    // cuid
            // The cast requires docRights to be a BridgeObjectRights, the same type writeObject
            // writes and readObject creates.
            size += stream.size_struct((BridgeObjectRights)docRights);     // BridgeObjectRights
            size += stream.size_int();               // repoObjectType
        
        // BridgeDocument 
        
            size += stream.size_int();               // legacyId
            size += stream.size_utf8string(legacyCuid);    // legacyCuid
            size += stream.size_utf8string(description);
            size += stream.size_utf8string(keywords);
            size += stream.size_int();               // lastUpdateDate
            size += stream.size_int();               // creationDate
            size += stream.size_utf8string(author);
            size += stream.size_ints(corpCategIds);  // corpCategIds
            size += stream.size_ints(favCategIds);   // favCategIds
            size += stream.size_utf8string(locale);
            size += stream.size_bool();              // hasPrompts
            // toArray with a typed empty array builds an array of that type; an element of any
            // other type makes toArray throw ArrayStoreException.
            size += stream.size_utf8strings((String[])unvCuids.toArray(new String[0]));     // universe cuids (array of strings)
            size += stream.size_structs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));  // BridgePrompt array
        
        // WIDoc        
        
            size += stream.size_utf8string(path);    // path
            // Uses parentIds(), not the field, so the size matches what writeObject writes.
            size += stream.size_ints(parentIds());   // parentIds
            size += stream.size_bool();              // isPreCacheHTML
            size += stream.size_bool();              // isPreCacheXLS
            size += stream.size_bool();              // isPreCachePDF
            size += stream.size_bool();              // isPromptUserViewing
            size += stream.size_int();               // ownerId
            size += stream.size_utf8string(ownerName);
            size += stream.size_bool();              // isInstance
            size += stream.size_bool();              // isSchedulable
            size += stream.size_utf8string(subject); // WIDocument subject
            size += stream.size_utf8string(comments);// WIDocument comments
            size += stream.size_int();               // WIDocument size
            size += stream.size_bool();              // WIDocument refreshOnOpen
            size += stream.size_bool();              // WIDocument hasInstance
            size += stream.size_int();               // WIDocument instanceCount

            size += stream.size_structs((BridgeEffectiveDataProvider[])effectiveDataProviders.toArray(new BridgeEffectiveDataProvider[0]));  // Array of EffectiveDataProvider
            size += stream.size_structs((BridgeEffectivePrompt[])effectivePrompts.toArray(new BridgeEffectivePrompt[0]));  // Array of EffectivePrompt
            size += stream.size_structs((BridgeEffectiveDocProperty[])docProperties.toArray(new BridgeEffectiveDocProperty[0]));  // Array of EffectiveProperty

            // marshalling version 3
            if (marshallingVersion() > REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
                // Counted only above the Titan version, the same test readObject and writeObject
                // apply, so the size and the bytes stay equal.
                size += stream.size_int();           // WIDocument autosaveOriginalDocID
            }
            // marshalling version 3
    
        return size;
    }    
 
    public void readObject(WSTKInputStream bstream) 
    {
        // For the first marshalling version nothing is read, and every field stays as constructed.
        if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) { return; }
        
        // The version initializer carries this object's marshalling version into each readStruct
        // and readStructs call below.
        VersionInitializer vi = new VersionInitializer(marshallingVersion()); 
        WSTKDataInputStream stream = (WSTKDataInputStream) bstream;

        this.docId             = stream.readInt();
        this.parentId          = stream.readInt();
        this.name              = stream.readUTF8String();
        this.cuid              = stream.readUTF8String();
        // readStruct builds the rights as a BridgeObjectRights, so the casts in objectSize and
        // writeObject hold for a document that was read.
        this.docRights         = (BridgeObjectRights)stream.readStruct(BridgeObjectRights.class, vi);
        this.repoObjectType    = stream.readInt();
        // repoObjectType follows the rights struct on the stream, so it can only be copied into
        // the rights once both have been read.
        this.docRights.setRepoObjectType(repoObjectType);
        
        this.legacyId          = stream.readInt();
        this.legacyCuid        = stream.readUTF8String();
        this.description       = stream.readUTF8String();
        this.keywords          = stream.readUTF8String();
        this.lastUpdateDate    = stream.readInt();
        this.creationDate      = stream.readInt();
        this.author            = stream.readUTF8String();
        this.corpCategIds      = stream.readInts();
        this.favCategIds       = stream.readInts();
        this.locale            = stream.readUTF8String();
        this.hasPrompts        = stream.readBool();
        
        // Each cuid is appended to unvCuids; for example, an array of two cuids adds two entries
        // after any already present.
        String[] unvCuidStrings = stream.readUTF8Strings();
        for(int k=0; k<unvCuidStrings.length; k++)
             this.unvCuids.add(unvCuidStrings[k]);
        this.prompts.addAll(stream.readStructs(BridgePrompt.class, vi));

        // WIDoc

        this.path                 = stream.readUTF8String();
        // Example: ids {7, 12} add Integer 7 and then Integer 12 to parentIdCollection, in stream
        // order.
        int[] parentIds = stream.readInts();
        
        for(int h=0; h<parentIds.length; h++)
        {
                this.parentIdCollection.add(new Integer(parentIds[h]));
        }    
        // the field is rebuilt from the collection just filled
        this.parentIds = parentIds();
        
        // Four pre-cache and prompt flags are read in the order writeObject writes them; swapping
        // two would silently exchange their values, because all are booleans.
        this.isPreCacheHtml       = stream.readBool();
        this.isPreCacheXls        = stream.readBool();
        this.isPreCachePdf        = stream.readBool();
        this.isPromptUserViewing  = stream.readBool();
        this.ownerId       = stream.readInt();
        this.ownerName     = stream.readUTF8String();
        this.isInstance    = stream.readBool();
        this.isSchedulable = stream.readBool();
        this.subject       = stream.readUTF8String();
        this.comments      = stream.readUTF8String();
        // This is a document field read from the stream, not the byte count returned by
        // objectSize.
        this.size          = stream.readInt();
        this.refreshOnOpen = stream.readBool();
        this.hasInstance   = stream.readBool(); 
        this.instanceCount = stream.readInt();

        // new effective properties
        this.effectiveDataProviders.addAll(stream.readStructs(BridgeEffectiveDataProvider.class, vi));
        
        // Effective entries are appended to the lists rather than substituted, in the order
        // providers, prompts, properties.
        this.effectivePrompts.addAll(stream.readStructs(BridgeEffectivePrompt.class, vi));

        this.docProperties.addAll(stream.readStructs(BridgeEffectiveDocProperty.class, vi));
        // new effective properties

        // marshalling version 3
        if (marshallingVersion() > REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
            // The trailing id is present only above the Titan version; reading it for an older
            // stream would consume bytes that are not there.
            this.autosaveOriginalDocID = stream.readInt();           // WIDocument autosaveOriginalDocID
        }
        // marshalling version 3

    }
    
    /**
     * Writes the fields in the exact order readObject reads them and objectSize counts them.
     */
    public void writeObject(WSTKOutputStream bstream) 
    {
        // Writes nothing for the first marshalling version, matching the zero size and the empty
        // read.
        if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) { return; }
        // The cast requires a WSTKDataOutputStream; another output stream type throws
        // ClassCastException.
        WSTKDataOutputStream stream = (WSTKDataOutputStream) bstream;
        
            stream.writeInt(this.docId);
            stream.writeInt(this.parentId);
            stream.writeUTF8String(this.name);
            stream.writeUTF8String(this.cuid);
            // docRights must be a BridgeObjectRights, or this cast throws ClassCastException.
            stream.writeStruct((BridgeObjectRights)this.docRights);
            stream.writeInt(this.repoObjectType);
            
            stream.writeInt(this.legacyId);
            stream.writeUTF8String(this.legacyCuid);
            stream.writeUTF8String(this.description);
            stream.writeUTF8String(this.keywords);
            stream.writeInt(this.lastUpdateDate);
            stream.writeInt(this.creationDate);
            stream.writeUTF8String(this.author);
            stream.writeInts(this.corpCategIds);
            stream.writeInts(this.favCategIds);
            stream.writeUTF8String(this.locale);
            stream.writeBool(this.hasPrompts);
            
            // Collections are turned into typed arrays because the stream methods take arrays, not
            // collections.
            String[] unvCuidStrings = (String[]) this.unvCuids.toArray(new String[0]);
            stream.writeUTF8Strings(unvCuidStrings);
            stream.writeStructs((BridgePrompt[]) this.prompts.toArray(new BridgePrompt[0]));
            
            stream.writeUTF8String(this.path);         // WIDocument
            // Written through parentIds(), which readObject also uses to rebuild the field after
            // filling parentIdCollection.
            stream.writeInts(this.parentIds());  // WIDocument
            stream.writeBool(this.isPreCacheHtml);
            stream.writeBool(this.isPreCacheXls);
            stream.writeBool(this.isPreCachePdf);
            stream.writeBool(this.isPromptUserViewing);
            stream.writeInt(this.ownerId);      
            stream.writeUTF8String(this.ownerName);      
            stream.writeBool(this.isInstance);
            stream.writeBool(this.isSchedulable);
            stream.writeUTF8String(this.subject);
            stream.writeUTF8String(this.comments);
            stream.writeInt(this.size);
            stream.writeBool(this.refreshOnOpen);
            stream.writeBool(this.hasInstance); 
            stream.writeInt(this.instanceCount);

            // Each list's elements must be of the array type given to toArray, or toArray throws
            // ArrayStoreException before anything is written for that list.
            stream.writeStructs((BridgeEffectiveDataProvider[])
                this.effectiveDataProviders.toArray(new BridgeEffectiveDataProvider[0]));
                
            stream.writeStructs((BridgeEffectivePrompt[])
                this.effectivePrompts.toArray(new BridgeEffectivePrompt[0]));
                
            stream.writeStructs((BridgeEffectiveDocProperty[])
                this.docProperties.toArray(new BridgeEffectiveDocProperty[0]));

        // marshalling version 3
        if (marshallingVersion() > REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
            // Only streams above the Titan version carry the autosave original document id;
            // readObject at an older version stops after the property array.
            stream.writeInt(this.autosaveOriginalDocID);
        }
        // marshalling version 3
    }
}
