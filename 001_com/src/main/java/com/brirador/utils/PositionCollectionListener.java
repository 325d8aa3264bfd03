package com.brirador.utils;

import com.brirador.base.PositionEvent;

/**
 * Receives a PositionEvent for each of three position changes: update, addition and deletion.
 */
public interface PositionCollectionListener
{
	public void positionUpdated(PositionEvent pevent);
   
	public void positionAdded(PositionEvent pevent);
   
	public void positionDeleted(PositionEvent pevent);
}
