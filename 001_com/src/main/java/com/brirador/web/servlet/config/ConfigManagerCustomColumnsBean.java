/*
 * Mutable holder for the four key parts of one custom column, plus an ableToCopy flag that
 * defaults to true. getToString joins compID, subID, iptsdata and columnName into a single
 * dash-separated string.
 */
package com.brirador.web.servlet.config;

/**
 * Holds the composite key (compID, subID, iptsdata, columnName) of a custom column.
 */
public class ConfigManagerCustomColumnsBean
{

  private String compID =  "";
  private volatile String subID="";
  private int iptsdata =  0;
  private String columnName="";
  private boolean ableToCopy=true;
  /**
   * Holds the last getToString result, which is rebuilt on every call.
   */
  private String toString=null;

  public String getCompID() {
    return compID;
  }

  public void setCompID(String compID) {
    this.compID = compID;
  }

  public String getSubID() {
    return subID;
  }

  public void setSubID(String subID) {
    this.subID = subID;
  }

  public int getIptsdata() {
    return iptsdata;
  }

  public void setIptsdata(int iptsdata) {
    this.iptsdata = iptsdata;
  }

  public String getColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public void setAbleToCopy(boolean ableToCopy)
  {
      this.ableToCopy = ableToCopy;
  }

  public boolean isAbleToCopy()
  {
      return ableToCopy;
  }

  public String getToString() {
     // Example: C1, S2, 3 and NAME give C1-S2-3-NAME, while the defaults give --0-.
     toString = new StringBuffer().append(compID).append('-').append(subID).append('-').append(iptsdata).append('-').append(columnName).toString()
    ;
      return toString;
  }

 
}
