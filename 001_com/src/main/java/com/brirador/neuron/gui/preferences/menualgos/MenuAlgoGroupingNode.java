/*
 * Models a named tree for grouping menu algorithms, each node holding a child list that is created
 * on first insertion. addChild accepts children only while allowsChildren is true, and toString,
 * equals and hashCode recurse through the child lists. The root flag hides the node's own name in
 * toString and takes part in equality.
 */
package com.brirador.neuron.gui.preferences.menualgos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuAlgoGroupingNode implements Serializable {

	private String name;

	private List<MenuAlgoGroupingNode> children;

	private boolean allowsChildren;

	private boolean isRoot;

	public MenuAlgoGroupingNode() {

	}

	public MenuAlgoGroupingNode(String nodeName, boolean allowChild) {
		this.name = nodeName;
		this.allowsChildren = allowChild;
	}

	/**
	 * Null nodes are dropped without notice, and so is any node while children are disallowed.
	 */
	public void addChild(MenuAlgoGroupingNode node) {
		if (allowsChildren && node != null) {
			if (children == null) {
				children = new ArrayList<MenuAlgoGroupingNode>();
			}
			children.add(node);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String nodeName) {
		this.name = nodeName;
	}

	public void setIsRoot(boolean isRootNode) {
		this.isRoot = isRootNode;
	}

	public boolean getIsRoot() {
		return this.isRoot;
	}

	/**
	 * With no children yet, a new empty list is returned, so adding to it attaches nothing to this
	 * node.
	 */
	public List<MenuAlgoGroupingNode> getChildren() {
		if (children == null) {
			return new ArrayList<MenuAlgoGroupingNode>();
		}
		return children;
	}

	/**
	 * Stores the list as given and skips the allowsChildren check.
	 */
	public void setChildren(List<MenuAlgoGroupingNode> child) {
		children = child;
	}

	public int getChildCount() {
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	public void setAllowsChildren(boolean allowchild) {
		this.allowsChildren = allowchild;
	}

	@Override
	public String toString() {
		// A non-root "G" with one leaf child "A" gives "G[A]"; a root holding "A" and "B" gives
		// "[A, B]".
		StringBuilder builder = new StringBuilder();
		if (!isRoot)
			builder.append(name);
		if (children != null)
			builder.append(children);
		return builder.toString();
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof MenuAlgoGroupingNode))
			return false;
		MenuAlgoGroupingNode node = (MenuAlgoGroupingNode) object;
		if (this.name.equals(node.name) && this.isRoot == node.isRoot
				&& this.allowsChildren == node.allowsChildren
				&& isChildrenEqual(this.children, node.children)) {
			return true;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		int result = name == null ? 0 : name.hashCode();
		result = 31 * result + (isRoot ? 1 : 0);
		result = 31 * result + (allowsChildren ? 1 : 0);
		result = 31 * result + (children == null ? 0 : children.hashCode());
		return result;
	}

	/**
	 * A null list equals only another null list, so a node never given children differs from one
	 * whose children were set to an empty list.
	 */
	private boolean isChildrenEqual(List<MenuAlgoGroupingNode> list1,
			List<MenuAlgoGroupingNode> list2) {
		if (list1 == null && list2 == null)
			return true;
		if (list1 == null || list2 == null)
			return false;
		return list1.equals(list2);
	}
}
