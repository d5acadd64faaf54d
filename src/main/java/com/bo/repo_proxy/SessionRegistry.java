/*
 * Keeps logged-on sessions keyed by logon token, with a reference count per session so that
 * repeated registrations of one token share a single entry. add either stores a new
 * InternalSessionInfo or raises the count of the one already stored. remove lowers the count, or
 * deletes the entry when the count is 1. The two get methods look a session up, one of them also
 * by its default token. Every public method is synchronized on the registry, so count changes and
 * map changes happen one at a time.
 */
package com.bo.repo_proxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionRegistry {

	private HashMap _sessionMap = null;
	
    public SessionRegistry() {
        _sessionMap = new HashMap();
    }
    
    public synchronized void add(InternalSessionInfo sessionInfo) throws Exception {
    	
    	// When the token is already present, the passed sessionInfo is not stored; the entry
    	// already in the map has its count raised instead.
    	Object session = _sessionMap.get(sessionInfo.logonToken);
    	if (session != null) {
    		// a session is already registered with the same logonToken:
    		// we only have to increase the reference counter and we're done
    		((InternalSessionInfo) session).incrRefCount();
    	} else {
    		// the session isn't registered
    		// we register it now
    		_sessionMap.put(sessionInfo.logonToken, sessionInfo);
    	}
    }
    
    public synchronized void remove(String sToken) throws Exception {
    	
    	Object session = _sessionMap.get(sToken);
    	if (session == null) {
    		throw(new Exception("the session '" + sToken + "' is not in the session map"));
    	}
    	InternalSessionInfo sessionInfo = (InternalSessionInfo) session; 
    	
    	// we keep the session registered if the ref counter is more than one 
    	if (sessionInfo.refCount() == 1) {
    		_sessionMap.remove(sToken);
    	} else {
    		sessionInfo.decrRefCount();
    	}
    }
    
    public synchronized boolean exists(String logonToken) throws Exception {
    	return _sessionMap.get(logonToken) != null;
    }
    
    public synchronized InternalSessionInfo get(String sToken, boolean increment) throws Exception {
    	boolean sTokenFound = false;
    	InternalSessionInfo session = null;
    	
    	// Linear scan: an entry matches if its key or its session's default token equals sToken;
    	// if several match, the first one in HashMap iteration order wins, and that order is
    	// unspecified.
    	Iterator itList = _sessionMap.entrySet().iterator();
        while(itList != null && itList.hasNext()) {
            	sTokenFound = false;
                Map.Entry pair = (Map.Entry) itList.next();
                session = (InternalSessionInfo) pair.getValue();
                if ( ((String) pair.getKey()).equals(sToken) ) {
                	sTokenFound = true;
                } else if ( session.getDefaultToken().equals(sToken) ) {
                    sTokenFound = true;
                }
                if (sTokenFound) {
                	break;
                }
        }
        
        // On an empty map or with no match, the loop ends with sTokenFound false and an exception
        // is thrown; the count is raised only for a found session when increment is true.
        if (sTokenFound) {
        	if (increment) {
        		session.incrRefCount();
        	}
        } else {
        	throw(new Exception("the session '" + sToken + "' is not in the session map"));
        }
        
        return session;
    }
    
    public synchronized InternalSessionInfo get(String sToken) throws Exception {
    	// Matches on the key only, never on the default token, and leaves the reference count
    	// unchanged.
    	Object session = _sessionMap.get(sToken);
    	if (session == null) {
    		throw(new Exception("the session '" + sToken + "' is not in the session map"));
    	}
    	return (InternalSessionInfo) session;
    }
}
