package com.aldavio.utils.statistics;

import com.brirador.utils.Log;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.NfsFileSystem;
import org.hyperic.sigar.ProcCpu;
import org.hyperic.sigar.ProcUtil;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.SigarProxy;
import org.hyperic.sigar.SigarProxyCache;

/**
 * The <code>SigarHealthRetreiver</code> class extends 
 * <code>SystemHealthRetreiver</code> 
 * @see {@link SystemHealthRetreiver }
 * <pre>
 * A class to retrieve the Current Disk Information,Resident Memory Usage,
 * CPU Usage details of all the processes. 
 * </pre>
 */
public class SigarHealthRetreiver extends SystemHealthRetreiver {
	
	/** A static reference to itself */
    private static SigarHealthRetreiver _instance_ = null;
    
    /** A Sigar referene for all the System Calls. */
    private Sigar sigar = null;
    
    /**
     * A private default Constrcutory for singleton pattern implementation.
     */
    private SigarHealthRetreiver(){}
    
    /**
     * A static factory for getting the instance of the class.
     *  
     * @return <code>SigarHealthRetreiver</code> A class to retrieve the 
     * 			System Current Status Information.
     * @throws Exception if fails to initialize Sigar.
     */
    public synchronized static SigarHealthRetreiver getInstance() 
	throws Exception{
    	// Synchronized so concurrent first calls create only one instance and one Sigar, which
    	// every later call shares.
    	if ( _instance_ == null ){
    		_instance_ = new SigarHealthRetreiver();
    		_instance_.initialize();
    	}
    	return _instance_;
    	
    }
    
    /**
	 * Retrieves the Current Disk Information of the System.
	 * @return A <code>IMessage</code> Type of Object.
	 * @throws Exception if fails retrieving the File System Information
	 */
	@Override
	public IMessage getDiskHealthMessage() throws Exception {
    	
    	FileSystem fslist[] = null;
    	
    	try {
    		/**
    		 * Sigar's API call for retreiving the File System Information
    		 */
    		fslist = getSigarProxy().getFileSystemList();
    	} catch (SigarException e1) {
    		// The failure is logged here and rethrown unchanged, so callers still receive the
    		// original SigarException.
    		Log.logException(Log.ERROR, e1);
    		throw e1;
    	}
    	
    	// Get the Statistics Disk Name
    	Set<String> disks = StatisticsUtil.getStatisticsDiskName();
    	
    	// An empty list is treated like a failed call, so callers never get a disk message with no
    	// entries.
    	if (fslist == null || fslist.length == 0){
    		throw new Exception("Failed retreiving File System Info");
    	}
    	
    	
    	// This outer message only carries the per-disk messages as a grouped list. The values for
    	// each disk go into separate messages built inside the loop.
    	IMessage diskInfoMessage = new StatisticalMessage(StatisticsUtil.getCurrentUser(),
    			new Date(), Constants.MESSAGE_TYPE.DISK_INFO.name());
    	
    	List<IMessage> messagesList = new ArrayList<IMessage>();
    	
    	// Each disk is reported or skipped on its own. Only an empty result at the end turns into
    	// an exception.
    	for (int i = 0; i < fslist.length; i++) {
			
			// Getting the File System.
    		FileSystem fs = fslist[i];
    		
    		// Skip NFS drives that do not answer a ping
            if (fs instanceof NfsFileSystem) {
                NfsFileSystem nfs = (NfsFileSystem) fs;
                if (!nfs.ping()) {
                    Log.info(getClass().getName(), "getDiskHealthMessage", "Ignoring Drive, " + nfs.getDevName());
                    continue;
                }
            }
    		
    		// Only the first character of the mount point is compared with the configured disk
    		// names. For example, "C:\" matches "C" and "/home" matches "/".
    		if (disks.contains(fs.getDirName().substring(0, 1))) {
				
    			FileSystemUsage usage = null;
        		
    			// If the usage query fails for one disk, that disk is logged and skipped, and the
    			// remaining disks are still reported.
    			try {
    				usage = sigar.getFileSystemUsage(fs.getDirName());
    			} catch (Exception e) {
    				Log.debug(getClass().getName(), "getDiskHealthMessage", fs.getDirName() + ", " + e.getMessage());
    				continue;
    			}
    			
    			// Purposfully made new Message every time inside the loop not using parent diskInfoMessage
    			IMessage m = new StatisticalMessage(StatisticsUtil.getCurrentUser(),
    			    			new Date(), Constants.MESSAGE_TYPE.DISK_INFO.name());
    			
    			NumberFormat nf = NumberFormat.getIntegerInstance();
    			
    			// Setting the Disk Name.
    			m.setString(Constants.DISK_INFO_DETAILS.DISK.toString(),fs.getDirName());
    			
    			// Setting the Free Memory.
    			m.setString(Constants.DISK_INFO_DETAILS.FREE_MEMORY.toString(),String.valueOf(usage.getFree()));
    			
    			// Setting the Memory Service Time.
    			m.setString(Constants.DISK_INFO_DETAILS.SERVICE_TIME.toString(),
    					usage.getDiskServiceTime()==-1.0?"-":String.valueOf(usage.getDiskServiceTime()));
    			
    			// Setting the number of Disk Reads.
    			m.setString(Constants.DISK_INFO_DETAILS.READS.toString(),String.valueOf(usage.getDiskReads()));
    			
    			// Setting the number of Disk Writes.
    			m.setString(Constants.DISK_INFO_DETAILS.WRITES.toString(),String.valueOf(usage.getDiskWrites()));
    			
    			// Setting the number of Disk Read Bytes.
    			m.setString(Constants.DISK_INFO_DETAILS.READ_BYTES.toString(),String.valueOf(usage.getDiskReadBytes()));
    			
    			// Setting the number of Disk Write Bytes.
    			m.setString(Constants.DISK_INFO_DETAILS.WRITE_BYTES.toString(),String.valueOf(usage.getDiskWriteBytes()));
    			
    			
    			messagesList.add(m);
    			
    			
    		}
		}
    	
    	// This is reached when no file system matched the configured disk names or every usage
    	// query failed.
    	if ( messagesList.isEmpty() ){
    		throw new Exception("Failed retreiving File System Info .... ");
    	}
    	
    	diskInfoMessage.setList(String.valueOf(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.getMsgType()),
    			messagesList);
		
		return diskInfoMessage;
	}

