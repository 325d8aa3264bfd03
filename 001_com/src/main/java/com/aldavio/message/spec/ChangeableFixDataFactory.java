/*
 * Mutable factory: start empty or from a copy of another factory, then set the version, header and
 * trailer and add messages and fields.
 */
package com.aldavio.message.spec;

/**
 * The ChangeableFixDataFactory extends AbstractFixDataFactory and expose 
 * methods to set its data.
 */
public class ChangeableFixDataFactory extends AbstractFixDataFactory {

	public ChangeableFixDataFactory() {	
	}
	
	public ChangeableFixDataFactory(AbstractFixDataFactory fixDataFactory) {
		initFromFactory(fixDataFactory);
	}
	
	public void setVersion(String major, String minor) {
		this.majorVersion = major;
		this.minorVersion = minor;
	}
	
	public void setHeader(Header header) {
		this.header = header;
	}
	
	public void setTrailer(Trailer trailer) {
		this.trailer = trailer;
	}
	
	public void addMessage(Message message) {
		// Keyed by msgType, so adding a second message of the same type replaces the first;
		// addField likewise replaces by field name.
		this.typeMessageMap.put(message.msgType, message);
	}
		
	public void addField(Field field) {
		this.nameFieldMap.put(field.getName(), field);
	}
}
