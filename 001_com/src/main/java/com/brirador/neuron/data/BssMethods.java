package com.brirador.neuron.data;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.base.Security;
import com.brirador.basketserver.Command;
import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.brirador.utils.Fields;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.iois.IndicationCounter;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.ClientConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column definitions for BasketSymbolStatus rows. Each constant is an anonymous BssAccessMethod
 * that reads one field of the row object, and some also write one back. All of them are built
 * while the class loads, before the static block registers them.
 */
public class BssMethods {

	/**
	 * There are no instances; only the static constants are used.
	 */
	private BssMethods() {
	}

	/**
	 * The BasketSymbolStatus rollup. Returns a list of all the row objects,
	 * without regard to the column values.
	 */
	private static final IRollup BSS_ROLLUP = new IRollup() {
		// Collects every row object, nulls included, into a fresh list. The values iterator is
		// ignored, so the result reflects the rows whatever the column holds.
		public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
			List bssList = new ArrayList();
			while (rowObjs.hasNext()) {
				// A row object that is not a BasketSymbolStatus throws a ClassCastException here.
				bssList.add((BasketSymbolStatus) rowObjs.next());
			}
			return bssList;
		}
	};

	/**
	 * A rollup specifically for columns of numeric data. When an undifferentiated
	 * list of BasketSymbolStatus objects has a mix of buy and sell orders, it
	 * may be more informative to net the sides and show the resulting value
	 * rather than an asterisk. This rollup checks the "column values" for classes
	 * Long, Double or Float. If a different type is found return "*". Otherwise,
	 * multiply each column value by 1 or -1, depending on the BasketSymbolStatus
	 * side, and add them together to produce a Long, a Double or a Float depending
	 * on the given values.
	 */
	private static final IRollup SIDE_ROLLUP = new IRollup() {
		// Which sum to build is decided by the type of the current value alone. Every later value
		// is then cast to that same type, so a column mixing Long and Double values fails with a
		// ClassCastException. Buys add and every other side subtracts: a buy of 100 and a sell of
		// 40 give 60, and two sells of 40 give -80.
		public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
			// A null current value gives "*" without reading either iterator.
			Object current = values.current();
			if (current == null)
				return "*";
			Class type = current.getClass();
			if (type == Long.class) {
				long total = 0;
				while (values.hasNext()) {
					// Row objects and values are read in step, one of each per pass, so the two
					// iterators must hold the same rows in the same order.
					BasketSymbolStatus bss = (BasketSymbolStatus) rowObjs.next();
					if (bss == null) {
						values.next();
						continue;
					}
					long value = ((Long) values.next()).longValue();
					total += bss.isBuySide() ? value : -value;
				}
				return new Long(total);
			}
			if (type == Double.class) {
				double total = 0;
				while (values.hasNext()) {
					BasketSymbolStatus bss = (BasketSymbolStatus) rowObjs.next();
					if (bss == null) {
						values.next();
						continue;
					}
					double value = ((Double) values.next()).doubleValue();
					total += bss.isBuySide() ? value : -value;
				}
				return new Double(total);
			}
			if (type == Float.class) {
				float total = 0;
				while (values.hasNext()) {
					BasketSymbolStatus bss = (BasketSymbolStatus) rowObjs.next();
					if (bss == null) {
						values.next();
						continue;
					}
					float value = ((Float) values.next()).floatValue();
					total += bss.isBuySide() ? value : -value;
				}
				return new Float(total);
			}
			// Any other type, such as Integer or String, is not netted and shows "*".
			return "*";
		}
	};

	/**
	 * This must stay below SIDE_ROLLUP. Static fields are initialised in the order they appear, so
	 * placed above it SIDE_ROLLUP would still be null here. The property is read once, when the
	 * class loads, so a later change to it has no effect on columns already built.
	 */
	private static final IRollup PREFERRED_SIDE_ROLLUP = PropertyFile.getInstance().isRollupBySide()
			? SIDE_ROLLUP : AbstractAccessMethod.DEFAULT_ROLLUP;

	/**
	 * The access method for a string value based on the BsakID field
	 */
	public static final BssAccessMethod BSK_ID = new BssAccessMethod("BskID", "bss.getBasketID()", String.class, 0,
			ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getBasketID();
		}
	};

	/**
	 * Same getter as BSK_ID but a different column name. BSK_ID is used in the tradeable column
	 * set and BASK_ID in the index column set.
	 */
	public static final BssAccessMethod BASK_ID = new BssAccessMethod("BaskID", "bss.getBasketID()", String.class, 0,
			ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getBasketID();
		}
	};

	/**
	 * The access method for a string value based on the Customer field
	 */
	public static final BssAccessMethod CUSTOMER = new BssAccessMethod("Cust", "bss.getCustomer()", String.class, 0,
			ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getCustomer();
		}
	};

	/**
	 * The access method for a string value based on the Account field
	 */
	public static final BssAccessMethod ACCOUNT = new BssAccessMethod("A/C", "bss.getAccount()", String.class, 0,
			ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getAccount();
		}
	};

	/**
	 * The access method for a string value based on the Strategy field
	 */
	public static final BssAccessMethod STRATEGY = new BssAccessMethod("Strat", "bss.getStrategy()", String.class, 0,
			ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getStrategy();
		}
	};

	/**
	 * The access method for a string value based on the Symbol field
	 */
	public static final BssAccessMethod SYMBOL = new BssAccessMethod("Symbol", "bss.getSymbol()", String.class, 0,
			ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getSymbol();
		}
	};

	/**
	 * The access method for a string value based on the Side field. Note that
	 * this is the Buy/Sell/Short display, and not the FIX standard input Buy/Sell
	 * field
	 */
	public static final BssAccessMethod SIDE = new BssAccessMethod("Side", "Fields.getSideDisplay(bss.getSide())",
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return Fields.getSideDisplay(((BasketSymbolStatus) o).getSide());
		}
	};

	/**
	 * The access method for a numeric value based on the TotalQuantity field
	 */
	public static final BssAccessMethod TOTAL_SHARES = new BssAccessMethod("TtlShs", "bss.getTotalQuantity()",
			Number.class, Quant.getColumnSpecs(), PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			// The quantity is passed through Quant for display. The column is typed as Number
			// because Quant decides the concrete class.
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getTotalQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the PctSent field. In
	 * order to allow 100% to be distinguished from the slightly-less-than-100%
	 * case, the number is truncated at 99.99 whenever the actual value is
	 * 99.99 or higher but below 100 (the number resulting from 36480/36481
	 * can round to 100.0, which is misleading if leaves remain)
	 */
	public static final BssAccessMethod PERCENT_COMMITTED = new BssAccessMethod("%Comm", "bss.getPctSent()",
			Double.class, 1, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		// The clamp catches only values from 99.99 up to, but not including, 100. So 99.995
		// becomes 99.99, while 100.0 and 99.98 pass through unchanged.
		public Object getValue(Object o) {
			double finalNumber = ((BasketSymbolStatus) o).getPctSent();
			if ((finalNumber >= 99.99) && (finalNumber < 100.00))
				finalNumber = 99.99;
			return finalNumber;
		}
	};

	/**
	 * The access method for a numeric value based on the PctExecuted field
	 * This has similar concerns about rounding at 100% as the percent committed
	 * method above
	 */
	public static final BssAccessMethod PERCENT_EXECUTED = new BssAccessMethod("%Exec", "bss.getPctExecuted()",
			Double.class, 1, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			double finalNumber = ((BasketSymbolStatus) o).getPctExecuted();
			if ((finalNumber >= 99.99) && (finalNumber < 100.00))
				finalNumber = 99.99;
			return finalNumber;
		}
	};

	/**
	 * The access method for a numeric value based on the ExpectedMV field
	 */
	public static final BssAccessMethod EXPECTED_VALUE = new BssAccessMethod("ExpVal", "bss.getExpectedMV()",
			Double.class, 2, PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getExpectedMV());
		}
	};

	/**
	 * The access method for a numeric value based on the ExpectedPrice field
	 */
	public static final BssAccessMethod EXPECTED_PRICE = new BssAccessMethod("ExpPrx", "bss.getExpectedPrice()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getExpectedPrice());
		}
	};

	/**
	 * The access method for a numeric value based on the ExpectedPL field
	 */
	public static final BssAccessMethod EXPECTED_PROFIT = new BssAccessMethod("ExpP&L", "bss.getExpectedPL()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getExpectedPL());
		}
	};

	/**
	 * The access method for a numeric value based on the OpenQuantity field
	 */
	public static final BssAccessMethod OPEN_SHARES = new BssAccessMethod("OpenShs", "bss.getOpenQuantity()",
			Number.class, Quant.getColumnSpecs(), PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getOpenQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the OpenMV field
	 */
	public static final BssAccessMethod OPEN_VALUE = new BssAccessMethod("OpenMV", "bss.getOpenMV()",
			Double.class, 2, PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getOpenMV());
		}
	};

	/**
	 * The access method for a numeric value based on the OpenPL field
	 */
	public static final BssAccessMethod OPEN_PROFIT = new BssAccessMethod("OpenP&L", "bss.getOpenPL()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getOpenPL());
		}
	};

	/**
	 * The access method for a numeric value based on the CommittedQuantity field.
	 * Note that this is titled SentShs on the display, even though it is
	 * implemented by BasketSymbolStatus.getCommitedQuantity
	 */
	public static final BssAccessMethod SENT_SHARES = new BssAccessMethod("SentShs", "bss.getCommitedQuantity()",
			Number.class, Quant.getColumnSpecs(), PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getCommitedQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the LeavesQuantity field
	 */
	public static final BssAccessMethod LEAVES_SHARES = new BssAccessMethod("LvsShs", "bss.getLeavesQuantity()",
			Number.class, Quant.getColumnSpecs(), PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getLeavesQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the LeavesMV field
	 */
	public static final BssAccessMethod LEAVES_VALUE = new BssAccessMethod("LvsMV", "bss.getLeavesMV()",
			Double.class, 2, PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getLeavesMV());
		}
	};

	/**
	 * The access method for a numeric value based on the LeavesPL field
	 */
	public static final BssAccessMethod LEAVES_PROFIT = new BssAccessMethod("LvsP&L", "bss.getLeavesPL()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getLeavesPL());
		}
	};

	/**
	 * The access method for a numeric value based on the ExecQuantity field
	 */
	public static final BssAccessMethod EXECUTED_SHARES = new BssAccessMethod("ExecShs", "bss.getExecQuantity()",
			Number.class, Quant.getColumnSpecs(), PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getExecQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the ExecMV field
	 */
	public static final BssAccessMethod EXECUTED_VALUE = new BssAccessMethod("ExecVal", "bss.getExecMV()",
			Double.class, 2, PREFERRED_SIDE_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getExecMV());
		}
	};

	/**
	 * The access method for a numeric value based on the ExecutedPL field
	 */
	public static final BssAccessMethod EXECUTED_PROFIT = new BssAccessMethod("ExecP&L", "bss.getExecutedPL()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getExecutedPL());
		}
	};

	/**
	 * The access method for a numeric value based on the AvgPrice field
	 */
	public static final BssAccessMethod AVERAGE_PRICE = new BssAccessMethod("AvgPrx", "bss.getAvgPrice()",
			Double.class, 3, new IRollup() {
		// Executed value and executed quantity are summed over all rows and divided once, which
		// weights each row by its size. Rows with ExecMV 1000 and 2000 and ExecQuantity 10 and 20
		// give 3000 / 30 = 100.0. Contra rows are divided the other way round, so the same contra
		// rows give 30 / 3000 = 0.01.
		public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
			double avgPr = 0;
			double sum = 0;
			double execSh = 0;
			boolean isContra = false;
			boolean isFirstBss = true;
			while (rowObjs.hasNext()) {
				BasketSymbolStatus bss = (BasketSymbolStatus) rowObjs.next();
				if (bss == null)
					continue;
				if (isFirstBss) {
					isContra = bss.isContra();
					isFirstBss = false;
				}
				// Contra is fixed by the first non-null row. Any later row that differs ends the
				// rollup at once with zero, because contra and non-contra averages are inverted
				// and cannot be combined.
				if (isContra != bss.isContra())
					return 0; // some are crosses, some are not
				sum += bss.getExecMV();
				execSh += bss.getExecQuantity();
			}
			// When the summed value is zero or negative the result stays 0.0 and no division is
			// made.
			if (sum > 0) {
				if (isContra)
					avgPr = (execSh) / sum;
				else
					avgPr = sum / (execSh);
			}
			return new Double(avgPr);
		}
	}) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getAvgPrice());
		}
	};


	/**
	 * The access method for a numeric value based on the StrikePrice field
	 */
	public static final BssAccessMethod STRIKE_PRICE = new BssAccessMethod("Strike", "bss.getStrikePrice()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getStrikePrice());
		}
	};

	/**
	 * The access method for a numeric value based on the SentBid field
	 */
	public static final BssAccessMethod SENT_BID = new BssAccessMethod("SentBid", "bss.getSentBid()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSentBid());
		}
	};

	/**
	 * The access method for a numeric value based on the SentAsk field
	 */
	public static final BssAccessMethod SENT_ASK = new BssAccessMethod("SentAsk", "bss.getSentAsk()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSentAsk());
		}
	};

	/**
	 * The access method for a numeric value based on the Bid field of the current quote
	 */
	public static final BssAccessMethod BID = new BssAccessMethod("Bid", "bss.getQuote().getBid()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getQuote().getBid());
		}
	};

	/**
	 * The access method for a numeric value based on the Bid Size field of the current quote
	 */
	public static final BssAccessMethod BID_SIZE = new BssAccessMethod("BidSize", "bss.getQuote().getBidSize()",
			Integer.class, 2, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Integer(((BasketSymbolStatus) o).getQuote().getBidSize());
		}
	};

	/**
	 * The access method for a numeric value based on the Ask field of the current quote
	 */
	public static final BssAccessMethod ASK = new BssAccessMethod("Ask", "bss.getQuote().getAsk()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getQuote().getAsk());
		}
	};

	/**
	 * The access method for a numeric value based on the Ask Size field of the current quote
	 */
	public static final BssAccessMethod ASK_SIZE = new BssAccessMethod("AskSize", "bss.getQuote().getAskSize()",
			Integer.class, 2, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Integer(((BasketSymbolStatus) o).getQuote().getAskSize());
		}
	};

	/**
	 * The access method for a numeric value based on the Last field of the current quote
	 */
	public static final BssAccessMethod LAST = new BssAccessMethod("Last", "bss.getQuote().getLast()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getQuote().getLast());
		}
	};

	/**
	 * The access method for a numeric value based on the Volume field of the current quote
	 */
	public static final BssAccessMethod VOLUME = new BssAccessMethod("Volume", "bss.getQuote().getVolume()",
			Long.class, 2, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Long(((BasketSymbolStatus) o).getQuote().getVolume());
		}
	};

	/**
	 * The access method for a numeric value based on the Bid-Ask Spread field
	 */
	public static final BssAccessMethod SPREAD = new BssAccessMethod("Spread", "bss.getBidAskSpread()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBidAskSpread());
		}
	};

	/**
	 * The access method for a numeric value based on the Impact field
	 */
	public static final BssAccessMethod IMPACT = new BssAccessMethod("Impact", "bss.getImpact()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getImpact());
		}
	};

	/**
	 * The access method for a numeric value based on the Impact Value field
	 */
	public static final BssAccessMethod IMPACT_VAL = new BssAccessMethod("ImpactVal", "bss.getImpactValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getImpactValue());
		}
	};

	/**
	 * The access method for a cancel operation applied to the BasketSymbolStatus.
	 * The column value is a list of BasketSymbolStatus objects
	 */
	public static final BssAccessMethod QUICK_CANCEL = new BssAccessMethod("Quick_Cancel", "", List.class, 0, true, BSS_ROLLUP) {
		// Returns a one-element list, so a single row and a rolled-up group both give a List of
		// rows. Arrays.asList returns a fixed-size list, so callers cannot add to it.
		public Object getValue(Object o) {
			return Arrays.asList((BasketSymbolStatus) o);
		}

		/**
		 * Does nothing for this column.
		 */
		public void setValue(Object o, Object value) throws Exception {
		}

		/**
		 * See com.brirador.neuron.data.AccessMethod.returnsUsableData
		 */
		public boolean returnsUsableData() {
			// This column carries rows to act on, not data to display or compare.
			return false;
		}
	};

	/**
	 * The access method for a create wave operation applied to the BasketSymbolStatus.
	 * The column value is a list of BasketSymbolStatus objects
	 */
	public static final BssAccessMethod QUICK_CREATE_WAVE = new BssAccessMethod("Quick_Create_Wave", "", List.class, 0, true, BSS_ROLLUP) {
		// Same shape as QUICK_CANCEL: a single row becomes a one-element list, and rollups give a
		// list of all rows.
		public Object getValue(Object o) {
			return Arrays.asList((BasketSymbolStatus) o);
		}

		/**
		 * Does nothing for this column.
		 */
		public void setValue(Object o, Object value) throws Exception {
		}

		/**
		 * See com.brirador.neuron.data.AccessMethod.returnsUsableData
		 */
		public boolean returnsUsableData() {
			// This column carries rows to act on, not data to display or compare.
			return false;
		}
	};

	/**
	 * The access method for a boolean value based on the ActionHeld field
	 */
	public static final BssAccessMethod HOLD = new BssAccessMethod("Hold", "bss.getActionHeld()",
			Boolean.class, 0, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			// The cell reads as held if either the action or the whole basket is held. That
			// matches the rule setValue uses to refuse a second hold.
			return displayExecutor.getValue(bss, this, bss.actionHeld || bss.basketHeld ? Boolean.TRUE : Boolean.FALSE);
		}

		// Holding is allowed only when neither the action nor the basket is held. Releasing is
		// allowed only when the action is held, so a row held only through its basket cannot be
		// released from here. Any basket whose ID starts with "ARC_" is refused first, whatever
		// the request. A refused click sends no edit at all.
		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			final boolean hold = ((Boolean) value).booleanValue();
			// a click goes unanswered for baskets whose ID starts with "ARC_",
			// where we are trying to hold something whose action is already
			// held or whose basket is already held, or where we are trying to
			// release something whose action is not held.
			boolean allowEdit = true;
			// getBasket() and its ID must not be null here, since both are dereferenced before any
			// other check is made.
			if (bss.getBasket().getID().startsWith("ARC_")) {
				allowEdit = false;
			} else if (hold) {
				// A request to hold something whose action or basket is already held is refused.
				if (bss.getActionHeld() || bss.basketHeld)
					allowEdit = false;
			} else { // releasing
				// A request to release something whose action is not held is refused.
				if (!bss.getActionHeld())
					allowEdit = false;
			}
			if (allowEdit) {
				// The edit is keyed by symbol and sent to the row's own basket. The row, the
				// column and the clicked value go with it to displayExecutor.
				displayExecutor.execute(new Command() {
					public void execute() throws Throwable {
						// Any failure is rethrown unchanged, so it reaches displayExecutor as it
						// would without the try block.
						try {
							EditBSS editBSS = new EditBSS(bss.getSymbol());
							editBSS.setHold(hold);
							bss.getBasket().edit(editBSS);
						} catch (Throwable t) {
							throw t;
						}
					}
				}, bss, this, value);
			}
		}
	};

	/**
	 * The access method for a string value based on the Country field
	 */
	public static final BssAccessMethod COUNTRY = new BssAccessMethod("Country", "bss.getCountry()",
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getCountry();
		}
	};

	/**
	 * The access method for a string value based on the Currency field
	 */
	public static final BssAccessMethod CURRENCY = new BssAccessMethod("Currency", "bss.getCurrency()",
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getCurrency();
		}
	};

	/**
	 * The access method for a string value based on the Sector field
	 */
	public static final BssAccessMethod SECTOR = new BssAccessMethod("Sector", "bss.getSector()",
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getSector();
		}
	};

	/**
	 * The access method for a string value based on the Industry field
	 */
	public static final BssAccessMethod INDUSTRY = new BssAccessMethod("Industry", "bss.getIndustry()",
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getIndustry();
		}
	};

	/**
	 * The access method for a string value based on the User Defined Field 1
	 */
	public static final BssAccessMethod UDF_1 = new BssAccessMethod("UDF1", "bss.getUDF(BasketSymbolStatus.UDF1_KEY)",
			String.class, 0, true, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, ((BasketSymbolStatus) o).getUDF("UDF1"));
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			// The value must be a String. The edit command is built by the row itself under the
			// same "UDF1" key that getValue reads.
			displayExecutor.execute(bss.getEditUDFCommand("UDF1", ((String) value)), bss, this, value);
		}
	};

	/**
	 * The access method for a string value based on the User Defined Field 2
	 */
	public static final BssAccessMethod UDF_2 = new BssAccessMethod("UDF2", "bss.getUDF(BasketSymbolStatus.UDF2_KEY)",
			String.class, 0, true, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, ((BasketSymbolStatus) o).getUDF("UDF2"));
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			// The value must be a String. The edit uses the same "UDF2" key that getValue reads.
			displayExecutor.execute(bss.getEditUDFCommand("UDF2", ((String) value)), bss, this, value);
		}
	};

	/**
	 * The access method for a zero value, which is not based on any field
	 * of the BasketSymbolStatus
	 */
	public static final BssAccessMethod ZERO = new BssAccessMethod("Zero", null,
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			// This is the only column with no expression text; null is passed in its place.
			return ((BasketSymbolStatus) o).getZero();
		}
	};

	/**
	 * The access method for a string value based on the Status field
	 */
	public static final BssAccessMethod STATUS = new BssAccessMethod("Status", "bss.getStatusString()",
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return ((BasketSymbolStatus) o).getStatusString();
		}
	};

	/**
	 * The access method for a string value based on the UserGroup field
	 */
	public static final BssAccessMethod USER_GROUP = new BssAccessMethod("UserGroup", "bss.getUserGroup()",
			String.class, 0, false, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, ((BasketSymbolStatus) o).getUserGroup());
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			displayExecutor.execute(new Command() {
				public void execute() throws Throwable {
					EditBSS editBSS = new EditBSS(bss.getSymbol());
					// The value is cast to String only when the command runs, so a value of the
					// wrong type fails inside the executor rather than here.
					editBSS.setUserGroup((String) value);
					bss.getBasket().edit(editBSS);
				}
			}, bss, this, value);
		}
	};

	/**
	 * The access method for a numeric value based on the UserQuantity field
	 */
	public static final BssAccessMethod USER_QUANTITY = new BssAccessMethod("UserQty", "bss.getUserQuantity()",
			Quant.getClassType(), Quant.getColumnSpecs(), true, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, Quant.getDisplayQuantity(((BasketSymbolStatus) o).getUserQuantity()));
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;

			// the quantity is rounded down before it is sent
			final double doubleValue = Quant.getRoundQuantity(((Number) value).doubleValue(), Quant.RoundType.ROUND_DOWN);

			// A quantity below zero is dropped without any edit being sent.
			if (Quant.less(doubleValue, 0.0)) return;

			displayExecutor.execute(new Command() {
				public void execute() throws Throwable {
					EditBSS editBSS = new EditBSS(bss.getSymbol());
					editBSS.setUserQuantity(doubleValue);
					bss.getBasket().edit(editBSS);
				}
			}, bss, this, value);
		}
	};

	/**
	 * The access method for a numeric value based on the UserPrice field
	 */
	public static final BssAccessMethod USER_PRICE = new BssAccessMethod("UserPrice", "bss.getUserPrice()",
			Double.class, 3, true, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, new Double(((BasketSymbolStatus) o).getUserPrice()));
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			// The value must be a Double; any other type throws a ClassCastException. Negative
			// prices are ignored, and zero is accepted.
			final double doubleValue = ((Double) value).doubleValue();
			if (doubleValue < 0) return;
			displayExecutor.execute(new Command() {
				// The command is run later by displayExecutor, so it can only use the final locals
				// captured here.
				public void execute() throws Throwable {
					EditBSS editBSS = new EditBSS(bss.getSymbol());
					editBSS.setUserPrice(doubleValue);
					bss.getBasket().edit(editBSS);
				}
			}, bss, this, value);
		}
	};

	/**
	 * The access method for a string value based on the UserDest field
	 */
	public static final BssAccessMethod USER_DESTINATION = new BssAccessMethod("UserDest", "bss.getUserDest()",
			String.class, 0, true, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, ((BasketSymbolStatus) o).getUserDest());
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			displayExecutor.execute(new Command() {
				public void execute() throws Throwable {
					EditBSS editBSS = new EditBSS(bss.getSymbol());
					// The value is cast to String only when the command runs, so a value of the
					// wrong type fails inside the executor rather than here.
					editBSS.setUserDest((String) value);
					bss.getBasket().edit(editBSS);
				}
			}, bss, this, value);
		}
	};

	/**
	 * The access method which returns the count of IOIs for the symbol
	 */
	public static final BssAccessMethod NUMBER_OF_IOIS = new BssAccessMethod("#IOIs", "com.brirador.utils.iois.IndicationCounter.getGlobalCount().getCountBySymbol(bss.getSymbol())",
			Integer.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			// The count comes from the global counter at the time of the read, not from the row,
			// so two rows with the same symbol always show the same number.
			return new Integer(IndicationCounter.getGlobalCount().getCountBySymbol(((BasketSymbolStatus) o).getSymbol()));
		}
	};

	/**
	 * The access method which returns the security master exchange for the symbol
	 */
	public static final BssAccessMethod PRIMARY_EXCHANGE = new BssAccessMethod("Exchange",
			"SecurityMaster.getInstance().getSecurity(bss.getSymbol()).getExchange()",
			String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			// The security found for the symbol is dereferenced without a check, so it must not be
			// null.
			Security security = SecurityMaster.getInstance().getSecurity(((BasketSymbolStatus) o).getSymbol());
			return (security.getExchange());
		}
	};

	/**
	 * The access method which returns the security master cusip for the symbol
	 */
	public static final BssAccessMethod CUSIP = new BssAccessMethod("CUSIP",
			"SecurityMaster.getInstance().getSecurity(bss.getSymbol()).getCusip()",
			String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			// The security found for the symbol is dereferenced without a check, so it must not be
			// null.
			Security security = SecurityMaster.getInstance().getSecurity(((BasketSymbolStatus) o).getSymbol());
			return (security.getCusip());
		}
	};

	/**
	 * The access method for a numeric value based on the Strike 2 field
	 */
	public static final BssAccessMethod STRIKE_PRICE_2 = new BssAccessMethod("Strike2", "bss.getStrike2()",
			Double.class, 3, true, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, new Double(((BasketSymbolStatus) o).getStrike2()));
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			final double doubleValue = ((Double) value).doubleValue();
			// As with UserPrice, negative values are ignored and zero goes through.
			if (doubleValue < 0) return;
			displayExecutor.execute(new Command() {
				public void execute() throws Throwable {
					EditBSS editBSS = new EditBSS(bss.getSymbol());
					editBSS.setStrike2(doubleValue);
					bss.getBasket().edit(editBSS);
				}
			}, bss, this, value);
		}
	};

	/**
	 * The access method for a numeric value based on the Strike 3 field
	 */
	public static final BssAccessMethod STRIKE_PRICE_3 = new BssAccessMethod("Strike3", "bss.getStrike3()",
			Double.class, 3, true, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, new Double(((BasketSymbolStatus) o).getStrike3()));
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			final double doubleValue = ((Double) value).doubleValue();
			// Negative values are ignored and zero goes through.
			if (doubleValue < 0) return;
			displayExecutor.execute(new Command() {
				public void execute() throws Throwable {
					EditBSS editBSS = new EditBSS(bss.getSymbol());
					editBSS.setStrike3(doubleValue);
					bss.getBasket().edit(editBSS);
				}
			}, bss, this, value);
		}
	};

	/**
	 * The access method for a numeric value based on the Maximum Price field
	 */
	public static final BssAccessMethod MAXIMUM_PRICE = new BssAccessMethod("MaxPrice", "bss.getMaxPrice()",
			Double.class, 3, true, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return displayExecutor.getValue(o, this, new Double(((BasketSymbolStatus) o).getMaxPrice()));
		}

		public void setValue(Object o, Object value) {
			final BasketSymbolStatus bss = (BasketSymbolStatus) o;
			final double doubleValue = ((Double) value).doubleValue();
			// Negative values are ignored and zero goes through.
			if (doubleValue < 0) return;
			displayExecutor.execute(new Command() {
				public void execute() throws Throwable {
					EditBSS editBSS = new EditBSS(bss.getSymbol());
					editBSS.setMaxPrice(doubleValue);
					bss.getBasket().edit(editBSS);
				}
			}, bss, this, value);
		}
	};

	public static final BssAccessMethod INDEX_TYPE = new BssAccessMethod("IndexType",
			"Fields.WEIGHTING[bss.getWeightingIndex()]",
			String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object o) {
			Basket basket = ((BasketSymbolStatus) o).getBasket();
			// getWeightingIndex() must be a valid index into Fields.WEIGHTING, or this throws an
			// ArrayIndexOutOfBoundsException. The value comes from the basket, not the row, so
			// every row in one basket shows the same entry.
			return Fields.WEIGHTING[basket.getWeightingIndex()];
		}
	};

	public static final BssAccessMethod SHARES_PER_BASKET = new BssAccessMethod("Shs/Bask", "bss.getNoOfSharesPerBasket()",
			Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNoOfSharesPerBasket());
		}
	};

	public static final BssAccessMethod SHARES_PER_DELTA = new BssAccessMethod("Shs/Delta", "bss.getNoOfSharesPerDelta()",
			Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNoOfSharesPerDelta());
		}
	};

	/**
	 * The access method for a numeric value based on the BuyQuantity field
	 */
	public static final BssAccessMethod BUY_SHARES = new BssAccessMethod("BShs", "bss.getBuyQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getBuyQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the buy shares value field
	 */
	public static final BssAccessMethod BUY_SHARES_VALUE = new BssAccessMethod("BShsVal", "bss.getBuySharesValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuySharesValue());
		}
	};

	/**
	 * The access method for a numeric value based on the BuyExecQuantity field
	 */
	public static final BssAccessMethod BUY_SHARES_EXECUTED = new BssAccessMethod("BExecSh", "bss.getBuyExecQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getBuyExecQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the buy executed value field
	 */
	public static final BssAccessMethod BUY_EXECUTED_VALUE = new BssAccessMethod("BExecVal", "bss.getBuyExecutedValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuyExecutedValue());
		}
	};

	/**
	 * The access method for a numeric value based on the BuyAvgPrice field
	 */
	public static final BssAccessMethod BUY_AVERAGE_PRICE = new BssAccessMethod("BAvgPrx", "bss.getBuyAvgPrice()",
			Double.class, 3, new IRollup() {
		// Buy executed value is summed over all rows and divided by total buy executed quantity.
		// Rows of 500/5 and 1500/10 give 2000 / 15 = 133.33. When the summed value is zero or
		// negative the result is 0.0.
		public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
			double avgPr = 0;
			double sum = 0;
			double execSh = 0;
			while (rowObjs.hasNext()) {
				BasketSymbolStatus bss = (BasketSymbolStatus) rowObjs.next();
				if (bss == null)
					continue;
				sum += bss.getBuyExecutedValue();
				execSh += bss.getBuyExecQuantity();
			}
			if (sum > 0) {
				avgPr = sum / (execSh);
			}
			return new Double(avgPr);
		}
	}) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuyAvgPrice());
		}
	};

	/**
	 * The access method for a numeric value based on the BuyResidualSh field
	 */
	public static final BssAccessMethod BUY_RESIDUAL_SHARES = new BssAccessMethod("BResShs", "bss.getBuyResidualSh()",
			Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuyResidualSh());
		}
	};

	/**
	 * The access method for a numeric value based on the BuyResidualValue field
	 */
	public static final BssAccessMethod BUY_RESIDUAL_VALUE = new BssAccessMethod("BResVal", "bss.getBuyResidualValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuyResidualValue());
		}
	};

	/**
	 * The access method for a numeric value based on the BuyExpectedValue field
	 */
	public static final BssAccessMethod BUY_EXPECTED_VALUE = new BssAccessMethod("BExpVal", "bss.getBuyExpectedValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuyExpectedValue());
		}
	};

	/**
	 * The access method for a numeric value based on the buy expected price field
	 */
	public static final BssAccessMethod BUY_EXPECTED_PRICE = new BssAccessMethod("BExpPrx", "bss.getBuyExpectedPrice()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuyExpectedPrice());
		}
	};

	/**
	 * The access method for a numeric value based on the BuyLeavesQuantity field
	 */
	public static final BssAccessMethod BUY_LEAVES_SHARES = new BssAccessMethod("BLvsShs", "bss.getBuyLeavesQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getBuyLeavesQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the buy leaves value field
	 */
	public static final BssAccessMethod BUY_LEAVES_VALUE = new BssAccessMethod("BLvsVal", "bss.getBuyLeavesValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getBuyLeavesValue());
		}
	};

	/**
	 * The access method for a numeric value based on the SellQuantity field
	 */
	public static final BssAccessMethod SELL_SHARES = new BssAccessMethod("SShs", "bss.getSellQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getSellQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the sell shares value field
	 */
	public static final BssAccessMethod SELL_SHARES_VALUE = new BssAccessMethod("SShsVal", "bss.getSellSharesValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellSharesValue());
		}
	};

	/**
	 * The access method for a numeric value based on the SellExecQuantity field
	 */
	public static final BssAccessMethod SELL_SHARES_EXECUTED = new BssAccessMethod("SExecSh", "bss.getSellExecQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getSellExecQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the sell executed value field
	 */
	public static final BssAccessMethod SELL_EXECUTED_VALUE = new BssAccessMethod("SExecVal", "bss.getSellExecutedValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellExecutedValue());
		}
	};

	/**
	 * The access method for a numeric value based on the SellAvgPrice field
	 */
	public static final BssAccessMethod SELL_AVERAGE_PRICE = new BssAccessMethod("SAvgPrx", "bss.getSellAvgPrice()",
			Double.class, 3, new IRollup() {
		// Built the same way as the buy average, but from the sell fields. Sell rows of 900/9 and
		// 100/1 give 1000 / 10 = 100.0.
		public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
			double avgPr = 0;
			double sum = 0;
			double execSh = 0;
			while (rowObjs.hasNext()) {
				BasketSymbolStatus bss = (BasketSymbolStatus) rowObjs.next();
				if (bss == null)
					continue;
				sum += bss.getSellExecutedValue();
				execSh += bss.getSellExecQuantity();
			}
			if (sum > 0) {
				avgPr = sum / (execSh);
			}
			return new Double(avgPr);
		}
	}) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellAvgPrice());
		}
	};

	/**
	 * The access method for a numeric value based on the SellResidualSh field
	 */
	public static final BssAccessMethod SELL_RESIDUAL_SHARES = new BssAccessMethod("SResShs", "bss.getSellResidualSh()",
			Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellResidualSh());
		}
	};

	/**
	 * The access method for a numeric value based on the SellResidualValue field
	 */
	public static final BssAccessMethod SELL_RESIDUAL_VALUE = new BssAccessMethod("SResVal", "bss.getSellResidualValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellResidualValue());
		}
	};

	/**
	 * The access method for a numeric value based on the SellExpectedValue field
	 */
	public static final BssAccessMethod SELL_EXPECTED_VALUE = new BssAccessMethod("SExpVal", "bss.getSellExpectedValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellExpectedValue());
		}
	};

	/**
	 * The access method for a numeric value based on the sell shares expected price field
	 */
	public static final BssAccessMethod SELL_EXPECTED_PRICE = new BssAccessMethod("SExpPrx", "bss.getSellExpectedPrice()",
			Double.class, 3, ClientConstants.GroupedTableModel.NO_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellExpectedPrice());
		}
	};

	/**
	 * The access method for a numeric value based on the SellLeavesQuantity field
	 */
	public static final BssAccessMethod SELL_LEAVES_SHARES = new BssAccessMethod("SLvsShs", "bss.getSellLeavesQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getSellLeavesQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the sell leaves value field
	 */
	public static final BssAccessMethod SELL_LEAVES_VALUE = new BssAccessMethod("SLvsVal", "bss.getSellLeavesValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getSellLeavesValue());
		}
	};

	/**
	 * The access method for a numeric value based on the NetQuantity field
	 */
	public static final BssAccessMethod NET_SHARES = new BssAccessMethod("NetShs", "bss.getNetQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getNetQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the NetSharesValue field
	 */
	public static final BssAccessMethod NET_SHARES_VALUE = new BssAccessMethod("NetShsVal", "bss.getNetSharesValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNetSharesValue());
		}
	};

	/**
	 * The access method for a numeric value based on the NetExecQuantity field
	 */
	public static final BssAccessMethod NET_SHARES_EXECUTED = new BssAccessMethod("NetExecSh", "bss.getNetExecQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getNetExecQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the executed value field
	 */
	public static final BssAccessMethod NET_EXECUTED_VALUE = new BssAccessMethod("NetExecVal", "bss.getNetExecutedValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNetExecutedValue());
		}
	};

	/**
	 * The access method for a numeric value based on the Net Residual Shares field
	 */
	public static final BssAccessMethod NET_RESIDUAL_SHARES = new BssAccessMethod("NetResShs", "bss.getNetResidualShares()",
			Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNetResidualShares());
		}
	};

	/**
	 * The access method for a numeric value based on the net residual value field
	 */
	public static final BssAccessMethod NET_RESIDUAL_VALUE = new BssAccessMethod("NetResVal", "bss.getNetResidualValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNetResidualValue());
		}
	};

	/**
	 * The access method for a numeric value based on the NetExpectedValue field
	 */
	public static final BssAccessMethod NET_EXPECTED_VALUE = new BssAccessMethod("NetExpVal", "bss.getNetExpectedValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNetExpectedValue());
		}
	};

	/**
	 * The access method for a numeric value based on the expected price field
	 */
	public static final BssAccessMethod NET_EXPECTED_PRICE = new BssAccessMethod("NetExpPrx", "bss.getNetExpectedPrice()",
			Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNetExpectedPrice());
		}
	};

	/**
	 * The access method for a numeric value based on the Net Leaves Shares field
	 */
	public static final BssAccessMethod NET_LEAVES_SHARES = new BssAccessMethod("NetLvsShs", "bss.getNetLeavesQuantity()",
			Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return Quant.getDisplayQuantity(((BasketSymbolStatus) o).getNetLeavesQuantity());
		}
	};

	/**
	 * The access method for a numeric value based on the net leaves value field
	 */
	public static final BssAccessMethod NET_LEAVES_VALUE = new BssAccessMethod("NetLvsVal", "bss.getNetLeavesValue()",
			Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getNetLeavesValue());
		}
	};

	/**
	 * The access method for a numeric value based on the IndexRealPL field
	 */
	public static final BssAccessMethod INDEX_REALIZED_PROFIT = new BssAccessMethod("RealPL", "bss.getIndexRealPL()",
			Double.class, 3, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getIndexRealPL());
		}
	};

	/**
	 * The access method for a numeric value based on the IndexUnRealPL field
	 */
	public static final BssAccessMethod INDEX_UNREALIZED_PROFIT = new BssAccessMethod("UnRealPL", "bss.getIndexUnRealPL()",
			Double.class, 3, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object o) {
			return new Double(((BasketSymbolStatus) o).getIndexUnRealPL());
		}
	};

	/**
	 * Every constant listed here must be declared above this array. Otherwise static
	 * initialisation leaves a null in that slot. The order of entries is the order in which the
	 * columns are registered.
	 */
	public static final BssAccessMethod[] BASKET_DETAIL_BLOTTER_COLUMNS = new BssAccessMethod[]{
			BSK_ID, ACCOUNT, SIDE,
			TOTAL_SHARES, SYMBOL, SENT_SHARES,
			PERCENT_EXECUTED, EXECUTED_SHARES, STATUS,
			QUICK_CREATE_WAVE, QUICK_CANCEL, LEAVES_SHARES,
			CUSTOMER, STRATEGY,
			PERCENT_COMMITTED, OPEN_SHARES, EXPECTED_VALUE, EXPECTED_PRICE, EXPECTED_PROFIT, OPEN_VALUE, OPEN_PROFIT,
			LEAVES_VALUE, LEAVES_PROFIT, EXECUTED_VALUE, EXECUTED_PROFIT, AVERAGE_PRICE, STRIKE_PRICE,
			SENT_BID, SENT_ASK, BID, BID_SIZE, ASK, ASK_SIZE, LAST, VOLUME, SPREAD,
			IMPACT, IMPACT_VAL, HOLD, COUNTRY,
			CURRENCY, SECTOR, INDUSTRY,
			UDF_1, UDF_2, ZERO,
			USER_GROUP, USER_QUANTITY, USER_PRICE, USER_DESTINATION,
			NUMBER_OF_IOIS, PRIMARY_EXCHANGE, CUSIP,
			STRIKE_PRICE_2, STRIKE_PRICE_3, MAXIMUM_PRICE};

	/**
	 * Every constant listed here must be declared above this array. Otherwise static
	 * initialisation leaves a null in that slot. Shared constants such as HOLD and SYMBOL appear
	 * in both sets as the same instance.
	 */
	public static final BssAccessMethod[] INDEX_DETAIL_BLOTTER_COLUMNS = new BssAccessMethod[]{
			BASK_ID, CUSTOMER, ACCOUNT, STRATEGY, SYMBOL, INDEX_TYPE,
			SHARES_PER_BASKET, SHARES_PER_DELTA,
			BUY_SHARES, BUY_SHARES_VALUE, BUY_SHARES_EXECUTED, BUY_EXECUTED_VALUE, BUY_AVERAGE_PRICE,
			BUY_RESIDUAL_SHARES, BUY_RESIDUAL_VALUE, BUY_EXPECTED_VALUE, BUY_EXPECTED_PRICE,
			BUY_LEAVES_SHARES, BUY_LEAVES_VALUE,
			SELL_SHARES, SELL_SHARES_VALUE, SELL_SHARES_EXECUTED, SELL_EXECUTED_VALUE, SELL_AVERAGE_PRICE,
			SELL_RESIDUAL_SHARES, SELL_RESIDUAL_VALUE, SELL_EXPECTED_VALUE, SELL_EXPECTED_PRICE,
			SELL_LEAVES_SHARES, SELL_LEAVES_VALUE,
			NET_SHARES, NET_SHARES_VALUE, NET_SHARES_EXECUTED, NET_EXECUTED_VALUE, NET_RESIDUAL_SHARES,
			NET_RESIDUAL_VALUE, NET_EXPECTED_VALUE, NET_EXPECTED_PRICE, NET_LEAVES_SHARES, NET_LEAVES_VALUE,
			INDEX_REALIZED_PROFIT, INDEX_UNREALIZED_PROFIT, STRIKE_PRICE, BID, BID_SIZE, ASK, ASK_SIZE, LAST, VOLUME,
			SPREAD, HOLD, COUNTRY, CURRENCY, SECTOR, INDUSTRY, UDF_1, UDF_2, ZERO, STATUS,
			USER_GROUP, USER_QUANTITY, USER_PRICE, USER_DESTINATION, PRIMARY_EXCHANGE, CUSIP,
			STRIKE_PRICE_2, STRIKE_PRICE_3, MAXIMUM_PRICE
	};

	static {
		// This must run after both arrays are built, and being the last static step it does. The
		// arrays are copied into new ArrayLists, so the registered lists and the public arrays are
		// separate objects.
		List tradeableMethods = new ArrayList(Arrays.asList(BASKET_DETAIL_BLOTTER_COLUMNS));
		List indexMethods = new ArrayList(Arrays.asList(INDEX_DETAIL_BLOTTER_COLUMNS));
		// register the tradeable and index column sets under their data type ids
		AccessMethodUtilities.registerMethods(IPTSData.BASKETSYMBOLSTATUS, tradeableMethods);
		// The two sets are registered under separate ids, so a column instance shared by both sets
		// is registered under each of them.
		AccessMethodUtilities.registerMethods(IPTSData.INDEXBASKETSYMBOLVECTOR, indexMethods);
	}
}