	/**
	 * Retrieves the Current State of the Processes,
     * Their Resident Memory Usage,Their CPU Percentage,Total Time Spent in Milli-Second.
     * @return <code>IMessage</code> Object type message with SORTED Processes 
	 * @throws Exception to the Enclosing application, Callers need to catch.
	 */
	@Override
	public IMessage getIndividualProcessHealthMessage()  
	throws Exception{
		
		/**
		 * SigarProxy object to allow for concurrent usage of 
		 * Sigar from multiple threads. This is the prefered method for 
		 * using Sigar, rather than instantiating multiple Sigars.
		 */
		final SigarProxy proxy = getSigarProxy();
		
		// The native pid array is boxed so it can be sorted with a Comparator.
		Long raPids[] = ArrayUtils.toObject(proxy.getProcList());
		
		if (raPids == null || raPids.length == 0)
		{
			throw new Exception("Failed Retreiving PID's from the System");
		}
		
		// Arrays.asList is backed by the array and has a fixed size. Sorting it works in place,
		// but elements cannot be added, so the top entries are copied into a set below.
		List<Long> pidList = Arrays.asList(raPids);
				
		// Get the Sorted Process List
		Collections.sort(pidList, new Comparator<Long>(){
        	@Override
			public int compare(Long pid1, Long pid2) {
        		try {
        			// pid2 is compared to pid1, so the order is descending: the largest resident
        			// memory comes first.
        			return Long.valueOf(proxy.getProcMem(pid2).getRss()).compareTo(
        					Long.valueOf(proxy.getProcMem(pid1).getRss()));
        		}
        		catch(SigarException e) {
        			Log.error(getClass().getName(),"getIndividualProcessHealthMessage",e.getMessage());
        			// A pid whose memory cannot be read, for example because the process has
        			// exited, compares as equal instead of aborting the sort.
        			return 0;
        		}
        	}
        });
		
		// Get the Sub List
		Set<Long> newList = new LinkedHashSet<Long>(
				pidList.subList(0, Math.min(pidList.size(), StatisticsUtil.getMaxProcessList()))
		    	);
		
		// This process is always reported. The LinkedHashSet keeps the sorted order and prevents a
		// duplicate entry when this process is already among the top ones.
		newList.add(proxy.getPid());
        
        IMessage message = new StatisticalMessage(StatisticsUtil.getCurrentUser(),
    			new Date(), Constants.MESSAGE_TYPE.PROCESS_INFO.name());
        
        List<IMessage> messageList = new ArrayList<IMessage>();
        
        Iterator<Long> iter = newList.iterator();
        
        long _cpuTotal;
        double _cpuPerc;

        while ( iter.hasNext() ){
        	
        	Long pid = iter.next();
        	
        	IMessage pMessage = new StatisticalMessage();
        	
        	ProcCpu _procCpu=sigar.getProcCpu(pid.longValue());
        	
        	// -1 in both fields marks CPU data that was not available for this pid.
        	if(_procCpu!=null) {
        		_cpuTotal=_procCpu.getTotal();
        		_cpuPerc=_procCpu.getPercent();
        	}
        	else {
        		_cpuTotal=-1;
        		_cpuPerc=-1;
        	}
        	// Setting the User Name.
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.USER.toString(),
					proxy.getProcCredName(pid).getUser());

        	// Setting the PID.
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.PID.toString(),pid.toString());
        	
