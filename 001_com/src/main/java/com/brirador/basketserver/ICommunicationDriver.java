package com.brirador.basketserver;

/**
 * ConfigUtil takes and returns Object, so both sides must agree on types.
 */
public interface ICommunicationDriver
{
/**
 * Used to set server identifiers in server side and to set up fix sessions on client side
 */ 
  abstract public Object ConfigUtil(Object obj) throws Throwable;
}
