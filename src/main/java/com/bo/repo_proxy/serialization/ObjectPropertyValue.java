/*
 * Holds one property value tagged with its type. Each setValue overload sets the tag, stores the
 * value boxed and returns this for chaining. Each getter throws unless the tag matches, so a value
 * must be read with the getter that pairs with the last setter.
 */
package com.bo.repo_proxy.serialization;

public class ObjectPropertyValue
{
	public static final int BOOL_TYPE			= 1;
	public static final int INT_TYPE			= 2;
	public static final int UTF8STRING_TYPE		= 3;
	
	public ObjectPropertyValue setValue(boolean val) {_type = BOOL_TYPE; _val = Boolean.valueOf(val); return this;}
	public ObjectPropertyValue setValue(int val) 	 {_type = INT_TYPE;  _val = Integer.valueOf(val); return this;}
	public ObjectPropertyValue setValue(String val)  {_type = UTF8STRING_TYPE;  _val = val; return this;}
	
	public int getType() {return _type;}
	public int getInt() throws Exception {
		if (_type != INT_TYPE)
			throw new Exception("ObjectPropertyValue::getInt : type mismatch");
		
		return ((Integer)_val).intValue();
	}
	
	public boolean getBool() throws Exception {
		if (_type != BOOL_TYPE)
			throw new Exception("ObjectPropertyValue::getBool : type mismatch");
		return ((Boolean)_val).booleanValue();
	}
	
	public String getUTF8String() throws Exception {
		if (_type != UTF8STRING_TYPE)
			throw new Exception("ObjectPropertyValue::getUTF8String : type mismatch");
		return (String)_val;
	}

	/**
	 * 0 matches no type constant, so every getter throws until a setValue call.
	 */
	protected int _type = 0;
	protected Object _val = new Object();
}
