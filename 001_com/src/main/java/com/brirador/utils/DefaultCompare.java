/*
 * Comparator that orders objects by the value a no-argument getter returns, called through
 * reflection. The value's type is found on the first compare and cached in _id, which selects
 * case-insensitive string, numeric, date or toString ordering. _sortDirection true keeps that
 * order and false reverses it. Null arguments and any reflection failure compare as equal.
 */
package com.brirador.utils;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;

public class DefaultCompare implements Comparator {

  protected int _id = -1;
  protected int _sortCol;
  protected Class _type = null;
  protected Method _method;
  protected Object _hold = null;
  protected boolean _sortDirection;

  final static int STRING = 1;
  final static int NUMBER = 2;
  final static int DATE = 3;
  final static int TIMESTAMP = 4;

  public DefaultCompare(Boolean direction, Method m) {
    _method = m;
    _sortDirection = direction.booleanValue();
  }

  public DefaultCompare(Boolean direction, Method m, Object hold) {
    _method = m;
    _sortDirection = direction.booleanValue();
    _hold = hold;
  }
 
  public int compare(Object A, Object B) {

     int eq = 0;
     if(A != null && B != null) {
      try {
        // The held object sorts after every other element in either direction; for example
        // compare(hold, x) is 1 and compare(x, hold) is -1.
        if(A == _hold) return 1;
        if(B == _hold) return -1;
        // Type detection uses only A on the first call, so later values are expected to share that
        // type.
        if(_id == -1) {
          Object obj = _method.invoke(A, null);
          _type = obj.getClass();
          _id = 0;
          if(_type == String.class) _id = STRING;
          else if(_type.getSuperclass() == Number.class) _id = NUMBER;
          else if (_type == java.util.Date.class) _id = DATE;
          else if (_type == java.sql.Timestamp.class) _id = DATE;
          System.out.println("DefComp "+_id+"/"+_method+"/\n"+obj+"/"+_type);
        }
        boolean greater = false;
        if(_id == STRING) {

          String aobj = (String) _method.invoke(A, null);
          String bobj = (String) _method.invoke(B, null);
          eq = aobj.toString().toLowerCase().compareTo(bobj.toString().toLowerCase());
          if(_sortDirection) return eq;
          return eq*-1;
        }
        else if(_id == NUMBER) {
          Number ad = (Number) _method.invoke(A, null);
          double aobj = ad.doubleValue();
          ad = (Number) _method.invoke(B, null);
          double bobj = ad.doubleValue();
          greater = aobj > bobj;
          // Compared as doubles: with a = 2.5 and b = 1, ascending gives 1 and descending gives
          // -1.
          if(_sortDirection) return aobj > bobj ? 1 : (aobj == bobj) ? 0: -1;
          else return aobj > bobj ? -1 : (aobj == bobj) ? 0: 1;
        }
        else if(_id == DATE) {
          Date adate = (Date) _method.invoke(A, null);
          Date bdate = (Date) _method.invoke(B, null);
          // Equality is checked first because after() alone cannot yield 0.
          if(adate.equals(bdate)) return 0;
          greater = adate.after(bdate);
          if(_sortDirection) return greater ? 1 : -1;
          else return greater ? -1 : 1;
        }
        else if(_id == TIMESTAMP) {
          Timestamp adate = (Timestamp) _method.invoke(A, null);
          Timestamp bdate = (Timestamp) _method.invoke(B, null);
          if(adate.equals(bdate)) return 0;
          greater = adate.after(bdate);
          if(_sortDirection) return greater ? 1 : -1;
          else return greater ? -1 : 1;
        }
        else {
          // Fallback compares toString() text, case-sensitive.
          eq = _method.invoke(A, null).toString().compareTo(_method.invoke(B, null).toString());
          if(_sortDirection) return eq;
          return eq*-1;
        }
      } catch(Exception ex) {
      }
    }
    return 0;
  }
}
