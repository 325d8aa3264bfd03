/*
 * Holds one staging row whose fields mirror the columns table. It can be built from an order, from
 * string values mapped by column, or from individual strings. Two numberings are used: getProperty
 * takes the columns position, where 0 is ID, and setProperty takes that position minus one, so ID
 * has no setter slot and Symbol is 0. Most text setters uppercase their input, and the typed
 * setters return the previous value. Numeric text that fails to parse usually leaves the field
 * unchanged.
 */
package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Fields;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.SymbolPreferences;
import com.brirador.zclasses.ClorderID;

import java.util.ArrayList;

public class StagingMessage implements IPTSData {
	/**
	 * The order of names fixes the column positions used everywhere below. Inserting or reordering
	 * a name shifts every setProperty case and the hard-coded 17 used for Origin in the
	 * index-array constructor.
	 */
	public static final String[] columns = { "ID", "Symbol", "TotalShares", "StrikePrice", "Sector", "Industry", "Country", "Currency", "Side",
	        "Weight", "Account", "UserGroup", "UserQty", "UserPrice", "UserDest", "UDF1", "UDF2", "Origin" };
	public static final int DEFAULT_COLUMNS = 18;
	/**
	 * List copy of columns so getColumnIndex can use indexOf; an unknown name gives -1.
	 */
	public static ArrayList columnsList = new ArrayList();
	static {
		int len = columns.length;
		for (int i = 0; i < len; i++)
			columnsList.add(columns[i]);
	}

	/**
	 * Text fields start empty rather than null, so getters and concatenations such as getOrigin()
	 * + "." never see null when a builder skips a column.
	 */
	private String id = "",
	    side = "",
	    symbol = "";
	private IQuantity totalShares = Quant.createZeroQuantity();
	/**
	 * Null means never set; getStrikePrice and getWeight then report 0.0.
	 */
	private Double strikePrice = null,
	    weight = null;
	private String sector = "",
	    industry = "",
	    country = "",
	    currency = "",
	    origin = "";
	/**
	 * subId is not one of the columns; it is filled only by the constructors or setSubId.
	 */
	private String subId = null,
	    account = "",
	    usergroup = "";
	private IQuantity userqty = Quant.createZeroQuantity();
	private double userprice = 0;
	private String userdest = "";
	private String udf1 = "",
	    udf2 = "";

	@Override
	public short getPTSDataType() {
		return IPTSData.STAGING;
	}

	public StagingMessage() {

	}

	/**
	 * Fields go through the setters, so side is display text from Fields.SIDE_MAP and origin
	 * becomes SenderSubID@SenderCompID in upper case. SubId comes from the connection's current
	 * user profile, and the ID is "Order:" plus the ticket ID.
	 */
	public StagingMessage(ZOrder order) {
		setSymbol(order.getSymbolWithSuffix());
		setTotalShares(order.getOrderQuantity());
		setSide(Fields.getDisplay(Fields.SIDE_MAP, order.Side));
		setStrikePrice(order.Price);
		setOrigin(order.SenderSubID + "@" + order.SenderCompID);
		subId = ZConnection.getInstance().getUserProfile().getSubId();
		setId("Order:" + order.TicketID);
		setCurrency(order.Currency);
		setAccountName(order.Account);
	}

	public static int[] convertToColumnIndexes(String[] columnNames) {
		// Converts every name except the last into a setProperty index, which is its columns
		// position minus one. For {"ID", "Symbol", "Side"} the result is {-1, 0}: ID maps to -1,
		// and Side, being last, is not converted.
		int len = columnNames.length - 1;
		int[] ind = new int[len];
		for (int i = 0; i < len; i++)
			ind[i] = getColumnIndex(columnNames[i]) - 1;
		return ind;
	}

