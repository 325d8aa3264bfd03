/*
 * Maps one PositionKey to another; implementations may throw any Exception.
 */
package com.brirador.utils;

import com.brirador.base.PositionKey;

public interface PositionKeyAggregator
{
	public static final String VERSION = "20081120162628000";

	public PositionKey getPositionKey(PositionKey pPositionKey) throws Exception;
}
