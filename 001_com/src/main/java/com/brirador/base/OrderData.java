package com.brirador.base;

import com.brirador.message.UserDefinedFields;
import com.brirador.neuron.gui.ParentComponent;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.utils.DestinationStrategy;
import com.brirador.utils.Fields;
import com.brirador.utils.IValidatable;
import com.brirador.utils.Log;
import com.aldavio.exception.WaveError;
import com.brirador.base.WaveException;

import java.util.HashMap;

/**
 * Container for order information.
 */

public class OrderData implements IValidatable, Cloneable
{

	/**
	 * Tag numbers that setUserDefinedField mirrors into the typed fields below. A new tag must
	 * also lie between MINIMUM_TAG and MAXIMUM_TAG, or setIfCommonField drops it before the
	 * comparisons.
	 */
	private interface COMMON_TAGS
	{
		// Common tags
		public static final int ACCOUNT = 1;
		public static final int EXECINST = 18;
		public static final int HANDLINST = 21;
		public static final int RULE80A = 47;
		public static final int TEXT = 58;
		public static final int TIF = 59;

		public static final int EXDESTINATION = 100;
		public static final int MIN_QTY = 110;
		public static final int MAX_FLOOR = 111;
		public static final int PEG_DELTA = 211;

		/**
		 * Range bounds for the early reject in setIfCommonField. They assume ACCOUNT is the lowest
		 * tag and PEG_DELTA the highest.
		 */
		public static final int MINIMUM_TAG = ACCOUNT;
		public static final int MAXIMUM_TAG = PEG_DELTA;
	}

	public static final int DEST_OPTION_PROFILE = 1;
	public static final int DEST_OPTION_SPECIFIC = 2;
	public static final int DEST_OPTION_USER = 3;
	public static final int DEST_OPTION_ALGORITHM = 4;
	public static final int DEST_OPTION_STRATEGY = 5;

	public static final String DEST_SPECIFIC_DISPLAY = "Specific";
	public static final String DEST_USER_DISPLAY = "UserDest";
	public static final String DEST_ALGORITHM_DISPLAY = "Algorithm";
	public static final String DEST_PROFILE_DISPLAY = "Profile";
	public static final String DEST_STRATEGY_DISPLAY = "Strategy";

	public static final String CROSS_SUB_ID = "CROSS";
	public static final String PAPER_COMP_ID = "PAPER";
	public static final String PAPER_DISPLAY_VALUE = "[PAPER]";

	/**
	 * Accepts both the bracketed display form and the bare id, in any case. A null name gives
	 * false.
	 */
	public static final boolean isPaper(String destName)
	{
		// paper may come in at either case..
		return PAPER_DISPLAY_VALUE.equalsIgnoreCase(destName) || PAPER_COMP_ID.equalsIgnoreCase(destName);
	}

	private static final String SIMULATOR = "simulator";

	public static final boolean isSimulator(String dest)
	{
		// A null destination gives false rather than throwing.
		return SIMULATOR.equalsIgnoreCase(dest);
	}

	/**
	 * These defaults must pass validateHandlInst, or a new OrderData built without a HandlInst
	 * fails isValid.
	 */
	private String timeInForce = "0";

	private String handlInst = "2";

	private String text = "";

	private String account = "";

	private String rule80A = "";

	private String execInstruction = "";

	private String exDestination = "";

	private double pegDifference = 0;

	/**
	 * Any negative value means no peg type is set, and validatePegType accepts it.
	 */
	private int pegType = -1;

	private double discretionDistance = 0;

	private String destNameListed;

	private String destNameOTC;

	private String destNameForeign;
	
	// Destination Strategy values

	private DestinationStrategy destStratListed;

	private DestinationStrategy destStratOTC;

	private DestinationStrategy destStratForeign;

	// Destination options
	private int destOptionListed = -1;

	/**
	 * -1 means no option has been chosen for that listing. isValid fails until the listed and OTC
	 * options are each set to a value from 1 to 5.
	 */
	private int destOptionOTC = -1;

	private int destOptionForeign = -1;

	/**
	 * Quantities start at -1. Setters change this IQuantity object in place rather than replacing
	 * it.
	 */
	private IQuantity minQty = Quant.createQuantity(-1.0);

	private IQuantity maxFloor = Quant.createQuantity(-1.0);

