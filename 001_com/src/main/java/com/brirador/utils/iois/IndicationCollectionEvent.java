package com.brirador.utils.iois;

import com.brirador.message.IOI;

import java.util.EventObject;

/**
 * Supported Event Types
 * <ul>
 * <li>IOI Added</li>
 * <li>IOI Removed</li>
 * <li>IOI Can be Bundle-Removed (i.e. multiple removes in one single shot)</li>
 * </ul>
 */
public class IndicationCollectionEvent extends EventObject
{
	/**
	 * The constructor sets exactly one of these, and the other stays null. Listeners use that to
	 * tell single events from batch events.
	 */
	private IOI ioi;
	private IOI[] iois;
	private boolean batchUpdates = false;
	
	public IndicationCollectionEvent(IOI ioi)
	{
		super(ioi);
		this.ioi = ioi;
	}
	
	public IndicationCollectionEvent(IOI[] iois)
	{
		super(iois);
		this.iois = iois;
	}
	
	/**
	 * @return Returns the ioi.
	 */
	public IOI getIOI()
	{
		return ioi;
	}
	
	public IOI[] getIOIs()
	{
		return iois;
	}
}
