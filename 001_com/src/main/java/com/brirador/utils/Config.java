package com.brirador.utils;

/**
 * This class holds only compile-time constants. Java copies static final primitives and strings
 * into the classes that use them, so after changing a value those classes must be recompiled as
 * well.
 */
public class Config {
	
	
	//Global Constants that are referrred to throughout the system.


	//FIX message types

		public static final String INDICATION = "6";
		/**
		 * These are values of the FIX MsgType field (tag 35); for example "D" is a new single
		 * order and "8" an execution report. The protocol fixes these values, so they must not be
		 * changed.
		 */
		public static final String ORDER = "D";
		public static final String ORDERSTATUS = "H";
		public static final String ORDERCANCEL = "F";
		public static final String EXECUTION = "8";
		public static final String ORDERCANCELREJECT = "9";
		public static final String REJECT = "3";
		public static final String ORDERCANCELREPLACE = "G";
		public static final String ORDERLIST = "E";
		public static final String LISTSTATUSREQUEST = "M";
		public static final String LISTCANCELREQUEST = "K";
		public static final String ALLOCATION = "J";
		public static final String QUOTEREQUEST = "R";
		public static final String QUOTE = "S";

		/**
		 * Value of TICKET is 'TICKET'.
		 */		
		public static final String TICKET = "TICKET";


	//*************************************************
	//**** Connection Type CONSTANTS
	//*************************************************
		public static final int IIOP = 1;
		/**
		 * Connection types are plain int codes, so the only rule is that each one stays distinct.
		 */
		public static final int HTTP = 2;
		public static final String QUOTE_ADAPTER_NAME_SUFFIX = "QADAPTER_NAME";
		/**
		 * Value of QUOTE_ADAPTER_ID_STRING is 'QUOTE_FEED'.
		 */		
		public static final String QUOTE_ADAPTER_ID_STRING = "QUOTE_FEED";
		/**
		 * Value of QUOTEFEED_HOST_FD6 is 'QUOTEFEED_HOST'.
		 */		
		public static final String QUOTEFEED_HOST_FD6 = "QUOTEFEED_HOST";
		/**
		 * Value of QUOTEFEED_PORT_FD7 is 'QUOTEFEED_PORT'.
		 */		
		public static final String QUOTEFEED_PORT_FD7 = "QUOTEFEED_PORT";
		/**
		 * Value of QUOTEFEED_USERNAME_FD8 is 'QUOTEFEED_USERNAME'.
		 */		
		public static final String QUOTEFEED_USERNAME_FD8 = "QUOTEFEED_USERNAME";
		/**
		 * Value of QUOTEFEED_PASSWORD_FD9 is 'QUOTEFEED_PASSWORD'.
		 */		
		public static final String QUOTEFEED_PASSWORD_FD9 = "QUOTEFEED_PASSWORD";
		/**
		 * Value of DECODER_FILE_NAME is 'DECODER_FILE_NAME'.
		 */		
		public static final String DECODER_FILE_NAME = "DECODER_FILE_NAME";
		/**
		 * Value of XML_IN_DB is 'CS_XML_IN_DB'.
		 */		
		public static final String XML_IN_DB = "CS_XML_IN_DB";
		public static final String LEVEL2_ID_STRING = "LEVEL2_";
		public static final String LEVEL2_SUPPORT = "LEVEL2";
		public static final String LEVEL2_QUOTE_ADAPTER = "LEVEL2_QUOTE_ADAPTER";
		public static final String LEVEL2_SESSION = "SESSION";
		public static final String LEVEL2_SERVER_HOST = "SERVER_HOST";
		public static final String LEVEL2_SERVER_PORT = "SERVER_PORT";
	                        
		public static final String SOCKET_VAL1 = "SOCKET";
		public static final String RMI_VAL1 = "RMI";
		public static final String CAM_SOCKET_VAL1 = "CAM_SOCKET";
	                        
		/**
		 * Value of LOCAL_FIX_ENGINE_HANDLE is 'FIX_ENGINE'.
		 */		
		public static final String LOCAL_FIX_ENGINE_HANDLE = "FIX_ENGINE";
	                        
	//*************************************************
	//**** Order from CAM or Java?
	//*************************************************
		public static final int CAM_TRADETYPE = 0;
		/**
		 * The trade origin is an int: 0 for CAM and 1 for Java.
		 */
		public static final int JAV_TRADETYPE = 1;

	//***********************************************************
	//**** EOD Session Handler Disconnect Time Out Delay - milli seconds
	//***********************************************************
		public static final int EOD_DISCONNECT_DELAY = 10000;

	//*************************************************
	//**** Customer Connection Status CONSTANTS
	//*************************************************
		public static final int CON_STATUS_UP = 1;  // connection with customer is UP 
		/**
		 * DOWN is 0, so an int status field that was never set reads as DOWN.
		 */
		public static final int CON_STATUS_DOWN = 0;  // connection with customer is DOWN

}
