/*
 * Writes delimited text reports of symbol containers to files: a summary report with one row per
 * symbol status, and an execution report with one row per fill. The public save methods build a
 * FieldWriter from the delimiter and quote strings and pass it to the matching write method. They
 * return null on success and turn any exception into a returned message. FieldWriter wraps each
 * value in the left and right quote strings and follows it with the delimiter, or with the
 * platform line separator after the last field of a row. The execution report loads each basket's
 * outbound tickets before reading them and flushes them afterwards. It builds all rows in memory
 * first, so a run with no fills creates no file.
 */
package com.brirador.utils.reports;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.base.SymbolContainer;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.Execution;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.AbstractSymbolStatus;
import com.brirador.utils.Fields;
import com.brirador.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.Vector;

public final class ReportWriter
{
	/**
	 * Builds a row one field at a time in the caller's StringBuffer: call write once per column
	 * and pass END_OF_LINE for the last column. Null constructor arguments become empty strings,
	 * so the quotes and delimiter never append the text "null". Example: with delimiter ",", left
	 * and right quote "\"" and fields A then B with END_OF_LINE, the row is "A","B" followed by
	 * the line separator.
	 */
	public static class FieldWriter
	{
		public static final boolean END_OF_LINE=true;
		private String delim,
						  left,
						  right;

		public FieldWriter(String delim, String left, String right)
		{
			this.delim=(delim==null? "" : delim);
			this.left=(left==null? "" : left);
			this.right=(right==null? "" : right);
		}

		/**
		 * The int, long and double overloads convert with the wrapper's toString. None of them
		 * ends a line except the double form that takes an explicit end-of-line flag.
		 */
		public void write(StringBuffer sb, int field)
		{
			write(sb, Integer.toString(field), false);
		}

		public void write(StringBuffer sb, long field)
		{
			write(sb, Long.toString(field), false);
		}

		public void write(StringBuffer sb, double field)
		{
			write(sb, field, false);
		}

		public void write(StringBuffer sb, double field, boolean isEndOfLine)
		{
			write(sb, Double.toString(field), isEndOfLine);
		}

		public void write(StringBuffer sb, String field)
		{
			write(sb, field, false);
		}

		public void write(StringBuffer sb, String field, boolean isEndOfLine)
		{
			// A null field itself is still appended as "null", since StringBuffer.append(String)
			// writes that for null.
			sb.append(left);
			sb.append(field);
			sb.append(right);
			sb.append(isEndOfLine? EOL : delim);
		}
	}

	/**
	 * Pairs a display string with one or two symbol strings, and toString returns the display
	 * string. The three-argument form keeps two separate symbols. getDelimiter and getLeftQuote
	 * both return the first symbol; getRightQuote returns the second.
	 */
	private static class Symbol
	{
		private String displayString,
							symbol1,
							symbol2;

		public Symbol(String display, String symbol)
		{
			this(display, symbol, symbol);
		}

		public Symbol(String display, String symbol1, String symbol2)
		{
			this.displayString=display;
			this.symbol1=symbol1;
			this.symbol2=symbol2;
		}

		public String getDelimiter()
		{
			return symbol1;
		}

		public String getLeftQuote()
		{
			return symbol1;
		}

		public String getRightQuote()
		{
			return symbol2;
		}

		public String toString()
		{
			return displayString;
		}
	}

	/**
	 * Read once from the system property, so every row ends with the platform's line separator
	 * rather than a fixed "\n".
	 */
	private static final String EOL=System.getProperty("line.separator");

	/**
	 * Only static members are used, so no instances are created.
	 */
	private ReportWriter()
	{
	}

	/**
	 * NOTE: Tab delimiter.
	 */
	public static String saveSummaryReport(String path, SymbolContainer[] symbolContainers, boolean isIndex)
	{
		return saveSummaryReport(path, symbolContainers, isIndex, "\t", "", "");
	}

