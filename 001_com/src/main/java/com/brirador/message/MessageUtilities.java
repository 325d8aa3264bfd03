/*
 * Validation and parsing helpers for FIX-style order and execution messages. Each validate
 * overload checks the fields of a ZOrder or Execution in a fixed order and throws an Exception
 * with a user-readable message at the first failure, so only one problem is reported per call. The
 * ZOrder overload can also lower the min and display quantities. The maturity helpers join a
 * month-year and a day into an eight-character value and parse it with Dates. They then either
 * format it for display or check, through getForwardDate, that it has not passed.
 */
package com.brirador.message;

import com.brirador.base.Quant;
import com.brirador.utils.Fields;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;

import java.util.Calendar;
import java.util.Date;

/**
 * Common functions used to validate orders and executions
 */

public class MessageUtilities
{
	/**
	 * Length of a joined maturity: a six-character month-year plus the two-digit day added by
	 * concatenateMaturity; any other length is reported as incorrectly formatted.
	 */
	private static final int MATURITY_LENGTH = 8;
	
	/**
	 * All members are static, so no instances are created.
	 */
	private MessageUtilities() {}
	
  /**
   * Checks run in the order written and the first failure throws, so an order with several bad
   * fields reports only the earliest one; the passed order may also be changed, since min and
   * display quantity can be lowered.
   */
  public static void validate (ZOrder zorder) throws Exception
  {
    //validate side
    Fields.validateFixSide (zorder.Side);

    if (zorder.HandlInst.equals (""))
    {
      throw new Exception ("Handling Instructions are required.");
    }

    if (zorder.getSymbol ().equals (""))
    {
      throw new Exception ("A symbol is required.");
    }
      
		if (!Fields.validateDoubleQuantity (zorder.getOrderQuantity())) 
		{
			throw new Exception ("Order quantity must be between 0 and 1000000000");
		}
    
    if (zorder.OrdType.equals (""))
    {
      throw new Exception ("Order Type is required!");
    }

    // Settlement types "6" and "8" are the only ones that require a valid FutSettDate; this runs
    // before the table check of SettlmntTyp further down.
    if ((zorder.SettlmntTyp.equals ("6") ||
        zorder.SettlmntTyp.equals ("8")) &&
        (!Fields.validateDate (zorder.FutSettDate)))
    {
      throw new Exception ("FutSettDate is required for this type of Settlement!");
    }

    // Good-till-date needs at least one of ExpireTime or user-defined field 432, and fails only
    // when both are missing; an ExpireTime starting with "/  /" counts as missing, the same as
    // null or whitespace.
    if ( ZOrder.TIME_IN_FORCE.GOOD_TILL_DATE.equals( zorder.TimeInForce ) )
    {
      boolean isExpireTimeInvalid = StringUtils.isNullOrWhitespace( zorder.ExpireTime ) || zorder.ExpireTime.startsWith("/  /") ;
      boolean isExpireDateInvalid = StringUtils.isNullOrWhitespace( zorder.getUserDefinedField( 432 ) );

      if ( isExpireTimeInvalid && isExpireDateInvalid )
      {
        throw new Exception( "Expire Time or Expire Date is a required field if you choose Time in Force to be Good Till Date!" );
      }
    }

    if ((zorder.TargetCompID == null) ||
        (zorder.TargetCompID.equals ("")))
    {
      throw new Exception ("Target firm must be specified.");
    }
    if ((zorder.SenderCompID == null) ||
        (zorder.SenderCompID.equals ("")))
    {
      throw new Exception ("Source firm must be specified.");
    }

    if (! Fields.validateTableItem (zorder.SettlmntTyp, Fields.SETTLMNTTYP))
    {
      throw new Exception ("Invalid settlement type. Value cannot be " + zorder.SettlmntTyp);
    }

    if (! Fields.validateTableItem (zorder.HandlInst, Fields.HANDLINST))
    {
      throw new Exception ("Invalid handling instruction. Value cannot be " + zorder.HandlInst);
    }

		double orderQty = zorder.getOrderQuantity();

		// -1.0 marks an absent minimum quantity and skips both checks; a present value above the
		// order quantity is lowered rather than rejected, e.g. order 100 with minimum 150 leaves
		// the minimum at 100.
		if (zorder.getMinQuantity() != -1.0)
    {
      if (! Fields.validateDoubleQuantity (zorder.getMinQuantity()))
      {
        throw new Exception ("Invalid Minimum Quantity! Value cannot be " + zorder.getMinQuantity());
      }
      if (Quant.greater (zorder.getMinQuantity(), orderQty)) 
      {
				zorder.setMinQuantity(orderQty);
      }
    }

		// Same rule as the minimum quantity: with order 100 and display 250, display becomes 100.
		if (zorder.getDisplayQuantity() != -1.0)
    {
      if (! Fields.validateDoubleQuantity (zorder.getDisplayQuantity()))
      {
        throw new Exception ("Invalid Maximum Floor Quantity! Value cannot be " + zorder.getDisplayQuantity());
      }
      if (Quant.greater (zorder.getDisplayQuantity(), orderQty)) 
      {
				zorder.setDisplayQuantity(orderQty);
      }
    }

    if (! Fields.validateTableItem (zorder.ProcessCode, Fields.PROCESSCODE))
    {
      throw new Exception ("Invalid Processing Code! Value cannot be " + zorder.ProcessCode);
    }

		// A previous close that Quant.less puts below 0.0 is rejected only when the property file
		// disallows zero or negative prices.
		if (Quant.less (zorder.PrevClosePx, 0.0) && !PropertyFile.getInstance ().allowZeroNegativePrice ()) 
    {
      throw new Exception ("Invalid Previous Closing Price! Value cannot be " + zorder.PrevClosePx);
    }

    if (! Fields.validateListItem (zorder.LocateReqd, Fields.LOCATEREQD))
    {
      throw new Exception ("Invalid Location Required! Value cannot be " + zorder.LocateReqd);
    }

    if (! Fields.validateTableItem (zorder.OrdType, Fields.ORDTYPE))
    {
      throw new Exception ("Invalid Order Type! Value cannot be " + zorder.OrdType);
    }

		// Price is checked only for types that ZOrder.isLimit accepts, and stop price only for
		// types that isStop accepts; the property flag is handed to Fields.validatePrice to decide
		// the accepted range.
		if (ZOrder.isLimit (zorder.OrdType) &&
			!Fields.validatePrice (zorder.Price, PropertyFile.getInstance ().allowZeroNegativePrice ())) 
    {
      throw new Exception ("Invalid Price! Value cannot be " + zorder.Price);
    }

		if (ZOrder.isStop (zorder.OrdType) &&
			!Fields.validatePrice (zorder.StopPx, PropertyFile.getInstance ().allowZeroNegativePrice ())) 
    {
      throw new Exception ("Invalid Stop Price! Value cannot be " + zorder.StopPx);
    }

		// -1.0 means no commission and skips the check.
		if (zorder.Commission != -1.0 &&
		    !Fields.validatePrice (zorder.Commission)) 
    {
      throw new Exception ("Invalid Commission! Value cannot be " + zorder.Commission);
    }

    if (! Fields.validateTableItem (zorder.CommType, Fields.COMMTYPE))
    {
      throw new Exception ("Invalid Commission Type! Value cannot be " + zorder.CommType);
    }

    if (! Fields.validateTableItem (zorder.Rule80A, Fields.RULE80A))
    {
      throw new Exception ("Invalid value for Rule80A! Value cannot be " + zorder.Rule80A);
    }

		// -1 means unset; any other value is turned into a string so it can be looked up in the
		// PUT_OR_CALL table.
		if (zorder.PutOrCall != -1 &&
				!Fields.validateTableItem ("" + zorder.PutOrCall, Fields.PUT_OR_CALL)) 
		{
			throw new Exception ("Invalid PutOrCall! Value cannot be " + zorder.PutOrCall);
		}
  }

