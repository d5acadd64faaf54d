/*
 * Holds the parameters for opening a session: user credentials, a logon token or a serialized
 * session token, plus options such as locale, ACL, encryption, licence property, client host and
 * two settings collections. The fluent setters return this so calls can be chained. userName,
 * userPass, logonToken and serializedSessionToken each also overwrite the opening type, so the
 * last of them called decides which of the three modes the spec carries. initOpeningType instead
 * derives the mode from which tokens are non-empty, whatever the call order. Every string field
 * starts as an empty string rather than null.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import java.util.Collection;
import java.util.Vector;

public class SessionSpec {
	/**
	 * These three codes are the only values the setters and initOpeningType assign to
	 * _openingType; sessionOpeningType(int) stores any int without checking it.
	 */
	public final static int OPEN_SESSION_FROM_USER_INFO = 1;
	public final static int OPEN_SESSION_FROM_LOGON_TOKEN = 2;
	public final static int OPEN_SESSION_FROM_SERIALIZED_SESSION = 3;

	protected String _userName = "";
	protected String _userPass = "";
	protected String _domain = "";
	protected String _authMode = "";
	protected String _logonToken = "";
	protected String _serializedSessionToken = "";
    protected String _appName = "";
    /**
     * User-info mode is also what initOpeningType picks when both tokens are null or empty, so a
     * fresh spec agrees with it.
     */
    protected int _openingType = OPEN_SESSION_FROM_USER_INFO; // default
	protected boolean _withACL = false; 
	protected boolean _isEncrypted = false; 

	protected String _ssoToken = "";
	protected String _licensePropName = "";
	//defines the RFC1766 representation of the user locale
	protected String _rfc1766 = "";
    protected boolean _mustLogoff = true;
    /**
     * The getters return these Vectors themselves, so callers add settings straight into the
     * spec's own collections.
     */
    protected Collection _userSettings = new Vector();
    protected Collection _appSettings = new Vector();

    /**
     * Starts at the current marshalling version; the setter below returns void, so unlike the
     * fluent setters it cannot be chained.
     */
    protected int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
    protected String _clientHostName = "";
	protected String _clientIpAddress = "";
	
	
	public SessionSpec() {
		super();
	}
	
	public String userName() { return _userName; }
	public String userPass() { return _userPass; }
	public String domain() { return _domain; }
	public String authMode() { return _authMode; }
	public String logonToken() { return _logonToken; }
	public String serializedSessionToken() { return _serializedSessionToken; }
	public int sessionOpeningType() { return _openingType; } 
	public String appName() { return _appName; }
	public boolean withACL() { return _withACL; }
	public String ssoToken() { return _ssoToken; }
	public String licensePropName() { return _licensePropName; }
	public boolean isEncrypted() { return _isEncrypted; }
	public  String locale() { return _rfc1766; }
    public boolean mustLogoff() { return _mustLogoff; }
    
    public int marshallingVersion() {return _marshallingVersion;} 


    /**
     * Unlike the other setters this returns nothing, so it must be a separate statement rather
     * than part of a chain.
     */
    public void marshallingVersion(int marshallingVersion) {_marshallingVersion = marshallingVersion;} 

	public SessionSpec mustLogoff( boolean mustLogoff ) { _mustLogoff = mustLogoff; return this; }
	
	public Collection userSettings() { return _userSettings; }
	public Collection appSettings() { return _appSettings; }

	
	// chaining 
	public SessionSpec userName( String userName ) { _userName = userName; _openingType = OPEN_SESSION_FROM_USER_INFO; return this; }
	public SessionSpec userPass( String userPass ) { _userPass = userPass; _openingType = OPEN_SESSION_FROM_USER_INFO; return this; }
	public SessionSpec logonToken( String logonToken ) { _logonToken = logonToken; _openingType = OPEN_SESSION_FROM_LOGON_TOKEN; return this; }
	public SessionSpec serializedSessionToken(String serializedSessionToken) { _serializedSessionToken = serializedSessionToken; _openingType = OPEN_SESSION_FROM_SERIALIZED_SESSION; return this; }
	public SessionSpec domain( String domain ) { _domain = domain; return this; }
	public SessionSpec authMode( String authMode ) { _authMode = authMode; return this; }
	/**
	 * Overrides whatever mode the earlier setters chose, and the value is not checked against the
	 * three constants.
	 */
	public SessionSpec sessionOpeningType( int openingType ) { _openingType = openingType; return this; }
	public SessionSpec appName( String appName) { _appName = appName; return this; }
	public SessionSpec withAcl( boolean withAcl ) { _withACL = withAcl; return this; }
	public SessionSpec ssoToken( String ssoToken ) { _ssoToken = ssoToken; return this; }
	public SessionSpec licensePropName( String licensePropName) { _licensePropName = licensePropName; return this; }
	public SessionSpec isEncrypted( boolean encrypted ) { _isEncrypted = encrypted; return this; }
	public SessionSpec locale( String locale ) { _rfc1766 = locale; return this; }
	
	/**
	 * Priority is serialized token, then logon token, then user info, with null and "" treated
	 * alike; if both tokens are non-empty the result is 3, where the setters would give whichever
	 * was called last.
	 */
	protected void initOpeningType() {
		if ( _serializedSessionToken != null && ! _serializedSessionToken.equals(""))
			_openingType = OPEN_SESSION_FROM_SERIALIZED_SESSION;
		else if (_logonToken != null && ! _logonToken.equals(""))
			_openingType = OPEN_SESSION_FROM_LOGON_TOKEN;
		else
			_openingType = OPEN_SESSION_FROM_USER_INFO;			
	}

    /**
     * @return Returns the _clientHostName.
     */
    public String getClientHostName() {
        return _clientHostName;
    }
    /**
     * @param _clientHostName The _clientHostName to set.
     */
    public void setClientHostName(String _clientHostName) {
        // The parameter shadows the field, so this. is needed or the assignment would only change
        // the parameter.
        this._clientHostName = _clientHostName;
    }
    /**
     * @return Returns the _clientIpAddress.
     */
    public String getClientIpAddress() {
        return _clientIpAddress;
    }
    /**
     * @param _clientIpAddress The _clientIpAddress to set.
     */
    public void setClientIpAddress(String _clientIpAddress) {
        this._clientIpAddress = _clientIpAddress;
    }
}