	/**
	 * Set only when a check fails. A later successful isValid leaves the old text in place.
	 */
	private String errorMessage;

	private HashMap algorithmOptions;

	private ParentComponent parentComponent;

	/**
	 * The destination options stay -1 here, so isValid returns false until they are set.
	 */
	public OrderData()
	{
	}

	/**
	 * Creates an OrderData using the given destination option and name for all listings.
	 * 
	 * @param destOption  Integer representation of destination option.
	 * @param destName  the Destination Name to be set.
	 */
	public OrderData(int destOption, String destName)
	{
		// Applies the same option and name to the listed, OTC and foreign listings.
		destOptionListed = destOption;
		destOptionOTC = destOption;
		destOptionForeign = destOption;
		destNameListed = destName;
		destNameOTC = destName;
		destNameForeign = destName;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getAccount()
	{
		return account;
	}

	public void setParentComponent(ParentComponent parentComponent)
	{
		this.parentComponent = parentComponent;
	}

	public ParentComponent getParentComponent()
	{
		return parentComponent;
	}

	private UserDefinedFields userDefinedFields = new UserDefinedFields();

	/**
	 * This method returns the value for the given field.
	 * 
	 * @param field  the field for which the value is requested.
	 * @return The value of the given field
	 */
	public String getUserDefinedField(int field)
	{
		return userDefinedFields.getField(field);
	}

	/**
	 * This method is used to set value for one field.
	 * 
	 * @param field  the field whose value is to be set.
	 * @param fieldValue  value to be set.
	 */
	public void setUserDefinedField(int field, String fieldValue)
	{
		// The raw value is stored first. If the mirrored numeric parse fails, the field still
		// holds the string given.
		userDefinedFields.setField(field, fieldValue);
		setIfCommonField(field, fieldValue);
	}

	public UserDefinedFields getUserDefinedFields()
	{
		return userDefinedFields;
	}

	/**
	 * This method is used to set the Destination Name for the non-crossing orders.
	 * 
	 * @param destName  the Destination Name to be set.
	 */
	public void setDestinationName(String destName)
	{
		// Overwrites the name for all three listings at once.
		destNameListed = destName;
		destNameOTC = destName;
		destNameForeign = destName;
	}

	/**
	 * This method is used to set the Destination Name for the non-crossing orders.
	 * 
	 * The list info is specified using the STOCK_LISTING_INFO defined in order ticket.
	 * 
	 * @param destName  the Destination Name to be set.
	 * @param listInfo index defined by STOCK_LISTING_INFO defined in order ticket.
	 */
	public void setDestinationName(String destName, int listInfo)
	{
		// listInfo 0 is listed, 1 is OTC and 2 is foreign. Any other value is ignored without
		// error, unlike setDestinationStrategy, which throws.
		if (listInfo == Basket.LISTING_INFO.LISTED)
			destNameListed = destName;
		else if (listInfo == Basket.LISTING_INFO.OTC)
			destNameOTC = destName;
		else if (listInfo == Basket.LISTING_INFO.FOREIGN) destNameForeign = destName;
	}

	/**
	 * This method returns the Destination Name for the non-crossing order.
	 * 
	 * The list info is specified using the STOCK_LISTING_INFO defined in order ticket.
	 * 
	 * @return The Destination Name for the non-crossing order.
	 */
	public String getDestinationName(int listInfo)
	{
		if (listInfo == Basket.LISTING_INFO.LISTED)
			return destNameListed;
		else if (listInfo == Basket.LISTING_INFO.OTC)
			return destNameOTC;
		else if (listInfo == Basket.LISTING_INFO.FOREIGN) return destNameForeign;
		// An unknown listInfo gives null, the same as a name that was never set.
		return null;
	}

	/**
	 * This method set the destination option for non-crossing orders.
	 * 
	 * @param destOption  Integer representation of destination option.
	 */
	public void setDestinationOption(int destOption)
	{
		destOptionListed = destOption;
		destOptionOTC = destOption;
		destOptionForeign = destOption;
	}

	/**
	 * This method sets the destination option for non-crossing orders.
	 * 
	 * The list info is specified using the STOCK_LISTING_INFO defined in order ticket.
	 * 
	 * @param destOption  Integer representation of destination option.
	 * @param listInfo index defined by STOCK_LISTING_INFO defined in order ticket.
	 */
	public void setDestinationOption(int destOption, int listInfo)
	{
		if (listInfo == Basket.LISTING_INFO.LISTED)
			destOptionListed = destOption;
		else if (listInfo == Basket.LISTING_INFO.OTC)
			destOptionOTC = destOption;
		else if (listInfo == Basket.LISTING_INFO.FOREIGN) destOptionForeign = destOption;
	}

	/**
	 * This method returns the destination option used for the non-crossing order.
	 * 
	 * The list info is specified using the STOCK_LISTING_INFO defined in order ticket.
	 * 
	 * @param listInfo index defined by STOCK_LISTING_INFO defined in order ticket.
	 * @return Integer representation of destination option.
	 */
	public int getDestinationOption(int listInfo)
	{
		if (listInfo == Basket.LISTING_INFO.LISTED)
			return destOptionListed;
		else if (listInfo == Basket.LISTING_INFO.OTC)
			return destOptionOTC;
		else if (listInfo == Basket.LISTING_INFO.FOREIGN) return destOptionForeign;
		// An unknown listInfo gives -1, the same value as an unset option.
		return -1;
	}

	/**
	 * This method sets the Discretion Distance.
	 * 
	 * @param discretDist  double value of Discretion Distance.
	 */
	public void setDiscretionDistance(double discretDist)
	{
		discretionDistance = discretDist;
	}

	/**
	 * This method returns the value of Discretion Distance.
	 * 
	 * @return The value of Discretion Distance.
	 */
	public double getDiscretionDistance()
	{
		return discretionDistance;
	}

	/**
	 * This method sets the HandInst for the Order.
	 * 
	 * @param handlInst  HandInst value.
	 */
	public void setHandInst(String handlInst)
	{
		this.handlInst = handlInst;
	}

	/**
	 * This method returns the HandInst value for the Order.
	 * 
	 * @return HandInst value.
	 */
	public String getHandInst()
	{
		return handlInst;
	}

	/**
	 * This method sets the Algorithm Options.
	 * 
	 * @param algoOptionHashMap  HashMap containing Algorithm Options.
	 */
	public void setAlgorithmOptions(HashMap algoOptionHashMap)
	{
		this.algorithmOptions = algoOptionHashMap;
	}

	/**
	 * This method returns the Algorithm Options.
	 * 
	 * @return HashMap of Algorithm Options.
	 */
	public HashMap getAlgorithmOptions()
	{
		return algorithmOptions;
	}

	/**
	 * This method sets the Rule80A field to be sent in the Order.
	 * 
	 * @param rule80A  String representation of Rule80A.
	 */
	public void setRule80A(String rule80A)
	{
		this.rule80A = rule80A;
	}

	/**
	 * This method returns the Rule80A field to be sent in the Order.
	 * 
	 * @return String representation of Rule80A.
	 */
	public String getRule80A()
	{
		return rule80A;
	}

	/**
	 * This method sets the ExecInstruction for the Order.
	 * 
	 * @param execInstruction  String representation of ExecInstruction.
	 */
	public void setExecInstruction(String execInstruction)
	{
		this.execInstruction = execInstruction;
	}

	/**
	 * This method returns the ExecInstruction for the Order.
	 * 
	 * @return String representation of ExecInstruction.
	 */
	public String getExecInstruction()
	{
		return execInstruction;
	}

	/**
	 * This method sets the ExDestination for the Order.
	 * 
	 * @param exDestination  String representation of ExDestination.
	 */
	public void setExDestination(String exDestination)
	{
		this.exDestination = exDestination;
	}

	/**
	 * This method returns the ExDestination for the Order.
	 * 
	 * @return String representation of ExDestination.
	 */
	public String getExDestination()
	{
		return exDestination;
	}

	/**
	 * This method sets the PegDifference for the Order.
	 * 
	 * @param pegDiff PegDifference double representation.
	 */
	public void setPegDifference(double pegDiff)
	{
		pegDifference = pegDiff;
	}

	/**
	 * This method returns the PegDifference for the Order.
	 * 
	 * @return PegDifference double representation.
	 */
	public double getPegDifference()
	{
		return pegDifference;
	}

	/**
	 * This method sets the PegType for the Order.
	 * 
	 * @param pegType  int representation of PegType.
	 */
	public void setPegType(int pegType)
	{
		this.pegType = pegType;
	}

	/**
	 * This method returns the PegType for the Order.
	 * 
	 * @return int representation of PegType.
	 */
	public int getPegType()
	{
		return pegType;
	}

	/**
	 * This method sets the Text for the Order.
	 * 
	 * @param text  String representation of Text.
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * This method returns the Text for the Order.
	 * 
	 * @return String representation of Text.
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * This method sets the TimeInForce for the Order.
	 * 
	 * @param timeInForce  String representation of TimeInForce.
	 */
	public void setTimeInForce(String timeInForce)
	{
		this.timeInForce = timeInForce;
	}

	/**
	 * This method returns the TimeInForce for the Order.
	 * 
	 * @return String representation of TimeInForce.
	 */
	public String getTimeInForce()
	{
		return timeInForce;
	}

	/**
	 * This method sets the Min Quantity for the Order.
	 * 
	 * @param minQuantity  minQuantity to be set.
	 */
	public void setMinQty(long minQuantity)
	{
		minQty.setLong(minQuantity);
	}

	/**
	 * This method sets the Min Quantity for the Order.
	 * 
	 * @param minQuantity  minQuantity to be set.
	 */
	public void setMinQuantity(double minQuantity)
	{
		minQty.setDouble(minQuantity);
	}

	/**
	 * This method returns the Min Quantity for the Order.
	 * 
	 * @return Min Quantity for the Order.
	 */
	public long getMinQty()
	{
		return minQty.longValue();
	}

	/**
	 * This method returns the Min Quantity for the Order.
	 * 
	 * @return Min Quantity for the Order.
	 */
	public double getMinQuantity()
	{
		return minQty.doubleValue();
	}

	/**
	 * This method sets Max Floor(DisplayQuantity) for the Order.
	 * 
	 * @param maxFloor  maxFloor to be set.
	 */
	public void setMaxFloor(long maxFloor)
	{
		this.maxFloor.setLong(maxFloor);
	}

	/**
	 * This method sets Display Quantity  for the Order.
	 * 
	 * @param maxfloor - displayQuantity to be set.
	 */
	public void setDisplayQuantity(double maxfloor)
	{
		this.maxFloor.setDouble(maxfloor);
	}

	/**
	 * This method returns the Max Floor for the Order.
	 * 
	 * @return Max Floor for the Order.
	 */
	public long getMaxFloor()
	{
		return maxFloor.longValue();
	}

	/**
	 * This method returns the Display Quantity for the Order.
	 * 
	 * @return Display Quantity for the Order.
	 */

	public double getDisplayQuantity()
	{
		return maxFloor.doubleValue();
	}

	/**
	 * This method returns the String representation of any Error in the Order Ticket.
	 * 
	 * @return String representation of an Error.
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}

	/**
	 * This method validates the data of the OrderData object.
	 * 
	 * @return <code>true</code> if the data is valid .
	 *         <code>false</code> otherwise .
	 */
	public boolean isValid()
	{
		// Checks run in this order and stop at the first failure, so errorMessage describes only
		// that failure.
		if (!validateDestinationFileds())
		{
			return false;
		}

		if (!validateHandlInst())
		{
			return false;
		}

		if (!validatePegType())
		{
			return false;
		}

		return true;
	}

	// Base Validation

	/**
	 * This method validates the HandInst field of the Order.
	 * 
	 * @return <code>true</code> if the HandInst field is valid .
	 *         <code>false</code> otherwise .
	 */
	private boolean validateHandlInst()
	{
		// An empty display string from Fields is taken to mean the value is not a known HandlInst.
		if (Fields.getDisplay(Fields.HANDLINST, handlInst).equals(""))
		{
			errorMessage = handlInst + " is an invalid value for HandlInst";
			return false;
		}

		return true;
	}

	/**
	 * This method validates the Destination Options of the Order.
	 * 
	 * @return <code>true</code> if the Destination Options are valid .
	 *         <code>false</code> otherwise .
	 */
	private boolean validateDestinationFileds()
	{
		// Only options 1 to 5 are accepted. The foreign listing's option is not checked here.
		if (destOptionListed != DEST_OPTION_PROFILE && destOptionListed != DEST_OPTION_SPECIFIC && destOptionListed != DEST_OPTION_USER)
		{
			if (destOptionListed != DEST_OPTION_ALGORITHM && destOptionListed != DEST_OPTION_STRATEGY)
			{
				errorMessage = destOptionListed + " is an invalid Destination Option for Listed Stocks";
				return false;
			}
		}

		if (destOptionOTC != DEST_OPTION_PROFILE && destOptionOTC != DEST_OPTION_SPECIFIC && destOptionOTC != DEST_OPTION_USER)
		{
			if (destOptionOTC != DEST_OPTION_ALGORITHM && destOptionOTC != DEST_OPTION_STRATEGY)
			{
				errorMessage = destOptionOTC + " is an invalid Destination Option for OTC Stocks";
				return false;
			}
		}

		// User and Strategy options need no name. Profile, Specific and Algorithm need a non-empty
		// one, and null counts as empty.
		if (destOptionListed != DEST_OPTION_USER && destOptionListed != DEST_OPTION_STRATEGY)
		{
			if (destNameListed == null || destNameListed.equals(""))
			{
				errorMessage = "Destination name is not set for Listed Stocks";
				return false;
			}
		}

		if (destOptionOTC != DEST_OPTION_USER && destOptionOTC != DEST_OPTION_STRATEGY)
		{
			if (destNameOTC == null || destNameOTC.equals(""))
			{
				errorMessage = "Destination name is not set for OTC Stocks";
				return false;
			}
		}

		return true;
	}

	/**
	 * This method validates the TimeInForce of the Order.
	 * 
	 * @return <code>true</code> if the TimeInForce is valid .
	 *         <code>false</code> otherwise .
	 */
	private boolean validateTimeInForce()
	{
		if (timeInForce == null)
		{
			return true;
		}

		if (Fields.getDisplay(Fields.TIMEINFORCE, timeInForce).equals(""))
		{
			errorMessage = timeInForce + " is an invalid value for TimeInForce";
			return false;
		}

		return true;
	}

	/**
	 * This method validates the Peg Type of the Order.
	 * 
	 * @return <code>true</code> if the Peg Type is valid .
	 *         <code>false</code> otherwise .
	 */
	private boolean validatePegType()
	{
		// A negative peg type means none is set and always passes.
		if (pegType < 0)
		{
			return true;
		}

		// Only peg types 0 through 4 are accepted.
		if (pegType != 1 && pegType != 0 && pegType != 4 && pegType != 2 && pegType != 3)
		{
			errorMessage = pegType + " is an invalid value for PegType";
			return false;
		}

		return true;
	}

	/**
	 * This method processes the common tags like Account, HandlInst, text etc from the userDefinedFieldsHashMap.
	 * 
	 * @param tag  one of the tags which represent the field.
	 */
	private void setIfCommonField(int tag, String value)
	{
		// Tags inside the range but not matched below are kept only in userDefinedFields.
		if (tag < COMMON_TAGS.MINIMUM_TAG || tag > COMMON_TAGS.MAXIMUM_TAG) return;
		// Numeric tags are parsed as doubles. On a bad number the error is logged, the typed field
		// keeps its old value, and the method returns normally.
		try
		{
			if (tag == COMMON_TAGS.ACCOUNT)
			{
				setAccount(value);
			}
			else if (tag == COMMON_TAGS.EXDESTINATION)
			{
				setExDestination(value);
			}
			else if (tag == COMMON_TAGS.EXECINST)
			{
				setExecInstruction(value);
			}
			else if (tag == COMMON_TAGS.HANDLINST)
			{
				setHandInst(value);
			}
			else if (tag == COMMON_TAGS.RULE80A)
			{
				setRule80A(value);
			}
			else if (tag == COMMON_TAGS.TEXT)
			{
				setText(value);
			}
			else if (tag == COMMON_TAGS.TIF)
			{
				setTimeInForce(value);
			}
			else if (tag == COMMON_TAGS.MAX_FLOOR)
			{
				setDisplayQuantity(Double.parseDouble(value));
			}
			else if (tag == COMMON_TAGS.MIN_QTY)
			{
				setMinQuantity(Double.parseDouble(value));
			}
			else if (tag == COMMON_TAGS.PEG_DELTA)
			{
				setPegDifference((Double.parseDouble(value)));
			}
		}
		catch (NumberFormatException nfEx)
		{
			Log.error(getClass().getName(), "setCommonFields", nfEx);
		}
	}
	
	// DESTINATION STRATEGY

	/**
	 * This method sets the Destination Strategy for the Order.
	 * 
	 * @param destStrategy - Destination Strategy to be set.
	 */
	public void setDestinationStrategy(DestinationStrategy destStrategy)
	{
		destStratForeign = destStrategy;
		destStratListed = destStrategy;
		destStratOTC = destStrategy;
	}

	/**
	 * This method sets the Destination Strategy for the Order.
	 * 
	 * The list info is specified using the STOCK_LISTING_INFO defined in order ticket.
	 * 
	 * @param destStrategy - Destination Strategy to be set.
	 * @param listInfo - index defined by STOCK_LISTING_INFO defined in order ticket.
	 */
	public void setDestinationStrategy(DestinationStrategy destStrategy, int listInfo)
	{
		switch (listInfo)
		{
			case Basket.LISTING_INFO.LISTED:
				destStratListed = destStrategy;
				break;

			case Basket.LISTING_INFO.OTC:
				destStratOTC = destStrategy;
				break;

			case Basket.LISTING_INFO.FOREIGN:
				destStratForeign = destStrategy;
				break;

			default:
				// A listInfo outside 0 to 2 throws here, whereas the name and option setters
				// ignore it.
				throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * This method returns the Destination Strategy for the Order.
	 * 
	 * The list info is specified using the STOCK_LISTING_INFO defined in order ticket.
	 * 
	 * @param listInfo - index defined by STOCK_LISTING_INFO defined in order ticket.
	 * @return The Destination Strategy for the Order.
	 */
	public DestinationStrategy getDestinationStrategy(int listInfo)
	{
		switch (listInfo)
		{
			case Basket.LISTING_INFO.LISTED:
				return destStratListed;

			case Basket.LISTING_INFO.OTC:
				return destStratOTC;

			case Basket.LISTING_INFO.FOREIGN:
				return destStratForeign;

			default:
				throw new WaveException(WaveError.invalid_listinginfo_error);
		}
	}

	/**
	 * This method removes Destination Strategy for the Order.
	 */
	public void removeDestinationStrategy()
	{
		// The cast selects the one-argument overload, which clears the strategy for all three
		// listings.
		setDestinationStrategy((DestinationStrategy) null);
	}

	/**
	 * This method removes Destination Strategy for the Order.
	 * 
	 * The list info is specified using the STOCK_LISTING_INFO defined in order ticket.
	 * 
	 * @param listInfo - index defined by STOCK_LISTING_INFO defined in order ticket.
	 */
	public void removeDestinationStrategy(int listInfo)
	{
		// Throws the same WaveException as the setter when listInfo is not 0, 1 or 2.
		setDestinationStrategy((DestinationStrategy) null, listInfo);
	}
	
	// LEVEL2 DATA

	private HashMap level2Quotes = new HashMap();

	/**
	 * This method stores the level2 data for the given symbol
	 * @param symbol symbol
	 * @param data Level2Quote[]
	 */
	public void setLevel2Data(String symbol, Level2Quote[] data)
	{
		// Stores the array reference itself, and a second call for the same symbol replaces it.
		level2Quotes.put(symbol, data);
	}

	/**
	 * This method returns the stored level2 data for the given symbol
	 * @param symbol symbol
	 * @return the stored level2 data
	 */
	public Level2Quote[] getLevel2Data(String symbol)
	{
		return (Level2Quote[]) level2Quotes.get(symbol);
	}

	/**
	 * This method returns the stored level2 data
	 * @return the stored level2 data
	 */
	public HashMap getLevel2Data()
	{
		// Returns the live map, so changes made by callers affect this order.
		return level2Quotes;
	}
	
	// COPYING

	public Object clone()
	{
		try
		{
			// Object.clone copies fields shallowly. The clone gets its own minQty and maxFloor,
			// but shares userDefinedFields, level2Quotes and algorithmOptions with the original.
			OrderData newOrderData = (OrderData) super.clone();
			newOrderData.minQty = Quant.createQuantity(minQty.doubleValue());
			newOrderData.maxFloor = Quant.createQuantity(maxFloor.doubleValue());
			return newOrderData;
		}
		catch (Throwable t)
		{
			// Any failure gives null, so callers must check the result.
			return null;
		}
	}

}
