/*
 * Command-line viewer for FIX message logs. Each line read from a file is cut into tag=value
 * tokens and checked against the chosen filters; a matching line is printed raw, or token by token
 * with tag names taken from two properties files, or both. Options arrive as strings through the
 * setters. The args constructor passes the command line to DoArgs.parse, exits with status 99 if
 * that fails, and then loads the properties. main drives the loop readLine, splitLine, filter
 * checks, printVec, then close; readLine can follow a growing file, and it checks the stop and
 * pause flags around each line.
 */
package com.brirador.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ReadFixFile {
	
    public ReadFixFile() {
    	setProp();
    }
    
    public ReadFixFile(String[] args) {
        this._myargs = args;
        if (!DoArgs.parse(this, this._myargs, "Bye Babe")) {
            System.exit(99);
        }
        setProp();
    }
    
    JPanel _ourPanel = null;
    JFrame _frame = null;
    
    public JFrame getFrame() {
		return _frame;
	}
    String[] _myargs = null;
    /**
     * Sleep interval in milliseconds, used while waiting at end of file in tail mode and while
     * paused.
     */
    long _secs = 1000L;
    
    /**
     * _totOffSet counts characters consumed, two extra per line; _fileLength is set only when a
     * panel is attached.
     */
    long _totOffSet, _fileLength=0;
    
    String _compid = null;
    String _orderid = null;
    String _quotereq = null;
    String _symbol = null;
    String _quotesymbol = null;
    
    boolean 	_lineCnt=false, _raw=false, _batch=false, _noraw=false,_heartbeat=false,
    			_tail=false,_readBegin=false,_filter=false,_badMsg=false,_relax=false,
    			_quotes=false,_rejects=false;
    
    
    int _fixMsgCount = 0;
    int _badTags = 0;
    int _totRead = 0;
    int _readLimit;
    
    File _File = null;
    String _file = "",_propMsg35File="/Aldavio/Msg35.properties",_propFieldsFile="/Aldavio/a.properties";
    /**
     * Regex character class for token separators: '|', the character with code 1 that FIX puts
     * between fields, or ';'.
     */
    String _delim = "[|\1;]";
    
    Vector _vec = new Vector();
    
    boolean _inFlag = false,_stop=false,_pause=false;
    BufferedReader _buf = null;
    Properties _propFields = new Properties();
    Properties _propMsg35 = new Properties();
    BufferedWriter _out = null;
    
    String help = null;
    String[] HelpArr = {
    		"-file filename", "-batch true/false [false](run without enter)","-raw [false]",
    		"-heartbeat [true-remove]","-tail true/false[false]", "-readBegin true/false[false] only with tail",
    		"-compid xxx","-orderid xxx","-symbol xxx",
    		"-quotes (false)","-quotereq xxx", "-quotesymbol xxx (will pull only 'R' requests)"
    };
    
    /**
     * Only records the path. It is read at the next setProp() call, which the args constructor
     * makes after parsing.
     */
    public void setProp(String filename){
   	 _propFieldsFile = filename;
   }
 
   public void setCompid	(String cid){	_compid		= cid.trim();  	}
   
   public void setOrderid	(String orderid){	_orderid	= orderid.trim();  	}
   
   public String getCompid(){return _compid;}
   
   public String setOrderid(){return _orderid;}

   public void setQuotereq	(String quotereq){	_quotereq	= quotereq;  	}
   
   public void setSymbol	(String symbol){	_symbol		= symbol.trim();}
   
   public void setQuotesymbol(String symbol){	_quotesymbol= symbol.trim();}
   
   public void setFile		(String file){		_file		= file.trim();}
   
   /**
    * When true, splitLine no longer requires 8=FIX and keeps the whole line.
    */
   public void setBadMsg	(String str){		_badMsg		= isTrue(str);}
   
   public void setRaw		(String str)	{	_raw = isTrue(str);}
   
   public void setNoraw		(String str)	{	_noraw = isTrue(str);}
   
   public void setBatch		(String str)	{	_batch = isTrue(str);}
   
   public void setLine		(String str)	{	_lineCnt = isTrue(str);}
   
   public void setHeartbeat	(String str)	{	_heartbeat = isTrue(str);}  
   
   public void setTail		(String file)	{	_tail 		= isTrue(file);}
   public void setReadBegin	(String file)	{	_readBegin 	= isTrue(file);}
   public void setFilter	(String file)	{	_filter 	= isTrue(file);}
   
   public void setRejects	(String reject)	{	_rejects = isTrue(reject); }
   public void setDelim		(String delim)	{ 	_delim = delim;}
   public void setRelax		(String relaxed){	_relax = isTrue(relaxed);} 
   
   public void setQuotes	(String quotes)	{	_quotes = isTrue(quotes);}   
   public void setHelp		(String x){	
	   
	   System.out.println("\t\t*** Help Commands *****");
	   for (int loop=0;loop<HelpArr.length; loop++)
	   {
		   System.out.println("\t\t"+HelpArr[loop]);
	   }
	   System.out.println("\t\t*** Help Commands *****");
   }
   /**
    * Non-numeric input sets the limit to zero.
    */
   public void setReadLimit (String limit){

	   try {
		   _readLimit = Integer.parseInt(limit);
	   } catch (Exception ex){
		   System.out.println("Invalid value for readLimit set to zero");
		   _readLimit = 0;
	   }
   }
   
   /**
    * Accepts "yes" or "true" in any letter case; anything else is false, and a null argument
    * throws NullPointerException.
    */
   boolean isTrue(String str) {
		if (str.equalsIgnoreCase("yes") || str.equalsIgnoreCase("true")) return true;
		else                         return false;
	}
   public void stop() {
		_stop = true;
	}
	
	public void pause(boolean flag) {
		_pause = flag;
	} 
	
	/**
	 * Loads the field-name and message-type tables. On any error the stack trace is printed and
	 * the program goes on, and addFixId falls back to User(tag) for each tag it cannot find.
	 */
	public void setProp () {
	       try{
		         try (FileInputStream f = new FileInputStream(_propFieldsFile)) {
		        	 try (FileInputStream m = new FileInputStream(_propMsg35File)) {
		        		 _propFields.load(f);
		        		 _propMsg35.load(m);
		        	 }
		         }
		         
	       }catch(Exception e){
	           e.printStackTrace();
	           System.out.println("Properties\tfile error "+e.getMessage());
	       }
		   
		   
	   }
	/**
	 * Returns the next line. It returns null at end of file when not tailing, after stop, or after
	 * an error that comes before a line is read.
	 */
	public String readLine()  {
		int cnt=0,len=0;
		String str=null;
			try {
				// The file is opened lazily on the first call; later calls continue from the same
				// reader.
				if (_buf == null) {
				    _File  	= new File (_file);
				    _buf   	= new BufferedReader(new FileReader(_File));
	
				    if (_ourPanel != null) {
				    	_totOffSet = 0;
				    	_fileLength = _File.length();
				    	Thread.sleep(500);
				    }
				    // In tail mode without readBegin, reading starts about 1000 characters before
				    // the end: a 5000-character file skips 4000. A file of 1000 or fewer is
				    // skipped whole, so only lines added later appear.
				    if (_tail && !_readBegin) {
				    	long lenFile = _File.length();
				    	if (lenFile > 1000)
				    		lenFile -= 1000;
				    	lenFile = _buf.skip(lenFile);
				    }
				    
				}
				
				int loop = 0;
				// At end of file, tail mode sleeps and polls again until a line arrives or stop is
				// set; otherwise null ends the read.
				while (((str = _buf.readLine()) == null)) {
					if (_stop) {
						System.out.println("ReadFix .. to exit");
						return null;
					}
					if (!_tail)
						return null;
					if (loop > 10) {
			    		loop = 0;
					}
					Thread.sleep(_secs *  1);
					loop++;
				}
				// Checked again so that a line read just as stop was set is not returned.
				if (_stop) {
					System.out.println("ReadFix .. to exit");
					return null;
				}
				// Blocks while paused, after the line is read but before it is counted.
				while (_pause) {
					Thread.sleep(_secs *  1);
				}
				
	            _totRead++;
	            // Adds two for a CR LF line ending, which readLine strips.
	            _totOffSet += (str.length()+2);
				
				str.trim();
				if (str.length() == 0) {
					if (cnt++ > 10000)
						return null;
				} else {
					cnt = 0;
				}
			} catch ( Exception ex)  	{
				ex.printStackTrace();
			}
			return str;
	}
	
	
	
	/**
	 * Writes each annotated token to out as its own line and returns the token count; lines are
	 * flushed one by one only when _lineCnt is off.
	 */
	public int printVec(Vector vec,BufferedWriter out ){
		String s = null;
		int cnt = 0;
		try {
			for ( cnt = 0 ; cnt < vec.size() ; cnt++) {
				s = (String) vec.get(cnt);
				s = addFixId (s);
				if (_lineCnt) {
					out.write(s.toString(),0,s.length());
					out.newLine();
				} else {
					out.write(s.toString(),0,s.length());
					out.newLine();
					out.flush();
				}
			}
		}  		catch ( Exception ex)  	{
			ex.printStackTrace();
		}
			return cnt;
	}
	
	/**
	 * Prints each annotated token to stdout; with _lineCnt each line starts with <index/length>.
	 */
	public int printVec(Vector vec ){
		String s = null;
		int cnt = 0;
		
			for ( cnt = 0 ; cnt < vec.size() ; cnt++) {
				s = (String) vec.get(cnt);
				s = addFixId (s);
				if (_lineCnt) {
					System.out.println("<"+ cnt + "/"+s.length()+">\t"+s);
				} else {
					System.out.println (s);
				}
			}
			return cnt;
	}
	
	/**
	 * Puts the tag's name in front of a tag=value token so the columns line up. Only tokens whose
	 * '=' sits at index 1 to 5 are changed; others come back as they are. If the fields table maps
	 * 55 to Symbol, "55=IBM" becomes "Symbol\t\t55=IBM", with a second tab because the name is
	 * shorter than 8 characters. A tag missing from the table shows as User(55).
	 */
	public String addFixId (String s) {
		int off=0,off35;
		String temp= null,tabs="\t",pp=null;
		off = s.indexOf("=");
		if (off > 0 && off <6) {
			// A message-type token such as 35=D also gets the type name from the Msg35 table,
			// added after a tab.
			if ((off35 = s.indexOf("35=")) == 0){
				temp = s.substring(off35+3);
				if (temp != null) {
					pp = _propMsg35.getProperty(temp);
					s = s +("\t"+pp);
				}
			}
			temp = s.substring(0,off);
			pp = _propFields.getProperty(temp);
			if (pp == null)
				pp = "User(" + temp + ")";
			pp.trim();
			if ((pp.length()) < 8)
				tabs="\t\t";
			pp = pp+(tabs)+(temp)+(s.substring(off));
			return pp;
		}
		return s;
	}
	
	/**
	 * Unless bad messages are allowed, a line without 8=FIX gives an empty vector, and any text
	 * before 8=FIX is dropped; the rest is split on _delim.
	 */
	public Vector splitLine (String str) {
		int numToks = 0,off = 0;
		String s = null,tok=null;
		Vector vec = new Vector();

		if (!_badMsg){
			if ((off = str.indexOf("8=FIX")) == -1)
				return vec;
			// Skipping junk at beginning
			str = str.substring(off);
		}
		   String[] arr =str.split(_delim);
		   for(int loop=0;loop < arr.length;loop++) {
		    vec.add(arr[loop]);
		   }
		   
		return vec;
	}


    
	
	/**
	 * Closes the reader and the writer if they are open; close failures are logged, not thrown.
	 */
	public void close(){
		if (_buf != null)
			try {
				_buf.close();
			} catch (IOException e) {
				Log.error(this.getClass().getName(), "close",e);
			}
		if (_out != null)
			try {
				_out.close();
			} catch (IOException e) {
				Log.error(this.getClass().getName(), "close",e);
			}
		
	}
    
	public static void main(String[] args)  {

		ReadFixFile reader;
		String s=null,stmp=null;
		reader = new ReadFixFile(args);
		int off =0,tokcnt=0;
		Vector tokVec = null;
		
		try {
			
			int lineCnt = 0,hits=0;
			lines:
			for ( ;  (s=reader.readLine()) != null ;lineCnt++) {
				hits = 0;
				tokVec = reader.splitLine(s);
				// Lines with four or fewer tokens are never shown. Each filter that matches adds a
				// hit, so a line prints if any filter matches; with no filter set, nothing prints.
				if (tokVec.size() > 4 ) {
					// The company id may appear as sender (49) or as target (56).
					if (reader._compid != null 	&&  (s.indexOf ("49="+ reader._compid ) >= 0 || 
																s.indexOf ("56="+ reader._compid)>= 0)) 	
						hits++;
					// The order id is matched as tag 11 or tag 41.
					if (reader._orderid != null 	&&  (s.indexOf ("11="+ reader._orderid ) >= 0 ||
																s.indexOf("41="+reader._orderid) >= 0)) 	
						hits++;
					if (reader._symbol != null 	&&  s.indexOf ("55="+ reader._symbol ) >= 0) 	
						hits++;
					// The quote symbol only counts on 35=R messages.
					if (reader._quotesymbol != null 	&&  s.indexOf ("55="+ reader._quotesymbol ) >= 0 && s.indexOf("35=R") >= 0) 	
						hits++;
					if (reader._quotereq != null 	&&  s.indexOf ("131="+ reader._quotereq ) >= 0) 	
						hits++;
					if (reader._rejects == true && s.indexOf("35=9") != -1) {
						hits++;
					}
					if ((reader._quotes == true && s.indexOf("35=R") != -1) ) {
						hits++;
					}
					if (hits != 0) {
						// No heartbeat ...
						if (reader._heartbeat == false) {
							for (int loop=0;loop<4;loop++) {
								stmp = (String)tokVec.get(loop);
								if (stmp.indexOf("35=0") != -1)
									continue lines;
							}
						}
						if (reader._noraw == false)
							System.out.println("<"+ lineCnt + "/"+s.length()+"> "+s);
						if (reader._raw == false)
							reader.printVec(tokVec);
						// In interactive mode the loop waits for one byte from stdin after each
						// message it shows.
						if (reader._batch == false) {
							System.out.println("...Enter");
							System.in.read();
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		reader.close(); 

	}
}
