/*
 * Reads a pipe-delimited symbol list and returns the text before each line's first '|', so
 * "AAPL|..." gives "AAPL".
 */
package com.brirador.utils.reports.oats;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class OatsValidSymbols {

	public static Vector parseSymbols(InputStream in) throws Exception {

		Vector symbols = new Vector();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int index = line.indexOf('|');
				if (index != -1) {
					String symbol = line.substring(0, index);
					// Skips the header row and names over 10 characters; lines without '|' are
					// dropped too.
					if (symbol.equalsIgnoreCase("Symbol") || symbol.length() > 10) {
						continue;
					} else {
						symbols.add(symbol);
					}
				}
			}
		}

		return symbols;
	}

}
