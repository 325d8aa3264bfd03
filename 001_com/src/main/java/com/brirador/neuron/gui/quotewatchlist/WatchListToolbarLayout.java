/*
 * Carries the toolbar's naming and icon-path settings as a serializable value object, filled
 * either by the five-argument constructor or by the setters after the no-argument constructor. The
 * constructor, getters and setters pass list references straight through, so a caller that mutates
 * a returned list changes this object's state. copy() is the only method that detaches the lists:
 * the new instance gets fresh ArrayLists but shares the String elements.
 */
package com.brirador.neuron.gui.quotewatchlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds VO of the Watch List toolbar (button name, icon paths and the currently selected button name).
 * 
 */
public class WatchListToolbarLayout implements Serializable
{
   /** The serial version UID. */
   private static final long serialVersionUID = 20120514155100L;
   
   private String blotterName;
   private String selectedName;
   /**
    * These three lists are held by reference and stay null until set; copy() needs every one of
    * them non-null.
    */
   private List<String> shortcutList;
   private List<String> defaultIconPathList;
   private List<String> selectedIconPathList;
   
   /**
    * The constructor of {@link WatchListToolbarLayout}
    */
   public WatchListToolbarLayout()
   {
   }
   
   /**
    * The constructor of {@link WatchListToolbarLayout}
    * 
    * @param pBlotterName
    * @param pSelectedName
    * @param pShortcutList
    * @param pDefaultIconPathList
    * @param pSelectedIconPathList
    */
   public WatchListToolbarLayout(String pBlotterName, String pSelectedName, List<String> pShortcutList, List<String> pDefaultIconPathList, List<String> pSelectedIconPathList)
   {
      super();
      this.blotterName = pBlotterName;
      this.selectedName = pSelectedName;
      // The caller's lists are stored directly, so later changes the caller makes to them show
      // through this object's getters.
      this.shortcutList = pShortcutList;
      this.defaultIconPathList = pDefaultIconPathList;
      this.selectedIconPathList = pSelectedIconPathList;
   }

   public String getBlotterName()
   {
      return blotterName;
   }

   public void setBlotterName(String blotterName)
   {
      this.blotterName = blotterName;
   }

   public String getSelectedName()
   {
      return selectedName;
   }

   public void setSelectedName(String pSelectedName)
   {
      this.selectedName = pSelectedName;
   }

   public List<String> getShortcutList()
   {
      return shortcutList;
   }

   public void setShortcutList(List<String> shortcutList)
   {
      this.shortcutList = shortcutList;
   }

   public List<String> getDefaultIconPathList()
   {
      return defaultIconPathList;
   }

   public void setDefaultIconPathList(List<String> defaultIconPathList)
   {
      this.defaultIconPathList = defaultIconPathList;
   }

   public List<String> getSelectedIconPathList()
   {
      return selectedIconPathList;
   }

   public void setSelectedIconPathList(List<String> selectedIconPathList)
   {
      this.selectedIconPathList = selectedIconPathList;
   }

   public WatchListToolbarLayout copy()
   {
      WatchListToolbarLayout clonedWatchListToolbarLayout = new WatchListToolbarLayout();
      
      clonedWatchListToolbarLayout.blotterName = this.blotterName;
      clonedWatchListToolbarLayout.selectedName = this.selectedName;
      // new ArrayList throws NullPointerException on a null source, so copying a layout built with
      // the no-argument constructor fails here until all three lists are set. After that, adding
      // or removing entries on the copy leaves this instance's lists untouched.
      clonedWatchListToolbarLayout.shortcutList = new ArrayList<String>(this.shortcutList);
      clonedWatchListToolbarLayout.defaultIconPathList = new ArrayList<String>(this.defaultIconPathList);
      clonedWatchListToolbarLayout.selectedIconPathList = new ArrayList<String>(this.selectedIconPathList);
      
      return clonedWatchListToolbarLayout;
   }
}
