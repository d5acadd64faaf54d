/*
 * Holds the state of a logon session: token and validity, user and cluster identity, locale,
 * password flags, user and application settings, application rights, group ids and license info.
 * The constructor sets strings to empty, flags to false and numbers to 0 or -1, and creates the
 * rights, both settings maps and the license info through the resource factory. Setters return
 * this so they can be chained. repoObjectType(int) also passes the type to the application rights,
 * which isCustomRightGranted relies on.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.REPOMarshallingVersion;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SessionInfo {
	protected String 		_logonToken;						
	protected boolean 		_isValid;							
	/**
	 * Application rights keyed by right id; custom-right checks use the object type given to it
	 * through repoObjectType(int).
	 */
	protected ObjectRights  _appRightValues;					
											
	protected String		_locale;							// Culture name as outputed by Culture.toString ( ex : en_US )
	protected String		_version;							// Server Version
	protected int			_passwordExpiry;					// Password expiry date
	protected String 		_secondCredUserName;				// Credential1 (User Name)
	protected String 		_secondCredUserPass;				// Credential2 (User Pass)
	protected boolean 		_hasLicenseRight;					// Does the user have license right
	protected String 		_userName;							// User Name
	protected String 		_domain;							// Domain
	protected String 		_authMode;							// Authentication mode
	protected String 		_clusterName;						// Cluster name
	protected String 		_clusterGuid;						// Cluster CUID
	protected int			_repoObjectType;					// Global RepoType
	protected boolean 		_mustChangePassword;				// Must the user change his password
	protected boolean 		_canChangePassword;					// Can the user change his password
	protected int 			_userId;							// User global ID
	protected MapStringString _userSettings;					// User settings
	protected MapStringString _appSettings;						// Application settings
	protected int 			_timeZone;							// The user Time Zone
	protected String 		_defaultToken;						// The default authentication plugin token
	protected String		_configName;						// The current config name
	protected int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
	protected boolean	_isAdmin;
	protected String	_appObjName;
	protected String	_appObjCuid;
	/**
	 * Holds Integer objects only, since getGroupIds casts each element; addGroupId is the way
	 * entries go in.
	 */
	protected Collection    _groupIds;
	
	protected String	_PVLocale;	//Preferred vieweing Locale
	protected String	_cmsInfoVersion;
	protected String	_minWebiClientVersion;
	protected String	_documentServerSerializationVersion;
	protected LicenseInfo	_licenseInfo;
	
	////////////////////////////////
	// Getters											
	////////////////////////////////
	public String logonToken()					{return _logonToken;}
	public boolean isValid()					{return _isValid;}
	/**
	 * Returns the rights object's own map rather than a copy, so changes made through it alter
	 * this session's rights.
	 */
	public HashMap appRightValues()				{return _appRightValues.items;}
	public String locale()						{return _locale;}
	public String preferredViewingLocale()						{return _PVLocale;}
	public String version()						{return _version;}
	public int passwordExpiry()					{return _passwordExpiry;}
	public String secondCredUserName()			{return _secondCredUserName;}
	public String secondCredUserPass()			{return _secondCredUserPass;}
	public boolean hasLicenseRight()			{return _hasLicenseRight;}
	public String userName()					{return _userName;}
	public String domain()						{return _domain;}
	public String authMode()					{return _authMode;}
	public String clusterName()					{return _clusterName;}
	public String clusterGuid()					{return _clusterGuid;}
	public int repoObjectType()					{return _repoObjectType;}
	public boolean mustChangePassword()			{return _mustChangePassword;}
	public boolean canChangePassword()			{return _canChangePassword;}
	public int userId()							{return _userId;}
	public boolean isSystemRightGranted(int rightId)			{return _appRightValues.isSystemRightGranted(rightId);}
	/**
	 * A right id that Query.isCustomRight rejects is shifted by the object type into the upper 16
	 * bits before lookup: type 5 and right 3 give 3 + (5 << 16) = 327683.
	 */
	public boolean isCustomRightGranted(int rightId)			{return _appRightValues.isCustomRightGranted(rightId);}
	/**
	 * Both settings getters return the live maps, so callers see later additions and can change
	 * them.
	 */
	public HashMap userSettings()				{return _userSettings.items;}
	public HashMap appSettings()				{return _appSettings.items;}
	public int timeZone()						{return _timeZone;}
	public String defaultToken()				{return _defaultToken;}
	public String configName()					{return _configName;}
	/**
	 * Copies the ids into a new array in the collection's iteration order: adding 7 then 9 gives
	 * {7, 9}, and with no ids the result has length 0. A non-Integer element makes the cast throw
	 * ClassCastException.
	 */
	public int[] getGroupIds()
	{
		int[] groupIds = new int[_groupIds.size()];
		Iterator it = _groupIds.iterator();
		int i = 0;
		while (it.hasNext())
			groupIds[i++] = ((Integer) it.next()).intValue();
		return groupIds;
	}
	public String cmsInfoVersion()				{return _cmsInfoVersion;}
	public String minWebiClientVersion()		{return _minWebiClientVersion;}
	public String serializationDocumentVersion(){return _documentServerSerializationVersion;}
	public LicenseInfo licenseInfo()			{return _licenseInfo;}
		
	/**
	 * Duplicates are kept, so getGroupIds can return the same id more than once.
	 */
	public void  addGroupId(int groupId){_groupIds.add(new Integer(groupId));}
				
	public SessionInfo()
	{
		_logonToken = "";
		_isValid = false;
		_appRightValues = IResourceFactory.instance().createObjectRights(3);
		_locale = "";
		_version = "";
		_passwordExpiry = 0;
		_secondCredUserName = "";
		_secondCredUserPass = "";
		_hasLicenseRight = false;
		_userName = "";
		_domain = "";
		_authMode = "";
		_clusterName = "";
		_clusterGuid = "";
		// Assigned directly, so the rights object is not told about the type until
		// repoObjectType(int) is called.
		_repoObjectType = -1;
		_mustChangePassword = false;
		_canChangePassword = false;
		_userId = -1;
		_userSettings = IResourceFactory.instance().createMapStringString(3);
		_appSettings= IResourceFactory.instance().createMapStringString(3);
		_timeZone = 0;
		_defaultToken = "";
		_configName = "";
		_isAdmin = false;
		_appObjName = "";
		_appObjCuid = "";
		_groupIds = new Vector();
		_PVLocale="";
		_cmsInfoVersion="";
		_minWebiClientVersion="";
		_documentServerSerializationVersion="";
		_licenseInfo = IResourceFactory.instance().createLicenseInfo(3);	
	}
	
	public int marshallingVersion() {return _marshallingVersion;}
	public void marshallingVersion(int version) {_marshallingVersion = version;}
	/**
	 * Each of these setters stores the value and returns this, so a session can be filled in one
	 * chained expression.
	 */
	public SessionInfo logonToken(String val)		{_logonToken = val; return this;}
	public SessionInfo isValid(boolean val)			{_isValid = val; return this;}
	public SessionInfo locale(String val)			{_locale = val; return this;}
	public SessionInfo preferredViewingLocale(String val)			{_PVLocale = val; return this;}
	public SessionInfo version(String val)			{_version = val; return this;}
	public SessionInfo passwordExpiry(int val)		{_passwordExpiry = val; return this;}
	public SessionInfo secondCredUserName(String val){_secondCredUserName = val; return this;}
	public SessionInfo secondCredUserPass(String val){_secondCredUserPass = val; return this;}
	public SessionInfo hasLicenseRight(boolean val)	{_hasLicenseRight = val; return this;}
	public SessionInfo userName(String val)			{_userName = val; return this;}
	public SessionInfo domain(String val)			{_domain = val; return this;}
	public SessionInfo authMode(String val)			{_authMode = val; return this;}
	public SessionInfo clusterName(String val)		{_clusterName = val; return this;}
	public SessionInfo clusterGuid(String val)		{_clusterGuid = val; return this;}
	public SessionInfo defaultToken(String val)		{_defaultToken = val; return this;}
	public SessionInfo configName(String val)		{_configName = val; return this;}
	public SessionInfo mustChangePassword(boolean val)	{_mustChangePassword = val; return this;}
	public SessionInfo canChangePassword(boolean val)		{_canChangePassword = val; return this;}
	public SessionInfo userId(int val)				{_userId = val; return this;}
	public SessionInfo timeZone(int val)			{_timeZone = val; return this;}
	/**
	 * putAll merges: keys already present are overwritten and other entries are kept;
	 * addAppSettings behaves the same way.
	 */
	public SessionInfo addUserSettings(HashMap val)					{_userSettings.items.putAll(val); return this;}
	public SessionInfo addUserSetting(String key, String val)					{_userSettings.items.put(key, val); return this;}
	public SessionInfo addAppSettings(HashMap val)					{_appSettings.items.putAll(val); return this;}
	public SessionInfo addAppSetting(String key, String val)					{_appSettings.items.put(key, val); return this;}
	
	/**
	 * Call this rather than relying on the field alone, so that custom-right checks shift ids by
	 * the session's type and not by the rights object's earlier value.
	 */
	public SessionInfo repoObjectType(int val)
	{
		_repoObjectType = val;
		_appRightValues.setRepoObjectType( _repoObjectType );
		
		return this;
	}

	public boolean isAdministrator()			{return this._isAdmin;}
	public SessionInfo setAdministrator(boolean val)			{this._isAdmin = val; return this;}

	public String appObjName()			{return this._appObjName;}
	public String appObjCuid()			{return this._appObjCuid;}
	public SessionInfo appObjName(String val)			{this._appObjName = val; return this;}
	public SessionInfo appObjCuid(String val)			{this._appObjCuid = val; return this;}
	public SessionInfo cmsInfoVersion(String val)			{this._cmsInfoVersion = val; return this;}
	public SessionInfo minWebiClientVersion(String val)			{this._minWebiClientVersion = val; return this;}
	public SessionInfo serializationDocumentVersion(String val)		{this._documentServerSerializationVersion = val; return this;}
	public SessionInfo licenseInfo(LicenseInfo val) {this._licenseInfo = val; return this;}
	
}
