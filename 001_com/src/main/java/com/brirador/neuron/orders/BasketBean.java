package com.brirador.neuron.orders;

import java.util.ArrayList;

/**
 * Plain holder for basket settings and results. No setter validates or copies its argument.
 */
public class BasketBean {
    private String basketID;
    private double basketQuantity;
    private int basketType;
    private String[] inboundTicketID;
    private String side;
    /**
     * customer, account and strategy start as empty strings, and no constructor sets them.
     * commission, commType and billingType also start empty but are overwritten by the full
     * constructor. Most other reference fields start null.
     */
    private String customer = "";
    private String account = "";
    private String strategy = "";
    private String taxID;
    private int decimals;
    private String commission = "";
    private String commType = "";
    private String billingType = "";
    private boolean unsolicited;
    private boolean agency;
    private String progTradCode;
    private String cashLimitAlert;
    private int alertBasedOn;
    private int weighting;
    private int weightingPrice;
    private String indexSymbol;
    private String commodSymbol;
    private String relIndexSymbol;
    /**
     * divisor and deltas start at zero, and neither constructor sets them.
     */
    private double divisor;
    private int deltas;
    private String clientShortName;
    private String clientDescription;
    private int settleDays;
    private String brassShortName;
    private String accountShortName;
    private String accountDescription;
    private String clearingAccount;
    private String oasys;
    private String globalOasys;
    private String oasysShortName;
    private String alertID;
    private String alertAccessCode;
    private String secFees;
    private String listedCommValue;
    private String listedCommType;
    private String listedCommType2;
    private String agencyCommValue;
    private String agencyCommType;
    private String agencyCommType2;
    private String mMCommValue;
    private String mMCommType;
    private String mMCommType2;
    /**
     * Both lists stay null until their setters are called; only errorList is created up front.
     */
    private ArrayList stagingMessageList;
    private ArrayList statusSymbolList;
    private String equityMarketAction;
    private long cashLimitValue;
    /**
     * Created when the bean is constructed, so addError works on a new bean without any setter
     * call first.
     */
    private ArrayList errorList=new ArrayList();
	private String fileName;
	private String profileName;

    /**
     * Blank constructor
     *
     */
    public BasketBean(){}

    /**
     * @param weighting
     * @param weightingPrice
     * @param indexSymbol
     * @param commodSymbol
     * @param relIndexSymbol
     */
    public BasketBean(int weighting, int weightingPrice, String indexSymbol, String commodSymbol, String relIndexSymbol) {
        // The literals line up by position with the full constructor's 38 parameters, so inserting
        // a parameter there shifts every value after it. Defaults passed: decimals 5, settlement
        // days 3, agency and unsolicited true, alertBasedOn 0, oasys, globalOasys and secFees "1",
        // the listed, agency and mM commission type fields "0", and empty strings elsewhere. 5 and
        // 3 are boxed to Integer to match the parameter types.
        this("", 5, "", "", "", true, true, "", "", "", 0,
            "", "", 3, "", "", "", "", "1", "1", "", "",
            "",  "1", "", "0", "0", "", "0", "0", "",
            "0", "0", weighting, weightingPrice, indexSymbol, commodSymbol,
            relIndexSymbol);
    }

