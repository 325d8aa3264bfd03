package com.aldavio.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * One node of a stored configuration tree. A root config has the description path as its key and
 * the instance name as its id; its children are the properties, each with a key and a value. A
 * value may be a String, a Boolean, a number, a List, a Map, an enum or a nested Config (a table
 * whose children are the rows). Configs are JavaBeans (they are stored with XMLEncoder) and are
 * equal and hashed by content: key, id, value, global flag, attributes and children (the type is
 * the description's, not content).
 */
public class Config implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String id;
    private Object value;
    private Class<?> type;
    private boolean global;
    private List<Config> children = new ArrayList<Config>();
    private Map<String, Serializable> attributeMap = new HashMap<String, Serializable>();
    /** Not a bean property, so it is not stored; it is set again when children are added. */
    private transient Config parent;

    public Config() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * The type given by the description, or else the class of the value (null for no value).
     */
    public Class<?> getType() {
        if (type != null) {
            return type;
        }
        return value == null ? null : value.getClass();
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public Config getParent() {
        return parent;
    }

    /**
     * The live list of children, in the order they were added; a key may occur more than once.
     */
    public List<Config> getChildren() {
        return children;
    }

    public void setChildren(List<Config> children) {
        this.children = new ArrayList<Config>();
        if (children != null) {
            for (Config child : children) {
                addChild(child);
            }
        }
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public void addChild(Config child) {
        child.parent = this;
        children.add(child);
    }

    /**
     * The first child with the given key, or null.
     */
    public Config getChild(String childKey) {
        for (Config child : children) {
            if (Objects.equals(childKey, child.getKey())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Removes the first child with the given key and returns it, or null when there is none.
     */
    public Config removeChild(String childKey) {
        Config child = getChild(childKey);
        if (child != null) {
            children.remove(child);
            child.parent = null;
        }
        return child;
    }

    /**
     * The value of the first child with the given key as a String, or null.
     */
    public String getValue(String childKey) {
        Config child = getChild(childKey);
        return child == null ? null : child.getStringValue();
    }

    public String getStringValue() {
        return value == null ? null : value.toString();
    }

    /**
     * A Boolean value, or a String read as "true"/"false"; anything else is false.
     */
    public boolean getBooleanValue() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    /**
     * A Number value, or a String parsed as an int.
     *
     * @throws NumberFormatException when the value is null or not a number
     */
    public int getIntValue() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            throw new NumberFormatException("Config " + key + " has no value");
        }
        return Integer.parseInt(value.toString().trim());
    }

    public Map<String, Serializable> getAttributeMap() {
        return attributeMap;
    }

    public void setAttributeMap(Map<String, Serializable> attributeMap) {
        this.attributeMap = attributeMap == null ? new HashMap<String, Serializable>() : attributeMap;
    }

    public Serializable getAttribute(String attributeKey) {
        return attributeMap.get(attributeKey);
    }

    public void addAttribute(String attributeKey, Serializable attributeValue) {
        attributeMap.put(attributeKey, attributeValue);
    }

    /**
     * True when the value is a String holding a $$NAME$$ reference to the active environment.
     */
    public boolean hasEnvironmentSupportPattern() {
        return EnvPropertiesConfigManager.hasEnvironmentPattern(value);
    }

    /**
     * Sets the parent of every node below this one; used after a tree was read back from storage.
     */
    void linkChildren() {
        for (Config child : children) {
            child.parent = this;
            child.linkChildren();
        }
        if (value instanceof Config) {
            ((Config) value).linkChildren();
        }
    }

    /**
     * A copy of this tree that XMLEncoder can write: lists, sets and maps of other kinds (e.g.
     * Arrays.asList) become ArrayList, LinkedHashSet and LinkedHashMap.
     */
    Config storableCopy() {
        Config copy = new Config();
        copy.key = key;
        copy.id = id;
        copy.type = type;
        copy.global = global;
        copy.value = storable(value);
        for (Map.Entry<String, Serializable> attribute : attributeMap.entrySet()) {
            copy.attributeMap.put(attribute.getKey(), (Serializable) storable(attribute.getValue()));
        }
        for (Config child : children) {
            copy.addChild(child.storableCopy());
        }
        return copy;
    }

    private static Object storable(Object object) {
        if (object instanceof Config) {
            return ((Config) object).storableCopy();
        }
        if (object instanceof List) {
            List<Object> list = (object instanceof LinkedList) ? new LinkedList<Object>() : new ArrayList<Object>();
            for (Object element : (List<?>) object) {
                list.add(storable(element));
            }
            return list;
        }
        if (object instanceof Set && !(object instanceof SortedSet)) {
            Set<Object> set = new LinkedHashSet<Object>();
            for (Object element : (Set<?>) object) {
                set.add(storable(element));
            }
            return set;
        }
        if (object instanceof Map && !(object instanceof SortedMap)) {
            Map<Object, Object> map = new LinkedHashMap<Object, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                map.put(storable(entry.getKey()), storable(entry.getValue()));
            }
            return map;
        }
        return object;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Config)) {
            return false;
        }
        Config other = (Config) obj;
        return global == other.global && Objects.equals(key, other.key) && Objects.equals(id, other.id)
                && Objects.deepEquals(value, other.value) && attributeMap.equals(other.attributeMap) && children.equals(other.children);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, id, Arrays.deepHashCode(new Object[] {value}), global, attributeMap, children);
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * @param deep true to include the attributes and the whole tree below, one node per line
     */
    public String toString(boolean deep) {
        StringBuilder sb = new StringBuilder();
        append(sb, deep, "");
        return sb.toString();
    }

    private void append(StringBuilder sb, boolean deep, String indent) {
        sb.append(indent).append(key);
        if (id != null) {
            sb.append(" [").append(id).append(']');
        }
        if (value instanceof Config) {
            sb.append(" = <table ").append(((Config) value).getKey()).append('>');
        } else if (value != null) {
            sb.append(" = ").append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        if (!deep) {
            if (!children.isEmpty()) {
                sb.append(" (").append(children.size()).append(" children)");
            }
            return;
        }
        if (!attributeMap.isEmpty()) {
            sb.append(' ').append(attributeMap);
        }
        String childIndent = indent + "  ";
        if (value instanceof Config) {
            sb.append('\n');
            ((Config) value).append(sb, true, childIndent);
        }
        for (Config child : children) {
            sb.append('\n');
            child.append(sb, true, childIndent);
        }
    }
}