        	// Setting the Memory Consumed.
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.MEM_USAGE.toString(),
        			String.valueOf(proxy.getProcMem(pid).getResident()));
        	
        	// Setting the CPU Percent Utilization
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.CPU_PERC.toString(),
        			String.valueOf(_cpuPerc));
        	
        	// Setting Total
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.TOTAL.toString(),
        			String.valueOf(_cpuTotal));
 
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.NAME.toString(), ProcUtil.getDescription(proxy, pid));
        	
        	messageList.add(pMessage);
        	
        }
        
        if ( messageList.isEmpty() ){
        	throw new Exception("Failed retreiving Individual Process Info");
        }
        
        message.setList(String.valueOf(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID), messageList);
        
        return message;
	}
	
	/**
	 * Retrieves the Current State of the Processes sorted by their
     * CPU Percentage, scaled by the number of CPUs.
     * @return <code>IMessage</code> Object type message with SORTED Processes,
     * 			or null if the busiest process shows no CPU usage.
	 * @throws Exception to the Enclosing application, Callers need to catch.
	 */
	public IMessage getIndividualProcessHealthMessageOnCPUPerc()  
	throws Exception{
		
		/**
		 * SigarProxy object to allow for concurrent usage of 
		 * Sigar from multiple threads. This is the prefered method for 
		 * using Sigar, rather than instantiating multiple Sigars.
		 */
		final SigarProxy proxy = getSigarProxy();
		
		Long raPids[] = ArrayUtils.toObject(proxy.getProcList());
		
		if (raPids == null || raPids.length == 0)
		{
			throw new Exception("Failed Retreiving PID's from the System");
		}
		
		// This stays 0 if the CPU list cannot be read, and that case is rejected below before any
		// division by it.
		int numOfCpu=0;
		
		try{
			   numOfCpu = proxy.getCpuList().length;
			}
			catch (SigarException e){
			   Log.error(getClass().getName(),"getIndividualProcessHealthMessageOnCPUPerc",e.getMessage());
			}
		
		// The CPU count is the divisor in the scaled percentage, so it must be non-zero.
		if(numOfCpu==0)
			throw new Exception("Failed retreiving Cpu number");
		
		
		List<Long> pidList = Arrays.asList(raPids);
				
		// Get the Sorted Process List
		Collections.sort(pidList, new Comparator<Long>(){
        	@Override
			public int compare(Long pid1, Long pid2) {
        		try {
        			// The order is descending by CPU percent, so the busiest process comes first.
        			return Double.valueOf(proxy.getProcCpu(pid2).getPercent()).compareTo(
        					Double.valueOf(proxy.getProcCpu(pid1).getPercent()));
        		}
        		catch(SigarException e) {
        			Log.error(getClass().getName(),"getIndividualProcessHealthMessageOnCPUPerc",e.getMessage());
        			return 0;
        		}
        	}
        });
		
		// Get the Sub List
		Set<Long> newList = new LinkedHashSet<Long>(
				pidList.subList(0, Math.min(pidList.size(), StatisticsUtil.getMaxProcessList()))
		    	);
		
		newList.add(proxy.getPid());
		
		// The first entry is the busiest process in the sorted list. If it shows 0, no listed
		// process used CPU, and the method returns null rather than a message, so callers must
		// handle null.
		if(!newList.isEmpty()) {
			Long busiestPid=newList.iterator().next();
			if(proxy.getProcCpu(busiestPid).getPercent()==0)
				return null;
		}
        
        IMessage message = new StatisticalMessage(StatisticsUtil.getCurrentUser(),
    			new Date(), Constants.MESSAGE_TYPE.PROCESS_INFO.name());
        
        List<IMessage> messageList = new ArrayList<IMessage>();
        
        Iterator<Long> iter = newList.iterator();
        
        double revised_cpuPerc;

        while ( iter.hasNext() ){
        	
        	Long pid = iter.next();
        	
        	IMessage pMessage = new StatisticalMessage();
        	
        	ProcCpu _procCpu=proxy.getProcCpu(pid);
        	
        	// Percentages are shown with at most two decimals, for example 16.666… becomes
        	// "16.67".
        	DecimalFormat df = new DecimalFormat("#.##");
        	
        	double _cpuPerc;
        	if(_procCpu!=null) {
        		_cpuPerc=_procCpu.getPercent();
        		// The per-process value is turned into a percent of total machine capacity. For
        		// example, 0.5 on 3 CPUs gives 0.5*100/3 = 16.67.
        		revised_cpuPerc=((_cpuPerc*100)/numOfCpu);
        	}
        	else {
        		revised_cpuPerc=-1.00;
        		_cpuPerc=-1.00;
        	}

        	// Setting the PID.
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.PID.toString(),pid.toString());
        	
        	// Setting the CPU Percent Utilization
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.CPU_PERC.toString(),
        			String.valueOf(df.format(revised_cpuPerc)));
        	
        	pMessage.setString(Constants.INDIVIDUAL_PROCESS_INFO_DETAILS.NAME.toString(), ProcUtil.getDescription(proxy,pid));
        	
        	messageList.add(pMessage);
        	
        }
        
        if ( messageList.isEmpty() ){
        	throw new Exception("Failed retreiving Individual Process Info");
        }
        
        message.setList(String.valueOf(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID), messageList);
        
        return message;
	}

	/**
	 * Initializes Sigar.
	 * @throws Exception if fails initializing Sigar.
	 */
	private void initialize() throws Exception {
		// Called once from getInstance. All queries in this class go through this single Sigar,
		// either directly or through a proxy wrapping it.
		sigar = new Sigar();
		Log.info(getClass().getName(), "initialize", "Sigar initialized Successfully");
	}
	
	/**
	 * Returns a new instance of the SigarProxy
	 * @return SigarProxy
	 */
	public SigarProxy getSigarProxy() {
        // Each call creates a new caching proxy around the same Sigar instance.
        return SigarProxyCache.newInstance(sigar);
    }
	
	/**
     * Return the pid sigar is running in
     * @return pid long
     */
	public long getPid() {
		  return SigarProxyCache.newInstance(sigar).getPid();
	}
	
    public static void main(String args[]) throws Exception { 
    	
    	System.out.println(SigarHealthRetreiver.getInstance().getDiskHealthMessage());
    	
    }
}