    /**
     * @param taxID
     * @param decimals
     * @param commission
     * @param commType
     * @param billingType
     * @param agency
     * @param unsolicited
     * @param progTradeCode
     * @param equityMarketAction
     * @param cashLimitAlert
     * @param alertBasedOn
     * @param clientSName
     * @param clientDesc
     * @param settlementDays
     * @param brassSName
     * @param acctSName
     * @param acctDesc
     * @param clearingAcct
     * @param oasys
     * @param globalOasys
     * @param oasysSName
     * @param alertID
     * @param alertCode
     * @param secFees
     * @param listedCommValue
     * @param listedCommType
     * @param listedCommType2
     * @param agencyCommValue
     * @param agencyCommType
     * @param agencyCommType2
     * @param mMCommValue
     * @param mMCommType
     * @param mMCommType2
     * @param weighting
     * @param weightingPrice
     * @param indexSymbol
     * @param commodSymbol
     * @param relIndexSymbol
     */
    public BasketBean(String taxID, Integer decimals, String commission, String commType, String billingType, boolean agency, boolean unsolicited, String progTradeCode, String equityMarketAction,
            String cashLimitAlert, int alertBasedOn, String clientSName, String clientDesc, Integer settlementDays, String brassSName, String acctSName, String acctDesc, String clearingAcct, String oasys, String globalOasys,
            String oasysSName, String alertID, String alertCode, String secFees, String listedCommValue, String listedCommType, String listedCommType2, String agencyCommValue, String agencyCommType, String agencyCommType2,
            String mMCommValue, String mMCommType, String mMCommType2, int weighting, int weightingPrice, String indexSymbol, String commodSymbol, String relIndexSymbol) {
        // Sets only its parameters. basketID, basketQuantity, basketType, inboundTicketID, side,
        // divisor, deltas, cashLimitValue, both lists, fileName and profileName keep their field
        // defaults.
        this.taxID = taxID;
        // decimals and settlementDays are Integer and are unboxed here and below. Passing null for
        // either throws NullPointerException.
        this.decimals = decimals.intValue();
        this.commission = commission;
        this.commType = commType;
        this.billingType = billingType;
        this.agency = agency;
        this.unsolicited = unsolicited;
        // The parameter progTradeCode is stored in the field progTradCode.
        this.progTradCode = progTradeCode;
        this.equityMarketAction = equityMarketAction;
        this.cashLimitAlert = cashLimitAlert;
        this.alertBasedOn = alertBasedOn;
        this.clientShortName = clientSName;
        this.clientDescription = clientDesc;
        this.settleDays = settlementDays.intValue();
        this.brassShortName = brassSName;
        this.accountShortName = acctSName;
        this.accountDescription = acctDesc;
        this.clearingAccount = clearingAcct;
        this.oasys = oasys;
        this.globalOasys = globalOasys;
        this.oasysShortName = oasysSName;
        this.alertID = alertID;
        this.alertAccessCode = alertCode;
        this.secFees = secFees;
        this.listedCommValue = listedCommValue;
        this.listedCommType = listedCommType;
        this.listedCommType2 = listedCommType2;
        this.agencyCommValue = agencyCommValue;
        this.agencyCommType = agencyCommType;
        this.agencyCommType2 = agencyCommType2;
        this.mMCommValue = mMCommValue;
        this.mMCommType = mMCommType;
        this.mMCommType2 = mMCommType2;
        this.weighting = weighting;
        this.weightingPrice = weightingPrice;
        this.indexSymbol = indexSymbol;
        this.commodSymbol = commodSymbol;
        this.relIndexSymbol = relIndexSymbol;
    }

    /**
     * Add error to list
     * @param error
     */
    public void addError(String error){
    	// Keeps insertion order and accepts duplicates and null.
    	errorList.add(error);
    }

    
    /**
     * Returns error list
     * @return Error list
     */
    public ArrayList getErrors(){
    	// Returns the same live list as getErrorList, not a copy, so a caller that clears it
    	// clears this bean's errors.
    	return errorList;
    }

    /**
     * @return Returns the account.
     */
    public String getAccount() {
        return this.account;
    }

    /**
     * @param account The account to set.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @return Returns the accountDescription.
     */
    public String getAccountDescription() {
        return this.accountDescription;
    }

    /**
     * @param accountDescription The accountDescription to set.
     */
    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    /**
     * @return Returns the accountShortName.
     */
    public String getAccountShortName() {
        return this.accountShortName;
    }

    /**
     * @param accountShortName The accountShortName to set.
     */
    public void setAccountShortName(String accountShortName) {
        this.accountShortName = accountShortName;
    }

    /**
     * @return Returns the agency.
     */
    public boolean isAgency() {
        return this.agency;
    }

    /**
     * @param agency The agency to set.
     */
    public void setAgency(boolean agency) {
        this.agency = agency;
    }

    /**
     * @return Returns the agencyCommType.
     */
    public String getAgencyCommType() {
        return this.agencyCommType;
    }

    /**
     * @param agencyCommType The agencyCommType to set.
     */
    public void setAgencyCommType(String agencyCommType) {
        this.agencyCommType = agencyCommType;
    }

    /**
     * @return Returns the agencyCommType2.
     */
    public String getAgencyCommType2() {
        return this.agencyCommType2;
    }

    /**
     * @param agencyCommType2 The agencyCommType2 to set.
     */
    public void setAgencyCommType2(String agencyCommType2) {
        this.agencyCommType2 = agencyCommType2;
    }

    /**
     * @return Returns the agencyCommValue.
     */
    public String getAgencyCommValue() {
        return this.agencyCommValue;
    }

