package com.aldavio.base;

import com.brirador.utils.Log;

/**
 * General production code for using AldavioProcess class to determine behavior.
 */
public class AldavioProcess
{
	// Singleton instance of this class.
	private static AldavioProcess instance = null;
	// Store the Process Code for the running process.
	private ProcessCode processCode;
        /**
         * Each role has a short code and a display name. Codes differ in length, e.g. "BS" versus
         * "SYSSTART".
         */
        public enum ProcessCode
    {
      BASKET_SERVER("BS","Basket Server"), STRATEGY_SERVER("SS", "Strategy Server"),
      FACELESS_CLIENT("FC", "Faceless Client"),
      CLIENT("CL","Client"), TRADE_MONITOR("TM", "Trade Monitor"),
      APP_SERVER("AS", "App Server"), SIMULATOR("SI","Simulator"),
      SYSTEM_STARTUP("SYSSTART","System StartUp"),
      CONFIG_MANAGEMENT("CM","Configuration Management"),
      INSTALLER("IN","Installer");

      private final String code;
      private final String description;
     
      ProcessCode(String code, String description)
      {
        this.code = code;
        this.description = description;
      }
      public String getDescription()
      {
        return description;
      }
      
      public String getCode()
      {
        return code;
      }

    }

	/**
	 * Retrieve reference to singleton object of this class.
	 */
	public static synchronized AldavioProcess getInstance()
	{
		// The method is synchronized, so concurrent first calls still create only one instance.
		if (instance == null)
		{
			instance = new AldavioProcess();
		}
		return instance;
	}

	/**
	 * Save the Process Code; null is ignored.
	 */
	public void setProcessCode(ProcessCode processCode)
	{
		// Null is ignored, so once a code is set it can be replaced by another but never cleared.
		if (processCode != null)
		{
			Log.notice(this.getClass().getName(), "setProcessCode(ProcessCode)", "Setting ProcessCode to " + processCode.toString());
			this.processCode = processCode;
		}
	}

	/**
	 * Retrieve the ProcessCode.
	 */
	public  ProcessCode getProcessCode()
	{
		return processCode;
	}

	/**
	 * Determine if the currently running process is the Basket Server.
	 */
	public boolean isBasketServer()
	{
		// Every is* check returns false until setProcessCode has stored a code.
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		// Enum constants are singletons, so == is an exact identity test.
		returnValue = (processCode == ProcessCode.BASKET_SERVER);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the Strategy Server.
	 */
	public boolean isStrategyServer()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.STRATEGY_SERVER);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the Faceless Client.
	 */
	public boolean isFaceLessClient()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.FACELESS_CLIENT);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the Client.
	 */
	public boolean isClient()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.CLIENT);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the Trade Monitor.
	 */
	public boolean isTradeMonitor()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.TRADE_MONITOR);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the App Server.
	 */
	public boolean isAppServer()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.APP_SERVER);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the Simulator.
	 */
	public boolean isSimulator()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.SIMULATOR);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the System StartUp.
	 */
	public boolean isSystemStartup()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.SYSTEM_STARTUP);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the Config Management.
	 */
	public boolean isConfigManagement()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.CONFIG_MANAGEMENT);
		return returnValue;
	}
        /**
	 * Determine if the currently running process is the Installer.
	 */
	public boolean isInstaller()
	{
		if(processCode == null)
		{
			return false;
		}
		boolean returnValue = false;
		returnValue = (processCode == ProcessCode.INSTALLER);
		return returnValue;
	}
}
