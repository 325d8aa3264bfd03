/*
 * Implementations fill an Execution from a FIX message given as a tag-to-value map.
 */
package com.brirador.base;

import com.brirador.message.Execution;

import java.util.Map;

public interface IFillInfoFields 
{
	 public void populateFillInfo(Map<Integer, String> fixMsgMap, Execution execution);
}
