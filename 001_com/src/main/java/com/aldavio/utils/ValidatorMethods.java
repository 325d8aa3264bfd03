package com.aldavio.utils;

import com.brirador.message.Message;

/**
 * Requires a decorator method for broker algo messages.
 */
public interface ValidatorMethods {
   /**
    * @param pMessage broker algo message to decorate
    */
   void decorateMessageForBrokerAlgos(Message pMessage);
}
