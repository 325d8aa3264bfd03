/*
 * Holds one FIX dictionary: header, trailer, fields by name, components by name and messages by
 * msgType, plus version strings. A subclass either starts from the constructor's empty
 * LinkedHashMaps or copies another factory through initFromFactory and then edits the copy.
 */
package com.aldavio.message.spec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Abstract superclass for all FixDataFactories.
 */
public abstract class AbstractFixDataFactory {
	protected Header header;
	protected Trailer trailer;
	protected Map<String , Field> nameFieldMap;
	protected Map<String , Component> nameComponentMap;
	protected Map<String , Message> typeMessageMap;

	protected String majorVersion;
    protected String minorVersion;
    
	protected AbstractFixDataFactory() {
        this.header = new Header();
        this.trailer = new Trailer();
        this.nameFieldMap = new LinkedHashMap<String , Field>();
        this.nameComponentMap = new LinkedHashMap<String , Component>();
        this.typeMessageMap = new LinkedHashMap<String , Message>();
	}
	
    /**
     * The maps and the header and trailer tag maps are new, but the Field, Component, Message and
     * MessageField objects inside are the same instances as in the source. The copies are
     * HashMaps, so unlike the constructor's maps they do not keep insertion order.
     */
    protected void initFromFactory(AbstractFixDataFactory fixDataFactory) {
        this.header = new Header();
        this.header.tagFieldMap.putAll(fixDataFactory.header.tagFieldMap);
        this.trailer = new Trailer();
        this.trailer.tagFieldMap.putAll(fixDataFactory.trailer.tagFieldMap);
        
        this.majorVersion = fixDataFactory.majorVersion;
        this.minorVersion = fixDataFactory.minorVersion;
        this.nameFieldMap = new HashMap<String, Field>(fixDataFactory.nameFieldMap);
        this.nameComponentMap = new HashMap<String, Component>(fixDataFactory.nameComponentMap);
        this.typeMessageMap = new HashMap<String, Message>(fixDataFactory.typeMessageMap);
    }
    
	public Header getHeader() {
		return this.header;
	}
	
	public Trailer getTrailer() {
		return this.trailer;
	}
	
	/**
	 * Returns the internal map, so a caller that modifies it changes this factory.
	 */
	public Map<String , Message> getAllMessages() {
		return this.typeMessageMap;
	}
	
	public Message getMessage(String msgType) {
		return this.typeMessageMap.get(msgType);
	}
	
	public Map<String , Field> getAllFields() {
		return this.nameFieldMap;
	}
	
	public Map<String , Component> getAllComponents() {
		return this.nameComponentMap;
	}
	
	public String getMajorVersion() {
		return this.majorVersion;
	}
	
	public String getMinorVersion() {
		return this.minorVersion;
	}
}
