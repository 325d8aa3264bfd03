/*
 * Carries the settings of one basket: its identity, customer, account and strategy, commission
 * schemes, weighting, client and clearing details, alerts, algorithm choice, free-form UDF values
 * and the per-symbol status records. The constructor fixes the basket ID, type, side, customer,
 * account, strategy and symbol array. It also copies the logged-on user's comp, sub and user IDs
 * from the ZConnection singleton's user profile, so a connection holding a profile must exist
 * before one is built. All other values start at field defaults and are filled by setters
 * afterwards. The UDF map and the symbol array are handed out by reference, not copied.
 */
package com.brirador.base;

import com.brirador.sahara.communicator.ZConnection;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Each value is stored as given; no setter validates or converts its argument.
 */
public class BasketData implements Serializable {

	private String basketID;
	private String side;
	private int basketType; 

	/**
	 * customer, account, strategy, commission, commType and billingType start as empty strings
	 * rather than null, but the constructor replaces the first three with whatever it receives,
	 * null included.
	 */
	private String customer = "";
	private String account = "";
	private String strategy = "";
	private String taxID;

	//	Basket decimals
	private int decimals;



	//	Commission (customer) (basket)
	private String commission = "";
	private String commType = "";

	//  Billing type
	private String billingType = "";

	//	Unsolicited
	private boolean unsolicited;

	//	Agency
	private boolean agency;



	//	Supplemental strategy
	private String progTradCode;



	//	cash-limit alert
	private String cashLimitAlert;

	//  Basket alert basis
	private int alertBasedOn;


	//	Weighting scheme
	private int weighting;
	private int weightingPrice;
	private String indexSymbol;
	private String commodSymbol;
	private String relIndexSymbol;
	private double divisor;
	private int deltas;



	//	Basket client  (APIDORA)
	private String clientShortName;
	private String clientDescription;



	private int settleDays;


	//	Brass (APIDORA)
	private String brassShortName;
	private String accountShortName;
	private String accountDescription;
	private String clearingAccount;

	//	OASYS (APIDORA)
	private String oasys;
	private String globalOasys;
	private String oasysShortName;
	
	
	//	Basket alert  (APIDORA)
	private String alertID;
	private String alertAccessCode;
	
	//	SecFee (APIDORA)
	private String secFees;
	
	//	Basket Commission types
	private String listedCommValue;
	/**
	 * The listed, agency and mM commission groups each keep a value and two type strings, all held
	 * as plain text with no parsing here.
	 */
	private String listedCommType;
	private String listedCommType2;
	private String agencyCommValue;
	private String agencyCommType;
	private String agencyCommType2;
	private String mMCommValue;
	private String mMCommType;
	private String mMCommType2;
	
	//	Equity Market Action 
	private String equityMarketAction;


	//	Basket cash-limit amount
	private long cashLimitValue = -1;

	//	Algorithmic trading
	private int algorithmType = 0;
	/**
	 * Untyped payload for the chosen algorithm; algorithmType starts at 0, and nothing in this
	 * class checks that the two agree.
	 */
	private Object algorithmData;

	/**
	 * UDF values keyed by name, such as the BSSUDFField keys; being a HashMap, it lets a repeated
	 * name replace the earlier value and accepts null names and values.
	 */
	private HashMap<String,String> udfMap = new HashMap<String,String>();

	/**
	 * Per-symbol status records given to the constructor; there is no setter, so the reference is
	 * fixed for the life of the object.
	 */
	private BasketSymbolStatusData[] bssDataArray;

	//user's log-on details
	private String userID;
	/**
	 * userID, subID and compID are filled from the user profile at construction and may later be
	 * overwritten through their setters.
	 */
	private String subID;
	private String compID;

	
	//	Constructor
	public BasketData(
			String basketID,
			String customer,
			String account,
			String strategy,
			int basketType,
			String basketSide,
			BasketSymbolStatusData[]bssDataArray
	) {		

		// basketID, customer, account, strategy and basketType have no setters, so these
		// assignments are final for the object; side alone can change later through setSide.
		this.basketID = basketID;
		this.customer = customer;
		this.account  = account;
		this.strategy = strategy;
		this.basketType = basketType;
		this.side = basketSide;
		this.bssDataArray = bssDataArray;
		// The IDs are copied once here, so later changes to the connection's profile do not reach
		// an existing BasketData.
		compID = ZConnection.getInstance().getUserProfile().getCompId();
		subID = ZConnection.getInstance().getUserProfile().getSubId();
		userID = ZConnection.getInstance().getUserProfile().getUserId();
	}



