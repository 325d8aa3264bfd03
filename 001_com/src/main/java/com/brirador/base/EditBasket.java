/*
 * Collects basket edits as entries in a HashMap under short letter keys, one setter per field, so
 * only fields actually set appear in the map. User-defined fields go into a nested map stored
 * under "W", and the constructor seeds it with LAST_UPDATE_USER from the current connection's user
 * profile. Several fields have a String overload that turns a text choice into a 0 or 1 code
 * before storing the int.
 */
package com.brirador.base;

import com.brirador.sahara.communicator.ZConnection;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class is intended to contain details for editing a basket.
 */
public class EditBasket extends HashMap implements Serializable {
	
    private static final long serialVersionUID = 0L;
    
    
    /**
     * Constructor
     */
    public EditBasket() {
        // ZConnection.getInstance() and its user profile must be available when an EditBasket is
        // built; udfMap is already non-null here because field initializers run before the
        // constructor body.
        setUDF("LAST_UPDATE_USER", ZConnection.getInstance().getUserProfile().getUserId());
    }
    
    /**
     * @param side side
     */
    public void setSide(String side) {
    	put("v", side);
    }
    
    /**
     * @param customer customer
     */
    public void setCustomer(String customer) {
    	put("a", customer);
    }
    
    /**
     * @param account Account
     */
    public void setAccount(String account) {
    	put("b", account);
    }
    
    /**
     * @param strategy String
     */
    public void setStrategy(String strategy) {
    	put("c", strategy);
    }
    
    /**
     * This same object is what sits under "W", so later entries added to it show up in the map
     * without another put.
     */
    private HashMap udfMap = new HashMap();
    
    /**
     * @param key udf name
     * @param val udf value
     */
    public void setUDF(String key, String val) {
    	// Both branches add to udfMap; the first call also links it under "W", and later calls
    	// find "W" already present.
    	if (containsKey("W")) {
    		udfMap.put(key, val);
    	} else {
    		udfMap.put(key, val);
    		put("W", udfMap);
    	}
    }
    
    public HashMap getUDF() {
    	return (HashMap)get("W");
    }

    /**
     * @param action Action to apply to each order in basket
     */
    public void setEquityMarketAction(String action) {
    	put("S", action);
    }
    
    public void setHold(boolean hold) {
    	put("d", hold);
    }
    
    public void setDecimals(int decimals) {
    	put("e", decimals);
    }
    
    public void setCommisionType(String commisionType) {
    	put("g", commisionType);
    }
    
    public void setCommision(String commision) {
    	put("f", commision);
    }
    
    public void setCashLimitType(int cashLimitType) {
    	// Primitive arguments are autoboxed, so readers find an Integer under "m" and a Long under
    	// "n".
    	put("m", cashLimitType);
    }
    
    public void setCashLimitValue(long value) {
    	put("n", value);
    }
    
    public void setBillingType(String billingType) {
    	put("h", billingType);
    }
    
    public void setPTSCode(String code) {
    	put("i", code);
    }
    
    public void setTaxID(String taxID) {
    	put("j", taxID);
    }
    
    public void setCommoditySymbol(String commoditySymbol) {
    	put("r", commoditySymbol);
    }
   
    public void setIndexSymbol(String indexSymbol) {
    	put("s", indexSymbol);
    }
   
    public void setRelatedIndex(String relIndexSymbol) {
    	put("q", relIndexSymbol);
    }
    
    public void setAgency(boolean isAgency) {
    	put("k", isAgency);
    }
    
    public void setUnsolicited(boolean isUnsolicited) {
    	put("l", isUnsolicited);
    }
       
    public void setDivisor(double divisor) {
    	put("o", new Double(divisor));
    }
    
    public void setDeltas(int deltas) {
    	put("p", deltas);
    }
   
    public void setWeightingIndex(int weightingIndex) {
    	put("t", weightingIndex);
    }

    public void setWeightingPriceIndex(int weightPriceindex) {
    	put("u", weightPriceindex);
    }

    public void setClientShortName(String clientShortName) {
    	put("w", clientShortName);
    }   

    public void setClientDescription(String clientDescription) {
    	put("x", clientDescription);
    }
    
    public void setSettleDays(int settleDays) {
    	put("y", settleDays);
    }
    
    public void setBrassShortName(String brassShortName) {
    	put("z", brassShortName);
    }
    
    public void setAccountShortName(String accountShortName) {
    	put("A", accountShortName);
    }

	public void setAccountDescription(String accountDescription) {
		put("B", accountDescription);
	}
	
