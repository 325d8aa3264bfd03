/*
 * Carries the outcome of a wave operation to listeners: any mix of the affected Wave, its Ticket
 * array and a Throwable. Each one stays null when the chosen constructor omits it.
 */
package com.brirador.base;

import java.util.EventObject;

public class WaveEvent extends EventObject 
{
	private Wave wave;
	private Ticket[] tickets;
	private Throwable exception;
	
	/**
	 * EventObject rejects a null source, so this form uses the class object as its source.
	 */
	public WaveEvent()
	{
		super(WaveEvent.class);
	}
	
	public WaveEvent(Object source) 
	{
		super(source);
	}
	
	public WaveEvent(Object source, Wave wave) 
	{
		super(source);
		this.wave = wave;
	}
	
	public WaveEvent(Object source, Wave wave, Ticket[] tickets) 
	{
		super(source);
		this.wave = wave;
		this.tickets = tickets;
	}
	
	public WaveEvent(Object source, Ticket[] tickets) 
	{
		super(source);
		this.tickets = tickets;
	}

	public WaveEvent(Object source, Throwable exception) 
	{
		super(source);
		this.exception = exception;
	}
	public WaveEvent(Object source, Wave wave, Throwable exception) 
	{
		super(source);
		this.wave = wave;
		this.exception = exception;
	}

	public WaveEvent(Object source, Wave wave, Ticket[] tickets, Throwable exception) 
	{
		super(source);
		this.wave = wave;
		this.exception = exception;
		this.tickets = tickets;
	}
	
	public Throwable getException()
	{
		return exception;
		
	}
	
	public Wave getWave()
	{
		return wave;
		
	}
	
	public Ticket[] getTickets()
	{
		return tickets;
		
	}
}
