package com.aldavio.utils.statistics.service;

import com.aldavio.utils.statistics.HealthRetreiverFactory;
import com.aldavio.utils.statistics.IService;
import com.aldavio.utils.statistics.SigarHealthRetreiver;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;

/**
 * Represents the <tt>ProcessInfoService</tt>.
 * This service deals with retrieving the health information
 * of the individual processes.
 */
public class ProcessInfoService implements IService {

    /*
     * (non-Javadoc)
     * @see com.aldavio.utils.statistics.IService#getMessage()
     */
    public IMessage getMessage() throws Exception {
        // The message comes from whichever health retriever the factory currently supplies.
        return HealthRetreiverFactory.getHealthRetreiverImpl()
            .getIndividualProcessHealthMessage();
    }
    
    /**
     * This method works only when the health retriever in use
     * is a <tt>SigarHealthRetreiver</tt>.
     */
    public IMessage getMessageOnCPUPerc() throws Exception {
        // Throws ClassCastException if the factory returns any other implementation.
        return ((SigarHealthRetreiver)HealthRetreiverFactory.getHealthRetreiverImpl())
            .getIndividualProcessHealthMessageOnCPUPerc();
    }

    /*
     * (non-Javadoc)
     * @see com.aldavio.utils.statistics.IService#getName()
     */
    public String getName() {
        // The name is the enum constant's name, so every instance reports the same name.
        return Constants.SERVICE.INDIVIDUAL_PROCESS_INFO.name();
    }

}
