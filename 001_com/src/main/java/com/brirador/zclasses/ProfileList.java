/*
 * Serializable pair of a listed ID and an OTC ID for one profile; both start as empty strings.
 */
package com.brirador.zclasses;

import java.io.Serializable;

public class ProfileList implements Serializable {

    private static final long serialVersionUID = 0L;

	private String ListedId="";
	private String OTCId="";
	
	public ProfileList(){	
	}
	
	public String getListedId() {
		return ListedId;
	}
	public String getOTCId() {
		return OTCId;
	}
	
	public void setListedId(String _Listed){
		ListedId=_Listed;
	}
	
	public void setOTCId(String _OTC) {
		OTCId=_OTC;
	}
}
