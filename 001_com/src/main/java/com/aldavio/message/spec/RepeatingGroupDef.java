/*
 * Holds the leading tag and the ordered child tags of a repeating group.
 */
package com.aldavio.message.spec;

import java.util.ArrayList;
import java.util.List;

public class RepeatingGroupDef {

	private int leadingTag;
	
	private List<Integer> childrenTag = new ArrayList<Integer>();

	public RepeatingGroupDef(int leadingTag, List<Integer> childrenTag) {
		this.leadingTag = leadingTag;
		// Keeps the caller's list itself in place of the initial empty one, so the caller's later
		// changes show through getChildrenTag.
		this.childrenTag = childrenTag;
	}

	public int getLeadingTag() {
		return leadingTag;
	}

	public List<Integer> getChildrenTag() {
		return childrenTag;
	}
}