	/**
	 * Reads message position i for each non-negative ind[i], except that index 17 always reads
	 * message position 17. The ID is built after the fields, as origin + "." + a fresh ClorderID
	 * unique ID, so the parsed origin appears in it. When saveMessage is true the finished message
	 * is stored through db, and failures there propagate.
	 */
	public StagingMessage(ArrayList message, int[] ind, IDBServerAdapter db, String subid, boolean saveMessage) throws Throwable {
		int index = 0;
		int len = ind.length;
		for (int i = 0; i < len; i++)
			//Ignore the first column because it
			//contains a unique identifier for the staging message.
			if (ind[i] >= 0) {
				index = 0;
				if (ind[i] == 17)
					index = 17;
				else
					index = i;
				setProperty((String) message.get(index), ind[i]);
			}
		subId = subid; //not part of message
		ClorderID ClId = ClorderID.getInstance();
		String uniqueId = ClId.getUniqueId((short) 1);
		setId(getOrigin() + "." + uniqueId);
		if (saveMessage)
			db.saveStagingMessage(this);
	}

	/**
	 *
	 * @param message values of the message, in the order of columnNames
	 */
	public StagingMessage(ArrayList message, String[] columnNames) {
		// Values are paired with names by position. Unknown names and ID give -1 and are skipped,
		// so message needs at least as many entries as columnNames.
		for (int i = 0; i < columnNames.length; i++) {
			int colIndex = getColumnIndex(columnNames[i]) - 1;
			if (colIndex >= 0)
				setProperty((String) message.get(i), colIndex);
		}
	}

	/**
	 * A totalShares that is not a number is logged and rethrown, which aborts construction. Bad
	 * strike price, weight, user quantity or user price text is ignored and leaves the default.
	 * Values for the uppercasing setters must not be null.
	 */
	public StagingMessage(String accountName, String country, String currency, String id, String industry, String origin, String sector, String side,
	        String strikePrice, String subid, String symbol, String totalShares, String udf1, String udf2, String userDestination, String userGroup,
	        String userPrice, String userQty, String weight) {
		setAccountName(accountName);
		setCountry(country);
		setCurrency(currency);
		setId(id);
		setIndustry(industry);
		setOrigin(origin);
		setSector(sector);
		setSide(side);
		setStrikePrice(strikePrice);
		setSubId(subid);
		setSymbol(symbol);
		setTotalShares(totalShares);
		setUDF1(udf1);
		setUDF2(udf2);
		setUserDestination(userDestination);
		setUserGroup(userGroup);
		setUserPrice(userPrice);
		setUserQty(userQty);
		setWeight(weight);
	}

	private static int getColumnIndex(String columnName) {
		return columnsList.indexOf(columnName);
	}

	/**
	 * Takes the columns numbering, so 0 returns the ID and 17 the origin; an index outside 0..17
	 * makes columnsList.get throw. TotalShares comes back as a Double from getTotalQuantity, and
	 * an unset strike price or weight comes back as 0.0.
	 */
	public Object getProperty(int index) {
		Object rv = null;
		String columnName = (String) columnsList.get(index);
		if (columnName == null)
			return null;
		if (columnName.equals("ID"))
			rv = getId();
		else if (columnName.equals("TotalShares"))
			rv = getTotalQuantity();
		else if (columnName.equals("Symbol"))
			rv = getSymbol();
		else if (columnName.equals("StrikePrice"))
			rv = getStrikePrice();
		else if (columnName.equals("Sector"))
			rv = getSector();
		else if (columnName.equals("Industry"))
			rv = getIndustry();
		else if (columnName.equals("Country"))
			rv = getCountry();
		else if (columnName.equals("Currency"))
			rv = getCurrency();
		else if (columnName.equals("Side"))
			rv = getSide();
		else if (columnName.equals("Weight"))
			rv = getWeight();
		else if (columnName.equals("Origin"))
			rv = getOrigin();
		else if (columnName.equals("Account"))
			rv = getAccountName();
		else if (columnName.equals("UserGroup"))
			rv = getUserGroup();
		else if (columnName.equals("UserQty"))
			rv = getUserQuantity();
		else if (columnName.equals("UserPrice"))
			rv = getUserPrice();
		else if (columnName.equals("UserDest"))
			rv = getUserDestination();
		else if (columnName.equals("UDF1"))
			rv = getUDF1();
		else if (columnName.equals("UDF2"))
			rv = getUDF2();
		else
			Log.debug("StagingMessage", "getProperty(" + index + ")", "StagingMessage.getProperty(String property, int index): Unidentified property");
		return rv;
	}