	/**
	 * Returns null on success, otherwise a message. A null path is rejected before any File is
	 * made. An exception with a null message falls back to toString, so a failure never comes back
	 * as null.
	 */
	public static String saveSummaryReport(String path, SymbolContainer[] symbolContainers, boolean isIndex, String delimiter, String leftQuote, String rightQuote)
	{
		if (path==null)
			return "Null not allowed for output path.";

		try
		{
			File file=new File(path);
			FieldWriter fieldWriter=new FieldWriter(delimiter, leftQuote, rightQuote);
			writeSummaryReport(file, symbolContainers, fieldWriter, isIndex);
			return null;
		}
		catch (Exception e)
		{
			return (e.getMessage()!=null? e.getMessage() : e.toString());
		}
	}

	/**
	 * Writes the header, then one record per status symbol of each container, in array order. With
	 * isIndex every status is cast to BasketSymbolStatus; otherwise each is cast to
	 * AbstractSymbolStatus. A failed cast or write propagates to the caller. FileWriter replaces
	 * any existing file, and the finally block closes the writer even after a failure, which also
	 * flushes buffered text.
	 */
	public static void writeSummaryReport(File file, SymbolContainer[] symbolContainers, FieldWriter fieldWriter, boolean isIndex) throws Exception
	{
		// This tests the array's runtime type or its first element, so a SymbolContainer[] that
		// holds Wave objects also gets the WaveID header column.
		boolean isWave=(symbolContainers instanceof Wave[])
			|| (symbolContainers!=null && symbolContainers.length>0 && symbolContainers[0] instanceof Wave);
		BufferedWriter bw=null;
		try
		{
			bw=new BufferedWriter(new FileWriter(file));
			String header=createSummaryReportHeader(fieldWriter, isIndex, isWave);
			bw.write(header);

			//Iterate and write.
			if (isIndex)
			{
				int containerCount=symbolContainers.length;
				for (int ci=0; ci<containerCount; ci++)
				{
					SymbolContainer container=symbolContainers[ci];
					Iterator bssIter=container.getStatusSymbols().iterator();
					while (bssIter.hasNext())
					{
						BasketSymbolStatus bss=(BasketSymbolStatus)bssIter.next();
						String record=createSummaryRecordIndex(bss, fieldWriter);
						bw.write(record);
					}
				}

			}
			else
			{
				int containerCount=symbolContainers.length;
				for (int ci=0; ci<containerCount; ci++)
				{
					SymbolContainer container=symbolContainers[ci];
					Iterator abssIter=container.getStatusSymbols().iterator();
					while (abssIter.hasNext())
					{
						AbstractSymbolStatus abss=(AbstractSymbolStatus)abssIter.next();
						String record=createSummaryRecordRegular(abss, fieldWriter);
						bw.write(record);
					}
				}
			}
		}
		finally
		{
			if (bw!=null)
			{
				bw.close();
			}
		}
	}

