/*
 * Base validator hook whose message decoration does nothing, leaving messages unchanged.
 */
package com.aldavio.utils;

import com.brirador.message.Message;

public class AbstractValidatorMethods implements ValidatorMethods {

	@Override
	public void decorateMessageForBrokerAlgos(Message m) {
		//do nothing
	}

}