    /**
     * @param agencyCommValue The agencyCommValue to set.
     */
    public void setAgencyCommValue(String agencyCommValue) {
        this.agencyCommValue = agencyCommValue;
    }

    /**
     * @return Returns the alertAccessCode.
     */
    public String getAlertAccessCode() {
        return this.alertAccessCode;
    }

    /**
     * @param alertAccessCode The alertAccessCode to set.
     */
    public void setAlertAccessCode(String alertAccessCode) {
        this.alertAccessCode = alertAccessCode;
    }

    /**
     * @return Returns the alertBasedOn.
     */
    public int getAlertBasedOn() {
        return this.alertBasedOn;
    }

    /**
     * @param alertBasedOn The alertBasedOn to set.
     */
    public void setAlertBasedOn(int alertBasedOn) {
        this.alertBasedOn = alertBasedOn;
    }

    /**
     * @return Returns the alertID.
     */
    public String getAlertID() {
        return this.alertID;
    }

    /**
     * @param alertID The alertID to set.
     */
    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    /**
     * @return Returns the basketID.
     */
    public String getBasketID() {
        return this.basketID;
    }

    /**
     * @param basketID The basketID to set.
     */
    public void setBasketID(String basketID) {
        this.basketID = basketID;
    }

    /**
     * @return Returns the basketType.
     */
    public int getBasketType() {
        return this.basketType;
    }

    /**
     * @param basketType The basketType to set.
     */
    public void setBasketType(int basketType) {
        this.basketType = basketType;
    }

    /**
     * @return Returns the billingType.
     */
    public String getBillingType() {
        return this.billingType;
    }

    /**
     * @param billingType The billingType to set.
     */
    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    /**
     * @return Returns the brassShortName.
     */
    public String getBrassShortName() {
        return this.brassShortName;
    }

    /**
     * @param brassShortName The brassShortName to set.
     */
    public void setBrassShortName(String brassShortName) {
        this.brassShortName = brassShortName;
    }

    /**
     * @return Returns the cashLimitAlert.
     */
    public String getCashLimitAlert() {
        return this.cashLimitAlert;
    }

    /**
     * @param cashLimitAlert The cashLimitAlert to set.
     */
    public void setCashLimitAlert(String cashLimitAlert) {
        this.cashLimitAlert = cashLimitAlert;
    }

    /**
     * @return Returns the clearingAccount.
     */
    public String getClearingAccount() {
        return this.clearingAccount;
    }

    /**
     * @param clearingAccount The clearingAccount to set.
     */
    public void setClearingAccount(String clearingAccount) {
        this.clearingAccount = clearingAccount;
    }

    /**
     * @return Returns the clientDescription.
     */
    public String getClientDescription() {
        return this.clientDescription;
    }

    /**
     * @param clientDescription The clientDescription to set.
     */
    public void setClientDescription(String clientDescription) {
        this.clientDescription = clientDescription;
    }

    /**
     * @return Returns the clientShortName.
     */
    public String getClientShortName() {
        return this.clientShortName;
    }

    /**
     * @param clientShortName The clientShortName to set.
     */
    public void setClientShortName(String clientShortName) {
        this.clientShortName = clientShortName;
    }

    /**
     * @return Returns the commission.
     */
    public String getCommission() {
        return this.commission;
    }

    /**
     * @param commission The commission to set.
     */
    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * @return Returns the commodSymbol.
     */
    public String getCommodSymbol() {
        return this.commodSymbol;
    }

    /**
     * @param commodSymbol The commodSymbol to set.
     */
    public void setCommodSymbol(String commodSymbol) {
        this.commodSymbol = commodSymbol;
    }

    /**
     * @return Returns the commType.
     */
    public String getCommissionType() {
        // Named CommissionType, but reads and writes the commType field, the same one the
        // constructor's commType parameter sets.
        return this.commType;
    }

    /**
     * @param commType The commType to set.
     */
    public void setCommissionType(String commType) {
        this.commType = commType;
    }

    /**
     * @return Returns the customer.
     */
    public String getCustomer() {
        return this.customer;
    }

    /**
     * @param customer The customer to set.
     */
    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * @return Returns the decimals.
     */
    public int getDecimals() {
        return this.decimals;
    }

    /**
     * @param decimals The decimals to set.
     */
    public void setDecimals(int decimals) {
        // Takes a primitive int, unlike the Integer constructor argument, so null cannot reach it.
        this.decimals = decimals;
    }

