package com.aldavio.utils;

import com.brirador.message.Message;

/**
 * These are the methods in the OES Validator module 
 * that need special treatment based on destination broker connectivity;
 * All such destination specific methods should be consolidated into this class.
 * 
 *  To add a new destination to this implementation:
 *  	1. Create a class that implements ValidatorMethods interface
 *  	2. For each method, consolidate the current destination specific
 *  	 code into a function and call the function from the correct method
 *  	3. Update getInstance to return instance of this class
 *  	 
 *     	
 */
public class DefaultValidatorMethods extends AbstractValidatorMethods {

	/**
	 * Created eagerly when the class is initialized, so the mapping file is read once at that
	 * point. Later edits to the file need another BrokerStrategies.init.
	 */
	private static final DefaultValidatorMethods instance = new DefaultValidatorMethods();
	
	private DefaultValidatorMethods() {
		init();
	}
	
	public static DefaultValidatorMethods getInstance() {
		return instance;
	}
	
	private void init() {
		BrokerStrategies.init();
	}
    
    @Override
    public void decorateMessageForBrokerAlgos(Message srcMessage) {
    	//find strategy using algo and the message and add it together with the algo name
    	srcMessage.setUserDefinedField(-201, BrokerStrategies.getStrategyValue(srcMessage));
    	// Both fields are set on every call, to "" when the destination has no mapping.
    	srcMessage.setUserDefinedField(-203, BrokerStrategies.getAlgoName(srcMessage));
    }
}
