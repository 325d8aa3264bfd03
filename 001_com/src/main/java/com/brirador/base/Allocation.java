/*
 * Models a FIX allocation (35=J) in two forms held by one class. A FIX-format instance is filled
 * either by parsing a raw tag=value string or by one of the createFixAllocation factories. A
 * basket-based instance is identified by basket, symbol and side, and its per-account split lives
 * in accountMap. Parsing walks the tokens once, hands each repeating group to MessageParser and
 * stores it in the inherited repeatingGroups, then turns the order (73), execution (124) and
 * account (78) groups into typed lists. Account edits on basket allocations go through
 * AllocationController, and the recalculate methods derive allocated quantity, average price and
 * percentages from accountMap; only FIX-format instances can be sent, and toRawString writes each
 * group count ahead of its entries.
 */
package com.brirador.base;

import com.brirador.message.Message;
import com.brirador.neuron.client.AllocationController;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.aldavio.exception.AllocationError;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a list of account allocations for a particular symbol. Can
 * also represent a manual allocation sent from the desk, and therefore
 * originate from a 35=J message.
 */
public class Allocation extends com.brirador.message.Message implements Comparable, Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * Keyed by account name with AllocationAccount values, as the casts in getAccount and the
     * recalculate loops show; contains and getAccount look names up here, and every allocated
     * total is summed from its values.
     */
    HashMap accountMap = new HashMap();
	/**
	 * Built as basketID:symbol:side by the basket constructors, taken from tag 70 when parsing, or
	 * passed to the factories; equals and hashCode depend on it alone, so it must be non-null
	 * before an instance is hashed or compared.
	 */
	String AllocID;
    String BasketID;
	String Symbol;
    String Side;
    /**
     * Target total quantity; initialised at declaration so that init and parse can call setDouble
     * on it, since field initialisers run before any constructor body.
     */
    private IQuantity Shares = Quant.createZeroQuantity();
    double AvgPx;
    /**
     * Sum of account quantities; init sets it to zero and otherwise only the recalculate methods
     * rewrite it, so it reflects accountMap as of the last recalculation.
     */
    protected IQuantity allocatedShares = Quant.createZeroQuantity();          // delegating allocated shares to IQuantity
    double allocatedAvgPx;
    double percent; 
    
    /*************************
     * Fields from the 35=J message 
     *************************/
    private List<FixAllocationAccount> AccountInfos = new ArrayList<FixAllocationAccount>();
    private List<FixAllocationExecInfo> ExecInfos = new ArrayList<FixAllocationExecInfo>();
    private List<FixAllocationOrderInfo> OrderInfos = new ArrayList<FixAllocationOrderInfo>();
	
    private String AllocTransType;
    private String RefAllocID;
    /**
     * Written as tag 73; toRawString reads OrderInfos up to this count, so it must not exceed the
     * list size or List.get throws IndexOutOfBoundsException.
     */
    private int NoOrders;
    public int getNoOrders() {
		return NoOrders;
	}
	public void setNoOrders(int noOrders) {
		NoOrders = noOrders;
	}
	public List<FixAllocationOrderInfo> getOrderInfos() {
		return OrderInfos;
	}
	public void setOrderInfos(List<FixAllocationOrderInfo> orderInfos) {
		OrderInfos = orderInfos;
	}
	public int getNoExecs() {
		return NoExecs;
	}
	public void setNoExecs(int noExecs) {
		NoExecs = noExecs;
	}
	/**
	 * Written as tag 124 and bounds the ExecInfos loop in toRawString, so it must not exceed that
	 * list's size.
	 */
	private int NoExecs;
    public List<FixAllocationExecInfo> getExecInfos() {
		return ExecInfos;
	}
	public void setExecInfos(List<FixAllocationExecInfo> execInfos) {
		ExecInfos = execInfos;
	}
	public int getNoAllocs() {
		return NoAllocs;
	}
	public void setNoAllocs(int noAllocs) {
		NoAllocs = noAllocs;
	}
	private String SecurityType;
    private String TradeDate;
    private String TransactTime;
    /**
     * Written as tag 78 and bounds the AccountInfos loop in toRawString, so it must not exceed
     * that list's size.
     */
    private int NoAllocs;
    public List<FixAllocationAccount> getAccountInfos() {
		return AccountInfos;
	}
	public void setAccountInfos(List<FixAllocationAccount> accountInfos) {
		AccountInfos = accountInfos;
	}
	public String SymbolSfx;
     
    
    /**
     * True for instances parsed from a FIX string or built by createFixAllocation; it selects the
     * branch taken by copy and is required by send.
     */
    private boolean fixFormat = false;
    private boolean sellSide = false;
    private boolean inbound = false;

    /**
     * Sets MsgType to J; all other fields keep their declared defaults until the factories or
     * setters fill them.
     */
    public Allocation() {
        setMsgType("J");
    }

    /**
     * Defaults the side to "1" and derives AllocID from basket, preference-adjusted symbol and
     * side; for example basket B7 and symbol IBM, left unchanged by SymbolPreferences, give
     * B7:IBM:1.
     */
    Allocation(String basketID, String symbol) {
        init();
        this.BasketID = basketID;
        this.Symbol = symbol;
        
        this.Side="1";
        this.AllocID = basketID + ":" + SymbolPreferences.applyPreference(symbol) + ":" + Side;
    }
    
    /**
     * Because the side is part of AllocID, two allocations for the same basket and symbol but
     * different sides get different IDs and are not equal.
     */
    Allocation(String basketID, String symbol, String allocationSide) {
        init();
        this.BasketID = basketID;
        this.Symbol = symbol;
        this.Side = allocationSide;
        this.AllocID = basketID + ":" + SymbolPreferences.applyPreference(symbol) + ":" + Side;
    }

    /**
     * Constructor used to create Allocation messages from raw FIX string.
     * 
     * @param fixMsg
     * @param sepa
     * @param isFixFormat
     * @see FixAllocationAccount
     */
    public Allocation(String fixMsg, String sepa, boolean isFixFormat) {   
    	
    	// Only the FIX path reads fixMsg and sepa; the other path just resets the basket fields
    	// through init and leaves AllocID null.
    	if (isFixFormat) {
    		fixFormat = true;
    		parse(fixMsg, sepa);
    	} else {
    		init();
    	}
    }
    
    /**
     * Resets the basket-side values to empty strings and zeros; it does not touch AllocID or any
     * of the FIX-only fields.
     */
    private void init() {
    	BasketID = "";
        Symbol = "";
        Shares.setDouble(0);
        AvgPx = 0.0;
        Side = "";
        allocatedShares.setDouble(0);
        allocatedAvgPx = 0.0;
    }

    private void parse(String fixMsg, String sepa) {
        // String.split treats sepa as a regular expression, so a separator such as "|" must be
        // passed escaped, and trailing empty tokens are dropped.
        String[] tokens = fixMsg.split(sepa);            
        int fixIndex = 0, tokIndex = 0;
        int index;

        // The comp ID pair chooses which J definition applies, so which tags count as repeating
        // groups depends on the sender and target of the message.
        CompIDPair compIdPair = RepeatingGroupManager.parseCompIDPair(fixMsg, sepa);
        com.aldavio.message.spec.Message defMsg = RepeatingGroupManager.getInstance().getMessage(compIdPair, "J");                                    
        // tokIndex moves by one for a plain tag, or jumps past a whole group to the index returned
        // by createRepeatingGroup.
        while (tokIndex < tokens.length) {
            String token = tokens[tokIndex];
            index = token.indexOf('=');
            // A token without '=' is logged and skipped, and parsing carries on with the next
            // token.
            if (index == -1) {
                Log.error(this.getClass().getName(), 
                          "parse(String, String)",
                          "Error in parsing tag " + token + 
                          ". \"=\" cannot be found in rawString:" + fixMsg);
                tokIndex++;
                continue;
            }

            String val;

            // A non-numeric tag number is logged and the token skipped; values are interned
            // through StringUtils.intern.
            try {
                fixIndex = Integer.parseInt(token.substring(0, index));
                val = StringUtils.intern(token.substring(index + 1));
            } catch (Exception e) {
                Log.error(this.getClass().getName(),
                        "parse(String, String)", 
                        "Error in parsing tag:" + token.substring(0, index) +
                        " in fixMsg:" + fixMsg, e);
                tokIndex++;
                continue;
            }

            // Only tags that the definition marks as groups take this branch; tags it does not
            // know fall through to the switch below.
            MessageField msgField = defMsg.getMessageField(fixIndex);
            if (msgField != null && msgField.field instanceof Group) {
                Group parent = (Group)msgField.field;
                int repeatNo;
                try {
                    repeatNo = Integer.parseInt(val);
                } catch (NumberFormatException e) {
                    // -1 makes a non-numeric count fail the range check below.
                    repeatNo = -1;
                }
                // every group entry takes at least one of the remaining tokens
                if (repeatNo < 0 || repeatNo > tokens.length - tokIndex - 1) {
                    Log.error(this.getClass().getName(),
                              "parse(String, String)",
                              "Invalid repeating group count " + val + " for tag:" + fixIndex +
                              " in fixMsg:" + fixMsg);
                    tokIndex++;
                    continue;
                }
                // Sized by the validated count; createRepeatingGroup fills it from the token just
                // after the count token.
                IFixMessage ifm[] = new IFixMessage[repeatNo];
                tokIndex++;
                ParsingResult<Integer> result = MessageParser.createRepeatingGroup(tokens, tokIndex, parent, ifm);
                // The loop resumes at the returned index even when the result carries an error,
                // and the group list below is still stored.
                tokIndex = result.getResult();
                if (result.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
                	StringBuffer err = result.getErrorMessage();
                	
                    Log.error(this.getClass().getName(),
                              "parse(String, String)", 
                              "Error found in FIX string: " + fixMsg + ". Error:" + err);
                }

                // Stored under the group's count tag, which is what getListTag reads after the
                // loop; tokIndex has already been moved, so no increment follows.
                repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(ifm));
                continue;
            }
            
            
            // Tags held in this class's own fields; every other tag goes to the inherited
            // setField.
            switch (fixIndex) {
	            case 53: // Shares
	            		// FormatUtil.parseDouble is given 0 as its second argument.
	            		Shares.setDouble(FormatUtil.parseDouble(val, 0));
	                break;
	            case 55: // Symbol
	                    Symbol = val;
	                    break; 
	            case 54: // Side
	                    Side = val;
	                    break;
	            case 75: // Date
	                    TradeDate = val;
	                    break;
	            case 70: // AllocID
	                    AllocID = val;
	                    break;
	            case 6: // AvgPx
	                    AvgPx = FormatUtil.parseDouble(val, 0);
	                    break;
	            case 72:
	            		 RefAllocID = val; 
	            	break;
	            case 71:
	            	AllocTransType = val;
	            	break;
	            // 73, 78 and 124 are repeating groups and handled above
	            case 65: SymbolSfx = val;break;	
	            default:
                        super.setField(fixIndex, val);
	            break;
            }
            tokIndex++;
        }      
        
        // Runs after the token loop because all three helpers read groups stored during it; each
        // appends to its list only when its group is present and non-empty.
        setFixAllocationOrderInfos();
        setFixAllocationExecInfo();
        setFixAllocationAccount();
        
    }
    /**
     * Turns each entry of group 78 into a FixAllocationAccount, copying only the tags present so
     * absent ones keep the account's defaults.
     */
    private void setFixAllocationAccount(){            	
    	List<IFixMessage> execgroup = getListTag(78);
    	
        // Loop over the allocation group to fill AccountInfos
        if (execgroup != null && execgroup.size() > 0) {
                // NoAllocs is set from the group size when the group has entries; when tag 78 is
                // absent or empty it keeps its earlier value.
                NoAllocs = execgroup.size();
                for (int iIndex = 0; iIndex < execgroup.size(); iIndex++) {
                    IFixMessage allocaccstr = execgroup.get(iIndex);
                    FixAllocationAccount acc = new FixAllocationAccount();                                    
                    if (allocaccstr.containsTag(79)) acc.setAllocAccount(allocaccstr.getString(79));
                    if (allocaccstr.containsTag(80)) acc.setAllocQuantity(allocaccstr.getDouble(80));
                    if (allocaccstr.containsTag(366)) acc.AllocPrice = allocaccstr.getDouble(366);
                    if (allocaccstr.containsTag(81)) acc.ProcessCode = allocaccstr.getString(81);
                    if (allocaccstr.containsTag(92)) acc.BrokerOfCredit = allocaccstr.getString(92);
                    if (allocaccstr.containsTag(208)) acc.NotifyBrokerOfCredit = allocaccstr.getString(208);
                    if (allocaccstr.containsTag(209)) acc.AllocHandlInst = allocaccstr.getInt(209);
                    if (allocaccstr.containsTag(161)) acc.AllocText = allocaccstr.getString(161);
                    if (allocaccstr.containsTag(360)) acc.EncodedAllocTextLen = allocaccstr.getInt(360);
                    if (allocaccstr.containsTag(361)) acc.EncodedAllocText = allocaccstr.getString(361);
                    if (allocaccstr.containsTag(76)) acc.ExecBroker = allocaccstr.getString(76);
                    if (allocaccstr.containsTag(109)) acc.ClientID = allocaccstr.getString(109);
                    if (allocaccstr.containsTag(12)) acc.Commission = allocaccstr.getDouble(12);
                    if (allocaccstr.containsTag(13)) acc.CommType = allocaccstr.getString(13);
                    if (allocaccstr.containsTag(153)) acc.AllocAvgPx = allocaccstr.getDouble(153);
                    if (allocaccstr.containsTag(154)) acc.AllocNetMoney = allocaccstr.getDouble(154);
                    if (allocaccstr.containsTag(119)) acc.SettlCurrAmount = allocaccstr.getDouble(119);
                    if (allocaccstr.containsTag(120)) acc.SettlCurrency = allocaccstr.getString(120);
                    if (allocaccstr.containsTag(155)) acc.SettlCurrFxRate = allocaccstr.getDouble(155);
                    if (allocaccstr.containsTag(156)) acc.SettlCurrFxRateCalc = allocaccstr.getString(156);
                    if (allocaccstr.containsTag(159)) acc.AccruedInterestAmt = allocaccstr.getDouble(159);
                    if (allocaccstr.containsTag(160)) acc.SettlInstMode = allocaccstr.getString(160);

                    // Nested group 136 becomes the account's MiscFees, with NoMiscFees set to the
                    // number of fee entries.
                    if (allocaccstr.containsListTag(136)) {
                        List<IFixMessage> accupdtgroup = allocaccstr.getList(136);
                        if ( accupdtgroup != null && accupdtgroup.size() > 0) {
                            acc.NoMiscFees = accupdtgroup.size();

                            for (int j = 0; j < accupdtgroup.size(); j++) {                                                
                                IFixMessage updtString = accupdtgroup.get(j);
                                FixAllocationMiscFee updtrec = new FixAllocationMiscFee();
                                if (updtString.containsTag(137)) updtrec.setMiscFeeAmt(updtString.getDouble(137));
                                if (updtString.containsTag(138)) updtrec.setMiscFeeCurr((updtString.getString(138)));
                                if (updtString.containsTag(139)) updtrec.setMiscFeeType(updtString.getString(139));                                    
                                acc.MiscFees.add(updtrec);
                            }
                        }
                    }
                    this.AccountInfos.add(acc);                                
                }
            }            
    }
    /**
     * Same pattern for group 124: tags 32, 17, 31 and 29 fill a FixAllocationExecInfo, and NoExecs
     * takes the group size.
     */
    private void setFixAllocationExecInfo(){
    	  List<IFixMessage> execgroup = getListTag(124);            
          if (execgroup != null && execgroup.size() > 0) {
          		NoExecs = execgroup.size();
                  for (int iIndex = 0; iIndex < execgroup.size(); iIndex++) {
                      IFixMessage execgstr = execgroup.get(iIndex);
                      FixAllocationExecInfo exe = new FixAllocationExecInfo();                                    
                      if (execgstr.containsTag(32)) exe.setLastQuantity(execgstr.getDouble(32));
                      if (execgstr.containsTag(17)) exe.ExecID = execgstr.getString(17);
                      if (execgstr.containsTag(31)) exe.setLastPx((execgstr.getDouble(31)));
                      if (execgstr.containsTag(29)) exe.LastCapacity = execgstr.getString(29);
                      ExecInfos.add(exe);
                  }
          }       
    }    
    /**
     * Same pattern for group 73: tags 11, 37, 198, 66 and 105 fill a FixAllocationOrderInfo, and
     * NoOrders takes the group size.
     */
    private void setFixAllocationOrderInfos(){
    	   List<IFixMessage> execgroup = getListTag(73);            
           if (execgroup != null && execgroup.size() > 0) {
                   NoOrders = execgroup.size();
                   for (int iIndex = 0; iIndex < execgroup.size(); iIndex++) {
                       IFixMessage exestr = execgroup.get(iIndex);
                       FixAllocationOrderInfo exe = new FixAllocationOrderInfo();                                    
                       if (exestr.containsTag(11)) exe.setClOrdID(exestr.getString(11));
                       if (exestr.containsTag(37)) exe.setOrderID(exestr.getString(37));
                       if (exestr.containsTag(198)) exe.SecondaryOrderID = exestr.getString(198);
                       if (exestr.containsTag(66)) exe.ListID = exestr.getString(66);
                       if (exestr.containsTag(105)) exe.WaveNo = exestr.getString(105);    
                       OrderInfos.add(exe);
                   }
           }
    }    
    
    /**
     * Only identifies the account by the name, so account names have to be
     * unique per allocation. This also only looks at the 
     * local memory representation of this allocation.
     * 
     * @see #getAccount(String name)
     * 
     * @param account the account to search for named in this allocation.
     */
    public boolean contains(AllocationAccount account) {
        // Matches by name, so a different AllocationAccount instance with the same account name
        // counts as contained.
        return accountMap.containsKey(account.getAccount());
    }
    
    /**
     * Returns true if this account name contains an account in this 
     * object.
     * @param accountName
     */
    public boolean contains(String accountName) {
        return accountMap.containsKey(accountName);
    }
    
    /**
     * Retrieves this particular account name from this allocation's
     * local cached allocation map.
     * @param account
     */
    public AllocationAccount getAccount(String account) {
        return (AllocationAccount)accountMap.get(account);
    }
    
    /**
     * Tries to have the controller add the account to the local allocation
     * and send the remote updates. If there is an error, it will throw an 
     * AllocationException containing the controller's errors.
     * @param name
     * @param qty
     * @param avgPx
     * @param comm
     * @throws AllocationException
     */
    public AllocationAccount addAccount(String name, long qty, double avgPx, double comm) throws AllocationException {
        // The long quantity widens to double and takes the quantity path.
        return addDoubleQuantityAccount(name, qty, avgPx, comm);
    }
    
    /**
     * AllocationController derives the matching percent from this allocation before the shared
     * private addAccount runs.
     */
    public AllocationAccount addDoubleQuantityAccount(String name, double qty, double avgPx, double comm) throws AllocationException {
        double percent = AllocationController.computePercentFromQuantity(this, qty);
        return addAccount(name, qty, avgPx, comm, percent);
    }
    
    /**
     * The controller derives the quantity from the percent; passing an int or long as the second
     * argument selects the quantity overload instead, so use addDoubleQuantityAccount for
     * fractional quantities.
     */
    public AllocationAccount addAccount(String name, double percent, double avgPx, double comm) throws AllocationException {
        double qty = AllocationController.computeQuantityFromPercent(this, percent);
        return addAccount(name, qty, avgPx, comm, percent);
    }
    
    private AllocationAccount addAccount(String name, double qty, double avgPx, double comm, double percent)
                                          throws AllocationException {
        AllocationAccount newAccount;
        // Holding the class lock across creation and getErrors keeps another caller that locks the
        // same class from running between them, so the errors read describe this attempt.
        synchronized (AllocationController.class) {
            // The basket is looked up by BasketID in the ZConnection basket store; the second
            // argument is passed as null.
            newAccount = AllocationController.createOrUpdateAllocationAccount(this,
                                              null,
                                              ZConnection.getBasketStore().get(this.BasketID),
                                              name,
                                              qty,
                                              avgPx,
                                              comm,
                                              percent);
            // A null result is the only failure signal; the thrown exception carries the
            // controller's error list.
            if (newAccount == null) {
                AllocationException exception = 
                    new AllocationException(AllocationError.add_allocation_account_error);
                exception.addErrors(AllocationController.getErrors());
                throw exception;
            }
        }
        return newAccount;
    }
    
    public void removeAccount(String accountName) {
        removeAccount(getAccount(accountName));
    }
    
    /**
     * Wraps the single account in a list because the controller deletes accounts per basket from a
     * list.
     */
    public void removeAccount(AllocationAccount account) {
        ArrayList accounts = new ArrayList();
        accounts.add(account);
        AllocationController.deleteAllocationAccounts(BasketID, accounts);
    }
    
    public void removeAccountsByName(List accountNames) {
        List accounts = new ArrayList();
        // Walks the names from last to first, so the accounts list holds them in reverse order.
        for (int i = accountNames.size() - 1; i >= 0; i--) {
            String accountName = (String)accountNames.get(i);
            AllocationAccount account = getAccount(accountName);
            accounts.add(account);
        }
        removeAccountsByValue(accounts);
    }
    
    public void removeAccountsByValue(List accounts) {
        AllocationController.deleteAllocationAccounts(BasketID, accounts);
    }

    /**
     * @return Returns the basket.
     */
    public String getBasketID() {
        return BasketID;
    }
    
    public String getAllocID() { return AllocID; }
    
    /**
     * @return Returns the symbol.
     */
    public String getSymbol() {
        return Symbol;
    }
    
    /**
     * Returns the FIX side code as the target execution side
     * for this allocation.
     */
    public String getSide() { return Side; }
    
    /**
     * Returns the total number of shares, which is
     * the desired state of this allocation.
     */
    public long getTotalShares() { return Shares.longValue(); }
    
    /**
     * Keeps any fractional quantity, whereas getTotalShares returns the longValue of the same
     * Shares.
     */
    public double getTotalQuantity() { return Shares.doubleValue(); }
    /**
     * @return Returns the avgPx.
     */
    public double getAvgPx() {
        return AvgPx;
    }
    
    /**
     * Quantity-weighted average: accounts of 100 at 10.0 and 300 at 12.0 give a quantity of 400
     * and a value of 4600, so the average is 11.5.
     */
    public void recalculateAllocated() {
    	double allocatedQty=0;
        double allocatedValue = 0;
        for (Iterator i = accountMap.values().iterator(); i.hasNext();) {
            AllocationAccount account = (AllocationAccount)i.next();
            allocatedQty += account.getQuantity();
            allocatedValue += account.getQuantity() * account.getAvgPx();
        }
        
        // When Quant.greater finds no positive quantity, the average is 0.0 instead of a division
        // by zero.
        allocatedAvgPx = Quant.greater(allocatedQty, 0.0)? (allocatedValue / allocatedQty) : 0.0;
        allocatedShares.setDouble(allocatedQty);
    }
    
    /**
     * Returns the number of allocated shares.
     */
    public long getAllocatedShares() { return allocatedShares.longValue(); }
    
    public double getAllocatedQuantity(){ return allocatedShares.doubleValue();}
    /**
     * Returns the average price of the allocated shares, as computed
     * by the last recalculation over the accounts.
     */
    public double getAllocatedSharesAvgPx() { 
        return allocatedAvgPx;
    }
    
    /**
     * Price that the unallocated remainder must average for the whole to match the executed price:
     * Shares 1000 at AvgPx 10.0 give 10000; with 400 allocated at 11.5 (4600), the remaining 600
     * must average (10000 - 4600) / 600 = 9.0.
     */
    public double getExpectedPx() {
    	double remaining=Quant.subtract(Shares.doubleValue(), allocatedShares.doubleValue());
    	// Quant.equals treats a zero remainder, including a fully allocated order, as nothing left
    	// to price and returns 0.0.
    	if(Quant.equals(remaining, 0.0))
    		return 0.0;
    	else
    		return (getTotalExecutedPx()-getTotalAllocatedPx())/remaining;
    }
    
    public void setAvgPx(double avgPx) {
        this.AvgPx = avgPx;
    }
    
    public void setTotalShares(long number) {
        Shares.setLong(number);
    }
    
    public void setTotalQuantity(double number) {
        Shares.setDouble(number);
    }
    
    /** Stores the percent as entered into the allocation object. */
    public void setPercentAllocated(double percentAllocated) {
        this.percent = percentAllocated;
    }
    
    /**
     * Performs the same computation as recalculateAllocated and yields the same allocatedShares
     * and allocatedAvgPx.
     */
    public void calculateAvgPx() {
        double allocatedValue = 0;
        double allocatedQty=0;
        for (Iterator i = accountMap.values().iterator(); i.hasNext();) {
            AllocationAccount account = (AllocationAccount)i.next();
            allocatedValue += account.getQuantity() * account.getAvgPx();
            allocatedQty += account.getQuantity(); 
        }
        
        allocatedAvgPx = Quant.greater(allocatedQty, 0.0)? (allocatedValue / allocatedQty) : 0.0;
        allocatedShares.setDouble(allocatedQty);
    }
    
    public double getPercentAllocated() {
        // Uses allocatedShares from the last recalculation, so 400 of 1000 gives 40.0; a zero
        // total gives NaN or infinity from double division.
        return ((allocatedShares.doubleValue()/Shares.doubleValue()) * 100);
    }
    public String toString() { return Symbol; }   
    public boolean equals(Allocation anotherMessage) {
        // Compares by AllocID only, so the other allocation's AllocID must not be null.
        return anotherMessage.getAllocID().equals(this.AllocID);
    }
    public boolean equals(Object anotherMessage) {
        return this == anotherMessage
            || (anotherMessage instanceof Allocation && equals((Allocation)anotherMessage));
    }
    public int hashCode() {
        return AllocID.hashCode();
    }
    /**
     * Orders by Symbol only, so allocations with the same symbol but different sides compare as 0
     * while equals is false, and a sorted set using this order keeps only one of them.
     */
    public int compareTo(Object anotherMessage) {
        Allocation another = (Allocation)anotherMessage;
        return Symbol.compareTo(another.getSymbol());
    }

    public ArrayList getAllocationAccounts() {
        // Returns a new list, so adding or removing entries in it leaves accountMap unchanged; the
        // account objects themselves are shared.
        return new ArrayList(accountMap.values());        
    }

    /**
     * Sets each account's percent from its quantity, for example 250 of 1000 gives 25.0, then
     * recomputes totals as recalculateAllocated does; every value must be an
     * ExtendedAllocationAccount or the cast throws ClassCastException.
     */
    public void recalculatePercentages() {
        double allocatedValue = 0;
        double allocatedQty = 0;
        for (Iterator i = accountMap.values().iterator(); i.hasNext();) {
            ExtendedAllocationAccount account = (ExtendedAllocationAccount)i.next();
            account.setPercent(account.getQuantity()/Shares.doubleValue()*100);
            allocatedValue += account.getQuantity() * account.getAvgPx();
            allocatedQty += account.getQuantity();
        }
        
        allocatedAvgPx = Quant.greater(allocatedQty, 0.0)? (allocatedValue / allocatedQty) : 0.0;
        allocatedShares.setDouble(allocatedQty);
    }
    
    /**
     * Works the other way round: 25.0 percent of 1000 gives 250, so after the total changes each
     * account keeps its share; the same cast rule applies.
     */
    public void recalculateShares() {
        double allocatedValue = 0;
        double allocatedQty = 0;
        for (Iterator i = accountMap.values().iterator(); i.hasNext();) {
            ExtendedAllocationAccount account = (ExtendedAllocationAccount)i.next();
            account.setQuantity(account.getPercent() * Shares.doubleValue()/100);
            allocatedValue += account.getQuantity() * account.getAvgPx();
            allocatedQty += account.getQuantity();
        }
        
        allocatedAvgPx = Quant.greater(allocatedQty, 0.0)? (allocatedValue / allocatedQty) : 0.0;
        allocatedShares.setDouble(allocatedQty);
    }
            
    /**
     * Computes the value of the order execution as average Price * Quantity.
     * @return total execution order price as a sum of all trades Px. 
     */
    public double getTotalExecutedPx() {
    	// For example 1000 shares at 10.0 give 10000, the figure getExpectedPx starts from.
    	return Shares.doubleValue()*AvgPx;
    }
    
    /**
     * Computes the value of allocated account as average Price * Quantity.
     * @return total value of translated allocation order which is a sum of all allocated accounts' Px.
     */
    public double getTotalAllocatedPx() {
    	return allocatedShares.doubleValue()*allocatedAvgPx;
    }

	@Override
	public Message copy() {
		Allocation clone = null;
		// FIX instances copy each FIX field explicitly; other instances are rebuilt through the
		// basket constructor, which regenerates AllocID from basket, symbol and side.
		if(fixFormat){
			clone = new Allocation();
			clone.copy(this);
			clone.fixFormat=this.fixFormat;
			clone.sellSide=this.sellSide;
			clone.AllocID = this.AllocID;
			clone.AllocTransType = this.AllocTransType;
			clone.RefAllocID = this.RefAllocID;
			clone.NoOrders = this.NoOrders;
			clone.OrderInfos = copyOrderInfo(this.OrderInfos);
			clone.NoExecs = this.NoExecs;
			clone.ExecInfos = copyExecInfo(this.ExecInfos);
			clone.Side = this.Side;
			clone.Symbol = this.Symbol;
			clone.SymbolSfx = this.SymbolSfx;
			clone.SecurityType = this.SecurityType;
			// Copies the value into the clone's own quantity object rather than sharing this one's
			// Shares.
			clone.Shares.setDouble(this.Shares.doubleValue());
			clone.AvgPx = this.AvgPx;
			clone.TradeDate = this.TradeDate;
			clone.TransactTime = this.TransactTime;
			clone.NoAllocs = this.NoAllocs;
			clone.AccountInfos = copyAccountInfo(this.AccountInfos);
		}else{
			clone = new Allocation(this.BasketID,this.Symbol,this.Side);
			clone.copy(this);
		}
		
		return clone;
	}
	
	/**
	 * Returns null for null input, otherwise a new list of each entry's copy(); the two helpers
	 * below follow the same rule.
	 */
	private List<FixAllocationOrderInfo> copyOrderInfo(List<FixAllocationOrderInfo> oldOrderInfo){
		List<FixAllocationOrderInfo> newOrderInfo = null;
		if(oldOrderInfo!=null){
			newOrderInfo = new ArrayList<FixAllocationOrderInfo>(oldOrderInfo.size());
			for(FixAllocationOrderInfo info: oldOrderInfo){
				newOrderInfo.add(info.copy());
			}
		}
		return newOrderInfo;
	}
	
	private List<FixAllocationExecInfo> copyExecInfo(List<FixAllocationExecInfo> oldExecInfo){
		List<FixAllocationExecInfo> newExecInfo = null;
		if(oldExecInfo!=null){
			newExecInfo = new ArrayList<FixAllocationExecInfo>(oldExecInfo.size());
			for(FixAllocationExecInfo info: oldExecInfo){
				newExecInfo.add(info.copy());
			}
		}
		return newExecInfo;
	}
	
	private List<FixAllocationAccount> copyAccountInfo(List<FixAllocationAccount> oldAccountInfo){
		List<FixAllocationAccount> newAccountInfo = null;
		if(oldAccountInfo!=null){
			newAccountInfo = new ArrayList<FixAllocationAccount>(oldAccountInfo.size());
			for(FixAllocationAccount info: oldAccountInfo){
				newAccountInfo.add(info.copy());
			}
		}
		return newAccountInfo;
	}
	
    public String getUniqueID() {
        return AllocID;
    }
    
    public short getType() {
        return 10;
    }
    
    /**
     * Stamps SendingTime just before sending one-element list wrapped as Message.ALLOCATION; any
     * Throwable is rethrown wrapped in Exception, so true means the send call returned normally.
     */
    public boolean send(ZConnection conn) throws Exception {
    	if (!fixFormat) throw new Exception("Only FIX based allocations can be sent");
    	SendingTime = Dates.getFixUtcTimestamp();
    	try {
 
	    	List<Allocation> allocations = new ArrayList<Allocation>();
	    	allocations.add(this);	    	 
	        MessageBean bean = new MessageBean(Message.ALLOCATION, allocations);
	        conn.getClientSideConnection().sendOutboundMessages(bean);

    	} catch(Throwable t) {
    		throw new Exception(t);
    	}
        return true;
    }

    /**
     * Writes the header, tags 70 to 72, the order group, the exec group, the instrument, quantity,
     * price and date tags, then the account group and the footer, each count ahead of its entries
     * as parse reads them.
     */
    public String toRawString() {
        StringBuffer str = new StringBuffer();
        writeRawHeader(MsgType, str);

        writeRawTag("70=", AllocID, str);
        writeRawTag("71=", AllocTransType, str);
        writeRawTag("72=", RefAllocID, str);
        writeRawIntTag("73=", NoOrders, str);
            
        if(OrderInfos != null) {
            // The loop is bounded by NoOrders, not by the list size.
            for (int i = 0; i < NoOrders; i++) {
            	FixAllocationOrderInfo orderInfo = OrderInfos.get(i);            	
                str.append(toRawString(orderInfo));
            }
        }

        writeRawIntTag("124=", NoExecs, str);
            
        if (ExecInfos != null) {
            for (int i = 0; i < NoExecs; i++) {
            	FixAllocationExecInfo execInfo = ExecInfos.get(i);            	
                str.append(toRawString(execInfo));
            }
        }            

        writeRawTag("54=", Side, str);
        writeRawTag("55=", Symbol, str);
        writeRawTag("65=", SymbolSfx, str);
        writeRawQuantityTag("53=", Shares, str);         
        writeRawDoubleTag("6=", AvgPx, str);
        writeRawTag("75=", TradeDate, str);
            
        writeRawIntTag("78=", NoAllocs, str);
            
        if(AccountInfos != null) {
            for (int i = 0; i < NoAllocs; i++) {
            	FixAllocationAccount accountInfo = AccountInfos.get(i);            	
                str.append(toRawString(accountInfo));
            }
        }
            
        
        writeRawFooter(str);
        return str.toString();
    }

	/**
	 * Writes tag 32 first, then 17, 31 and 29 for one execution entry; the quantity is wrapped in
	 * a new quantity object for writeRawQuantityTag.
	 */
	private String toRawString(FixAllocationExecInfo execInfo) {
		StringBuffer str = new StringBuffer();		
		writeRawQuantityTag("32=", Quant.createQuantity(execInfo.getLastQuantity()), str);
        writeRawTag("17=", execInfo.ExecID, str);
        writeRawDoubleTag("31=", execInfo.getLastPx(), str);
        writeRawTag("29=", execInfo.LastCapacity, str);
		return str.toString();				
	}
	
	/**
	 * Writes tags 11, 37, 198, 66 and 105 for one order entry.
	 */
	private String toRawString(FixAllocationOrderInfo orderInfo) {
		StringBuffer str = new StringBuffer();		
		
        writeRawTag("11=", orderInfo.getClOrdID(), str);
        writeRawTag("37=", orderInfo.getOrderID(), str);
        writeRawTag("198=", orderInfo.SecondaryOrderID, str);
        writeRawTag("66=", orderInfo.ListID, str);
        writeRawTag("105=", orderInfo.WaveNo, str);
        return str.toString();
	}
	
    /**
     * Writes tag 79 first, then the remaining account tags, then the 136 count followed by that
     * many misc fee entries.
     */
    private String toRawString(FixAllocationAccount allocAccount) {
        StringBuffer str = new StringBuffer();
        
        // Writing Allocation Account
        writeRawTag("79=", allocAccount.getAllocAccount(), str);
        writeRawDoubleTag("366=", allocAccount.AllocPrice, str);
        writeRawQuantityTag("80=", Quant.createQuantity(allocAccount.getAllocQuantity()), str);
        writeRawTag("81=", allocAccount.ProcessCode, str);
        writeRawTag("92=", allocAccount.BrokerOfCredit, str);
        writeRawTag("208=", allocAccount.NotifyBrokerOfCredit, str);
        writeRawIntTag("209=", allocAccount.AllocHandlInst, str);
        writeRawTag("161=", allocAccount.AllocText, str);                
        writeRawIntTag("360=", allocAccount.EncodedAllocTextLen, str);
        writeRawTag("361=", allocAccount.EncodedAllocText, str);
        writeRawTag("76=", allocAccount.ExecBroker, str);
        writeRawTag("109=", allocAccount.ClientID, str);
        writeRawDoubleTag("12=", allocAccount.Commission, str);
        writeRawTag("13=", allocAccount.CommType, str);
        writeRawDoubleTag("153=", allocAccount.AllocAvgPx, str);
        writeRawDoubleTag("154=", allocAccount.AllocNetMoney, str);
        writeRawDoubleTag("119=", allocAccount.SettlCurrAmount, str);
        writeRawTag("120=", allocAccount.SettlCurrency, str);
        writeRawDoubleTag("155=", allocAccount.SettlCurrFxRate, str);
        writeRawTag("156=", allocAccount.SettlCurrFxRateCalc, str);
        writeRawDoubleTag("159=", allocAccount.AccruedInterestAmt, str);
        writeRawTag("160=", allocAccount.SettlInstMode, str);
        writeRawIntTag("136=", allocAccount.NoMiscFees, str);
        
            
        // Writing Misc Fees
        if (allocAccount.MiscFees != null) {                        
            // The loop is bounded by NoMiscFees, so MiscFees must hold at least that many entries.
            for (int i = 0; i < allocAccount.NoMiscFees; i++) {                            
                FixAllocationMiscFee miscfee = allocAccount.MiscFees.get(i);                            
                str.append(toRawString(miscfee));
            }
        }                
        
        return str.toString();
    }
    
	/**
	 * Writes tags 137, 138 and 139 for one fee entry.
	 */
	private String toRawString(FixAllocationMiscFee miscFee) {
		StringBuffer str = new StringBuffer();
		writeRawDoubleTag("137=", miscFee.getMiscFeeAmt(), str);
		writeRawTag("138=", miscFee.getMiscFeeCurr(), str);			
		writeRawTag("139=", miscFee.getMiscFeeType(), str);			
		return str.toString();				
	}

	public String getAllocTransType() {
		return AllocTransType;
	}

	
	public void setAllocTransType(String allocTransType) {
		AllocTransType = allocTransType;
	}

	
	public String getRefAllocID() {
		return RefAllocID;
	}


	public void setRefAllocID(String refAllocID) {
		RefAllocID = refAllocID;
	}

	
	public boolean isFixFormat() {
		return fixFormat;
	}

	
	public void setFixFormat(boolean fixFormat) {
		this.fixFormat = fixFormat;
	}

	
	public boolean isSellSide() {
		return sellSide;
	}

	
	public void setSellSide(boolean sellSide) {
		this.sellSide = sellSide;
	}


	public boolean isInbound() {
		return inbound;
	}


	public void setInbound(boolean inbound) {
		this.inbound = inbound;
	}
	
    /**
     * Builds a FIX-format allocation from scalar fields and sets comp IDs through the remote table
     * before stamping SendingTime; the long share count is stored with setDouble.
     */
    public static Allocation createFixAllocation(
			String allocID,
			String allocTransType,
			String side,
			String symbol,
			long shares,
			double avgPx,					
			String tradeDate, 
			boolean sellSide,
			String compID) 
    	throws Exception {
		Allocation a = new Allocation();
		a.fixFormat = true;
		a.AllocID = allocID;
		a.AllocTransType = allocTransType;
		a.Side = side;
		a.Symbol = symbol;			
		a.Shares.setDouble(shares);
		a.AvgPx = avgPx;
		a.TradeDate = tradeDate;
		a.sellSide = sellSide;
		ZConnection.getInstance().getRemoteTable().setCompIDs(a, 2, compID);
		a.SendingTime = Dates.getFixUtcTimestamp();
		return a;
	}
    
    /**
     * Same as the long overload but takes a double share count, so fractional quantities are kept.
     */
    public static Allocation createFixAllocation(
			String allocID,
			String allocTransType,
			String side,
			String symbol,
			double shares,
			double avgPx,					
			String tradeDate, 
			boolean sellSide,
			String compID) 
    	throws Exception {
		Allocation a = new Allocation();
		a.fixFormat = true;
		a.AllocID = allocID;
		a.AllocTransType = allocTransType;
		a.Side = side;
		a.Symbol = symbol;			
		a.Shares.setDouble(shares);
		a.AvgPx = avgPx;
		a.TradeDate = tradeDate;
		a.sellSide = sellSide;
		ZConnection.getInstance().getRemoteTable().setCompIDs(a, 2, compID);
		a.SendingTime = Dates.getFixUtcTimestamp();
		return a;
	}
    
    /**
     * Like the double overload without compID, so comp IDs are not set here.
     */
    public static Allocation createFixAllocation(
			String allocID,
			String allocTransType,
			String side,
			String symbol,					
			double shares,
			double avgPx,					
			String tradeDate, 
			boolean sellSide)
    	throws Exception {
		Allocation a = new Allocation();
		a.fixFormat = true;
		a.AllocID = allocID;
		a.AllocTransType = allocTransType;
		a.Side = side;
		a.Symbol = symbol;			
		a.Shares.setDouble(shares);
		a.AvgPx = avgPx;
		a.TradeDate = tradeDate;
		a.sellSide = sellSide;
		a.SendingTime = Dates.getFixUtcTimestamp();
		return a;
	}
    
    /**
     * Long share count without compID; comp IDs are not set here.
     */
    public static Allocation createFixAllocation(
			String allocID,
			String allocTransType,
			String side,
			String symbol,					
			long shares,
			double avgPx,					
			String tradeDate, 
			boolean sellSide)
    	throws Exception {
		Allocation a = new Allocation();
		a.fixFormat = true;
		a.AllocID = allocID;
		a.AllocTransType = allocTransType;
		a.Side = side;
		a.Symbol = symbol;			
		a.Shares.setDouble(shares);
		a.AvgPx = avgPx;
		a.TradeDate = tradeDate;
		a.sellSide = sellSide;
		a.SendingTime = Dates.getFixUtcTimestamp();
		return a;
	}

	/**
	 * Codes for AllocTransType, the string that parse takes from tag 71 and toRawString writes
	 * back.
	 */
	public interface ALLOCTRANSTYPE {
    	public static final String NEW = "0";
    	public static final String REPLACE = "1";
    	public static final String CANCEL = "2";
    	public static final String PRELIMINARY = "3";
    	public static final String CALCULATED = "4";
    	public static final String CALC_WITHOUT_PRELIM = "5";    	
    }
}
