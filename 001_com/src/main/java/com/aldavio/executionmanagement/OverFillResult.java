/*
 * Carries the outcome of an overfill check: the flag, a DK reason and free text. Constructors that
 * omit the reason or text leave the defaults "C" and an empty string. The setters let a caller
 * adjust a result after a detector returns it.
 */
package com.aldavio.executionmanagement;

/**
 * A container class to hold the properties of an overfill result 
 */
public class OverFillResult 
{
    private boolean isOverfill = false;
    private String dkReason = "C";
    private String text = "";
    
    public OverFillResult(boolean isOverfill)
    {
        this.isOverfill = isOverfill;
    }
    
    public OverFillResult(boolean isOverfill, String dkReason)
    {
        this.isOverfill = isOverfill;
        this.dkReason = dkReason;
    }
    
    /**
     * Same as the two-argument form plus a text. DefaultOverFillDetector uses it for post-DFD
     * executions, with reason "Z".
     */
    public OverFillResult(boolean isOverfill, String dkReson, String text)
    {
        this.isOverfill = isOverfill;
        this.dkReason = dkReson;
        this.text = text;
    }
    
    public boolean isOverfill()
    {
        return isOverfill;
    }
    
    public void setOverfill(boolean isOverfill)
    {
        this.isOverfill = isOverfill;
    }
    
    public String getDkReason()
    {
        return dkReason;
    }
    
    public void setDkReason(String dkReason)
    {
        this.dkReason = dkReason;
    }
    
    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

}
