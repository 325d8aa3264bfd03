/*
 * Extends ArrayList with a wrapping cursor: getNextElement hands out elements in index order and
 * returns to index 0 after the last. Index-based add, addAll and remove shift the cursor so the
 * sequence continues from the same element after the list changes. main fills a list with
 * TestObject values and prints it after each change and cursor step.
 */
package com.brirador.sahara.quotefeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class LoopBackList  extends ArrayList {

    /**
     * Index last handed out; -1 means none yet, so the first getNextElement pre-increments to 0.
     */
    protected int currentElementPosition = -1;
    protected Object currentElement = null;

    public LoopBackList(int initialCapacity) {
        super(initialCapacity);
    }

    public LoopBackList() {
        super();
    }

    public LoopBackList(Collection c) {
        super(c);
    }

    /**
     * An empty list returns null and leaves the cursor alone. Example: with size 3 and cursor 2,
     * the increment gives 3, which is not below size, so it wraps to 0 and returns element 0.
     */
    public Object getNextElement() {
        if (size() > 0){
        if (++currentElementPosition>=size()) {
            currentElementPosition = 0;
            currentElement = get(currentElementPosition);
        } else {
           currentElement = get(currentElementPosition);

        }
        return currentElement;
        } else
        return null;
    }

    /**
     * Removing at or before the cursor moves it back one, so the next call returns the element
     * that followed the last one handed out; below 0 it is -1 and the next call starts at index 0.
     */
    public Object remove(int i) {
        Object removed = super.remove(i);
        // Example: list [a,b,c,d] with cursor 2 on c; remove(1) gives [a,c,d] with cursor 1, still
        // on c, so the next call returns d.
        if (i<=currentElementPosition){
            --currentElementPosition;
        if (currentElementPosition>=0){
             currentElement = get(currentElementPosition);
        } else {
            currentElementPosition = -1;
            currentElement = null;
        }
    }

        return removed;
    }

    /**
     * An absent object gives index -1 and returns false; removing a null element also yields
     * false.
     */
    public boolean remove(Object o) {
     int i = indexOf(o);
    if (i < 0) return false;
    // Because i is an int this calls the index overload above, so the cursor is adjusted as well.
    if ( remove(i) == null) return false;
    return true;
    }

    /**
     * Prints a message and returns false, leaving the list and cursor unchanged; the
     * addAll(Collection, int) overload below does the same.
     */
    public boolean removeAll(Collection c) {
        System.out.println("method not supported");
        return false;
    }

    /**
     * Inserting at or before the cursor pushes the handed-out element one slot right, so the
     * cursor follows it; e.g. cursor 1 and add(0, x) give cursor 2.
     */
    public void add(int i, Object o) {
        if (i<=currentElementPosition) ++currentElementPosition;
        super.add(i, o);
    }

    /**
     * Appending lands after the cursor, so its position needs no change.
     */
    public boolean add(Object o) {
        return super.add(o);
    }

    public boolean addAll(Collection c, int i) {
        System.out.println("method not supported");
        return false;
    }

    public boolean addAll(int i, Collection c) {
        // The shift is measured from the size change, so an empty collection leaves the cursor
        // where it was.
        int before = size();
        boolean changed = super.addAll(i, c);
        if (i<=currentElementPosition) currentElementPosition += size() - before;
        return changed;
    }

    public void printSelf(){
        Iterator iter = iterator();
        int index = 0;
        System.out.println("LookBackList:");
        System.out.println("CurrentElementPos:"+currentElementPosition);
        if (iter.hasNext()==false){System.out.println("<EMPTY>");}
        else
            while(iter.hasNext()){
               // Each element is cast to TestObject, so this printing only suits lists holding
               // TestObject values.
               System.out.println("<Element:"+index++ +"|"+((TestObject)iter.next())+">");
            }

        System.out.println("<END_LIST>");
    }

    /**
     * As an inner class it needs an enclosing list, which is why main creates instances with
     * lbList.new.
     */
    public class TestObject{
        public int value;

        public TestObject(int value){this.value = value;}

        public String toString(){
            return "TestObject:"+hashCode()+"||value="+value;
        }
    }

    public static void main(String args[]){
    LoopBackList lbList = new LoopBackList();
        TestObject getTest;


    TestObject test1 = lbList.new TestObject(1);
    TestObject test2 = lbList.new TestObject(2);
    TestObject test3 = lbList.new TestObject(3);
    TestObject test4 = lbList.new TestObject(4);
    TestObject test5 = lbList.new TestObject(5);

        lbList.add(test1);
        lbList.add(test2);
        lbList.add(test3);
        lbList.add(test4);
        System.out.println("____adding 4 elements____");
            lbList.printSelf();

        lbList.remove(3);
        lbList.remove(2);
        lbList.remove(1);
        lbList.remove(0);
        System.out.println("____removing 4 elements____");
            lbList.printSelf();

        lbList.add(test1);
        lbList.add(test2);
        lbList.add(test3);
        lbList.add(test4);
        System.out.println("____adding 4 elements____");
            lbList.printSelf();
        lbList.add(test5);
        System.out.println("____adding 1 elements____");

            lbList.printSelf();

        getTest = (TestObject)lbList.getNextElement();
        System.out.println("___got NextElevement : "+getTest+"___");
            lbList.printSelf();

        getTest = (TestObject)lbList.getNextElement();
        System.out.println("___got NextElevement : "+getTest+"___");
            lbList.printSelf();

        getTest = (TestObject)lbList.getNextElement();
        System.out.println("___got NextElevement : "+getTest+"___");
            lbList.printSelf();

        // The cursor is at 2 after three calls; removing index 0 moves it to 1, and inserting at
        // index 1 then bumps it to 2, so the next six calls return values 4, 5, 2, 1, 3, 4.
        lbList.remove(0);
        System.out.println("___removing 1 element___");

        lbList.printSelf();

        lbList.add(1, test1);
        System.out.println("___adding 1 element at index 1___");
            lbList.printSelf();

            getTest = (TestObject)lbList.getNextElement();
            System.out.println("___got NextElevement : "+getTest+"___");
                lbList.printSelf();

            getTest = (TestObject)lbList.getNextElement();
            System.out.println("___got NextElevement : "+getTest+"___");
                lbList.printSelf();

            getTest = (TestObject)lbList.getNextElement();
            System.out.println("___got NextElevement : "+getTest+"___");
                lbList.printSelf();
            getTest = (TestObject)lbList.getNextElement();
            System.out.println("___got NextElevement : "+getTest+"___");
                lbList.printSelf();
            getTest = (TestObject)lbList.getNextElement();
            System.out.println("___got NextElevement : "+getTest+"___");
            lbList.printSelf();
            getTest = (TestObject)lbList.getNextElement();
            System.out.println("___got NextElevement : "+getTest+"___");
            lbList.printSelf();
    }
}