	//	Access methods
	public String getAccount() {
		return account;
	}
	
	public String getAccountDescription() {
		return accountDescription;
	}

	public void setAccountDescription(String accountDescription) {
		this.accountDescription = accountDescription;
	}

	public String getAccountShortName() {
		return accountShortName;
	}

	public void setAccountShortName(String accountShortName) {
		this.accountShortName = accountShortName;
	}
	
	/**
	 * Defaults to false, as unsolicited does, until the setter runs.
	 */
	public boolean isAgency() {
		return agency;
	}

	public void setAgency(boolean agency) {
		this.agency = agency;
	}

	//*******************
	//* agency_comm_type
	
	public String getAgencyCommType() {
		return this.agencyCommType;
	}
	public void setAgencyCommType(String agencyCommType) {
		this.agencyCommType = agencyCommType;
	}
	
	public String getAgencyCommType2() {
		return this.agencyCommType2;
	}
	public void setAgencyCommType2(String agencyCommType2) {
		this.agencyCommType2 = agencyCommType2;
	}
	
	
	//*******************
	//* agency_comm_value
	
	public String getAgencyCommValue() {
		return this.agencyCommValue;
	}
	public void setAgencyCommValue(String agencyCommValue) {
		this.agencyCommValue = agencyCommValue;
	}
	
	public String getAlertAccessCode() {
		return alertAccessCode;
	}

	public void setAlertAccessCode(String alertAccessCode) {
		this.alertAccessCode = alertAccessCode;
	}

	public int getAlertBasedOn() {
		return alertBasedOn;
	}

	public void setAlertBasedOn(int alertBasedOn) {
		this.alertBasedOn = alertBasedOn;
	}

	public String getAlertID() {
		return alertID;
	}

	public void setAlertID(String alertID) {
		this.alertID = alertID;
	}

	public String getBasketID() {
		return basketID;
	}

	public int getBasketType() {
		return basketType;
	}

	public String getBillingType() {
		return billingType;
	}

	public void setBillingType(String billingType) {
		this.billingType = billingType;
	}

	public String getBrassShortName() {
		return brassShortName;
	}

	public void setBrassShortName(String brassShortName) {
		this.brassShortName = brassShortName;
	}

	public String getCashLimitAlert() {
		return cashLimitAlert;
	}

	public void setCashLimitAlert(String cashLimitAlert) {
		this.cashLimitAlert = cashLimitAlert;
	}

	/**
	 * Returns -1 until setCashLimitValue is called, since that is the field's initial value.
	 */
	public long getCashLimitValue() {
		return cashLimitValue;
	}

	public void setCashLimitValue(long cashLimitValue) {
		this.cashLimitValue = cashLimitValue;
	}

	public String getClearingAccount() {
		return clearingAccount;
	}

	public void setClearingAccount(String clearingAccount) {
		this.clearingAccount = clearingAccount;
	}

	public String getClientDescription() {
		return clientDescription;
	}

	public void setClientDescription(String clientDescription) {
		this.clientDescription = clientDescription;
	}

	public String getClientShortName() {
		return clientShortName;
	}

	public void setClientShortName(String clientShortName) {
		this.clientShortName = clientShortName;
	}

	/**
	 * Basket-level commission text, kept apart from the listed, agency and mM commission values.
	 */
	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCommodSymbol() {
		return commodSymbol;
	}

	public void setCommodSymbol(String commodSymbol) {
		this.commodSymbol = commodSymbol;
	}

	public String getCommType() {
		return commType;
	}

	public void setCommType(String commType) {
		this.commType = commType;
	}

	public String getCustomer() {
		return customer;
	}

	/**
	 * The constructor does not set decimals, so it reads 0 until setDecimals runs; settleDays,
	 * weighting, weightingPrice, deltas and alertBasedOn behave the same way.
	 */
	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public int getDeltas() {
		return deltas;
	}

	public void setDeltas(int deltas) {
		this.deltas = deltas;
	}

	/**
	 * Defaults to 0.0 until setDivisor is called.
	 */
	public double getDivisor() {
		return divisor;
	}

	public void setDivisor(double divisor) {
		this.divisor = divisor;
	}
	
	public String getEquityMarketAction() {
		return equityMarketAction;
	}
	
	public void setEquityMarketAction(String equityMarketAction) {
		this.equityMarketAction = equityMarketAction;
	}

	public String getGlobalOasys() {
		return globalOasys;
	}

	public void setGlobalOasys(String globalOasys) {
		this.globalOasys = globalOasys;
	}

