package com.brirador.utils;

/** 
 * All who are interested in notifications of newly received user topic objects
 * must implement this interface.
 */
public interface UserTopicObjectListener
{
	/**
	 * This is caled when a new user topic object has been received from the server.
	 */
	public void handleUserTopicObject(SharedObject topicObject);
   
}