	/**
	 * Column order must stay the same as the write calls in createSummaryRecordIndex and
	 * createSummaryRecordRegular; adding or moving a header means changing the matching record
	 * builder too.
	 */
	private static String createSummaryReportHeader(FieldWriter fieldWriter, boolean isIndex, boolean isWave)
	{
		StringBuffer sb=new StringBuffer();

		if (isIndex)
		{
			fieldWriter.write(sb, "IndexID");
			fieldWriter.write(sb, "Customer");
			fieldWriter.write(sb, "Account");
			fieldWriter.write(sb, "Strategy");
			fieldWriter.write(sb, "UserID");
			fieldWriter.write(sb, "IndexType");
			fieldWriter.write(sb, "Symbol");
			fieldWriter.write(sb, "BuyShares");
			fieldWriter.write(sb, "BExecShares");
			fieldWriter.write(sb, "BExecValue");
			fieldWriter.write(sb, "BLeavesShares");
			fieldWriter.write(sb, "BResShares");
			fieldWriter.write(sb, "SellShares");
			fieldWriter.write(sb, "SExecShares");
			fieldWriter.write(sb, "SExecValue");
			fieldWriter.write(sb, "SLeavesShares");
			fieldWriter.write(sb, "SResShares", FieldWriter.END_OF_LINE);
		}
		else
		{
			fieldWriter.write(sb, "BasketID");
			if (isWave)
			{
				fieldWriter.write(sb, "WaveID");
			}
			fieldWriter.write(sb, "Customer");
			fieldWriter.write(sb, "Account");
			fieldWriter.write(sb, "Strategy");
			fieldWriter.write(sb, "UserID");
			fieldWriter.write(sb, "Side");
			fieldWriter.write(sb, "Symbol");
			fieldWriter.write(sb, "Exec Qty");
			fieldWriter.write(sb, "Exec Value");
			fieldWriter.write(sb, "Total Qty");
			fieldWriter.write(sb, "Open Qty");
			fieldWriter.write(sb, "Leaves Qty");
			fieldWriter.write(sb, "% Executed");
			fieldWriter.write(sb, "% Exec/Sent", FieldWriter.END_OF_LINE);
		}

		return sb.toString();
	}

	/**
	 * The UserID column comes from the connection's user profile, so it is the same on every row.
	 * IndexType is looked up in Fields.WEIGHTING by the basket's weighting index, so that index
	 * must be within the array's bounds. The last value goes through the String overload so the
	 * row ends with END_OF_LINE.
	 */
	private static String createSummaryRecordIndex(BasketSymbolStatus bss, FieldWriter fieldWriter)
	{
		StringBuffer sb=new StringBuffer();
		Basket basket=bss.getBasket();

		fieldWriter.write(sb, bss.getBasketID());
		fieldWriter.write(sb, bss.getCustomer());
		fieldWriter.write(sb, bss.getAccount());
		fieldWriter.write(sb, bss.getStrategy());
		fieldWriter.write(sb, ZConnection.getInstance().getUserProfile().getSubId());
		fieldWriter.write(sb, Fields.WEIGHTING[basket.getWeightingIndex()]);
		fieldWriter.write(sb, bss.getSymbol());
		fieldWriter.write(sb, bss.getBuyQuantity());
		fieldWriter.write(sb, bss.getBuyExecQuantity());
		fieldWriter.write(sb, bss.getBuyExecutedValue());
		fieldWriter.write(sb, bss.getBuyLeavesQuantity());
		fieldWriter.write(sb, bss.getBuyResidualSh());
		fieldWriter.write(sb, bss.getSellQuantity());
		fieldWriter.write(sb, bss.getSellExecQuantity());
		fieldWriter.write(sb, bss.getSellExecutedValue());
		fieldWriter.write(sb, bss.getSellLeavesQuantity());
		fieldWriter.write(sb, Double.toString(bss.getSellResidualSh()), FieldWriter.END_OF_LINE);

		return sb.toString();
	}

