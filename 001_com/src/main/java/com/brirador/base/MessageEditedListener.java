package com.brirador.base;

/**
 * Single callback handed a MessageEditedEvent describing an edited message.
 */
public interface MessageEditedListener 
{
	public void messageEdited(MessageEditedEvent event);
}
