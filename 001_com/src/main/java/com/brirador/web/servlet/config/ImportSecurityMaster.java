/*
 * Reads a comma-delimited security master file, builds one Security per data row, and inserts them
 * all into smftable as a single JDBC batch followed by a commit. updateSecurityMaster reads the
 * stream line by line. A first line containing SYMBOL fixes the column order, and each later
 * non-blank row maps its tokens to fields through SecurityMaster.getIdentifier. Rows are collected
 * in memory and handed to doInsert only after the whole stream is parsed. The algorithm callbacks
 * are empty, so the class is driven only through updateSecurityMaster on the connection given to
 * the constructor.
 */
package com.brirador.web.servlet.config;

import com.brirador.base.Security;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CustomMessage;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ImportSecurityMaster extends AbstractAlgorithm {

	// ==================================================================
	// Fields
	// ==================================================================

	private static String delimiter = ",";
	/**
	 * Used as the source name in every Log call made by this class.
	 */
	private String className = this.getClass().getName();
	/**
	 * Uppercased header columns, set from the first line and read for every later row; it is an
	 * instance field, so it stays set across calls on the same object.
	 */
	private String[] columnNames = null;

	/**
	 * These counters start at 0 and are never reset, so they accumulate across calls on one
	 * instance; the first two rise once per row added to the list.
	 */
	private int newSymbolCount = 0;
	private int loadingSymbolCount = 0;
	private int errorCount = 0;

	// Flag to turn trace on or off.
	boolean traceIsOn = true;
	/**
	 * Connection shared with doInsert, which commits on it explicitly after executing the batch.
	 */
	private Connection con;

	public ImportSecurityMaster(Connection connection) {
		// Initialize object fields.
		className = this.getClass().getName();
		con = connection;

	}

	/**
	 * Does nothing; the import runs only when updateSecurityMaster is called.
	 */
	@Override
	public void processAlgorithm() throws Exception {
	}

	/**
	 * Returns the number of rows doInsert batched, not counting the header or blank lines. For
	 * example, a header, two data rows and one blank line give 2. Any exception is logged and
	 * rethrown, and because inserting happens after parsing, a failure while parsing inserts
	 * nothing.
	 */
	public int updateSecurityMaster(InputStream is) throws Exception {

		// Declare method fields.
		BufferedReader in = null;
		Security security = null;

		// Security Fields
		String symbol = "";
		String cusip = "";
		String ric = "";
		String exchange = "";
		String ticker = "";
		int securityType = 1;
		String sector = "";
		String industry = "";
		double multiplier = 1;
		double exchangeRate = 1;
		String currency = "USD";
		double tickSize = 0;
		double priceMultiplier = 1;
		int lotSize = 100;
		String displayName = "";

		// Holds every parsed row, so the database sees a single batch only after the whole stream
		// has been read.
		List secList = new ArrayList();

		// Initialize method fields.
		int insertedRowCount = 0;
		try {
			in = new BufferedReader(new InputStreamReader(is));
			String line = "";
			String[] tokens;
			int linenum = 0;
			// Fields are reset on each line so that a row lacking a column does not inherit the
			// previous row's value.
			while ((line = in.readLine()) != null) {
				// reset the fields to their defaults for each line
				multiplier = 1;
				exchangeRate = 1;
				tickSize = 1;
				priceMultiplier = 1;
				lotSize = 100;
				securityType = 1;
				symbol = "";
				cusip = "";
				ric = "";
				exchange = "";
				ticker = "";
				sector = "";
				industry = "";
				currency = "USD";
				displayName = "";

				// The header is recognised only on the first line; a later line containing SYMBOL
				// is parsed as data.
				if (line.toUpperCase().indexOf("SYMBOL") >= 0 && linenum == 0) {
					// header line: remember the column order
					columnNames = line.toUpperCase().split(delimiter);
				} else {
					if (!line.trim().equals("")) {
						// This is a plain split with no quote handling. Trailing empty tokens are
						// dropped, so their columns keep their defaults. Token i is read by header
						// column i, so a row must not have more tokens than the header.
						tokens = line.split(delimiter);
						if (tokens != null) {
							for (int i = 0; i < tokens.length; i++) {
								// The identifier of header column i selects which field token i
								// fills; codes outside 1 to 15 hit the default branch, and that
								// column is ignored.
								switch (SecurityMaster
										.getIdentifier(columnNames[i])) {
								case 1:
									symbol = tokens[i].trim();
									break;
								case 2:
									ticker = tokens[i].trim();
									// Falls back to the symbol only if the SYMBOL column comes
									// earlier in the header. With header SYMBOL,TICKER,EXCHANGE
									// and row "IBM, ,NYSE", the ticker trims to empty and becomes
									// IBM.
									if (ticker.equals("") || ticker == null) {
										ticker = symbol;
									}
									break;
								case 3:
									// Unparsable numbers fall back to their defaults instead of
									// rejecting the row; for example, "abc" gives a security type
									// of 1.
									try {
										securityType = Integer
												.parseInt(tokens[i].trim());
									} catch (Exception e) {
										securityType = 1;
									}
									break;
								case 4:
									exchange = tokens[i].trim();
									break;
								case 5:
									ric = tokens[i].trim();
									break;
								case 6:
									cusip = tokens[i].trim();
									break;
								case 7:
									sector = tokens[i].trim();
									break;
								case 8:
									industry = tokens[i].trim();
									break;
								case 9:
									try {
										multiplier = Double
												.parseDouble(tokens[i].trim());
									} catch (Exception e) {
										multiplier = 1;
									}
									break;
								case 10:
									try {
										exchangeRate = Double
												.parseDouble(tokens[i].trim());
									} catch (Exception e) {
										exchangeRate = 1;
									}
									break;
								case 11:
									currency = tokens[i].trim();
									break;
								case 12:
									try {
										tickSize = Double.parseDouble(tokens[i]
												.trim());
									} catch (Exception e) {
										tickSize = 1;
									}
									break;
								case 13:
									try {
										priceMultiplier = Double
												.parseDouble(tokens[i].trim());
									} catch (Exception e) {
										priceMultiplier = 1;
									}
									break;
								case 14:
									try {
										lotSize = Integer.parseInt(tokens[i]
												.trim());
									} catch (Exception e) {
										lotSize = 100;
									}
									break;
								case 15:
									displayName = tokens[i].trim();
									break;

								default:
									break;

								}
							}
							security = new Security(
									symbol
/* symbol */,
									ticker
/* ticker */,
									securityType
/* int securityType */,
									exchange
/* exchange */,
									ric
/* ric */,
									cusip
/* cusip */,
									sector
/* sector */,
									industry
/* industry */,
									multiplier
/* double multiplier */,
									exchangeRate
/* double exchangeRate */,
									currency
/* currency */,
									tickSize
/* double smfTickSize */,
									priceMultiplier
/* double priceMultiplier */,
									lotSize
/* int lotSize */,
									displayName
/* displayName */);
							// A failure here is logged, counted and rethrown, which aborts the
							// whole import before doInsert runs.
							try {
								loadingSymbolCount++;
								secList.add(security);
								newSymbolCount++;
							} catch (Exception e) {
								Log
										.error(
												className,
												"updateSecurityMaster1",
												"Error adding security to security master: "
														+ e.getMessage(), e);
								errorCount++;
								throw e;
							}

						}
					}
				}
				linenum++;
			}
			// Runs once, after the loop, with every collected row.
			insertedRowCount = doInsert(secList);

		} catch (Exception e) {
			Log.error(className, "updateSecurityMaster2", "Error: "
					+ e.getMessage(), e);
			throw e;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				Log.error(className, "updateSecurityMaster3", "Error: "
						+ e.getMessage(), e);
				throw e;
			}
		}

		return insertedRowCount;
	}

	/**
	 * Inserts the given securities into the security master table as one batch.
	 * 
	 * @param secList
	 * @return the number of rows added to the batch
	 * @throws Exception
	 */
	private int doInsert(List secList) throws Exception {
		PreparedStatement ps = null;

		// The 15 placeholders must match the column list from SecurityMaster.columns and the
		// parameter indexes 1 to 15 bound below.
		String query = "Insert into smftable ("
				+ SecurityMaster.columns.getColumnsAsString()
				+ ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Security[] ssecurities = (Security[]) secList.toArray(new Security[secList.size()]);
		int rowCount = 0;
		Log.info(className, "doInsert()","secList.size() " +  secList.size() + " ssecurities.length " + ssecurities.length);
		try {
			// Create a PreparedStatement from the connection using bindable
			// values to prevent SQL injection.
			ps = con.prepareStatement(query);
	
			// Binds each security's fields by position and queues one batch entry per security.
			for (int k = 0; k < ssecurities.length; k++) {
				ps.setString(1, ssecurities[k].getSymbol());
				ps.setString(2, ssecurities[k].getTickerSymbol());
				ps.setInt(3, ssecurities[k].getSecurityType());
				ps.setString(4, ssecurities[k].getExchange());
				ps.setString(5, ssecurities[k].getRIC());
				ps.setString(6, ssecurities[k].getCusip());
				ps.setString(7, ssecurities[k].getSector());
				ps.setString(8, ssecurities[k].getIndustry());
				ps.setDouble(9, ssecurities[k].getMultiplier());
				ps.setDouble(10, ssecurities[k].getExchangeRate());
				ps.setString(11, ssecurities[k].getCurrency());
				ps.setDouble(12, ssecurities[k].getSmfTickSize());
				ps.setDouble(13, ssecurities[k].getPriceMultiplier());
				ps.setInt(14, ssecurities[k].getLotSize());
				ps.setString(15, ssecurities[k].getDisplayName());
				ps.addBatch();
				rowCount++;
			}
			// The update counts are only logged; the returned rowCount counts queued rows, not
			// database results.
			int intArray[] = ps.executeBatch();
			Log.info(className, "doInsert", "intArray.length" + intArray.length);
			 con.commit();

			ps.close();

		} catch (SQLException e) {
			Log.error(className, "doInsert()", e);
			throw e;
		} finally {
			// Close the statement to free up resources.
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
			
		}
		return rowCount;

	}

	/**
	 * Maps null to an empty string and otherwise trims the value.
	 */
	private String toString(String val) {
		String ret = "";
		if (val == null) {
			ret = "";
		} else {
			ret = val.trim();
		}
		return ret;

	}

	/**
	 * Prints name=value to standard output while traceIsOn is true, which is its initial value.
	 */
	private void trace(String text, Object o) {
		if (traceIsOn) {
			System.out.println(text + "=" + o);
		}
	}

	/**
	 * Bid and custom messages are ignored by this algorithm.
	 */
	@Override
	public void handleBidRequest(BidRequest bidRequest) {

	}

	@Override
	public void handleBidResponse(BidResponse bidResponse) {

	}

	@Override
	public void handleCustomMessage(CustomMessage customMsg) {

	}

}
