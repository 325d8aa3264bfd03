package com.brirador.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Runs continuously in the background and simply re-checks the validity
 * of the user every five minutes, without re-validating IP addresses, and then
 * calls the action listener with an empty event if the check fails.
 */
public final class UserValidatorTimer implements Runnable
{
   private ActionListener actionListener;
   private static final int DELAY = 5 * 60 * 1000; // 5 minutes
   
   private UserValidator userValidator;
   
   public UserValidatorTimer(ActionListener actionListener)
   {
      this.actionListener = actionListener;
      userValidator = UserValidator.getInstance(null);
      Thread th = new Thread(this);
      th.setPriority(3);
      th.start();
   }
   
   public void run()
   {
      while (true)
      {
         try
         {
            Thread.sleep(DELAY);
         }
         catch (InterruptedException e)
         {
            // no problem
         }
         
         if (!userValidator.isValid(false))
         {
            SwingUtilities.invokeLater(
               new Runnable() 
               {
                  public void run() 
                  {
                     actionListener.actionPerformed(new ActionEvent(UserValidatorTimer.this, 0, ""));
                  }
               }
            );
         }
      }
   }
}
