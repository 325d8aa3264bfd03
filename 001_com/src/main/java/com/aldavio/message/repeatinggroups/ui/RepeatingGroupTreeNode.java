/*
 * Swing tree node for the repeating-group tab whose user object is a Config. RepeatingGroupUtility
 * decides whether that Config is a message, group or tag-field node, and that kind sets both the
 * label and whether the node can expand.
 */
package com.aldavio.message.repeatinggroups.ui;

import com.aldavio.configuration.Config;
import com.aldavio.message.repeatinggroups.controller.RepeatingGroupTagFieldManager;
import com.aldavio.message.repeatinggroups.controller.RepeatingGroupUtility;

import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the RepeatingGroupTreeNode class. this is specify for 
 * Repeating Group Tab.  
*/

public class RepeatingGroupTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean isLeaf() {
		// Message and group nodes report non-leaf even with no children, so the tree draws them as
		// expandable; every other node falls back to its child count.
		if(isMessageTypeNode() || isGroupTypeNode()) {
			return false;
		}
		return super.isLeaf();
	}
	
	@Override
	public String toString() {
		// Each kind check casts userObject to Config, so a node holding any other type fails with
		// ClassCastException.
		if(isMessageTypeNode()) {
			return "Repeating Group (" + userObject.toString() + ")";
		}
		else if(isTagFieldNode()) {
			return getTagFieldString();
		}
		return super.toString(); 
	}
	
	@SuppressWarnings("unchecked")
	private String getTagFieldString() {
		Config config = (Config)userObject;
		Map map = (Map) config.getValue();
		String name = RepeatingGroupTagFieldManager.getNameFromConfig(config);
		String tag = RepeatingGroupTagFieldManager.getTagFromConfig(config);
			
		// For example, a tag field named Price with tag 44 shows as Price (Tag = 44).
		return name + " (Tag = " + tag + ")";
	}

	private boolean isMessageTypeNode () {
		Config config = (Config) userObject;
		return RepeatingGroupUtility.isMessageTypeNode(config);
	}
	
	private boolean isGroupTypeNode () {
		Config config = (Config) userObject;
		
		return RepeatingGroupUtility.isGroupTypeNode(config); 
	}

	private boolean isTagFieldNode () {
		Config config = (Config) userObject;
		
		return RepeatingGroupUtility.isTagFieldNode(config);
	}
}
