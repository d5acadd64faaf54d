/*
 * Describes a prompt: its question, locale, order, flags and the data provider ids it applies to.
 * The nested interfaces hold integer codes for response type, value type and origin. A new prompt
 * defaults to a unique response of date type that comes from the universe.
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class EffectivePrompt{
	   public interface ResponceType {
		public int LIST =0 ;
        public int UNIQUE =1 ;      
	} 
       public interface Type {
        public int  DATE =0 ;
        public int  NUMBER =1 ;
	    public int  TEXT =2 ;
	        
	   }   
	   public interface OriginType {
        public int  UNIVERSE =0 ;
        public int  USER =1 ;       
	} 
	public String locale = "";
	public boolean indexAware;
	public boolean optional;
	public int order;
	public int origin = OriginType.UNIVERSE;
	public boolean persistent;
	public String pid = "";
	public String question = "";
	public int responseType = ResponceType.UNIQUE;
	public int type = Type.DATE;
	/**
	 * Each instance starts with its own empty Vector, so ids can be added without a null check.
	 */
	public Collection dpIds = new Vector(); 
};