  /**
   * Follows the same first-failure-throws pattern as the ZOrder overload, but changes no field of
   * the execution.
   */
  public static void validate (Execution exec) throws Exception
  {
    //validate side
    Fields.validateFixSide (exec.Side);

    if (exec.ExecTransType.equals (""))
    {
      throw new Exception ("A Transaction Type must be selected.");
    }

    if (exec.OrdStatus.equals (""))
    {
      throw new Exception ("Please identify the current status of the order.");
    }

    if (exec.SettlmntTyp.equals ("6") || exec.SettlmntTyp.equals ("8"))
    {
      if (! Fields.validateDate (exec.FutSettDate))
      {
        throw new Exception ("A Future Settle Date is required for this Settlment Type.");
      }
    }

    if (exec.getSymbol().equals (""))
    {
      throw new Exception ("Symbol is required.");
    }

    // A zero order quantity is rejected here, before the range check further down.
    if (Quant.equals (exec.getOrderQuantity(), 0.0))
    {
      throw new Exception ("Order Qty is required.");
    }

    if (! exec.ExecTransType.equals (Execution.EXEC_TRANS_TYPE.STATUS))
    {
    }

    if (exec.TargetCompID.equals (""))
    {
      throw new Exception ("A Target Trader is required.");
    }


    if (! Fields.validateDoubleQuantity (exec.getOrderQuantity())) 
    {
      throw new Exception ("Invalid Order Qty. Value cannot be " + exec.getOrderQuantity());
    }


    if (! Fields.validateTableItem (exec.OrdType, Fields.ORDTYPE))
    {
      throw new Exception ("Invalid Order Type. Value cannot be " + exec.OrdType);
    }

		// When the property allows zero or negative prices, Price and StopPx are not checked at
		// all.
		if (!PropertyFile.getInstance ().allowZeroNegativePrice () &&
			!Fields.validatePrice (exec.Price)) 
    {
      throw new Exception ("Invalid Price! Value cannot be " + exec.Price);
    }

		if (!PropertyFile.getInstance ().allowZeroNegativePrice () &&
			!Fields.validatePrice (exec.StopPx)) 
    {
      throw new Exception ("Invalid Stop Price! Value cannot be " + exec.StopPx);
    }

    if (! Fields.validateDateTime (exec.ExpireTime))
    {
      throw new Exception ("Invalid Expiration Time! Value cannot be " + exec.ExpireTime);
    }

    if (! Fields.validateTableItem (exec.Rule80A, Fields.RULE80A))
    {
      throw new Exception ("Invalid value for Rule80A! Value cannot be " + exec.Rule80A);
    }

    // STATUS executions skip the last-quantity check.
    if (!exec.ExecTransType.equals (Execution.EXEC_TRANS_TYPE.STATUS) &&
        (! Fields.validateDoubleQuantity (exec.getLastQuantity())))
    {
      throw new Exception ("Invalid Last Shares amount! Value cannot be " + exec.getLastQuantity());
    }

    // Cumulative quantity may exceed order quantity only for cancels; otherwise, e.g. order 100
    // with cum 120 throws.
    if (!exec.isCancel() &&
			(Quant.greater (exec.getCumQty(), exec.getOrderQuantity()))) 
    {
      throw new Exception ("The total executed qty exceeds the Order Qty (" +
                           exec.getOrderQuantity() + ")");
    }

		if (exec.LastPx < 0.0 &&
			!PropertyFile.getInstance ().allowZeroNegativePrice () &&
			!Fields.validatePrice (exec.LastPx)) {
      throw new Exception ("Invalid Last Price! Value cannot be " + exec.LastPx);
    }

    // An empty LastMkt is accepted; any other value must be in the EXDESTINATION table.
    if (!exec.LastMkt.equals ("") &&
        (! Fields.validateTableItem (exec.LastMkt, Fields.EXDESTINATION)))
    {
      throw new Exception ("Invalid Last Mkt! Value cannot be " + exec.LastMkt);
    }

    if (! Fields.validateTableItem (exec.LastCapacity, Fields.LASTCAPACITY))
    {
      throw new Exception ("Invalid Last Capacity! Value cannot be " + exec.LastCapacity);
    }

    if (! Fields.validateDoubleQuantity (exec.getCumQty()))
    {
      throw new Exception ("Invalid Total Qty! Value cannot be " + exec.getCumQty());
    }

		if (exec.AvgPx < 0.0 &&
			!PropertyFile.getInstance ().allowZeroNegativePrice () &&
			!Fields.validatePrice (exec.AvgPx)) 
    {
      throw new Exception ("Invalid AvgPx Price! Value cannot be " + exec.AvgPx);
    }

    if (! Fields.validateDate (exec.TradeDate))
    {
      throw new Exception ("Invalid Trade Date! Value cannot be " + exec.TradeDate);
    }

		// -1.0 means no commission, as in the order check.
		if (exec.Commission != -1.0 &&
				!Fields.validatePrice (exec.Commission)) {
      throw new Exception ("Invalid Commission! Value cannot be " + exec.Commission);
    }

    if (! Fields.validateTableItem (exec.CommType, Fields.COMMTYPE))
    {
      throw new Exception ("Invalid Commission Type! Value cannot be " + exec.CommType);
    }
  }


