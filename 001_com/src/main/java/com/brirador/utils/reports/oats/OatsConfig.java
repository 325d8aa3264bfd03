/*
 * Holds the OATS report settings (login and firm ids, valid symbols, destination maps and sender
 * comp ids), stored as one object under "GLOBAL", "reports.global", "oats". Saving is an instance
 * method that stores this object itself. The resubmission flag is transient and reset to false on
 * every load, so it only marks the current run.
 */
package com.brirador.utils.reports.oats;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class OatsConfig implements Serializable {
	
	private static final long serialVersionUID = 0;
	
	@SuppressWarnings("unchecked")
	public static OatsConfig loadFromDatabase() {
		try {
			// If the stored value is null, the field write below throws NullPointerException,
			// which the catch turns into a logged warning and a null return.
			OatsConfig config = 
					(OatsConfig)ConfigUtilFactory.getDefaultInstance().loadObject(
			"GLOBAL", "reports.global", "oats");
			// always set to false, because this doesn't go into the DB
			config.isResubmission = false;
			return config;
		} catch (Throwable t) {
			Log.warning(
					OatsConfig.class.getName(), "loadFromDatabase",
					"Failed to load config from database: " + t.getMessage());
		}
		return null;
	}

	public void saveToDatabase() {
		try {
			ConfigUtilFactory.getDefaultInstance().saveObject(
				"GLOBAL", "reports.global", "oats", this);
		} catch (Throwable ex) {
			Log.logException(Log.ERROR, ex);
		}	
	}


	public OatsConfig() {
		//Do nothing
	}
	

	private String reportingID = "";
	private String userID = "";
	private String password = "";
	private String orderReceivingFirmID = "";
	private Vector validSymbols = new Vector();
	private boolean writeInboundForManualOrders = true;
	private HashMap destCodes = new HashMap();
	private HashMap destFirmIDs = new HashMap();
	private final ArrayList dsSenderCompIdList = new ArrayList();

	/**
	 * Has no initializer, so it stays null until set, unlike the empty-string defaults of the
	 * other text fields.
	 */
	private String receivedByDeskID;
	
	private transient boolean isResubmission = false;

	public String getOrderReceivingFirmID() {
		return orderReceivingFirmID;
	}

	public String getPassword() {
		return password;
	}

	public String getReportingID() {
		return reportingID;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * The Vector and both HashMaps are returned by reference, so changes made through them alter
	 * this config directly; getDsSenderCompIdList returns a copy instead.
	 */
	public Vector getValidSymbols() {
		return validSymbols;
	}

	public HashMap getDestCodes() {
		return destCodes;
	}

	public HashMap getDestFirmIDs() {
		return destFirmIDs;
	}

	public boolean isWriteInboundForManualOrders() {
		return writeInboundForManualOrders;
	}

	public boolean isResubmission() {
		return isResubmission;
	}

	public void setOrderReceivingFirmID(String firmID) {
		this.orderReceivingFirmID = firmID;
	}

	public void setPassword(String newPassword) {
		this.password = newPassword;
	}

	public void setReportingID(String id) {
		this.reportingID = id;
	}

	public void setUserID(String id) {
		this.userID = id;
	}

	public void setValidSymbols(Vector list) {
		// Null is ignored here and in the two map setters, keeping the previous value.
		if (list != null) this.validSymbols = list;
	}

	public void setDestCodes(HashMap map) {
		if (map != null) this.destCodes = map;
	}

	public void setDestFirmIDs(HashMap map) {
		if (map != null) this.destFirmIDs = map;
	}

	public void setWriteInboundForManualOrders(boolean writeInbound) {
		this.writeInboundForManualOrders = writeInbound;
	}

	public void setResubmission(boolean resubmission) {
		this.isResubmission = resubmission;
	}

	@SuppressWarnings("unchecked")
	public List getDsSenderCompIdList() {
		return new ArrayList(dsSenderCompIdList);
	}

	@SuppressWarnings("unchecked")
	public void setDsSenderCompIdList(List compIdList) {
		// Clearing first means a null or empty argument leaves the list empty; the field is final,
		// so its contents are replaced in place.
		dsSenderCompIdList.clear();
		if (compIdList!=null && !compIdList.isEmpty()) {
			dsSenderCompIdList.addAll(compIdList);
		}
	}

	public String getReceivedByDeskID() {
		return receivedByDeskID;
	}

	public void setReceivedByDeskID(String receivedByDeskID) {
		this.receivedByDeskID = receivedByDeskID;
	}
}