	/**
	 * Writes WaveID only when this status is a WaveSymbolStatus, and Open Qty is worked out per
	 * type. For a wave it is total minus committed, e.g. 1000 total and 600 committed gives 400.
	 * For any other status it is read from BasketSymbolStatus, so non-wave statuses must be of
	 * that type.
	 */
	private static String createSummaryRecordRegular(AbstractSymbolStatus abss, FieldWriter fieldWriter)
	{
		StringBuffer sb=new StringBuffer();
		boolean isWave=(abss instanceof WaveSymbolStatus);

		fieldWriter.write(sb, abss.getBasket().getID());
		if (isWave)
		{
			//Quick cast is reasonably safe.
			WaveSymbolStatus wss=(WaveSymbolStatus)abss;
			fieldWriter.write(sb, wss.getWaveID());
		}
		fieldWriter.write(sb, abss.getCustomer());
		fieldWriter.write(sb, abss.getAccount());
		fieldWriter.write(sb, abss.getStrategy());
		fieldWriter.write(sb, ZConnection.getInstance().getUserProfile().getSubId());
		fieldWriter.write(sb, Fields.getSideDisplay(abss.getSide()));
		fieldWriter.write(sb, abss.getSymbol());
		fieldWriter.write(sb, abss.getExecQuantity());
		fieldWriter.write(sb, abss.getExecMV());
		fieldWriter.write(sb, abss.getTotalQuantity());
		if (isWave)
		{
			//Quick cast is reasonably safe.
			WaveSymbolStatus wss=(WaveSymbolStatus)abss;
			fieldWriter.write(sb, wss.getTotalQuantity()-wss.getCommitedQuantity());
		}
		else
		{
			//Quick cast is reasonably safe.
			BasketSymbolStatus bss=(BasketSymbolStatus)abss;
			fieldWriter.write(sb, bss.getOpenQuantity());
		}
		fieldWriter.write(sb, abss.getLeavesQuantity());
		fieldWriter.write(sb, getPercentExecuted(abss));
		fieldWriter.write(sb, getPercentExecOverSent(abss), FieldWriter.END_OF_LINE);

		return sb.toString();
	}

	/**
	 * The executed quantity is held in a double, so the division is floating point. Example: 250
	 * executed of 1000 total gives 25.0. A zero total gives NaN or Infinity, which Double.toString
	 * writes as text.
	 */
	private static double getPercentExecuted(AbstractSymbolStatus abss)
	{
		double quant=abss.getExecQuantity();
		return (quant/abss.getTotalQuantity())*100.0;
	}

	/**
	 * The same percentage, measured against the committed quantity. Example: 250 executed of 500
	 * committed gives 50.0.
	 */
	private static double getPercentExecOverSent(AbstractSymbolStatus abss)
	{
		double quant=abss.getExecQuantity();
		return (quant/abss.getCommitedQuantity())*100.0;
	}

	/**
	 * NOTE: Tab delimiter.
	 */
	public static String saveExecutionReport(String path, SymbolContainer[] symbolContainers, boolean isIndex)
	{
		return saveExecutionReport(path, symbolContainers, isIndex, "\t", "", "");
	}

	/**
	 * Unlike the summary save, this passes on writeExecutionReport's result. That result is null
	 * on success or a message when there was nothing to write.
	 */
	public static String saveExecutionReport(String path, SymbolContainer[] symbolContainers, boolean isIndex, String delimiter, String leftQuote, String rightQuote)
	{
		if (path==null)
			return "Null not allowed for output path.";

		try
		{
			File file=new File(path);
			FieldWriter fieldWriter=new FieldWriter(delimiter, leftQuote, rightQuote);
			return writeExecutionReport(file, symbolContainers, fieldWriter, isIndex);
		}
		catch (Exception e)
		{
			return (e.getMessage()!=null? e.getMessage() : e.toString());
		}
	}