	public void setClearingAccount(String clearingAccount) {
		put("C", clearingAccount);
	}
		
	public void setOasys(int oasys) {
		put("D", oasys);
	}

	public void setOasys(String oasys) {
		// Any text other than "Yes" in any case, null included, stores 0; for example "yes" gives
		// 1 and "Y" gives 0.
		if ("Yes".equalsIgnoreCase(oasys)) {
			setOasys(1);
		} else {
			setOasys(0);
        }
	}

	public void setGlobalOasys(int globalOasys) {
		put("E", globalOasys);
	}

	public void setGlobalOasys(String globalOasys) {
		// Same rule as setOasys: only "Yes", ignoring case, stores 1 under "E".
		if ("Yes".equalsIgnoreCase(globalOasys)) {
			setGlobalOasys(1);
		} else {
			setGlobalOasys(0);
        }
	}

	public void setOasysShortName(String oasysShortName) {
		put("F", oasysShortName);
	}

	public void setAlertID(String alertID) {
		put("G", alertID);
	}

	public void setAlertAccessCode(String alertAccessCode) {
		put("H", alertAccessCode);
	}

	public void setSecFees(int secFees) {
		put("I", secFees);
	}

	public void setSecFees(String secFees) {
		// Only "Yes", ignoring case, stores 1 under "I"; anything else, null included, stores 0.
		if ("Yes".equalsIgnoreCase(secFees)) {
			setSecFees(1);
		} else {
			setSecFees(0);
        }
	}

	public void setListedCommValue(String listedCommValue) {
		put("J", listedCommValue);
	}

	public void setListedCommType(int listedCommType) {
		put("K", listedCommType);
	}

	public void setListedCommType(String listedCommType) {
		// "CPS" in any case maps to 0 and every other value, null included, maps to 1; for example
		// "cps" stores 0 under "K" and "COMM" stores 1.
		if ("CPS".equalsIgnoreCase(listedCommType)) {
			setListedCommType(0);
		} else {
			setListedCommType(1);
        }
	}

	public void setListedCommType2(int listedCommType2) {
		put("L", listedCommType2);
	}

	public void setListedCommType2(String listedCommType2) {
		// For the second type field the test word is "COMM": "comm" stores 0 under "L", and "CPS"
		// stores 1.
		if ("COMM".equalsIgnoreCase(listedCommType2)) {
			setListedCommType2(0);
		} else {
			setListedCommType2(1);
        }
	}

	public void setAgencyCommValue(String agencyCommValue) {
		put("M", agencyCommValue);
	}

	public void setAgencyCommType(int agencyCommType) {
		put("N", agencyCommType);
	}

	public void setAgencyCommType(String agencyCommType) {
		// Same CPS-to-0 rule as the listed type, stored under "N".
		if ("CPS".equalsIgnoreCase(agencyCommType)) {
			setAgencyCommType(0);
		} else {
			setAgencyCommType(1);
        }
	}


	public void setAgencyCommType2(int agencyCommType2) {
		put("O", agencyCommType2);
	}

	public void setAgencyCommType2(String agencyCommType2) {
		// COMM gives 0, anything else 1, under "O".
		if ("COMM".equalsIgnoreCase(agencyCommType2)) {
			setAgencyCommType2(0);
		} else {
			setAgencyCommType2(1);
        }
	}

	public void setMMCommValue(String mmCommValue) {
		put("P", mmCommValue);
	}

	public void setMMCommType(int mmCommType) {
		put("Q", mmCommType);
	}

	public void setMMCommType(String mmCommType) {
		// CPS gives 0, anything else 1, under "Q".
		if ("CPS".equalsIgnoreCase(mmCommType)) {
			setMMCommType(0);
		} else {
			setMMCommType(1);
        }
	}

	public void setMMCommType2(int mmCommType2) {
		put("R", mmCommType2);
	}

	public void setMMCommType2(String mmCommType2) {
		// COMM gives 0, anything else 1, under "R".
		if ("COMM".equalsIgnoreCase(mmCommType2)) {
			setMMCommType2(0);
		} else {
			setMMCommType2(1);
        }
	}

	public void setAlgorithmType(int algorithmType) {
		put("T", algorithmType);
	}	
	
	/**
	 * Accepts any type and puts the object itself into the map.
	 */
	public void setAlgorithmData(Object algorithmData) {
		put("U", algorithmData);
	}
	
	public void setFairValue(double fairValue) {
		put("V", new Double(fairValue));
	}
}
