/*
 * Tree of field names with display names that describes a data structure. addChild and addChildren
 * build the tree while rejecting children whose field names are already present.
 * equals(MetaDataNode) compares two trees recursively by field name, ignoring display names and
 * child order. Parent links are kept only through constructors or setParent and are not set when a
 * child is added.
 */
package com.brirador.utils.gui.profile;

import com.aldavio.library.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MetaDataNode {
	private String fieldName;
	private String displayName;
	private List<MetaDataNode> children;
	private MetaDataNode parent;

	public MetaDataNode() {
	}

	/**
	 * The display name defaults to the field name.
	 */
	public MetaDataNode(String fieldName) {
	    this.fieldName = fieldName;
	    this.displayName = fieldName;
	}

    public MetaDataNode(String fieldName, String displayName) {
	    this.fieldName = fieldName;
	    this.displayName = displayName;
	}

    public MetaDataNode(String fieldName, String displayName, List<MetaDataNode> children) {
        this.fieldName = fieldName;
        this.displayName = displayName;
        this.children = children;
    }

	public MetaDataNode(String fieldName, String displayName, MetaDataNode parent, List<MetaDataNode> children) {
		this.fieldName = fieldName;
		this.displayName = displayName;
		this.children = children;
		this.parent = parent;
	}
	
	/**
	 * Records the parent only; the parent's child list is not updated, so call addChild on the
	 * parent as well if needed.
	 */
	public MetaDataNode(final String fieldName, final MetaDataNode parent) {
	    this(fieldName);
	    setParent(parent);
    }

    public MetaDataNode(final String fieldName, final String displayName, final MetaDataNode parent) {
        this(fieldName, displayName);
        setParent(parent);
    }
    
    public void set(final String fieldName, final String displayName) {
        setFieldName(fieldName);
        setDisplayName(displayName);
    }
	

	public List<MetaDataNode> getChildren() {
		return children;
	}
	
	public int getChildCount() {
	    return hasChildren() ? getChildren().size() : 0;
	}

	public boolean hasChildren() {
		return children != null && children.size() > 0;
	}

	public void setChildren(List<MetaDataNode> children) {
		this.children = children;
	}

	public boolean contains(MetaDataNode child) {
		// true child matching is done by fieldName
		if (child == null || children == null)
			return false;
		for (MetaDataNode astChild : children) {
			if (Util.equals(astChild.getFieldName(), child.getFieldName()))
				return true;
		}
		return false;
	}
	
	/**
	 * Creates the list lazily. Returns false for null or for a child whose fieldName is already
	 * present, and true only when the node was appended.
	 */
	public boolean addChild(MetaDataNode node) {
	    if (node == null) {
	        return false;
	    } else {
	        if (getChildren() == null) setChildren(new ArrayList<MetaDataNode>());
	        if (contains(node)) return false;   // Don't allow nodes to be added multiple times
	        getChildren().add(node);

	        return true;
	    }
	}
	
	/**
	 * Returns the first child with the same field name, or null; node must be non-null whenever
	 * children exist.
	 */
	public MetaDataNode getChild(MetaDataNode node) {
	   if (getChildren() == null) return null;
	   for (MetaDataNode child : getChildren()) {
	       if (Util.equals(child.getFieldName(), node.getFieldName())) return child;
	   }
	   return null;
	}

	public String toString() {
	    return fieldName + " = " + displayName;
	}

	/**
	 * With no current children, including an empty list, the given list is adopted as is, without
	 * duplicate filtering. Otherwise each element is merged through addChild, which skips names
	 * already present.
	 */
	public void addChildren(List<MetaDataNode> children) {
	    if (hasChildren()) {
	        for (MetaDataNode child : children) addChild(child);
	    } else {
	        setChildren(children);
	    }
	}

    /**
     * Takes a MetaDataNode parameter, so it overloads rather than overrides Object.equals and is
     * chosen only when the argument's static type is MetaDataNode. Field names and child counts
     * must match, then each child is compared recursively.
     */
    public boolean equals(MetaDataNode node) {    // Is this node 'equal' to the node passed in?
        // Can't have a mix of children and no children and must have same number of children
        if (Util.equals(getFieldName(), node.getFieldName()) &&
            (hasChildren() && node.hasChildren() || !hasChildren() && !node.hasChildren()) && getChildCount() == node.getChildCount()) {
            // Do the children match?
            for (int i=0; i < getChildCount(); i++) {
                MetaDataNode child = getChildren().get(i);
                // Looks up the counterpart by name, so order is ignored; for example A{x,y} equals
                // A{y,x}.
                MetaDataNode other = node.getChild(child);
                if (other == null || !child.equals(other)) return false;
            }
            return true;
        }
        return false;
    }
    
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public MetaDataNode getParent() {
		return parent;
	}

	public void setParent(MetaDataNode parent) {
		this.parent = parent;
	}
	
	/**
	 * Combines displayName and fieldName starting from 1 with multiplier 31, treating null as 0.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((fieldName == null) ? 0 : fieldName.hashCode());
		return result;
	}

	/**
	 * Follows the child at index 0 at every level and returns the deepest node reached; a node
	 * without children returns itself.
	 */
	public MetaDataNode getLastChild() {
	    if (getChildren() == null || getChildren().size() == 0) return this;
	    return getChildren().get(0).getLastChild();
	}
}