  //test for a single FIX execInst
  public static boolean containsExecInst (String ExecInst, final String instruction)
  {
    // Wraps the single instruction in an array so matching follows the list overload.
    return containsExecInst (ExecInst, new String[] {instruction});
  }

  //test for a list of execInsts, returns true if ANY of the instructions compare to 1 or more occurrences
  //in the execInst list.

  public static boolean containsExecInst (String ExecInst, final String[] instructions)
  {
    // ExecInst must be non-null. It is split at each single whitespace character, so "1 G" gives
    // the tokens "1" and "G", and a run of spaces yields empty tokens that match no non-empty
    // instruction. Matching is exact and case-sensitive.
    String[] execInsts = ExecInst.split ("\\s");

    for (int i = 0; i < execInsts.length; i++)
    {
      for (int j = 0; j < instructions.length; j++)
      {
        if (instructions[j].equals (execInsts[i]))
        {
          return true;
        }
      }
    }

    return false;
  }

	/**
	 * Returns "" when the month-year is null or empty, so callers can treat that as no maturity.
	 * Otherwise it appends the day padded to two digits, or "01" when the day is missing: a
	 * six-character month-year with day "5" gives eight characters ending in "05". A day longer
	 * than two characters is appended as is, which makes the result too long for validateMaturity.
	 */
	private static String concatenateMaturity (String MaturityMonthYear, String MaturityDay)
	{
		if (MaturityMonthYear == null || MaturityMonthYear.length() == 0)
		{
			return "";
		}
		String day = MaturityDay;
		if (day == null || day.length() == 0) {
			day = "01";
		} else if (day.length() == 1){
			day = "0" + day;
		}

		return MaturityMonthYear + day;
	}

