/*
 * Defines the table columns shown for wave rows. Each constant is an anonymous WaveAccessMethod
 * whose getValue casts the row to Wave and reads one field from it. Editable or action columns
 * also override setValue or returnsUsableData. The constants are gathered into two ordered arrays,
 * one for ordinary waves and one for index waves. A static block then registers copies of both
 * arrays with AccessMethodUtilities when the class initializes. All state is static and final, and
 * one accessor instance can appear in both arrays.
 */
package com.brirador.neuron.data;

import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.aldavio.utils.ClientConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class WaveMethods {
	/**
	 * Private so the class is used only through its static constants.
	 */
	private WaveMethods()
	{}
	/**
	 * The second constructor argument repeats, as text, the expression that getValue evaluates.
	 * Every getValue here casts its row to Wave, so a row of any other type throws
	 * ClassCastException.
	 */
	public static final WaveAccessMethod WAVE_ID = new WaveAccessMethod("WaveId", "wave.getID()", String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return ((Wave)row).getID();
		}
	};
	
	/**
	 * Text columns such as this one pass ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS as
	 * their rollup instead of DEFAULT_ROLLUP.
	 */
	public static final WaveAccessMethod CUSTOMER = 
		new WaveAccessMethod("Cust", "wave.getBasket().getCustomerName()", String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object row) {
			return ((Wave)row).getBasket().getCustomerName();
		}
	};

	public static final WaveAccessMethod ACCOUNT = 
		new WaveAccessMethod("A/C", "wave.getBasket().getAccountNO()", String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS ) {
		public Object getValue(Object row) {
			return ((Wave)row).getBasket().getAccountNO();
		}
	};

	public static final WaveAccessMethod STRATEGY = 
		new WaveAccessMethod("Strat", "wave.getBasket().getStrategy()", String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object row) {
			return ((Wave)row).getBasket().getStrategy();
		}
	};

	public static final WaveAccessMethod SIDE = 
		new WaveAccessMethod("Side", "Fields.getSideDisplay(wave.getSide())", String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object row) {
			return Fields.getSideDisplay(((Wave)row).getSide());
		}
	};

	public static final WaveAccessMethod NUMBER_OF_NAMES =
		new WaveAccessMethod("#Names", 
				"(wave.getTotalSymbols() == 1 ? ((WaveSymbolStatus)(wave.getStatusSymbols().firstElement())).getSymbol() : Integer.toString(wave.getTotalSymbols()))",
				String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		// A wave with exactly one symbol shows that symbol. Any other count shows the number as
		// text, for example 3 gives "3" and 0 gives "0". The one-symbol case relies on
		// getStatusSymbols() holding at least one element, since firstElement throws on an empty
		// Vector.
		public Object getValue(Object row) {
			Wave wave= (Wave)row;
			int count = wave.getTotalSymbols();
			return count == 1 ?
				((WaveSymbolStatus)wave.getStatusSymbols().firstElement()).getSymbol() :
				Integer.toString(wave.getTotalSymbols());
		}
	};
	
	/**
	 * Quantity columns pass the raw value through Quant.getDisplayQuantity and take their format
	 * from Quant.getColumnSpecs() rather than a fixed decimal count.
	 */
	public static final WaveAccessMethod TOTAL_SHARES = new WaveAccessMethod("TtlShs", "wave.getTotalQuantity()", Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return Quant.getDisplayQuantity(((Wave)row).getTotalQuantity());
		}
	};
	
	public static final WaveAccessMethod SENT_SHARES = 
		new WaveAccessMethod("SentShs", "wave.getCommitedQuantity()", Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return Quant.getDisplayQuantity(((Wave)row).getCommitedQuantity());
		}
	};
	
	public static final WaveAccessMethod EXECUTED_SHARES =
		new WaveAccessMethod("ExecShs", "wave.getExecQuantity()", Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return Quant.getDisplayQuantity(((Wave)row).getExecQuantity());
		}
	};
	
	public static final WaveAccessMethod EXECUTED_VALUE =
		new WaveAccessMethod("ExecVal", "wave.getExecMarketValue()", Double.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Double(((Wave)row).getExecMarketValue());
		}
	};
	
	public static final WaveAccessMethod LEAVES_SHARES =
		new WaveAccessMethod("LvsShs", "wave.getLeavesQuantity()", Number.class, Quant.getColumnSpecs(), AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return Quant.getDisplayQuantity(((Wave)row).getLeavesQuantity());
		}
	};
	
	/**
	 * The cast to long truncates toward zero, so 1234.99 becomes 1234.
	 */
	public static final WaveAccessMethod LEAVES_VALUE =
		new WaveAccessMethod("LeavesMV", "wave.getLeavesMarketValue()", Long.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Long((long)((Wave)row).getLeavesMarketValue());
		}
	};
	
	/**
	 * Reads the same value as LEAVES_VALUE under the column name "LvsMV". It is the variant used
	 * in INDEX_WAVE_COLUMNS.
	 */
	public static final WaveAccessMethod LVS_VALUE =
		new WaveAccessMethod("LvsMV", "wave.getLeavesMarketValue()", Long.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Long((long)((Wave)row).getLeavesMarketValue());
		}
	};
	
	public static final WaveAccessMethod EXPECTED_VALUE =
		new WaveAccessMethod("ExpVal", "wave.getExpectedValue()", Long.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Long((long)((Wave)row).getExpectedValue());
		}
	};
	
	public static final WaveAccessMethod PERCENT_EXECUTED =
	new WaveAccessMethod("%Exec", "wave.percentExecuted()", Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			double finalNumber = ((Wave)row).percentExecuted();
			// Values from 99.99 up to just below 100 are pinned to 99.99, so 99.996 returns 99.99.
			// Exactly 100.0 and anything under 99.99 pass through unchanged.
			if (finalNumber >= 99.99 && finalNumber < 100.0)
				finalNumber = 99.99;
			return finalNumber;
		}
	};
	
	public static final WaveAccessMethod DATE_SENT = new WaveAccessMethod("DateSent", "wave.getDateSent()", String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return ((Wave)row).getDateSent();
		}
	};

	public static final WaveAccessMethod TIME_SENT = new WaveAccessMethod("TimeSent", "wave.getTimeSent()", String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return ((Wave)row).getTimeSent();
		}
	};

	/**
	 * Sentinel returned in place of null when a wave has no algorithm.
	 */
	private static final Object NO_ALGORITHM = new Object();
	/**
	 * Takes an extra true argument and a null code string. Its empty setValue discards any value
	 * written to the column.
	 */
	public static final WaveAccessMethod ALGORITHM = 
		new WaveAccessMethod("Algorithm", null, Object.class, 0, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			AbstractAlgorithm algo= ((Wave)row).getAlgorithm();
			return algo == null ? NO_ALGORITHM : (Object)algo;
		}
		public void setValue(Object row, Object value)
		{}
	};

	public static final WaveAccessMethod ZERO =
    new WaveAccessMethod("Zero", null, String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		// Returns "*" as soon as any symbol's quote reports isZero, otherwise "". A wave with no
		// symbols gives "".
		public Object getValue(Object row) {
			Wave wave= (Wave)row;
			Vector symbols = wave.getStatusSymbols();
			for (int i= 0; i < symbols.size(); i++)
				if (((WaveSymbolStatus)symbols.get(i)).getQuote().isZero())
					return "*";
			return "";
		}
	};


	/**
	 * Expected P&L is truncated to a long in the same way as the market-value columns.
	 */
	public static final WaveAccessMethod EXPECTED_PROFIT = 
	new WaveAccessMethod("ExpP&L", "wave.getExpectedPL()", Long.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Long((long)((Wave)row).getExpectedPL());
		}	
	};
	
	
	public static final WaveAccessMethod STATUS = 
		new WaveAccessMethod("Status", "wave.getStatusString()", String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object row) {
			return ((Wave)row).getStatusString();
		}
	};

	public static final WaveAccessMethod INDEX_TYPE = 
		new WaveAccessMethod("IndexType", "Fields.WEIGHTING[wave.getBasket().getWeightingIndex()]", String.class, 0, ClientConstants.GroupedTableModel.ALL_EQUAL_STRINGS) {
		public Object getValue(Object row) {
			// The basket's weighting index is used directly as an array index. A value outside
			// Fields.WEIGHTING's bounds throws ArrayIndexOutOfBoundsException.
			return Fields.WEIGHTING[((Wave)row).getBasket().getWeightingIndex()];
		}
	};
	
	public static final WaveAccessMethod NUMBER_OF_BASKETS =
		new WaveAccessMethod("#Basks", "wave.getNoOfBaskets()", Double.class, 1, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Double(((Wave)row).getNoOfBaskets());
		}
	};
	
	public static final WaveAccessMethod NUMBER_OF_DELTAS =
		new WaveAccessMethod("#Deltas", "wave.getNoOfDeltas()", Integer.class, 2, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return ((Wave)row).getNoOfDeltas();
		}
	};
	
	public static final WaveAccessMethod SENT_BID =
		new WaveAccessMethod("SentBid", "wave.getSentIndexBid()", Double.class, 3, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return (new Double(((Wave)row).getSentIndexBid()));
		}
	};
	
	public static final WaveAccessMethod SENT_ASK =
		new WaveAccessMethod("SentAsk", "wave.getSentIndexAsk()", Double.class, 3, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return (new Double(((Wave)row).getSentIndexAsk()));
		}
	};
	
	/**
	 * Rolls the grouped rows up into a list of their waves.
	 */
	private static final IRollup WAVE_ROLLUP= new IRollup() {
		// Ignores the values iterator, the column index and the depth. It collects each grouped
		// row as a Wave in iteration order, so no rows give an empty list and a non-Wave row
		// throws ClassCastException.
		public Object rollup(RollupIterator values, RollupIterator rows, int columnIndex, int depth) {
			List waveList= new ArrayList();
			while (rows.hasNext())
				waveList.add((Wave)rows.next());
			return waveList;
		}
	};
	
	/**
	 * A single row yields a one-element list, so one row and a rolled-up group both produce a List
	 * of waves. Writes are ignored, and returnsUsableData reports false.
	 */
	public static final WaveAccessMethod QUICK_CANCEL = new WaveAccessMethod("Quick_Cancel", "", List.class, 0, true, WAVE_ROLLUP) {
		public Object getValue(Object row) {
			return Arrays.asList(new Wave[] {(Wave)row});
		}
		public void setValue(Object row, Object value) throws Exception {}
		public boolean returnsUsableData() {return false;}
	};

	/**
	 * getValue hands back the row's Wave object itself, and writes to the column are ignored.
	 */
	public static final WaveAccessMethod QUICK_REPLACE = new WaveAccessMethod("Quick_Replace_Wave", "", String.class, 0, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return (Wave)row;
		}
		public void setValue(Object row, Object value) throws Exception {}
		public boolean returnsUsableData() {return false;}
	};
	
	public static final WaveAccessMethod EXPECTED_INDEX_LEVEL_FILL = new WaveAccessMethod("ExpIndexLevelFill", "wave.getExpectedIndexLevelFill()", Double.class, 3, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Double(((Wave)row).getExpectedIndexLevelFill());
		}
	};

	public static final WaveAccessMethod USER_INDEX_LEVEL_FILL = new WaveAccessMethod("UserIndexLevelFill", "wave.getUserIndexLevelFill()", Double.class, 3, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			return new Double(((Wave)row).getUserIndexLevelFill());
		}
		// Expects a Double, and any other value type throws ClassCastException. A negative value
		// such as -1.0 leaves the wave untouched, while 0 is accepted.
		public void setValue(Object row, Object value)
		{
			Wave wave=(Wave)row;
			double doubleValue = ((Double)value).doubleValue();
			if (doubleValue < 0)
				return;
			// The wave is changed before the store update. If the update throws, the exception is
			// logged and the previous value is restored.
			double previousValue = wave.getUserIndexLevelFill();
			wave.setUserIndexLevelFill(((Double)value).doubleValue());
			try {
				ZConnection.getInstance().getTradeStore().updateWave(wave);
			} 
			catch (Exception e) 
			{
				Log.logException(Log.ERROR, e);
				wave.setUserIndexLevelFill(previousValue);
			}
		}
	};
	
	public static final WaveAccessMethod RELATED_INDEX_LEVEL = new WaveAccessMethod("RelIndexLevel", "((wave.getRelatedIndexLevel()==0) ? \"\" : Double.toString(wave.getRelatedIndexLevel()))", String.class, 0, AbstractAccessMethod.DEFAULT_ROLLUP) {
		public Object getValue(Object row) {
			double level = ((Wave)row).getRelatedIndexLevel();
			// A zero level displays as an empty string; otherwise the level prints as text, for
			// example 1234.5 gives "1234.5".
			return level == 0. ? "" : Double.toString(level);
		}
	};

	/**
	 * Column order for ordinary waves. Static fields initialize in textual order, so every
	 * constant above already exists when this array is built.
	 */
	public static final WaveAccessMethod[] WAVE_COLUMNS = {
		DATE_SENT,
		TIME_SENT,
		WAVE_ID,
		ACCOUNT,
		SIDE,
		NUMBER_OF_NAMES,
		TOTAL_SHARES,
		SENT_SHARES,
		LEAVES_SHARES,
		PERCENT_EXECUTED,
		EXECUTED_SHARES,
		STATUS,
		QUICK_CANCEL,
		QUICK_REPLACE,
		CUSTOMER,
		STRATEGY,
		EXECUTED_VALUE,
		LEAVES_VALUE,
		EXPECTED_PROFIT, 
		EXPECTED_VALUE,
		ALGORITHM,
		ZERO
	};
	/**
	 * Column order for index waves. It shares many instances with WAVE_COLUMNS, swaps LEAVES_VALUE
	 * for LVS_VALUE and adds the basket, delta, bid, ask and index-level columns.
	 */
	public static final WaveAccessMethod[] INDEX_WAVE_COLUMNS = {
		WAVE_ID,
		CUSTOMER,
		ACCOUNT,
		STRATEGY,
		SIDE,
		INDEX_TYPE,
		NUMBER_OF_NAMES,
		NUMBER_OF_BASKETS,
		NUMBER_OF_DELTAS,
		TOTAL_SHARES,
		SENT_SHARES,
		EXECUTED_SHARES,
		EXECUTED_VALUE,
		LEAVES_SHARES,
		LVS_VALUE,
		EXPECTED_VALUE,
		PERCENT_EXECUTED,
		SENT_BID,
		SENT_ASK,
		EXPECTED_INDEX_LEVEL_FILL,
		USER_INDEX_LEVEL_FILL,
		DATE_SENT,
		TIME_SENT,
		RELATED_INDEX_LEVEL,
		ALGORITHM,
		ZERO,
		STATUS
	};
	static {
		// The block sits after both arrays so they are assigned before it runs. Each array is
		// copied into its own ArrayList, so the registry receives lists separate from the public
		// arrays.
		List tradeableMethods= new ArrayList(Arrays.asList(WAVE_COLUMNS));
		List indexMethods= new ArrayList(Arrays.asList(INDEX_WAVE_COLUMNS));
	

		AccessMethodUtilities.registerMethods(IPTSData.WAVE, tradeableMethods);
		AccessMethodUtilities.registerMethods(IPTSData.INDEXWAVE, indexMethods);
	}
}
