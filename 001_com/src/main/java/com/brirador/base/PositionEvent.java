package com.brirador.base;

import java.util.EventObject;

/**
 * This is an Event which is fired when a Position is received or edited.
 *
 */
public class PositionEvent extends EventObject
{
  private Position[] positions;
  
  private boolean remote = false;
  
  /**
   * Null when no edits were supplied. Otherwise entry i describes the edit to positions[i].
   */
  private EditPosition[] editPosition;

	public PositionEvent(Position position)
	{
		this(position, false);
	}

	public PositionEvent(Position[] positions)
	{
		this(positions, null, false);
	}

	/**
	 * Wraps both arguments in one-element arrays, so the position and its edit share index 0.
	 */
	public PositionEvent(Position position, EditPosition editPosition)
	{
		this(new Position[]
		{ position }, new EditPosition[]
		{ editPosition }, false);
	}
	
	public PositionEvent(Position[] positions, EditPosition[] editPosition)
	{
		this(positions, editPosition, false);
	}
	
	public PositionEvent(Position[] positions, EditPosition[] editPosition,
			boolean remote)
	{
		// The array becomes the event source, and EventObject rejects a null source, so positions
		// must not be null.
		super(positions);
		this.positions = positions;
		this.editPosition = editPosition;
		this.remote = remote;
	}
	
	public PositionEvent(Position position, boolean remote)
	{
		this(new Position[]{position}, null, remote);
	}

	public boolean getRemote()
	{
		return remote;
	}
	
	public PositionEvent(Position[] positions, boolean remote)
	{
		this(positions, null, remote);
	}
	
  /**
   * This method returns the Positions associated with this Event.
   *
   * @return the Positions associated with this Event.
   */
  public Position[] getPositions()
  {
    return this.positions;
  }

  /**
   * This method returns the fields edited associated with this Event.
   *
   * @return the fields edited associated with this Event.
   */
  public EditPosition[] getFieldsEdited()
  {
    return this.editPosition;
  }


}
