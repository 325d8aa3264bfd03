/*
 * Holds the fifteen text settings of the DPTR report and reads or writes the whole object as one
 * stored value under the keys "GLOBAL", "reports.global", "dptr". loadFromDatabase and
 * saveToDatabase must keep using the same three keys, or a saved config will not be found on load.
 * Callers build or load an instance, change it through the setters, then pass it to
 * saveToDatabase; nothing is persisted until that call.
 */
package com.brirador.utils.reports.dptr;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.io.Serializable;

/***********************************************************
 * Config for the DPTR report, stored in the database.
 *
 */
public class DptrConfig implements Serializable {
	
	/**
	 * Fixed version id, so the serialized form is matched by this constant instead of one computed
	 * from the shape of the class.
	 */
	private static final long serialVersionUID = 0;
	
	/**
	 * Returns null when anything fails, including a stored value of another type, because the
	 * cast's ClassCastException is caught too; the failure is only logged as a warning, so callers
	 * must check for null.
	 */
	public static DptrConfig loadFromDatabase() {
		try {
			IConfigUtil config = ConfigUtilFactory.getInstance();
			return (DptrConfig)config.loadObject(
					"GLOBAL", "reports.global", "dptr");
		} catch (Throwable t) {
			Log.warning(DptrConfig.class.getName(), "loadFromDatabase", t);
		}
		return null;
	}

	/**
	 * Errors are logged and swallowed, so a failed save is invisible to the caller apart from the
	 * log.
	 */
	public static void saveToDatabase(DptrConfig config) {
		try {
			IConfigUtil configUtil = ConfigUtilFactory.getInstance();
			configUtil.saveObject(
					"GLOBAL", "reports.global", "dptr", config);
		} catch (Throwable t) {
			Log.error(DptrConfig.class.getName(), "saveToDatabase", t);
		}	
	}

	public DptrConfig() {
	}
	
	/**
	 * Every field starts as an empty string, so getters on a new instance give "" instead of null;
	 * the setters do not check, so null can still be stored.
	 */
	private String branch = "";
	private String clearingFirmNumber = "";
	private String comments = "";
	private String datatrakOriginator = "";
	private String datatrakSubOriginator = "";
	private String firmMnemonic = "";
	private String firmName = "";
	private String nyseID = "";
	private String programTradeAccountNumber = "";
	private String taxpayerAddress1 = "";
	private String taxpayerAddress2 = "";
	private String taxpayerAddress3 = "";
	private String taxpayerIDIndicator = "";
	private String taxpayerIDNumber = "";
	private String taxpayerName = "";

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getClearingFirmNumber() {
		return clearingFirmNumber;
	}

	/**
	 * The parameter name differs from the field; the value goes to clearingFirmNumber.
	 */
	public void setClearingFirmNumber(String firmNumber) {
		this.clearingFirmNumber = firmNumber;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDatatrakOriginator() {
		return datatrakOriginator;
	}

	public void setDatatrakOriginator(String originator) {
		this.datatrakOriginator = originator;
	}

	public String getDatatrakSubOriginator() {
		return datatrakSubOriginator;
	}

	public void setDatatrakSubOriginator(String subOriginator) {
		this.datatrakSubOriginator = subOriginator;
	}

	public String getFirmMnemonic() {
		return firmMnemonic;
	}

	public void setFirmMnemonic(String mnemonic) {
		this.firmMnemonic = mnemonic;
	}

	public String getFirmName() {
		return firmName;
	}

	public void setFirmName(String name) {
		this.firmName = name;
	}

	public String getNyseID() {
		return nyseID;
	}

	public void setNyseID(String id) {
		this.nyseID = id;
	}

	public String getProgramTradeAccountNumber() {
		return programTradeAccountNumber;
	}

	public void setProgramTradeAccountNumber(String accountNumber) {
		this.programTradeAccountNumber = accountNumber;
	}

	public String getTaxpayerAddress1() {
		return taxpayerAddress1;
	}

	public void setTaxpayerAddress1(String address1) {
		this.taxpayerAddress1 = address1;
	}

	public String getTaxpayerAddress2() {
		return taxpayerAddress2;
	}

	public void setTaxpayerAddress2(String address2) {
		this.taxpayerAddress2 = address2;
	}

	public String getTaxpayerAddress3() {
		return taxpayerAddress3;
	}

	public void setTaxpayerAddress3(String address3) {
		this.taxpayerAddress3 = address3;
	}

	public String getTaxpayerIDIndicator() {
		return taxpayerIDIndicator;
	}

	public void setTaxpayerIDIndicator(String indicator) {
		this.taxpayerIDIndicator = indicator;
	}

	public String getTaxpayerIDNumber() {
		return taxpayerIDNumber;
	}

	public void setTaxpayerIDNumber(String idNumber) {
		this.taxpayerIDNumber = idNumber;
	}

	public String getTaxpayerName() {
		return taxpayerName;
	}

	public void setTaxpayerName(String name) {
		this.taxpayerName = name;
	}
}
