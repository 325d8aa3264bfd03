/*
 * Formats one executed order fill as a comma-separated line and builds the "JCH" header line
 * placed before such rows. getMessage reads the order's client order id, symbol, side and
 * execution broker, adds the given quantity and price, and fills the remaining fields from
 * constants of this class. getSide maps side names to one-letter codes.
 */
package com.brirador.utils.reports.jch;

import com.brirador.message.ZOrder;
import com.brirador.utils.FuturesFormat;
import com.brirador.utils.reports.ReportMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GSReport implements ReportMessage {
	
	private static final String REPORT_FILE_PATH = "C:\\reports\\gsreport.txt";
	public String getGSReportFilePath() {
		return REPORT_FILE_PATH;
	}
	
public static final String EOL = System.getProperty("line.separator");
	
	private static final String giveIn = "GI";
	private String clearingBrokerCode = "GS";
	final int accountNumber = 50036238;
	

	@Override
	public StringBuffer getMessage(ZOrder order, long qty, double price) {
		System.out.println("H1");
		StringBuffer sb = new StringBuffer();
		sb.append(giveIn);
		sb.append(",");
		System.out.println("H2");
		sb.append(order.getClOrdID());
		System.out.println("H3");
		sb.append(",");
		System.out.println("H4");
		String symbol = order.getSymbol();
		System.out.println("H5");
		sb.append(symbol);
		sb.append(",");
		// Month and year come from the last two symbol characters: for "ESZ5", 'Z' goes to getMM
		// and '5' to getYYYY. Symbols of two characters or fewer leave both fields empty but keep
		// their commas.
		int symLength = symbol.length();
		System.out.println("H6");
		System.out.println(symbol);
		if(symLength > 2){
			sb.append(FuturesFormat.getMM(Character.toString(symbol.charAt(symLength-2))));
		}
		System.out.println("H7");
		sb.append(",");
		System.out.println("H8");
		if(symLength > 2){
			sb.append(FuturesFormat.getYYYY(Character.toString(symbol.charAt(symLength-1))));
		}
		System.out.println("H9");
		sb.append(",");
		sb.append(",");
		sb.append(",");
		System.out.println("H10");
		sb.append(getSide(order.getSide()));
		System.out.println("H11");
		sb.append(",");
		sb.append(Long.toString(qty));
		sb.append(",");
		sb.append(accountNumber);
		sb.append(",");
		sb.append(",");
		sb.append(Double.toString(price));
		sb.append(",");
		sb.append(order.ExecBroker);
		sb.append(",");
		sb.append(clearingBrokerCode);
		sb.append(",");
		sb.append(",");
		sb.append(",");
		sb.append(",");
	    sb.append(EOL);
		System.out.println("H12");
		return sb;
	}
	
	/**
	 * Unknown side names give an empty field rather than an error; sideName must not be null.
	 */
	public static String getSide(String sideName)
	{
		String side = "";
		if(sideName.equalsIgnoreCase("BUY") || sideName.equalsIgnoreCase("BUY_MINUS"))
		{
			side = "B";
		}
		else if(sideName.equalsIgnoreCase("SELL") || sideName.equalsIgnoreCase("SELL_PLUS") || sideName.equalsIgnoreCase("SELL_SHORT") || sideName.equalsIgnoreCase("SS_E"))
		{
			side = "S";
		}
		return side;
	}
	
	public static StringBuffer getHeader(long rowCount){
		
		StringBuffer header = new StringBuffer();
		SimpleDateFormat dateFormatter;
		
		header.append("JCH");
		header.append(",");
		// The count written is one more than rowCount, so 10 rows give 11.
		header.append(rowCount+1);
		header.append(",");
		// Today's date in the JVM default time zone, written as yyyyMMdd.
		dateFormatter = new SimpleDateFormat("yyyyMMdd");
		Date today = new Date();
		header.append(dateFormatter.format(today));
		header.append(EOL);
		return header;
		
	}

}