	/**
	 * Works in two phases: it collects every record in memory while tickets are loaded, then
	 * writes the file. Baskets are compared by reference. Adjacent containers that share a basket
	 * load it once; when the basket changes, the previous one is flushed before the next is
	 * loaded. Example: baskets A, A, B load A, flush A, load B, then flush B in the finally block.
	 */
	public static String writeExecutionReport(File file, SymbolContainer[] symbolContainers, FieldWriter fieldWriter, boolean isIndex) throws Exception
	{
		//Hydrate full execs for basket.
		//Iterate symbol tickets.
		//Iterate exec messages.
		//Create exec message records.
		//Flush full execs for basket.

		StringBuffer sb=new StringBuffer();
		Basket basket=null;
		try
		{
			int containerCount=symbolContainers.length;
			for (int ci=0; ci<containerCount; ci++)
			{
				SymbolContainer container=symbolContainers[ci];
				//Basket and basket transformation.
				Basket currentBasket=container.getBasket();
				String[] symbols=container.getAllSymbolNames();
				if (currentBasket!=basket)
				{
					
					if (basket!=null)
					{
						basket.flushOutboundTickets();
					}
					basket=currentBasket;
					// Loaded before getTickets and the executions of this basket are read in the
					// loop below.
					basket.hydrateOutboundTickets();
				}

				//Iterate Symbols.
				int symbolCount=symbols.length;
				for (int si=0; si<symbolCount; si++)
				{
					Vector ticketVector=container.getTickets(symbols[si]);
					createExecutionRecords(basket, ticketVector, sb, fieldWriter);
				}
			}
		}
		finally
		{
			if (basket!=null)
			{
				// Flushes the last basket loaded, even when building a record threw an exception.
				basket.flushOutboundTickets();
			}
		}

		BufferedWriter bw=null;
		try
		{
			//No file with only headers if there are no executions.
			if (sb.length()>0)
			{
				// Reached only when at least one record exists. When there are none, the message
				// is returned without opening the path, so any file already there is left as it
				// was.
				bw=new BufferedWriter(new FileWriter(file));
				String header=createExecutionReportHeader(fieldWriter, isIndex);
				bw.write(header);
				bw.write(sb.toString());
			}
			else
			{
				return "No valid executions to report.";
			}
		}
		finally
		{
			if (bw!=null)
			{
				bw.close();
			}
		}

		return null;
	}

	/**
	 * The first column name follows isIndex, but WaveID is always present, matching
	 * createExecutionRecord, which always writes the parent wave's ID.
	 */
	private static String createExecutionReportHeader(FieldWriter fieldWriter, boolean isIndex)
	{
		StringBuffer sb=new StringBuffer();

		fieldWriter.write(sb, (isIndex? "IndexID" : "BasketID"));
		fieldWriter.write(sb, "WaveID");
		fieldWriter.write(sb, "Customer");
		fieldWriter.write(sb, "Account");
		fieldWriter.write(sb, "Strategy");
		fieldWriter.write(sb, "UserID");
		fieldWriter.write(sb, "Side");
		fieldWriter.write(sb, "Symbol");
		fieldWriter.write(sb, "OrderID");
		fieldWriter.write(sb, "ExecID");
		fieldWriter.write(sb, "ExecTransType");
		fieldWriter.write(sb, "OrderQty");
		fieldWriter.write(sb, "OrderTime");
		fieldWriter.write(sb, "OrderType");
		fieldWriter.write(sb, "OrderLimit");
		fieldWriter.write(sb, "Destination");
		fieldWriter.write(sb, "SubDestination");
		fieldWriter.write(sb, "Exec Qty");
		fieldWriter.write(sb, "Exec Price");
		fieldWriter.write(sb, "Exec Time");
		fieldWriter.write(sb, "Sent Bid");
		fieldWriter.write(sb, "Sent Ask");
		fieldWriter.write(sb, "Sent Bid Size");
		fieldWriter.write(sb, "Sent Ask Size");
		fieldWriter.write(sb, "CumQty");
		fieldWriter.write(sb, "OrdStatus");
		fieldWriter.write(sb, "ExecRefID");
		fieldWriter.write(sb, "AvgPx");
		fieldWriter.write(sb, "ListID");
		fieldWriter.write(sb, "ExecBroker");
		fieldWriter.write(sb, "TradeDate");
		fieldWriter.write(sb, "Text", FieldWriter.END_OF_LINE);

		return sb.toString();
	}

