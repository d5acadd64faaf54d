/*
 * Holds license fields; _productEnable starts at -1, whose bits are all set, so isWRCEnable is
 * true until it is assigned.
 */
package com.bo.repo_proxy.serialization;

public class LicenseInfo 
{
	public int _productEnable = -1;
	public int _productLevel;
	public int _expiryDate;
	public String _data = "";
	public static final int ENABLE_WRC = 0x00000001;
	public static final int ENABLE_WRS = 0x00000002;
	
	boolean isWRCEnable()
	{
		return (_productEnable & ENABLE_WRC) != 0;
	}

}
