package com.brirador.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Use this class to display the objects on the object table which the object references.<br>
 * Typically this class is only useful while debugging.
 *
 */
public final class DisplayReferences {

  /**
   * Only classes whose package name starts with this prefix are reported.
   */
  public static final String PACKAGE_PREFIX = "com.brirador";

  private static ArrayList    objectSet = new ArrayList();
  private static LinkedList   queue     = new LinkedList();
  /**
   * nameSet is never cleared, so each report also lists classes found in earlier calls, sorted by
   * name.
   */
  private static TreeSet      nameSet   = new TreeSet();

  /**
   * This class cannot be instantiated.
   */
  private DisplayReferences() {
    super();
  }

  /**
   * Call this method for a report of all the objects the object specified references.
   *
   * @param object The object from which to traverse references.
   */
  public static synchronized void displayReferences(Object object) {
     if(object == null) return;
    objectSet.clear();
    queue.clear();
    // The walk is breadth-first from the given object.
    enqueue(object);
    displayReferences();
    for(Iterator it = nameSet.iterator(); it.hasNext(); ) {
      System.out.println((String)it.next());
    }
  }

  /**
   * Add an object to the object set.
   *
   * @param object The object to add.
   */
  private static void addToSet(Object object) {
    objectSet.add(object);
  }

  /**
   * Return a value indicating whether or not the object set contains the object specified.
   *
   * @param object The object in question.
   *
   * @return Returns true if the object set contains the object, or false if it does not.
   */
  private static boolean setContains(Object object) {
    // Membership is by identity, not equals, so equal but distinct objects are each visited. The
    // scan is linear, so a large graph takes quadratic time.
    for (int i = objectSet.size() - 1; i >= 0; i--) {
      if (objectSet.get(i) == object) {
        return (true);
      }
    }
    return false;
  }

  /**
   * Traverse the references in the array specified.
   *
   * @param c The class of the array to traverse.
   * @param o The array to traverse.
   */
  private static void displayReferencesForArray(Class c, Object o) {
    if(c == null || o == null) return;
    // Primitive arrays hold no references and are skipped.
    if (c == boolean[].class)
      return;
    if (c == byte[].class)
      return;
    if (c == char[].class)
      return;
    if (c == short[].class)
      return;
    if (c == int[].class)
      return;
    if (c == float[].class)
      return;
    if (c == long[].class)
      return;
    if (c == double[].class)
      return;
    // Every other array type is an Object array, so this cast holds.
    Object[] array = (Object[])o;
    for (int i = array.length - 1; i >= 0; i--)
      enqueue(array[i]);
  }

  /**
   * Add an object to the processing queue.
   *
   * @param object The object to add.
   */
  private static void enqueue(Object object) {
    // Marking objects as they are queued, not as they are taken out, keeps each object from
    // entering the queue twice, which ends cycles.
    if (object == null || setContains(object) )
      return;
    addToSet(object);
    queue.addLast(object);
  }

  /**
   * Remove an object from the processing queue.
   *
   * @return Returns the object from the front of the queue.
   */
  private static Object dequeue() {
    return queue.removeFirst();
  }

  /**
   * Start traversing the object graph.
   */
  private static void displayReferences() {
    while (queue.size() > 0) {
      Object object = dequeue();
      if (object == null)
        continue;
      Class  c = object.getClass();
      if (c.isPrimitive())
        continue;
      if (c.isArray()) {
        displayReferencesForArray(c, object);
        continue;
      }
        Package p = c.getPackage();
        if(p != null && p.getName().startsWith(PACKAGE_PREFIX)) {
           nameSet.add(c.getName());
        }
      // Walks up the superclass chain so inherited fields are followed as well.
      while (c != null) {
        Field[] fields = c.getDeclaredFields();
        for (int i = fields.length - 1; i >= 0; i--) {
          Field f = fields[i];
          int modifiers = f.getModifiers();
          // Transient fields are not followed. Static fields are.
          if (Modifier.isTransient(modifiers))
            continue;
          try {
            boolean isAccessible = f.isAccessible();
            // Access is forced for private fields and set back to its previous state afterwards.
            f.setAccessible(true);
            Class k = f.getType();
            if (!k.isPrimitive()) {
              if (k.isArray())
                displayReferencesForArray(k, f.get(object));
              else
                enqueue(f.get(object));
            }
            f.setAccessible(isAccessible);
          }
          catch (IllegalAccessException | InaccessibleObjectException ex) {
            ex.printStackTrace();
          }
        }
        c = c.getSuperclass();
      }
    }
  }
}