	/**
	 * The ticket's parent is cast to Wave for the wave ID and again for the sent-quote columns, so
	 * every ticket reaching here must belong to a wave. The sent bid, ask and sizes come from that
	 * wave's status for the ticket's symbol.
	 */
	private static String createExecutionRecord(Basket basket, Execution exec, Ticket ticket, FieldWriter fieldWriter)
	{
		StringBuffer sb=new StringBuffer();

		fieldWriter.write(sb, basket.getID());
		fieldWriter.write(sb, ((Wave)ticket.getParent()).getID());

		fieldWriter.write(sb, basket.getCustomerName());
		fieldWriter.write(sb, basket.getAccountNO());
		fieldWriter.write(sb, basket.getStrategy());
		fieldWriter.write(sb, ZConnection.getInstance().getUserProfile().getSubId());
		fieldWriter.write(sb, Fields.getDisplay(Fields.SIDE, exec.Side));
		fieldWriter.write(sb, exec.getSymbolWithSuffix());
		fieldWriter.write(sb, exec.getClOrdID());
		fieldWriter.write(sb, exec.getExecID());
		fieldWriter.write(sb, Fields.getDisplay(Fields.EXECTRANSTYPE, exec.ExecTransType));
		fieldWriter.write(sb, exec.getOrderQuantity());
		fieldWriter.write(sb, ticket.getOrder().SendingTime);
		fieldWriter.write(sb, Fields.getDisplay(Fields.ORDTYPE, exec.OrdType));
		// A price of zero or below leaves the OrderLimit cell empty instead of writing 0.0.
		fieldWriter.write(sb, (exec.Price>0.0? Double.toString(exec.Price) : ""));
		fieldWriter.write(sb, exec.SenderCompID);
		fieldWriter.write(sb, exec.SenderSubID);
		fieldWriter.write(sb, exec.getLastQuantity());
		fieldWriter.write(sb, exec.LastPx);
		// Exec Time prefers TransactTime and falls back to SendingTime when TransactTime is null
		// or only whitespace.
		if (StringUtils.isNullOrWhitespace(exec.TransactTime))
		{
			fieldWriter.write(sb, exec.SendingTime);
		}
		else
		{
			fieldWriter.write(sb, exec.TransactTime);
		}

		//NOTE: This is only valid with wave outbound.
		Wave wave=(Wave)ticket.getParent();
		WaveSymbolStatus wss=wave.getSymbol(ticket.getSymbol());
		fieldWriter.write(sb, wss.getSentBid());
		fieldWriter.write(sb, wss.getSentAsk());
		fieldWriter.write(sb, wss.getSentBidSize());
		fieldWriter.write(sb, wss.getSentAskSize());

		//Section ExecSummary
		fieldWriter.write(sb, exec.getCumQty());
		fieldWriter.write(sb, Fields.getDisplay(Fields.ORDSTATUS, exec.OrdStatus));
		fieldWriter.write(sb, exec.ExecRefID);
		fieldWriter.write(sb, exec.AvgPx);
		fieldWriter.write(sb, exec.ListID);
		fieldWriter.write(sb, exec.ExecBroker);
		fieldWriter.write(sb, exec.TradeDate);
		fieldWriter.write(sb, exec.Text, FieldWriter.END_OF_LINE);

		return sb.toString();
	}

	/**
	 * Appends records in ticket order, then in execution order within each ticket. Executions
	 * whose last quantity Quant.greater does not rate above zero add nothing. Empty ticket vectors
	 * add nothing either.
	 */
	private static void createExecutionRecords(Basket basket, Vector ticketVector, StringBuffer sb, FieldWriter fieldWriter)
	{
		Iterator ticketIter=ticketVector.iterator();
		while (ticketIter.hasNext())
		{
			Ticket ticket=(Ticket)ticketIter.next();
			Iterator execIter=ticket.getAllExecutions().iterator();
			while (execIter.hasNext())
			{
				Execution exec=(Execution)execIter.next();

				//We won't print anything but actual Executions. (LastQty>0).
				if (Quant.greater(exec.getLastQuantity(), 0.0))
				{
					String record=createExecutionRecord(basket, exec, ticket, fieldWriter);
					sb.append(record);
				}
			}
		}
	}
}
