/*
 * Keeps the NYSE OTS report settings in the nested OtsConfigBean and loads or stores that bean as
 * one value under "GLOBAL", "reports.global", "nyse.ots". The outer class holds no state of its
 * own; only its two static methods are used. The bean's two maps are copied on the way in and out,
 * so edits to a map returned by a getter take effect only after it is passed back through the
 * matching setter.
 */
package com.brirador.utils.reports.nyse;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OtsConfig implements Serializable {

	private static final long serialVersionUID = 0;

	public static class OtsConfigBean {

		private String otsRequestID = "";
		private String marketParticipantSymbol = "";
		private int numberOfSubmitters = 0;
		private int submitterNumber = 0;
		private Map recipientTypeMap = new HashMap();
		private Map recipientSymbolMap = new HashMap();

		public OtsConfigBean() {
		}

		public String getMarketParticipantSymbol() {
			return marketParticipantSymbol;
		}

		public void setMarketParticipantSymbol(String symbol) {
			this.marketParticipantSymbol = symbol;
		}

		public int getNumberOfSubmitters() {
			return numberOfSubmitters;
		}

		public void setNumberOfSubmitters(int numberOfSubmitters) {
			this.numberOfSubmitters = numberOfSubmitters;
		}

		public String getOtsRequestID() {
			return otsRequestID;
		}

		public void setOtsRequestID(String requestID) {
			this.otsRequestID = requestID;
		}

		public int getSubmitterNumber() {
			return submitterNumber;
		}

		public void setSubmitterNumber(int submitterNumber) {
			this.submitterNumber = submitterNumber;
		}

		/**
		 * Shallow copy: keys and values are shared, the map itself is not.
		 */
		@SuppressWarnings("unchecked")
		public Map getRecipientSymbolMap() {
			return new HashMap(recipientSymbolMap);
		}

		@SuppressWarnings("unchecked")
		public void setRecipientSymbolMap(Map map) {
			// Null is ignored and the previous map kept, so a map cannot be cleared this way; pass
			// an empty map instead.
			if (map == null) {
				return;
			}
			else {
				recipientSymbolMap = new HashMap(map);
			}
		}

		@SuppressWarnings("unchecked")
		public Map getRecipientTypeMap() {
			return new HashMap(recipientTypeMap);
		}

		@SuppressWarnings("unchecked")
		public void setRecipientTypeMap(Map map) {
			if (map == null) {
				return;
			}
			else {
				recipientTypeMap = new HashMap(map);
			}
		}
	}

	/**
	 * Any failure, including a stored value of the wrong type, is logged as a warning and gives
	 * null.
	 */
	public static OtsConfigBean loadFromDatabase() {
		try {
			IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
			return (OtsConfigBean) configUtil.loadObject(
					"GLOBAL", "reports.global", "nyse.ots");
		} catch (Throwable t) {
			Log.warning(
					OtsConfig.class.getName(),
					"loadFromDatabase",
					t);
		}
		return null;
	}

	public static void saveToDatabase(OtsConfigBean config) {
		try {
			IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
			configUtil.saveObject(
					"GLOBAL", "reports.global", "nyse.ots",
					config);
		} catch (Throwable t) {
			Log.warning(
					OtsConfig.class.getName(),
					"saveToDatabase",
					t);
		}
	}
}
