/*
 * Tree node that pairs a field name with a value and links to a parent and a list of children.
 * Lookups and removals among the children match on fieldName through Util.equals, not on identity.
 * Nothing here links the two directions: setting a parent does not add the node to that parent's
 * children, nor the reverse. toDetailedString renders the subtree recursively with deeper tab
 * indentation at each level.
 */
package com.brirador.utils.gui.profile;

import com.aldavio.library.util.Util;

import java.io.Serializable;
import java.util.List;

public class DataNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fieldName;
	private Object value;
	private DataNode parent;
	/**
	 * Stays null until set through a constructor or setChildren; every child method treats null as
	 * "no children".
	 */
	private List<DataNode> children;
	
	public DataNode() { }


    public DataNode(final String fieldName) {
        this.fieldName = fieldName;
    }
    
    public DataNode(final String fieldName, final Object value) {
       this.fieldName = fieldName;
       this.value = value;
    }
    
    public DataNode(String fieldName, Object value, DataNode parent) {
        this.fieldName = fieldName;
        this.value = value;
        this.parent = parent;
    }
	
	public DataNode(String fieldName, Object value, DataNode parent, List<DataNode> children) {
		this.fieldName = fieldName;
		this.value = value;
		this.parent = parent;
		this.children = children;
	}
    
    public String getFieldName() {
        return fieldName;
    }
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
	public DataNode getParent() {
		return parent;
	}
	public void setParent(DataNode parent) {
		this.parent = parent;
	}
	public List<DataNode> getChildren() {
		return children;
	}
	public void setChildren(List<DataNode> children) {
		this.children = children;
	}
	
	public boolean hasChildren() {
	    return children != null && children.size() > 0;
	}
	
	/**
	 * Matches on field name only, so a different node with the same name counts as contained.
	 */
	public boolean contains(DataNode child) {   // true child matching is done by fieldName
	    if (child == null || children == null) return false;
        for (DataNode astChild : children) {
            if (Util.equals(astChild.getFieldName(), child.getFieldName())) return true;
        }
        return false;
	}
	
	public boolean contains(String fieldName) {
	    if (fieldName == null || children == null) return false;
        for (DataNode astChild : children) {
            if (Util.equals(astChild.getFieldName(), fieldName)) return true;
        }
        return false;
	}
	
	/**
	 * Removes only the first child whose name matches, then returns at once, so the list is not
	 * changed while still being iterated.
	 */
	public boolean remove(String fieldName) {
	    if (fieldName == null || children == null) return false;
        for (DataNode astChild : children) {
            if (Util.equals(astChild.getFieldName(), fieldName)) {
                return children.remove(astChild);
            }
        }
        return false;
	}
	
    /**
     * Delegates to the name-based remove, so node must be non-null and any child with the same
     * name is removed.
     */
    public boolean remove(DataNode node) {
        return remove(node.getFieldName());
    }

	/**
	 * Prints only the parent's name so the output does not climb back up the tree; children are
	 * printed through their own toString, which recurses downward.
	 */
	public String toString() {

		return "DataNode [fieldName=" + fieldName + ", value=" + value + ", parent="
				+ (parent != null ? parent.getFieldName() : null) + ", children=" + children
				+ "]";
	}

	public String toDetailedString() {
		String prefix = "\n\t";
		return toDetailedString(prefix);
	}

	/**
	 * Each level adds one tab to the prefix. Tracing root→A→B from the default "\n\t": A is
	 * written after "\n\t\t", and B after "\n\t\t\t".
	 */
	public String toDetailedString(String nodePrefix) {
		String TAB = "\t";
		StringBuilder buffer = new StringBuilder();
		String prefix = nodePrefix;

		buffer.append("[name=" + fieldName + ", value=" + value
				+ (parent != null ? ", parent=" + parent.getFieldName() : "") + "]");
		if (children != null && children.size() > 0) {
			prefix = prefix + TAB;
			for (DataNode node : children) {
				buffer.append(prefix).append(node.toDetailedString(prefix));
			}
		}
		return buffer.toString();
	}
	
}
