/*
 * Builds a modal preferences dialog with one tab per IPreferenceSetter and drives all of those
 * setters together. addPreferences wraps each setter in a PreferencePanel, which adds per-tab
 * Apply and Restore Defaults buttons and itself implements IPreferenceSetter by forwarding to the
 * wrapped setter. The bottom OK, Restore All Defaults and Cancel buttons walk every tab and cast
 * its component to IPreferenceSetter, so tabs have to be added through addPreferences. OK applies
 * and closes; Cancel or closing the window cancels and closes; Restore All leaves the dialog open.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.prefs.IPreferenceSetter;
import com.brirador.utils.Log;
import com.brirador.utils.gui.ButtonIconLoader;
import com.brirador.utils.gui.ButtonUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class GenericUserPreferenceDialog  extends JDialog
{
    /**
     * Holds one PreferencePanel per addPreferences call; okAction, restoreAction and cancelAction
     * iterate over its components by index.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();

    public static final Dimension DIALOG_SIZE = new Dimension(550, 530);

    /**
     * Field initializers run before the constructor body, so these buttons already exist when the
     * constructor calls init to wire their listeners.
     */
    JButton okButton = ButtonUtil.createConfirmButton();
    JButton cancelButton = ButtonUtil.createCancelButton();
    JButton restoreAllButton = new JButton("Restore All Defaults");
    JPanel mainControlPanel = new JPanel();


     /**
      * The name becomes the tab title, and the dialog itself is passed in so the tab's buttons can
      * switch its cursor.
      */
     public void addPreferences(IPreferenceSetter ps, String name)
     {
         tabbedPane.add(new PreferencePanel(ps,this), name);
     }

     /**
      * Implementing IPreferenceSetter is what lets the dialog cast each tab component back and
      * forward calls to the wrapped setter; getPanel returns this wrapper, not the inner panel.
      */
     private static class PreferencePanel extends JPanel implements IPreferenceSetter
     {
         IPreferenceSetter preferenceSetter;

         PreferencePanel(IPreferenceSetter preferenceSetter, final JDialog dialog)
         {
              this.preferenceSetter = preferenceSetter;
              JPanel applyButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
              JButton applyButton = new JButton("Apply");
              ButtonIconLoader.loadIcon("apply.gif",applyButton);
              applyButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent ae) {
                    // The wait cursor covers the whole dialog, not just this tab, while the
                    // wrapped setter applies its changes.
                    dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    applyChanges();
                    dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                  }});


              JButton restoreButton = new JButton("Restore Defaults");
              ButtonIconLoader.loadIcon("restore.gif",restoreButton);
              restoreButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent ae) {
                      dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                      restoreDefaults();
                      dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                  }});

              applyButtonPanel.add(applyButton);
              applyButtonPanel.add(restoreButton);
              this.setBorder(BorderFactory.createEtchedBorder());
              this.setLayout(new BorderLayout());
              // The setter's own panel fills the centre, and the Apply and Restore buttons sit
              // below it.
              this.add(this.preferenceSetter.getPanel(),BorderLayout.CENTER);
              this.add(applyButtonPanel,BorderLayout.SOUTH);
         }

        /**
         * No button on the tab calls this; it is reached only through the dialog's cancelAction.
         */
        public void cancelChanges()
        {
            preferenceSetter.cancelChanges();
        }

        public void applyChanges()
        {
            preferenceSetter.applyChanges();
        }

        public void restoreDefaults()
        {
            preferenceSetter.restoreDefaults();
        }

        public JPanel getPanel()
        {
            return this;
        }
     }


     /**
      * Lays out tabs above the shared button row and wires the buttons and the window close to the
      * three dialog-wide actions.
      */
     private void init()
     {
         this.setName("User Preferences");

         ButtonIconLoader.loadIcon("restore.gif",restoreAllButton);
         okButton.setName("OK");
         cancelButton.setName("Cancel");
         restoreAllButton.setName("Restore");

         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttonPanel.add(okButton);
         buttonPanel.add(restoreAllButton);
         buttonPanel.add(cancelButton);
         mainControlPanel.setLayout(new BorderLayout());
         mainControlPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
         mainControlPanel.add(buttonPanel, BorderLayout.SOUTH);
         Container contantPane = getContentPane();
         contantPane.setLayout(new BorderLayout());
         contantPane.add(tabbedPane, BorderLayout.CENTER);
         contantPane.add(mainControlPanel,BorderLayout.SOUTH);

         // Closing from the title bar first runs windowClosing, which cancels all tabs, and
         // cancelAction then disposes the dialog itself.
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         this.addWindowListener(new WindowAdapter()
         {
             public void windowClosing(WindowEvent e)
             {
                 cancelAction();
             }
         });

         restoreAllButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent ae) {
                 setCursor(new Cursor(Cursor.WAIT_CURSOR));
                 restoreAction();
                 setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
             }
         });

         okButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent ae) {
                 setCursor(new Cursor(Cursor.WAIT_CURSOR));
                 okAction();
                 setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
             }
         });

         // Unlike OK and Restore All, Cancel does not show a wait cursor while the tabs cancel.
         cancelButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent ae) {

                 cancelAction();
             }
         });

    }

    public GenericUserPreferenceDialog(JFrame frame)
    {
        // The true argument makes the dialog modal, so showing it blocks the caller until it is
        // disposed.
        super(frame, "User Preferences", true);
        this.init();
    }

    /**
     * If any applyChanges throws, the loop stops and dispose is not reached, so the dialog stays
     * open.
     */
    private void okAction()
    {
        // Tabs are processed from the last one to the first one.
        for (int size = tabbedPane.getTabCount()-1; size>=0; size--) {
           IPreferenceSetter ps = (IPreferenceSetter) tabbedPane.getComponentAt(size);
           ps.applyChanges();
        }
        this.dispose();
    }

    /**
     * Resets every tab to its defaults without closing, so the user can still apply or cancel
     * afterwards.
     */
    private void restoreAction()
    {
        for (int size = tabbedPane.getTabCount()-1; size>=0; size--) {
           IPreferenceSetter ps = (IPreferenceSetter) tabbedPane.getComponentAt(size);
           ps.restoreDefaults();
        }
    }

    /**
     * Cancels every tab, logs the cancel and disposes; it runs both for the Cancel button and for
     * the window close.
     */
    private void cancelAction()
    {
        for (int size = tabbedPane.getTabCount()-1; size>=0; size--) {
           IPreferenceSetter ps = (IPreferenceSetter) tabbedPane.getComponentAt(size);
           ps.cancelChanges();
        }
        Log.notice("up","cancel", "cancel user prefs");
        this.dispose();
    }

    public static void main(String[] args)
    {

    }
}