	/**
	 * The result is usually the previous value, but for StrikePrice it is the new value and for
	 * UserPrice it is the price after the attempt. On a parse failure the field keeps its old
	 * value, and for shares, strike price, weight and user quantity the result is null. Indexes
	 * outside 0..16 change nothing and return null.
	 */
	private Object setProperty(String property, int index) {
		Object rv = null;
		switch (index) {
			case 0 :
				rv = setSymbol(property);
				break;
			case 1 :
				try {
					double ts = Double.parseDouble(property);
					rv = setTotalShares(ts);
				} catch (NumberFormatException e) {
					Log.error("com.brirador.base.StagingMessage", "setProperty(TOTALSHARES)", "String is not parseable (" + property + ")");
				}
				break;
			case 2 :
				try {
					double strkPx = Double.parseDouble(property);
					setStrikePrice(strkPx);
					rv = getStrikePrice();
				} catch (NumberFormatException e) {

				}
				break;
			case 3 :
				rv = setSector(property);
				break;
			case 4 :
				rv = setIndustry(property);
				break;
			case 5 :
				rv = setCountry(property);
				break;
			case 6 :
				rv = setCurrency(property);
				break;
			case 7 :
				rv = setSide(property);
				break;
			case 8 :
				try {
					// Weight text goes through Fields.format_double rather than
					// Double.parseDouble; the previous weight, or 0 if none, is boxed as the
					// result.
					rv = new Double(setWeight(Fields.format_double(property)));
				} catch (NumberFormatException e) {
					Log.error("com.brirador.base.StagingMessage", "setProperty(WEIGHT)", "String is not parseable (" + property + ")");
				}
				break;
			case 9 :
				rv = setAccountName(property);
				break;
			case 10 :
				rv = setUserGroup(property);
				break;
			case 11 :
				try {
					rv = setUserQuantity(Double.parseDouble(property));
				} catch (NumberFormatException e) {
					Log.error("com.brirador.base.StagingMessage", "setProperty(UserQty)", "String is not parseable (" + property + ")");
				}
				break;
			case 12 :
				try {
					rv = new Double(setUserPrice(Double.parseDouble(property)));
				} catch (NumberFormatException e) {
					Log.error("com.brirador.base.StagingMessage", "setProperty(UserQty)", "String is not parseable (" + property + ")");
				}
				// Replaces the setter's result, so the caller gets the current price whether or
				// not parsing succeeded.
				rv = getUserPrice();
				break;
			case 13 :
				rv = setUserDestination(property);
				break;
			case 14 :
				rv = setUDF1(property);
				break;
			case 15 :
				rv = setUDF2(property);
				break;
			case 16 :
				rv = setOrigin(property);
				break;

			default :
				break;
		}
		return rv;
	}

	public String getId() {
		return id;
	}

	public String getSubId() {
		return subId;
	}

