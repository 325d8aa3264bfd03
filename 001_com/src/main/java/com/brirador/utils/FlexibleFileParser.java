/*
 * Turns a text file into a list of rows, each row an ArrayList of String cells. Each parse reads
 * every line, drops unwanted lines, then hands each kept line to getRowData. getRowData splits the
 * line either by fixed column widths or by the field delimiter, and short rows are padded with
 * empty strings up to columns. The settings fields are set through the constructors and setters
 * before parsing, and every parse replaces the public rowData list. One getFileData returns the
 * rows directly, while the other parses on a ThreadFactory thread and posts the rows to an
 * ActionListener on the Swing event thread.
 */
package com.brirador.utils;

import com.brirador.base.BasketException;
import com.brirador.neuron.client.ThreadFactory;
import com.brirador.neuron.client.ThreadFactoryException;
import com.brirador.neuron.client.ThreadFactoryListener;
import com.aldavio.exception.BasketError;
import com.aldavio.exception.ThreadFactoryError;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class FlexibleFileParser
{
	File file;

	private String fieldDelimiter = "";
	private String lineSeparator = "\n";
	/**
	 * Chooses fixed-width splitting over delimiter splitting in getRowData, and also makes a parse
	 * compute default widths from the longest line.
	 */
	private boolean isFixedWidth;
	private boolean excludeBlankLines = false;
	private boolean excludeThisText = false;
	/**
	 * Substring that marks a line to skip, matched in any letter case; it is ignored when it is
	 * blank after trimming or when excludeThisText is false.
	 */
	String thisText = "";
	/**
	 * Number of cells each row is padded to and the number of fixed-width columns; the int[]
	 * constructor sets it to the widths array length.
	 */
	int columns = 15;
	/**
	 * Column sizes in characters, where a zero ends the explicit widths; updateFixedWidths fills
	 * the array in place, so it must hold at least columns entries before a fixed-width parse.
	 */
	int[] columnWidths;
	public ArrayList rowData;
	/**
	 * Prefix of lines that the synchronous parse skips; null turns the check off.
	 */
	public String comment = "#";

	/**
	*	Constructor
	*/
	public FlexibleFileParser(File _file)
	{
		// Comma-delimited by default; columnWidths stays null, so a fixed-width parse needs
		// setColumnWidths first.
		file = _file;
		fieldDelimiter = ",";
		lineSeparator = "\n";
	}

   	/**
	*	Constructor
	*/
	public FlexibleFileParser(String filePath)
	{
		file = new File(filePath);
		fieldDelimiter = ",";
		lineSeparator = "\n";
	}

   	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setColumnWidths(int[] _columnWidths)
	{
		columnWidths = _columnWidths;
	}

	/**
	*	Constructor taking its settings from a profile
	*/
	public FlexibleFileParser(File file, BasketLoader.ProfileData profileData)
	{
		// Copies the delimiter, fixed-width flag, column count and line filters from the profile;
		// column widths are not set here.
		this(file, profileData.getFieldDelimiter(), profileData.isFixedWidth(), profileData.getColumnCount(), profileData.getExcludeBlankLines(), profileData.getExcludeThisText(), profileData.getThisText());
	}

	/**
	*	Constructor
	*/
	public FlexibleFileParser(	File _file,
								String delimiter,
								boolean _isFixedWidth,
								int _columns,
								boolean _excludeBlankLines,
								boolean _excludeThisText,
								String _thisText)
	{
		file = _file;
		fieldDelimiter = delimiter;
		isFixedWidth = _isFixedWidth;
		columns = _columns;
		excludeBlankLines = _excludeBlankLines;
		excludeThisText = _excludeThisText;

		// thisText keeps its empty default unless exclusion is on; excludeText can set both later.
		if(excludeThisText)
		{
			thisText = _thisText;
		}
	}

   /**
	*	Constructor
	*/
	public FlexibleFileParser(File _file, int[] _columnWidths)
	{
		file = _file;
		columnWidths = _columnWidths;
		// columns follows the array length, but isFixedWidth stays false and fieldDelimiter stays
		// empty until the setters change them.
		columns = columnWidths.length;
	}

	/**
	*	Set fixed width flag
	*/
	public void setFixdedWidth(boolean _isFixedWidth)
	{
		isFixedWidth = _isFixedWidth;
	}

	/**
	*	Set whether blank lines are skipped
	*/
	public void setExcludeBlankLines(boolean _excludeBlankLines)
	{
		excludeBlankLines = _excludeBlankLines;
	}

	/**
	*	Set text whose lines are skipped
	*/
	public void excludeText(boolean _excludeThisText, String _thisText)
	{
		excludeThisText = _excludeThisText;
		thisText = _thisText;
	}

	/**
	*	Set file name
	*/
	public void setFile(File _file)
	{
		file = _file;
	}

	/**
	 *	Set Field Delimiter
	 */
	 public void setDelimiter(String delim)
	 {
		 fieldDelimiter = delim;
	 }

	 /**
		Same as String.trim() except that this algorithm
		will trim only from the right side of the string.
	 */
	private String rtrim(String str)
	{
		int origLen = str.length();
		char[] ch = str.toCharArray();
		int pointer;

		// Walks back over characters at or below a space and stops at index 0, so the first
		// character is always kept: "ab  " gives "ab", "   " gives " ", and "" gives "" because
		// the loop never runs.
		for(pointer = origLen - 1; pointer > 0 && ch[pointer] <= ' '; pointer--)
		{

		} // end of for(pointer

		return str.substring(0, pointer + 1);
	}

	/**
	*	Returns the string representation of the text file.
	*/
	public List getFileData() throws BasketException
	{
		rowData = new ArrayList();
		BufferedReader bufferedReader = null ;
		ArrayList stringList = new ArrayList();
		try
		{
			//read in file we're importing
			bufferedReader = new BufferedReader(new FileReader(file));
			String str = null;
			// maxLength counts every line read, skipped ones included, and drives the default
			// fixed widths.
			int maxLength = 0;
			int line = 0;
			while((str = bufferedReader.readLine()) != null)
			{
				++line;
				if(str.length() > maxLength)
				{
					maxLength = str.length();
				}

				// A line is dropped if blank lines are excluded and it is blank after trimming, if
				// it starts with comment, or if exclusion is on and it contains a non-blank
				// thisText in any letter case.
				if ((excludeBlankLines && "".equals(str.trim())) ||
					(comment != null && str.startsWith(comment)) ||
					(excludeThisText && !thisText.trim().equals("") &&
						(str.toUpperCase().indexOf(thisText.toUpperCase()) != -1)))
				{
					continue;
				}

				stringList.add(str);
			}

			// Widths are set only after all lines are read, because the default split needs the
			// longest line.
			if (isFixedWidth)
			{
				updateFixedWidths(maxLength);
			}

			int size = stringList.size();

			for (int i = 0; i < size; i++)
			{
				str = (String) stringList.get(i);
				// Trailing whitespace is cut before splitting, so it never becomes an extra cell
				// or part of the last fixed-width cell.
				str = rtrim(str);
				ArrayList cells = getRowData(str);

				if (cells == null)
				{
					throw new BasketException(BasketError.line_of_basket_file_contains_an_invalid_number_of_tokens_error, new Integer(line), file.getName());
				}

				// Short rows get empty strings appended; longer rows are kept as they are.
				if (cells.size() < columns )
				{
					updateCells(cells, columns - cells.size());
				}
				rowData.add(cells);
			}

		}//try
		catch(FileNotFoundException fne)
		{
			// This handler must stay above the IOException handler, since FileNotFoundException is
			// its subclass and a missing file should report the not-found error.
			throw new BasketException(BasketError.basket_file_not_found_error, file);
		}
		catch(IOException ie)
		{
			throw new BasketException(BasketError.error_reading_basket_file_error, file);
		}
		finally
		{
			if(bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch (IOException ex )
				{}
			}
			bufferedReader = null ;
		}
		return rowData;
	}//getFileData

	/**
	*	Returns the string representation of the text file data inside of a thread.
	*/
	public void getFileData(	final ActionListener al,
									final JDialog parent,
									ThreadFactoryListener tfl)
	{
		// Runs the same read, filter and split steps on a ThreadFactory thread with tfl attached
		// and returns at once. Unlike the synchronous version, it does not skip comment lines or
		// right-trim lines.
		ThreadFactory.getInstance().createThread(new Runnable()
		{
			public void run()
			{
				rowData = new ArrayList();
				BufferedReader bufferedReader = null ;
				ArrayList stringList = new ArrayList();
				try
				{
					//read in file we're importing
					bufferedReader = new BufferedReader(new FileReader(file));
					String str = null;

					int maxLength = 0;
					while((str = bufferedReader.readLine()) != null)
					{
						if(str.length() > maxLength)
						{
							maxLength = str.length();
						}

						if ((excludeBlankLines && str.trim().equals("")) ||
							(excludeThisText && !thisText.trim().equals("") &&
								(str.toUpperCase().indexOf(thisText.toUpperCase()) != -1)))
						{
							continue;
						}

						stringList.add(str);
					}
					bufferedReader.close();

					if (isFixedWidth)
					{
						updateFixedWidths(maxLength);
					}

					int size = stringList.size();

					for (int i = 0; i < size; i++)
					{
						str = (String) stringList.get(i);
						ArrayList cells = getRowData(str);

						if (cells == null)
						{
							throw new ThreadFactoryException(ThreadFactoryError.file_not_properly_formatted);
						}

						if (cells.size() < columns )
						{
							updateCells(cells, columns - cells.size());
						}
						rowData.add(cells);
					}

					// The listener runs on the Swing event thread, with rowData as the event
					// source and "ImportSuccess" as the command; parent is not used here.
					SwingUtilities.invokeLater(new Runnable()
					{
							public void run()
							{
								al.actionPerformed(new ActionEvent(rowData, 0, "ImportSuccess"));
							}//run
					});//end inner swing thread


				}//try


				catch(IOException ie)
				{
					// Read failures, a missing file included, leave the worker as a
					// ThreadFactoryException naming the file, and al is not called.
					throw new ThreadFactoryException(ThreadFactoryError.error_reading_file, ie, new Object[]{file.getName()});
				}
				finally
				{
					if(bufferedReader != null)
					{
						try
						{
							bufferedReader.close();
						}
						catch (IOException ex )
						{}
					}
				}
			}//run
		}, tfl).start();
	}//getFileData

	/**
	 * Acts only when isFixedWidthSet reports the widths as unset. It splits maxLength evenly over
	 * columns and gives the remainder to the last column: maxLength 47 with 5 columns gives 9, 9,
	 * 9, 9 and 11.
	 */
	private void updateFixedWidths(int maxLength)
	{
		int fixedWidth = maxLength/columns;
		if (!isFixedWidthSet())
		{
			for (int i = 0; i < columns; i++)
			{
				if (i < columns - 1)
				{
					columnWidths[i] = fixedWidth;
				}
				else
				{
					columnWidths[i] = maxLength - ((columns - 1) * fixedWidth);
				}
			}
		}
	}

	/**
	 * Widths count as set when the first one is nonzero and no nonzero width follows a zero: {10,
	 * 5, 0} is set, while {0, 4, 4} and {10, 0, 5} are not.
	 */
	private boolean isFixedWidthSet()
	{
		for (int i = 0; i < columns; i++)
		{
			if (i == 0)
			{
				if (columnWidths[i] == 0)
				{
					return false;
				}
			}
			else
			{
				if (columnWidths[i] != 0 && columnWidths[i - 1] == 0)
				{
					return false;
				}
			}
		}
		return true;
	}

	private void updateCells(ArrayList list, int number)
	{
		for (int i = 0; i < number; i++)
		{
			list.add("");
		}
	}

	private ArrayList getRowData(String str)
	{
		ArrayList cells = new ArrayList(columns + 1);

		// An empty line still yields one empty cell, which the padding then extends to columns.
		if (str.equals(""))
		{
			cells.add(str);
			return cells;
		}

		// Cuts trimmed cells of columnWidths[i] characters, and the last cell takes the rest of
		// the line untrimmed. With widths {3, 4, 3}, a 10-character line splits at 0-3, 3-7 and
		// 7-end, while a 5-character line gives 0-3 and 3-5 and is padded later.
		if (isFixedWidth)
		{
			int length = str.length();
			int beginIndex = 0;
			int i = 0;
			int endIndex = beginIndex + columnWidths[i];

			while (endIndex <= length - 1)
			{
				cells.add(str.substring(beginIndex, endIndex).trim());

				beginIndex += columnWidths[i];

				// A zero width stretches the next cell to the end of the line, which also ends the
				// loop.
				if (columnWidths[++i] == 0)
				{
					endIndex = length;
				}
				else
				{
					endIndex += columnWidths[i];
				}

				// At the last column the loop stops, so the whole remaining tail becomes one cell.
				if (i == columns - 1)
				{
					break;
				}
			}

			if ((endIndex > length - 1 || i == columns - 1) && beginIndex <= length - 1)
			{
				cells.add(str.substring(beginIndex));
			}
		}
		else
		{
			//first check to see if we're dealing with white space delimited values and if we are the set the StringTokenizer to skip all white space chars
			boolean isSpace =       (fieldDelimiter.equals(" ") || fieldDelimiter.equals("\t")) ;
			StringTokenizer st =    isSpace ?
			                            new StringTokenizer(str, fieldDelimiter) :
	                                    new StringTokenizer(str, fieldDelimiter, true);
			String previoustoken = "";
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.equals(fieldDelimiter))
				{
					if (previoustoken.equals(fieldDelimiter))
					{
						cells.add("");
					}
				}
				else
				{
					cells.add(token.trim());
				}
				previoustoken = token;
			}
		}

		return cells;

	}//getRowData
}