    /**
     * @return Returns the deltas.
     */
    public int getDeltas() {
        return this.deltas;
    }

    /**
     * @param deltas The deltas to set.
     */
    public void setDeltas(int deltas) {
        this.deltas = deltas;
    }

    /**
     * @return Returns the divisor.
     */
    public double getDivisor() {
        return this.divisor;
    }

    /**
     * @param divisor The divisor to set.
     */
    public void setDivisor(double divisor) {
        this.divisor = divisor;
    }

    /**
     * @return Returns the equityMarketAction.
     */
    public String getEquityMarketAction() {
        return this.equityMarketAction;
    }

    /**
     * @param equityMarketAction The equityMarketAction to set.
     */
    public void setEquityMarketAction(String equityMarketAction) {
        this.equityMarketAction = equityMarketAction;
    }

    /**
     * @return Returns the globalOasys.
     */
    public String getGlobalOasys() {
        return this.globalOasys;
    }

    /**
     * @param globalOasys The globalOasys to set.
     */
    public void setGlobalOasys(String globalOasys) {
        this.globalOasys = globalOasys;
    }

    /**
     * @return Returns the inboundTicketID.
     */
    public String[] getInboundTicketID() {
        // Returns the stored array itself, so changes to its elements show up in this bean.
        return this.inboundTicketID;
    }

    /**
     * @param inboundTicketID The inboundTicketID to set.
     */
    public void setInboundTicketID(String[] inboundTicketID) {
        // Keeps the caller's array reference without copying it.
        this.inboundTicketID = inboundTicketID;
    }

    /**
     * @return Returns the indexSymbol.
     */
    public String getIndexSymbol() {
        return this.indexSymbol;
    }

    /**
     * @param indexSymbol The indexSymbol to set.
     */
    public void setIndexSymbol(String indexSymbol) {
        this.indexSymbol = indexSymbol;
    }

    /**
     * @return Returns the listedCommType.
     */
    public String getListedCommType() {
        return this.listedCommType;
    }

    /**
     * @param listedCommType The listedCommType to set.
     */
    public void setListedCommType(String listedCommType) {
        this.listedCommType = listedCommType;
    }

    /**
     * @return Returns the listedCommType2.
     */
    public String getListedCommType2() {
        return this.listedCommType2;
    }

    /**
     * @param listedCommType2 The listedCommType2 to set.
     */
    public void setListedCommType2(String listedCommType2) {
        this.listedCommType2 = listedCommType2;
    }

    /**
     * @return Returns the listedCommValue.
     */
    public String getListedCommValue() {
        return this.listedCommValue;
    }

    /**
     * @param listedCommValue The listedCommValue to set.
     */
    public void setListedCommValue(String listedCommValue) {
        this.listedCommValue = listedCommValue;
    }

    /**
     * @return Returns the mMCommType.
     */
    public String getMMCommType() {
        return this.mMCommType;
    }

    /**
     * @param mMCommType The mMCommType to set.
     */
    public void setMMCommType(String mMCommType) {
        this.mMCommType = mMCommType;
    }

    /**
     * @return Returns the mMCommType2.
     */
    public String getMMCommType2() {
        return this.mMCommType2;
    }

    /**
     * @param mMCommType2 The mMCommType2 to set.
     */
    public void setMMCommType2(String mMCommType2) {
        this.mMCommType2 = mMCommType2;
    }

    /**
     * @return Returns the mMCommValue.
     */
    public String getMMCommValue() {
        return this.mMCommValue;
    }

    /**
     * @param mMCommValue The mMCommValue to set.
     */
    public void setMMCommValue(String mMCommValue) {
        this.mMCommValue = mMCommValue;
    }

    /**
     * @return Returns the oasys.
     */
    public String getOasys() {
        return this.oasys;
    }

    /**
     * @param oasys The oasys to set.
     */
    public void setOasys(String oasys) {
        this.oasys = oasys;
    }

    /**
     * @return Returns the oasysShortName.
     */
    public String getOasysShortName() {
        return this.oasysShortName;
    }

    /**
     * @param oasysShortName The oasysShortName to set.
     */
    public void setOasysShortName(String oasysShortName) {
        this.oasysShortName = oasysShortName;
    }

    /**
     * @return Returns the progTradCode.
     */
    public String getProgTradCode() {
        return this.progTradCode;
    }

    /**
     * @param progTradCode The progTradCode to set.
     */
    public void setProgTradCode(String progTradCode) {
        this.progTradCode = progTradCode;
    }

