/*
 * Sets one fixed marshalling version on each WSTKSerializable passed to init; the constructor's
 * value always replaces the field's current-version default.
 */
package com.bo.repo_proxy;

import com.bo.wstk.streams.WSTKSerializable;
import com.bo.wstk.streams.WSTKSerializableInitializer;

public class VersionInitializer implements WSTKSerializableInitializer {
	private int _version = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
	
	public VersionInitializer( int version ){
	    _version = version;
	}
	public void init( WSTKSerializable object ){
	    object.marshallingVersion( _version );
	}
}
