/*
 * Wraps an EditMessage for listeners; every getter forwards to it at call time, so values track
 * the message's current state rather than a snapshot.
 */
package com.brirador.base;

import java.util.Map;

public class MessageEditedEvent 
{
	 private EditMessage editMessage;
	 
	 public MessageEditedEvent(EditMessage  editMessage)
	 {
		 this.editMessage =  editMessage;
	 }
	 
	public int getDirection()
	{
		return editMessage.getDirection();
	}
	public Map<Integer, String> getFixMsgMap()
	{
		return editMessage.getFixMsgMap();
	}
	public String getMessageID()
	{
		return editMessage.getMessageID();
	}
	public short getMessageType()
	{
		return editMessage.getMessageType();
	}
	public String getTicketID()
	{
		return editMessage.getTicketID();
	}
}
