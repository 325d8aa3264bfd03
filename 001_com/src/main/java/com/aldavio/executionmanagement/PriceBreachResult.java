/*
 * Carries the outcome of a price breach check: the flag, a DK reason defaulting to "E", and text
 * defaulting to empty. DefaultPriceBreachDetector uses only the one-argument constructor, so its
 * results carry those defaults unless a caller changes them through the setters.
 */
package com.aldavio.executionmanagement;

/**
 * A container class to hold the properties of an price breach result 
 */
public class PriceBreachResult 
{
    private boolean isPriceBreach = false;
    private String dkReason = "E";
    private String text = "";
    
    public PriceBreachResult(boolean isPriceBreach)
    {
        this.isPriceBreach = isPriceBreach;
    }
    
    public PriceBreachResult(boolean isPriceBreach, String dkReason)
    {
        this.isPriceBreach = isPriceBreach;
        this.dkReason = dkReason;
    }
    
    /**
     * Sets the reason and the text together, matching OverFillResult's three-argument form.
     */
    public PriceBreachResult(boolean isPriceBreach, String dkReson, String text)
    {
        this.isPriceBreach = isPriceBreach;
        this.dkReason = dkReson;
        this.text = text;
    }
    
    public boolean isPriceBreach()
    {
        return isPriceBreach;
    }
    
    public void setPriceBreach(boolean isPriceBreach)
    {
        this.isPriceBreach = isPriceBreach;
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
