/*
 * Registry from a one-character type to a RepeatingGroupDef, backed by a HashMap.
 */
package com.aldavio.message.spec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationMsgRepeatingGroupMap {

	private Map<Character, RepeatingGroupDef>
		charRepeatingGroupMap = new HashMap<Character, RepeatingGroupDef>();
	
	public OperationMsgRepeatingGroupMap(){
		// Type 'c' is registered at construction and can later be replaced or removed.
		addRepeatingGroupDef('c', defaultPosResponseRepeatingGroupDef());
	}
	
	/**
	 * Each call builds a new definition with leading tag 9 and child tags 1 through 8, in that
	 * order.
	 */
	public static RepeatingGroupDef defaultPosResponseRepeatingGroupDef(){
		//leading tag
		int leadingTag = 9;
		
		List<Integer> childrenTag = new ArrayList<Integer>();
		childrenTag.add(1);
		childrenTag.add(2);
		childrenTag.add(3);
		childrenTag.add(4);
		childrenTag.add(5);
		childrenTag.add(6);
		childrenTag.add(7);
		childrenTag.add(8);
		
		return new RepeatingGroupDef(leadingTag, childrenTag);
	}
	
	public RepeatingGroupDef getRepeatingGroup(char type){
		// Returns null when no definition is registered for the type.
		return charRepeatingGroupMap.get(type);
	}
	
	public void addRepeatingGroupDef(char type, RepeatingGroupDef repeatingGroupDef){
		// Adding a type that is already registered replaces its definition.
		charRepeatingGroupMap.put(type, repeatingGroupDef);
	}
	
	public void removeRepeatingGroupDef(char type){
		charRepeatingGroupMap.remove(type);
	}
}
