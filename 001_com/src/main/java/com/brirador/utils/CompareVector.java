/*
 * Orders Vector rows by the value in one column, ascending or descending. On the first comparison
 * of two non-null cells it picks a compare mode from the cell's class (string, number, date,
 * timestamp or a toString fallback) and keeps it for the comparator's lifetime. Null rows, null
 * cells and any exception are turned into a result instead of being thrown.
 */
package com.brirador.utils;

import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * A Comparator for vectors, comparing the element in one column
 */
public class CompareVector implements Comparator {

    protected int _sortCol;
    /**
     * Replaced by the class of the first compared cell before any mode is chosen.
     */
    protected Class _type = null;
    /**
     * true gives ascending order; false negates every result.
     */
    protected boolean _sortDirection;
    /**
     * -1 until the first comparison with two non-null cells; then one of the constants below, or 0
     * for the toString fallback.
     */
    int _id = -1;

    final static int STRING = 1;
    final static int NUMBER = 2;
    final static int DATE = 3;
    final static int TIMESTAMP = 4;

    public CompareVector(Boolean direction, Class c, int col) {
        _sortCol = col;
        _type = c;
        // The Boolean is unboxed here, so a null direction throws NullPointerException.
        _sortDirection = direction;
    }

    /*
     * The column type is taken from the first compared element and reused
     * for all later comparisons.
     */
    public int compare(Object A, Object B) {
        int eq = 0;
        // A null row compares equal to anything.
        if (A == null || B == null) {
            return 0;
        }
        Vector Avec = (Vector)A;
        Vector Bvec = (Vector)B;

        try {
            // A null cell sorts before any value when ascending and after it when descending.
            Object acell = Avec.elementAt(_sortCol);
            Object bcell = Bvec.elementAt(_sortCol);
            if (acell == null || bcell == null) {
                // Example: acell null and bcell 5 give 0 - 1 = -1 ascending and 1 descending; two
                // null cells give 0.
                eq = (acell == null ? 0 : 1) - (bcell == null ? 0 : 1);
                return _sortDirection ? eq : eq * -1;
            }
            if (_id == -1) {
                Object obj = Avec.elementAt(_sortCol);
                _type = obj.getClass();
                _id = 0;
                if (_type == String.class) {
                    _id = STRING;
                } else if (_type.getSuperclass() == Number.class) {
                    _id = NUMBER;
                } else if (_type == Date.class) {
                    _id = DATE;
                } else if (_type == Timestamp.class) {
                    _id = TIMESTAMP;
                }
                // Printed once per comparator, when the mode is chosen.
                System.out.println("CompVec " +_id + "/\n" + _type);
            }
            Object aobj, bobj;
            // The mode is fixed by the first pair, so a later cell of another class fails its cast
            // and the catch below makes that pair equal.
            switch (_id) {
                case STRING:
                    aobj = (String) Avec.elementAt(_sortCol);
                    bobj = (String) Bvec.elementAt(_sortCol);
                    // Lowercasing both sides makes the string order ignore case.
                    eq = aobj.toString().toLowerCase().compareTo(
                            bobj.toString().toLowerCase());
                    if (_sortDirection) {
                        return eq;
                    } else {
                        return eq * -1;
                    }
                case NUMBER:
                    Number ad = (Number) Avec.elementAt(_sortCol);
                    double aobj2 = ad.doubleValue();
                    ad = (Number) Bvec.elementAt(_sortCol);
                    double bobj2 = ad.doubleValue();
                    boolean greater2 = (aobj2 > bobj2);
                    if (_sortDirection) {
                        // Values are compared as doubles, so long values beyond 2^53 can compare
                        // equal.
                        return ((aobj2 > bobj2) ? 1 : (aobj2 == bobj2) ? 0 : -1);
                    } else {
                        return ((aobj2 > bobj2) ? -1 : (aobj2 == bobj2) ? 0 : 1);
                    }
                case DATE:
                    Date adate = (Date) Avec.elementAt(_sortCol);
                    Date bdate = (Date) Bvec.elementAt(_sortCol);
                    long aobj3 = adate.getTime();
                    adate = (Date) Bvec.elementAt(_sortCol);
                    long bobj3 = adate.getTime();

                    if (_sortDirection) {
                        return ((aobj3 > bobj3) ?  1 :
                                ((aobj3 == bobj3) ? 0 : -1));

                    } else {
                        return ((aobj3 > bobj3) ?  -1 :
                                ((aobj3 == bobj3) ? 0 : 1));
                    }
                case TIMESTAMP:
                    Timestamp adate2 = (Timestamp) Avec.elementAt(_sortCol);
                    Timestamp bdate2 = (Timestamp) Bvec.elementAt(_sortCol);
                    // Timestamp.equals also compares nanoseconds, so only identical instants
                    // return 0; otherwise after decides the sign.
                    if (adate2.equals(bdate2)) {
                        return 0;
                    }
                    boolean greater = adate2.after(bdate2);
                    if (_sortDirection) {
                        return (greater ?  1 : -1);

                    } else {
                        return (greater ?  -1 : 1);
                    }
                default:
                    // This case compares the toString values of the sort column's cells.
                    eq = Avec.elementAt(_sortCol).toString().compareTo(
                            Bvec.elementAt(_sortCol).toString());
                    if (_sortDirection) {
                        return eq;
                    } else {
                        return eq * -1;
                    }
            }
        } catch (Exception ex) {
            // Any failure, such as a cast error or a short row, makes the rows compare equal.
            return 0;
        }
    }
}