	/**
	 * Given a pair of values that represent the maturity/expiration/contract period of an order,
	 * parse them and return a string representation.
	 * @return a fully formatted date to display
	 */
	public static String getMaturity (String MaturityMonthYear, String MaturityDay)
	{
		// Unlike validateMaturity, this makes no length check before parsing, so the result
		// depends on what Dates returns for the joined string.
		String concat = concatenateMaturity (MaturityMonthYear, MaturityDay);
		Date date = Dates.parseFixLocalDate (concat);
		return Dates.formatDisplayLocalDate(date);
	}

	/**
	 * Given a pair of values that represent the maturity/expiration/contract period of an order,
	 * validate that it has not yet passed.
	 * @return any errors if any exists
	 */
	public static String validateMaturity(String MaturityMonthYear, String MaturityDay)
	{
		// null means no error; it is returned both for an absent maturity and for one still in the
		// future.
		String maturity = concatenateMaturity(MaturityMonthYear, MaturityDay);
		if (maturity.length() == 0)
		{
			return null;
		}

		if (maturity.length() == MATURITY_LENGTH )
		{
			// parse it
			Date maturityDate = Dates.parseFixLocalDate( maturity );
			if (maturityDate == null )
			{
				return "Maturity '" + maturity + "' is incorrectly formatted.";
			}
			// Compares against the current time, taken at this call.
			return validateMaturity( maturityDate, new Date() );
		}
		else {
			return "Maturity '" + maturity + "' is incorrectly formatted.";
		}
	}

	/**
	 * @param maturityDate the maturity date to check
	 * @param dateToCompare the date the maturity must not have passed
	 * @return any errors if any exists
	 */
	protected static String validateMaturity(Date maturityDate, Date dateToCompare)
	{
		// A maturity stays valid until two days and two hours after the parsed instant. For
		// example, a maturity at 00:00 on day D passes until just before 02:00 on day D+2. It
		// fails at or after that moment, since equality also counts as past.
		Date forwardDate = getForwardDate( maturityDate, 2, 2 );
		if ( forwardDate.before( dateToCompare ) || forwardDate.equals( dateToCompare ))
		{
			return "Maturity date cannot be in the past.";
		}
		return null;
	}

	/**
	 * Obtain a date in the near future based on hours and days from 'date'.
	 * @param date current date
	 * @param numberOFDaysToAdd additional days to add to date provided
	 * @param hoursToAdd additional hours to add to date provided
	 * @return future date based on params
	 */
	protected static Date getForwardDate(Date date, int numberOFDaysToAdd, int hoursToAdd)
	{
		// Uses the default time zone and locale; adding to DAY_OF_WEEK moves the date by whole
		// days, rolling over months and years as needed, and the hours are added after that.
		Calendar returnValue = Calendar.getInstance();
		returnValue.setTime(date);
		returnValue.add(Calendar.DAY_OF_WEEK, numberOFDaysToAdd);
		returnValue.add(Calendar.HOUR_OF_DAY, hoursToAdd);
		return returnValue.getTime();
	}
}