    /**
     * @return Returns the relIndexSymbol.
     */
    public String getRelIndexSymbol() {
        return this.relIndexSymbol;
    }

    /**
     * @param relIndexSymbol The relIndexSymbol to set.
     */
    public void setRelIndexSymbol(String relIndexSymbol) {
        this.relIndexSymbol = relIndexSymbol;
    }

    /**
     * @return Returns the secFees.
     */
    public String getSecFees() {
        return this.secFees;
    }

    /**
     * @param secFees The secFees to set.
     */
    public void setSecFees(String secFees) {
        this.secFees = secFees;
    }

    /**
     * @return Returns the settleDays.
     */
    public int getSettleDays() {
        return this.settleDays;
    }

    /**
     * @param settleDays The settleDays to set.
     */
    public void setSettleDays(int settleDays) {
        // Takes a primitive int, so unlike the Integer constructor argument it cannot receive
        // null.
        this.settleDays = settleDays;
    }

    /**
     * @return Returns the side.
     */
    public String getSide() {
        return this.side;
    }

    /**
     * @param side The side to set.
     */
    public void setSide(String side) {
        this.side = side;
    }

    /**
     * @return Returns the strategy.
     */
    public String getStrategy() {
        return this.strategy;
    }

    /**
     * @param strategy The strategy to set.
     */
    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    /**
     * @return Returns the taxID.
     */
    public String getTaxID() {
        return this.taxID;
    }

    /**
     * @param taxID The taxID to set.
     */
    public void setTaxID(String taxID) {
        this.taxID = taxID;
    }

    /**
     * @return Returns the unsolicited.
     */
    public boolean isUnsolicited() {
        return this.unsolicited;
    }

    /**
     * @param unsolicited The unsolicited to set.
     */
    public void setUnsolicited(boolean unsolicited) {
        this.unsolicited = unsolicited;
    }

    /**
     * @return Returns the weighting.
     */
    public int getWeighting() {
        return this.weighting;
    }

    /**
     * @param weighting The weighting to set.
     */
    public void setWeighting(int weighting) {
        this.weighting = weighting;
    }

    /**
     * @return Returns the weightingPrice.
     */
    public int getWeightingPrice() {
        return this.weightingPrice;
    }

    /**
     * @param weightingPrice The weightingPrice to set.
     */
    public void setWeightingPrice(int weightingPrice) {
        this.weightingPrice = weightingPrice;
    }

    /**
     * @return Returns the stagingMessageList.
     */
    public ArrayList getStagingMessageList() {
        // Returns null until setStagingMessageList is called; neither constructor sets it.
        return this.stagingMessageList;
    }

    /**
     * @param stagingMessageList The stagingMessageList to set.
     */
    public void setStagingMessageList(ArrayList stagingMessageList) {
        this.stagingMessageList = stagingMessageList;
    }

    /**
     * @return Returns the statusSymbolList.
     */
    public ArrayList getStatusSymbolList() {
        // Returns null until setStatusSymbolList is called; neither constructor sets it.
        return this.statusSymbolList;
    }

    /**
     * @param statusSymbolList The statusSymbolList to set.
     */
    public void setStatusSymbolList(ArrayList statusSymbolList) {
        this.statusSymbolList = statusSymbolList;
    }

    /**
     * @return Returns the cashLimitValue.
     */
    public long getCashLimitValue() {
        return this.cashLimitValue;
    }

    /**
     * @param cashLimitValue The cashLimitValue to set.
     */
    public void setCashLimitValue(long cashLimitValue) {
        this.cashLimitValue = cashLimitValue;
    }

    /**
     * @return Returns the basketQuantity.
     */
    public double getBasketQuantity() {
        // Held as a double, so fractional quantities are kept exactly as set.
        return basketQuantity;
    }

	/**
	 * @return Returns the errorList.
	 */
	public ArrayList getErrorList() {
		return errorList;
	}
	/**
	 * @param basketQuantity
	 */
	public void setBasketQuantity(double basketQuantity) {
		this.basketQuantity=basketQuantity;
	}

	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @return Returns the profileName.
	 */
	public String getProfileName() {
		return profileName;
	}
	/**
	 * @param string
	 */
	public void setFileName(String string) {
		fileName=string;
		
	}

	/**
	 * @param string
	 */
	public void setProfileName(String string) {
		profileName=string;
	}
}