	public String getIndexSymbol() {
		return indexSymbol;
	}

	public void setIndexSymbol(String indexSymbol) {
		this.indexSymbol = indexSymbol;
	}

	//*******************
	//* listed_comm_type
	
	public String getListedCommType() {
		return this.listedCommType;
	}
	public void setListedCommType(String listedCommType) {
		this.listedCommType = listedCommType;
	}
	public String getListedCommType2() {
		return this.listedCommType2;
	}
	public void setListedCommType2(String listedCommType2) {
		this.listedCommType2 = listedCommType2;
	}
	
	//*******************
	//* listed_comm_value

	public String getListedCommValue() {
		return this.listedCommValue;
	}
	
	public void setListedCommValue(String listedCommValue) {
		this.listedCommValue = listedCommValue;
	}
	
	//*******************
	//* mm_comm_type
	
	public String getMMCommType() {
		return this.mMCommType;
	}
	public void setMMCommType(String commType) {
		this.mMCommType = commType;
	}
	public String getMMCommType2() {
		return this.mMCommType2;
	}
	public void setMMCommType2(String commType2) {
		this.mMCommType2 = commType2;
	}
	
	//*******************
	//* mm_comm_value
	
	public String getMMCommValue() {
		return this.mMCommValue;
	}
	
	public void setMMCommValue(String commValue) {
		this.mMCommValue = commValue;
	}


	public String getOasys() {
		return oasys;
	}

	public void setOasys(String oasys) {
		this.oasys = oasys;
	}

	public String getOasysShortName() {
		return oasysShortName;
	}

	public void setOasysShortName(String oasysShortName) {
		this.oasysShortName = oasysShortName;
	}

	public String getProgTradCode() {
		return progTradCode;
	}

	public void setProgTradCode(String progTradCode) {
		this.progTradCode = progTradCode;
	}

	public String getRelIndexSymbol() {
		return relIndexSymbol;
	}

	public void setRelIndexSymbol(String relIndexSymbol) {
		this.relIndexSymbol = relIndexSymbol;
	}
	
	public String getSecFees() {
		return secFees;
	}

	public void setSecFees(String secFees) {
		this.secFees = secFees;
	}

	public int getSettleDays() {
		return settleDays;
	}

	public void setSettleDays(int settleDays) {
		this.settleDays = settleDays;
	}

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getStrategy() {
		return strategy;
	}

	public String getTaxID() {
		return taxID;
	}

	public void setTaxID(String taxID) {
		this.taxID = taxID;
	}

	public boolean isUnsolicited() {
		return unsolicited;
	}

	public void setUnsolicited(boolean unsolicited) {
		this.unsolicited = unsolicited;
	}

	public int getWeighting() {
		return weighting;
	}

	public void setWeighting(int weighting) {
		this.weighting = weighting;
	}

	public int getWeightingPrice() {
		return weightingPrice;
	}

	public void setWeightingPrice(int weightingPrice) {
		this.weightingPrice = weightingPrice;
	}  
	
	/**
	 * Returns null both for an unknown name and for a name stored with a null value.
	 */
	public String getUdf(String udfName){
		return udfMap.get(udfName); 
	}
	
	/**
	 * Returns the live map, so a caller's puts and removes change this basket's UDFs directly.
	 */
	public HashMap<String,String> getAllUdf(){
		return udfMap;
	}   
	
	/**
	 * Storing under an existing name overwrites the old value.
	 */
	public void setUdf(String udfName, String udfValue){
		udfMap.put(udfName, udfValue);
	}
	
	/**
	 * Returns the constructor's array itself, so element changes made by one caller are seen by
	 * every holder of this BasketData.
	 */
	public BasketSymbolStatusData[] getBSSDataArray(){
		return bssDataArray;
	}
	
	//algorithmic trading
	public int getAlgorithmType() {
		return algorithmType;
	}

	public void setAlgorithmType(int algorithmType) {
		this.algorithmType = algorithmType;
	}

	/**
	 * Typed as Object; callers have to cast it according to algorithmType.
	 */
	public Object getAlgorithmData() {
		return algorithmData;
	}

	public void setAlgorithmData(Object algorithmData) {
		this.algorithmData = algorithmData;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Replaces the user ID read from the connection profile at construction; setSubID and
	 * setCompID do the same for their IDs.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}



	public String getCompID() {
		return compID;
	}



	public void setCompID(String compID) {
		this.compID = compID;
	}



	public String getSubID() {
		return subID;
	}



	public void setSubID(String subID) {
		this.subID = subID;
	}

}
