/*
 * Streams document search parameters over WSTK data streams: document types, a top-N limit, an
 * ancestor id, a find-by mode, a property where-clause (id, value, condition, key) and a list of
 * category ids. objectSize, readObject and writeObject share one order: eight scalar fields, then
 * a count, then that many int category ids. The count prefix is how the reader knows how many ids
 * follow.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.DocumentFindSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Iterator;

/**
 * <p>Document filters and parameters.</p>
 */
public class BridgeDocumentFindSpec extends
		DocumentFindSpec implements
		WSTKSerializable {
	
	private int _marshallingVersion;
	
	public BridgeDocumentFindSpec(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}

	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
	}
	
	public int marshallingVersion() {
		return this._marshallingVersion;
	}

	/**
	 * Six int slots and two strings for the scalar fields, one int for the count, and one int per
	 * category id. For example, with three category ids the int slots total 6 + 1 + 3 = 10, plus
	 * the two string sizes.
	 */
	@Override
	public int objectSize(WSTKDataTypedStream stream) {

		int _size = 0;
		_size += stream.size_int(); 							// m_iDTypes
		_size += stream.size_int();								// m_nSelectTop
		_size += stream.size_int();								// m_nAncestorId
		_size += stream.size_int();								// m_eBOFindBy
		_size += stream.size_int();								// m_eBOPropertyWhereClauseID
		_size += stream.size_utf8string(m_sBOPropertyWhereClauseValue);		// m_sBOPropertyWhereClauseValue
		_size += stream.size_int();								// m_eBOPropertyWhereClauseCond
		_size += stream.size_utf8string(m_sBOPropertyWhereClauseKey); 		// m_sBOPropertyWhereClauseKey
		int size = m_vecCategoryIds.size(); 
		_size += stream.size_int(); 							// number of categories
		// With no categories, only the count slot has been added.
		if(size > 0)
		{
			_size += (size*stream.size_int());
		}
		return _size;
	}

	@Override
	public void readObject(WSTKInputStream in) {
		WSTKDataInputStream inStream = (WSTKDataInputStream)in;		
		
		m_iDTypes = inStream.readInt();
		m_nSelectTop = inStream.readInt();
		m_nAncestorId = inStream.readInt();
		m_eBOFindBy = inStream.readInt();
		m_eBOPropertyWhereClauseID = inStream.readInt();
		m_sBOPropertyWhereClauseValue = inStream.readUTF8String();
		m_eBOPropertyWhereClauseCond = inStream.readInt();
		m_sBOPropertyWhereClauseKey = inStream.readUTF8String();
		

		// The count written by writeObject says how many ints follow; with zero, the loop reads
		// nothing.
		int iNoOfCategories = inStream.readInt();
		for(int i = 0; i < iNoOfCategories; i++)
		{
			int iCatID = inStream.readInt();
			// Ids are added in stream order, boxed as Integer, the type writeObject casts back
			// from.
			m_vecCategoryIds.add(new Integer(iCatID));
		}
	}

	@Override
	public void writeObject(WSTKOutputStream out) {
		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;		
		
		outStream.writeInt(m_iDTypes);
		
		outStream.writeInt(m_nSelectTop);
		
		outStream.writeInt(m_nAncestorId);
		
		outStream.writeInt(m_eBOFindBy);
		
		outStream.writeInt(m_eBOPropertyWhereClauseID);
		
		outStream.writeUTF8String(m_sBOPropertyWhereClauseValue);
		
		outStream.writeInt(m_eBOPropertyWhereClauseCond);
		
		outStream.writeUTF8String(m_sBOPropertyWhereClauseKey);
		
		int size = m_vecCategoryIds.size();
		// The count is written even when it is zero, so the reader always finds it in place.
		outStream.writeInt(size);
		if(size > 0)
		{
			for(Iterator categListIter = m_vecCategoryIds.iterator();categListIter.hasNext();)
			{
				// Every element of m_vecCategoryIds must be an Integer, or this cast throws
				// ClassCastException.
				outStream.writeInt(((Integer)categListIter.next()).intValue());
			}
		}
	}
}