	public String getSide() {
		return side;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getSector() {
		return sector;
	}

	public String getIndustry() {
		return industry;
	}

	public String getUDF1() {
		return udf1;
	}

	public String getUDF2() {
		return udf2;
	}

	public String getCountry() {
		return country;
	}

	public String getOrigin() {
		return origin;
	}

	public String getCurrency() {
		return currency;
	}

	public String getUserGroup() {
		return usergroup;
	}

	public String getUserDestination() {
		return userdest;
	}

	public String getAccountName() {
		return account;
	}

	public Double getStrikePrice() {
		if (strikePrice == null)
			return new Double(0.0);
		return strikePrice;
	}

	/**
	 * Reads the quantity through longValue, whereas getTotalQuantity reads doubleValue.
	 */
	public long getTotalShares() {
		return totalShares.longValue();
	}

	public double getTotalQuantity() {
		return totalShares.doubleValue();
	}

	public Double getWeight() {
		if (weight == null)
			return new Double(0.0);
		return weight;
	}

	/**
	 * This and getUserQuantity read the same userqty object, one as a long and one as a double.
	 */
	public Long getUserQty() {
		return new Long(userqty.longValue());
	}
	
	public Double getUserQuantity() {
		return new Double(userqty.doubleValue());
	}

	public Double getUserPrice() {
		return new Double(userprice);
	}

	public String setId(String id) {
		String rv = this.id;
		this.id = id;
		return rv;
	}

	public String setSubId(String subid) {
		String rv = subId;
		subId = subid;
		return rv;
	}

	public String setSide(String side) {
		String rv = this.side;
		this.side = side;
		return rv;
	}

	/**
	 * Stores what SymbolPreferences.applyPreference returns, so getSymbol may differ from the
	 * argument.
	 */
	public String setSymbol(String symbol) {
		String rv = this.symbol;
		this.symbol = SymbolPreferences.applyPreference(symbol);		
		return rv;
	}

	public String setSector(String sector) {
		String rv = this.sector;
		this.sector = sector.toUpperCase();
		return rv;
	}

	public String setIndustry(String industry) {
		String rv = this.industry;
		this.industry = industry.toUpperCase();
		return rv;
	}

	public String setUDF1(String udf1) {
		String rv = this.udf1;
		this.udf1 = udf1.toUpperCase();
		return rv;
	}

	public String setUDF2(String udf2) {
		String rv = this.udf2;
		this.udf2 = udf2.toUpperCase();
		return rv;
	}

	public String setCountry(String country) {
		String rv = this.country;
		this.country = country.toUpperCase();
		return rv;
	}

	public String setOrigin(String origin) {
		String rv = this.origin;
		this.origin = origin.toUpperCase();
		return rv;
	}

	public String setCurrency(String currency) {
		String rv = this.currency;
		this.currency = currency.toUpperCase();
		return rv;
	}

	/**
	 * Returns the previous price, or 0 if none was set, so a caller cannot tell an unset price
	 * from 0.
	 */
	public double setStrikePrice(double price) {
		Double rv = strikePrice;
		strikePrice = new Double(price);
		if (rv != null)
			return rv.doubleValue();
		return 0;
	}

	/**
	 * Updates the existing quantity object in place rather than replacing it.
	 */
	public double setTotalShares(double totalShares) {
		double rv = this.totalShares.doubleValue();
		this.totalShares.setDouble(totalShares);
		return rv;
	}

	public double setWeight(double weight) {
		Double rv = this.weight;
		this.weight = new Double(weight);
		if (rv != null)
			return rv.doubleValue();
		return 0;
	}

	/**
	 * A non-numeric price is swallowed and the old price is kept, despite the throws clause.
	 */
	public void setStrikePrice(String price) throws NumberFormatException {
		try {
			setStrikePrice(Double.parseDouble(price));
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Unlike the other string setters, a failure here is logged and rethrown to the caller.
	 */
	public void setTotalShares(String totalShares) throws NumberFormatException {
		try {
			setTotalShares(Double.parseDouble(totalShares));
		} catch (NumberFormatException e) {
			Log.error("com.brirador.base.StagingMessage", "setTotalShares " + totalShares, e);
			throw e;
		}
	}

	/**
	 * Parse failures are swallowed; weight keeps its previous value.
	 */
	public void setWeight(String weight) throws NumberFormatException {
		try {
			setWeight(Fields.format_double(weight));
		} catch (NumberFormatException e) {
		}
	}

	public String setAccountName(String _account) {
		String rv = account;
		account = _account.toUpperCase();
		return rv;
	}

	public String setUserGroup(String _usergroup) {
		String rv = usergroup;
		usergroup = _usergroup.toUpperCase();
		return rv;
	}

	public long setUserQty(long _userqty) {
		long rv = userqty.longValue();
		userqty.setLong(_userqty);
		return rv;
	}

	public double setUserQuantity(double _userqty) {
            double rv = userqty.doubleValue();
            userqty.setDouble(_userqty);
            return rv;
        }
        
	/**
	 * Parses as a double and stores through setUserQuantity; bad text is ignored.
	 */
	public void setUserQty(String _userqty) {
		try {
			setUserQuantity(Double.parseDouble(_userqty));
		} catch (NumberFormatException e) {
		}
	}

	public double setUserPrice(double _userprice) {
		double rv = userprice;
		userprice = _userprice;
		return rv;
	}

	public void setUserPrice(String _userprice) {
		try {
			setUserPrice(Double.parseDouble(_userprice));
		} catch (NumberFormatException e) {
		}
	}

	public String setUserDestination(String _userdest) {
		String rv = userdest;
		userdest = _userdest.toUpperCase();
		return rv;
	}
}
