/*
 * Reads a comma-separated file line by line and turns each non-comment line into a StagingMessage,
 * collecting them in file order. getFileData drives the loop: it skips lines that start with the
 * comment prefix, trims trailing whitespace with rtrim, then passes the line and a running row
 * count to getRowData, which splits the fields and fills the message by column position. The first
 * malformed row stops the whole read with a ThreadFactoryException, so a caller gets every row or
 * none.
 */
package com.brirador.utils;

import com.brirador.base.StagingMessage;
import com.brirador.neuron.client.ThreadFactoryException;
import com.aldavio.exception.ThreadFactoryError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FileParser
{
	/**
	 * Public and mutable; setting it to null turns off comment skipping.
	 */
	public String comment = "#";
	File file;
	final static int NO_OF_FIELDS = 12;
    /**
     * Column names by field position, used only to name the failing field in error messages.
     */
    private String[] columns = {   "Symbol",
								   "TotalShares",
								   "StrikePrice",
								   "Country",
								   "Currency",
								   "Sector",
								   "Industry",
								   "UserGroup",
								   "UserQty",
								   "UserPrice",
								   "UDF1",
								   "UDF2" }; 
	 
	
	
	public FileParser(File file)
	{
		this.file = file;
	}
	
	private String rtrim(String source)
	{
		int origLen = source.length();
		char[] ch = source.toCharArray();
		int pointer = origLen - 1;
		// Characters at or below space, including control characters, count as trailing
		// whitespace; stopping at index 0 means an all-whitespace line keeps its first character
		// and an empty line stays empty.
		while( ( pointer > 0 ) && ( ch[ pointer ] <= ' ' ) )
			pointer--;
		return source.substring( 0, pointer + 1 );
	}	
	
	 
	
	public ArrayList getFileData() throws ThreadFactoryException
	{
		ArrayList list = new ArrayList();
		BufferedReader bufferedReader = null;
		try
		{
			// Only non-comment lines are counted, so the row number in errors is the data row, not
			// the physical line.
			int row = 1;
			bufferedReader = new  BufferedReader(new FileReader(file));
			String str;
			while ((str = bufferedReader.readLine()) != null)  {
				if ( ( comment != null ) && ( str.startsWith( comment ) ) ) // skip comment
					continue;
				str = rtrim( str );
				StagingMessage message = getRowData( str, row++ );
				if ( message != null )
				{
					 list.add( message );
				}
				else
				{
					throw new ThreadFactoryException( ThreadFactoryError.file_not_properly_formatted);
				}
			}
			return list;
		} 
		catch (FileNotFoundException e)
		{
			throw new ThreadFactoryException(ThreadFactoryError.basket_file_not_found, file.getName() );
		}
		catch (ThreadFactoryException te)
		{
			// Rethrown unchanged so parse errors from getRowData are not rewrapped by the generic
			// handler below.
			throw te;
		}
		catch (Exception ie)
		{
			throw new ThreadFactoryException(ThreadFactoryError.error_reading_file, ie, new Object[]{file.getName()} );
		}
		finally
		{
			// Close failures are ignored so they never replace the result or an exception already
			// being thrown.
			try { 
				if (bufferedReader != null) 
					bufferedReader.close(); 
			} catch (IOException e){}
		}
	}
	
	private StagingMessage getRowData( String str, int rowNumber ) throws ThreadFactoryException
	{
		StagingMessage message = new StagingMessage();
		final String DELIMITER = ",";
		final boolean INCLUDE_DELIMITERS = true;
		// Checked up front because the tokenizer yields no empty token before the first delimiter,
		// so an empty Symbol would otherwise go unnoticed.
		if( str.startsWith( DELIMITER ) )
		{
			throw new ThreadFactoryException(ThreadFactoryError.empty_token_on_line_of_the_basket_file, columns[0], rowNumber);
		}
		StringTokenizer st = new StringTokenizer( str, DELIMITER, INCLUDE_DELIMITERS );
		String previousToken = "";
		List tokens = new ArrayList();
		while( st.hasMoreTokens() )
		{
			String token = st.nextToken();
			// Only a delimiter that directly follows another one adds an empty string, so "IBM,,5"
			// gives [IBM, "", 5], while a trailing comma adds nothing.
			if( token.equals( DELIMITER ) )
			{
				if( previousToken.equals( DELIMITER ) )
				{
					tokens.add( "" );
				}
			}
			else
			{
				tokens.add( token.trim() );
			}
			previousToken = token;
		}
		int validTokens = tokens.size();
		if( validTokens < 2 )
			throw new ThreadFactoryException(ThreadFactoryError.line_of_the_basket_file_contains_an_insufficient_number_of_tokens, rowNumber);
		for( int i = 0; i < validTokens; i++ )
		{
			String token = (String)tokens.get( i );
			// Fields 0 to 6 must be non-empty; "IBM,,5" fails here on TotalShares.
			if( token.equals( "" ) && ( i < 7 ) ) // tokens 7 (user group),8(user qty),9(user price) are legitimately blank
			{
				throw new ThreadFactoryException(ThreadFactoryError.empty_token_on_line_of_the_basket_file, columns[i], rowNumber);
			}
			try
			{
				token = token.trim(); // strip spaces
				// Positions past 11 match no case and are skipped without error.
				switch( i )
				{
					case 0: message.setSymbol( token );
							break;
					case 1: message.setTotalShares( token ); 
							break;
					case 2: message.setStrikePrice( token ); 
							break;
					case 3: message.setCountry( token ); 
							break;
					case 4: message.setCurrency( token ); 
							break;
					case 5: message.setSector( token ); 
						 	break;
					case 6: message.setIndustry( token ); 
							break;
					case 8:  message.setUserQty( token );
					 	     break;
					case 9: message.setUserPrice( token );
							break;
					case 10: message.setUDF1( token ); 
							 break;
					case 11: message.setUDF2( token ); 
					 	     break;
				}
			}
			catch (NumberFormatException nfe)
			{
				// The field is reported both by column name and as a 1-based position (i + 1),
				// together with the text that failed.
				throw new ThreadFactoryException(ThreadFactoryError.number_format_exception_attempting_to_set_on_row_to_value, nfe, new Object[]{ columns[i], (i + 1), rowNumber, token } );
			}
		}
		return message;
			
	}
}
