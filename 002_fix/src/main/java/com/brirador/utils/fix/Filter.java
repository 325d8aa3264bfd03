package com.brirador.utils.fix;

import com.brirador.message.Message;

/**
 * Decides whether a message is accepted
 */
 
public interface Filter 
{
   /**
    * True means the message passes this filter; false means it is rejected.
    */
   boolean accept(Message msg);
}
