/*
 * Preferences panel holding, for each FIX log type, the tokens that mark outbound and inbound
 * messages and the string that wraps a message. parserMap keeps one ParserEntry per name in
 * FIX_LOG_OPTIONS. Choosing a type in the combo box copies its entry into the three text fields,
 * and applyChanges writes the fields back into that same entry. The constructor fills the map
 * before attaching the combo listener, so the listener finds an entry for either index.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.prefs.IPreferenceSetter;
import com.brirador.utils.gui.LayoutUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FixViewParserOption extends JPanel implements IPreferenceSetter {
   private static final String FIX_CONNECTIION_CLASS_NAME = "FIX_CON_CLASSNAME";
   private static final String FIX_HOST = "FIX_HOST";
   private static final String FIX_PORT = "FIX_PORT";

   private JLabel fixLogTypeLabel = new JLabel("FIX LOG TYPE");
   private JLabel outBoundLabel = new JLabel("Outbound Token");
   private JLabel inBoundLabel = new JLabel("Inbound Token");
   private JLabel delimiterLabel = new JLabel("Fix Msg Wrapper");
     
   public static final String JAVELIN_DELIMITER = "[";
   public static final String CAMERON_DELIMITER = "(";
     
   public static final String JAVELIN_OUTBOUND_MSG = "Sending data";
   public static final String JAVELIN_INBOUND_MSG = "Received data";
   public static final String CAMERON_OUTBOUND_MSG = ">";
   public static final String CAMERON_INBOUND_MSG = "<";
     
   public static final String FIX_LOG_OPTIONS[]   = { "JAVELIN", "CAMERON" };
     
   private JComboBox fixTypeOptionsComboBox = 
           new JComboBox(FIX_LOG_OPTIONS);
     
   private JTextField outBoundField = new JTextField(JAVELIN_OUTBOUND_MSG, 25);
   private JTextField inBoundField = new JTextField(JAVELIN_INBOUND_MSG, 25);
   private JTextField delimiterField = new JTextField(JAVELIN_DELIMITER);

   /**
    * Keyed by the FIX_LOG_OPTIONS names; getParserEntry returns null for any other key.
    */
   private Map parserMap = new HashMap();

   /**
    * Fields are written only by the enclosing class; other code reads them through the getters.
    */
   static class ParserEntry{
       private String outBoundToken;
       private String inBoundToken;
       private String delimiter;
 
       public String getOutBoundToken() {
           return outBoundToken;
       }
       
       public String getInBoundToken() {
           return inBoundToken;
       }
       
       public String getDelimiterToken() {
           return delimiter;
       }
   }


  public FixViewParserOption() {
      restoreDefaults();
      getConnectOption();
  }

  public ParserEntry getParserEntry(String key) {
      return (ParserEntry)parserMap.get(key);
  }
   
   public void cancelChanges() {}
   
   /**
    * Mutates the stored entry in place, so a ParserEntry already obtained from getParserEntry sees
    * the new tokens.
    */
   public void applyChanges() {
       int index = fixTypeOptionsComboBox.getSelectedIndex(); 
       ParserEntry entry = (ParserEntry)parserMap.get(FIX_LOG_OPTIONS[index]);
       entry.outBoundToken = outBoundField.getText();
       entry.inBoundToken = inBoundField.getText();
       entry.delimiter = delimiterField.getText();       
   }
   
   /**
    * Replaces both entries with new objects holding the built-in tokens. Entries handed out
    * earlier keep their old values, and the text fields are not refreshed until the combo box next
    * fires an action.
    */
   public void restoreDefaults() {
       ParserEntry entry = new ParserEntry();
       entry.outBoundToken = JAVELIN_OUTBOUND_MSG;
       entry.inBoundToken = JAVELIN_INBOUND_MSG;
       entry.delimiter = JAVELIN_DELIMITER;
       parserMap.put(FIX_LOG_OPTIONS[0], entry);
       
       entry = new ParserEntry();
       entry.outBoundToken = CAMERON_OUTBOUND_MSG;
       entry.inBoundToken = CAMERON_INBOUND_MSG;
       entry.delimiter = CAMERON_DELIMITER; 
       parserMap.put(FIX_LOG_OPTIONS[1], entry);
   }
   
   public JPanel getPanel() {
        return this;
   }
     
   private void getConnectOption() {
        fixTypeOptionsComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               int index = fixTypeOptionsComboBox.getSelectedIndex();
               ParserEntry entry = (ParserEntry)parserMap.get(FIX_LOG_OPTIONS[index]);
               outBoundField.setText(entry.outBoundToken);           
               inBoundField.setText(entry.inBoundToken);
               delimiterField.setText(entry.delimiter);
            }
        });
        
        JPanel fixPanel = new JPanel();
        fixPanel.add(fixLogTypeLabel);
        fixPanel.add(fixTypeOptionsComboBox);
        fixPanel.add(outBoundLabel);
        fixPanel.add(outBoundField);
        fixPanel.add(inBoundLabel);
        fixPanel.add(inBoundField);
        fixPanel.add(delimiterLabel);
        fixPanel.add(delimiterField);

        // The eight components are added as label/field pairs, matching the 4, 2 arguments.
        LayoutUtilities.makeCompactGrid(fixPanel,
                                       4, 2,
                                       6, 6);
        
        add(fixPanel);
    }
}
