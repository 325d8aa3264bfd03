/*
 * Builds a preferences panel for filtering the FIX view by order status, order type, ticket-cache
 * level and a CompID include/exclude list, plus a choice of whether dummy tickets are created for
 * unknown executions. Item listeners update compIDFilterStatus and createDummyTicketsStatus as
 * soon as the user clicks. applyChanges copies the remaining combo and text values into fields,
 * pushes the cache choice into the shared PropertyFile and ZConnection, and then notifies
 * subscribers through an Observable. Subscribers added with addSubscriber read the new state back
 * through the getters.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.prefs.IPreferenceSetter;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.gui.ImageLoader;
import com.brirador.utils.properties.PropertyFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class FixViewOption extends JPanel implements IPreferenceSetter {
     
     /**
      * Array order matters: applyChanges stores the selected index, so index 0 must stay ALL and
      * index 1 must stay OPEN or LIMIT to match the ALL_, OPEN_ and LIMIT_ constants below.
      */
     String orderStatusOptions[]   = { "ALL", "OPEN" };
     String orderTypeOptions[]   = { "ALL", "LIMIT" };
     /**
      * The selected string is stored verbatim as the FIX_MSG_CACHE property value by
      * setCacheOption.
      */
     String fixCacheOptions[] = { "ALL", "SOME", "NONE"};
     
     private FixViewOptionPublisher publisher = new FixViewOptionPublisher();
     private JComboBox orderStatusOptionsComboBox = new JComboBox(orderStatusOptions);
     private JComboBox orderTypeOptionsComboBox = new JComboBox(orderTypeOptions);
     private JComboBox fixCacheOptionsComboBox = new JComboBox(fixCacheOptions);

     private static final String FILTER_TOOL_TIP = "<html><p>Can enter multiple CompIDs separated by a comma (,)</p>" +
     											   "<p>Exclude = are excluded from the filter.</p>" +
     											   "<p>Include only = Only these CompIDs are included, rest are excluded.</p>" +
     											   "<p>None = CompID filter is disabled.</p></html>";
     private ButtonGroup compIDGroup = new ButtonGroup();
     private JRadioButton include = new JRadioButton("Include only");
     private JRadioButton exclude = new JRadioButton("Exclude");
     private JRadioButton none = new JRadioButton("None");
     /**
      * These must equal the names given to the radio buttons in filerOption, since
      * RadioButtonListener identifies the event source by getName().
      */
     private static final String EXCLUDE = "EXCLUDE";
     private static final String INCLUDE = "INCLUDE";
     private static final String NONE = "NONE";
     private static final String DUMMY_TICKETS_CHECKBOX = "DTC";
     private JTextField compIDsField = new JTextField();
     private JCheckBox createDummyTickets;

     /**
      * Codes returned by the getters; the UNDEFINED values are set only by cancelChanges.
      */
     public static int COMP_ID_FILTER_OPTION_NONE = 0;
     public static int COMP_ID_FILTER_OPTION_INCLUDE_ONLY = 1;
     public static int COMP_ID_FILTER_OPTION_EXCLUDE = 2;
     public static int UNDEFINED_ORDER_STATUS = -1;
     public static int ALL_ORDER_STATUS = 0;
     public static int OPEN_ORDER_STATUS = 1;
     public static int UNDEFINED_ORDER_TYPE = -1;
     public static int ALL_ORDER_TYPE = 0;
     public static int LIMIT_ORDER_TYPE = 1;
     public static boolean CREATE_DUMMY_TICKETS = true;
     public static boolean DONT_CREATE_DUMMY_TICKETS = false;
     
     static Map ORDER_STATUS_MAP = new HashMap();
     static Map ORDER_TYPE_MAP = new HashMap();
     static Map COMPID_FILTER_TYPE_MAP = new HashMap();
     
     static {      
          ORDER_STATUS_MAP.put(new Integer(OPEN_ORDER_STATUS), "OPEN");
          ORDER_STATUS_MAP.put(new Integer(ALL_ORDER_STATUS), "ALL");
          ORDER_TYPE_MAP.put(new Integer(LIMIT_ORDER_TYPE), "LIMIT");
          ORDER_TYPE_MAP.put(new Integer(ALL_ORDER_TYPE), "ALL");
          COMPID_FILTER_TYPE_MAP.put(new Integer(COMP_ID_FILTER_OPTION_NONE), "NONE");
          COMPID_FILTER_TYPE_MAP.put(new Integer(COMP_ID_FILTER_OPTION_INCLUDE_ONLY), "INCLUDE ONLY");
          COMPID_FILTER_TYPE_MAP.put(new Integer(COMP_ID_FILTER_OPTION_EXCLUDE), "EXCLUDE");
     }   

     static Properties props = new Properties();

     static final String FIX_MSG_CACHE_KEY = "FIX_MSG_CACHE";
     
     private static final Dimension COMBO_BOX_SIZE = new Dimension(200, 25);
     private static final Dimension LABEL_SIZE = new Dimension(240, 25);
     
   /**
    * orderStatus and orderType change only in applyChanges and cancelChanges, and compIDFilters
    * only in applyChanges and restoreDefaults, while the other two follow the controls immediately
    * through listeners.
    */
   private int orderStatus = ALL_ORDER_STATUS;
   private int orderType = ALL_ORDER_TYPE;
   private int compIDFilterStatus = COMP_ID_FILTER_OPTION_NONE;
   private boolean createDummyTicketsStatus = CREATE_DUMMY_TICKETS;
   private String compIDFilters = "";        
        
   public int getCompIDFilterStatus() {
        return compIDFilterStatus;
   }
   
   public boolean getCreateDummyTicketsStatus() {
        return createDummyTicketsStatus;
   }   
   
   /**
    * Returns an empty list in NONE mode; otherwise splits the last applied text on commas with
    * surrounding whitespace, e.g. " a , b,c " splits to " a", "b", "c " and the trim gives [a, b,
    * c]. An empty field yields one empty string, because String.split returns the whole input when
    * nothing matches.
    */
   public ArrayList<String> getCompIDFilters() {
       ArrayList<String> compIDs = new ArrayList<String>();
       
       if(compIDFilterStatus == COMP_ID_FILTER_OPTION_EXCLUDE  ||
          compIDFilterStatus == COMP_ID_FILTER_OPTION_INCLUDE_ONLY) {
           String fullString = compIDFilters;
           String splittedString[] = fullString.split("\\s*,\\s*");
           for(int i = 0; i < splittedString.length; i++) {
                String singleStr = splittedString[i];
                singleStr = singleStr.trim();
                compIDs.add(singleStr);
           }
       }
       
       return compIDs;
   }
 
   public int getOrderStatus() {
    return orderStatus;
   }
    
   public int getOrderType() {
    return orderType;
   }
   
   /**
    * Order status and type become -1 rather than their previous values and stay so until the next
    * applyChanges; the CompID and dummy-ticket state stays as the listeners left it.
    */
   public void cancelChanges() {
    orderStatus = UNDEFINED_ORDER_STATUS;
    orderType = UNDEFINED_ORDER_TYPE;
   }
  
    /**
     * Observable notifies only when its changed flag is set, so setChanged must come before
     * notifyObservers, which clears the flag again.
     */
    public class FixViewOptionPublisher extends Observable {
        public void publishChanges() {
            setChanged();
            notifyObservers();
        }
    }
   
   /**
    * The subscriber is added as an Observer and is called on every applyChanges; restoreDefaults
    * does not notify.
    */
   protected void addSubscriber(FixViewer.FixViewOptionSubscriber subscriber) {
        publisher.addObserver(subscriber);
    }
   
   public void applyChanges() {
        // Combo indices are used directly as codes, e.g. selecting OPEN at index 1 stores
        // OPEN_ORDER_STATUS (1).
        orderStatus = orderStatusOptionsComboBox.getSelectedIndex();  
        orderType = orderTypeOptionsComboBox.getSelectedIndex();
        String fixOpton = (String)fixCacheOptionsComboBox.getSelectedItem();
        compIDFilters = compIDsField.getText();   
        createDummyTicketsStatus = createDummyTickets.isSelected();
        FixViewer.showUnknownTicketBlotter(createDummyTicketsStatus);
        // The cache property is written before publishing, so it is already updated when observers
        // run.
        setCacheOption(fixOpton);    
        publisher.publishChanges();
   }

   /**
    * Resets the controls, the CompID text and the dummy-ticket flag, but not orderStatus or
    * orderType, which keep their last applied values. Selecting none fires RadioButtonListener
    * when another button was selected, which disables and greys the CompID field.
    */
   public void restoreDefaults() {
        orderStatusOptionsComboBox.setSelectedIndex(ALL_ORDER_STATUS);
        orderTypeOptionsComboBox.setSelectedIndex(ALL_ORDER_TYPE);
        fixCacheOptionsComboBox.setSelectedItem(fixCacheOptions[0]);
        compIDsField.setText("");
        compIDFilters = "";
        none.setSelected(true);
        compIDFilterStatus = COMP_ID_FILTER_OPTION_NONE;
        createDummyTicketsStatus = CREATE_DUMMY_TICKETS;
        createDummyTickets.setSelected(CREATE_DUMMY_TICKETS);
        setCacheOption("ALL");
   }
   
   public JPanel getPanel() {
        return this;
   }
    
    /**
     * Reads the shared properties, sets FIX_MSG_CACHE_KEY to the option, re-initialises
     * PropertyFile with the modified set and then calls ZConnection.setProperties.
     */
    private void setCacheOption(String option) {
        Properties localProps = PropertyFile.getInstance().getProperties();
        localProps.put(FIX_MSG_CACHE_KEY, option);
        PropertyFile.getInstance().init(localProps);
        ZConnection.getInstance().setProperties();
    }
    
   public FixViewOption() {
        filerOption(); 
   }

   private void filerOption() {
        // Creating the panel resets the cache property to ALL, matching the combo box's initial
        // selection at index 0.
        setCacheOption("ALL");
        JPanel panel = new JPanel();
        JLabel orderStatusLabel = new JLabel("Order Status", JLabel.LEADING);
        JLabel orderTypeLabel = new JLabel("Order Type", JLabel.LEADING);
        JLabel fixMsgCacheLabel = new JLabel("Ticket Cache", JLabel.LEADING);
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        gbl.rowHeights = new int[] { 10 };  // other rows resize
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;        
        panel.add(orderStatusLabel, gbc);
        gbc.gridx = 1;
        panel.add(orderStatusOptionsComboBox, gbc);
        orderStatusLabel.setPreferredSize(LABEL_SIZE);
        orderStatusOptionsComboBox.setPreferredSize(COMBO_BOX_SIZE);
        
        gbc.gridx = 0;
        gbc.gridy = 1;  
        panel.add(orderTypeLabel, gbc);
        gbc.gridx = 1;
        panel.add(orderTypeOptionsComboBox, gbc);
        orderTypeLabel.setPreferredSize(LABEL_SIZE);
        orderTypeOptionsComboBox.setPreferredSize(COMBO_BOX_SIZE);  

        gbc.gridx = 0;
        gbc.gridy = 2;  
        fixMsgCacheLabel.setPreferredSize(LABEL_SIZE);
        fixCacheOptionsComboBox.setPreferredSize(COMBO_BOX_SIZE);
        
        panel.add(fixMsgCacheLabel, gbc);
        gbc.gridx = 1;
        panel.add(fixCacheOptionsComboBox, gbc); 

        JPanel compIDPanel = new JPanel();
        compIDPanel.setLayout(new FlowLayout());
        JPanel radioPanel = new JPanel();
        radioPanel.setPreferredSize(new Dimension(210,25));
        // none is selected before the item listeners are attached at the end of this method, so
        // this first selection does not run RadioButtonListener.
        none.setSelected(true);
        exclude.setFocusPainted(false);
        include.setFocusPainted(false);
        none.setFocusPainted(false);
        compIDGroup.add(exclude);
        compIDGroup.add(include);
        compIDGroup.add(none);
        exclude.setName("EXCLUDE");
        include.setName("INCLUDE");
        none.setName("NONE");
        radioPanel.add(exclude);
        radioPanel.add(include);
        radioPanel.add(none);
        compIDPanel.add(radioPanel);
        compIDsField.setPreferredSize(new Dimension(210,25));
        compIDsField.setBackground(Color.LIGHT_GRAY);
        compIDPanel.add(compIDsField);
        JLabel infoLabel = new JLabel(ImageLoader.loadAsIcon("images/icons/16x16/about.png"));
        infoLabel.setToolTipText(FILTER_TOOL_TIP);
        compIDPanel.add(infoLabel);
        compIDPanel.setBorder(new TitledBorder("CompID Filter"));
        
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        panel.add(compIDPanel, gbc);
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        // This top inset applies only to the checkbox added next, giving it 10 pixels of space
        // above.
        gbc.insets = new Insets(10,0,0,0);
        
        createDummyTickets = new JCheckBox("Create Dummy Tickets for Unknown Executions?");
        createDummyTickets.setName(DUMMY_TICKETS_CHECKBOX);
        createDummyTickets.setSelected(true);
        createDummyTickets.setFocusPainted(false);
        // Keeps createDummyTicketsStatus in step with every toggle, so its getter changes before
        // applyChanges, which reads the box again.
        createDummyTickets.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               if (DUMMY_TICKETS_CHECKBOX.equals(((JCheckBox) e.getSource()).getName())) {
                  if(e.getStateChange() == ItemEvent.SELECTED) {
                      createDummyTicketsStatus = CREATE_DUMMY_TICKETS;
                  } else {
                      createDummyTicketsStatus = DONT_CREATE_DUMMY_TICKETS;
                  }   
               }
            }
         });
        
        panel.add(createDummyTickets, gbc);        
        
        add(panel, BorderLayout.NORTH);
        
        none.addItemListener(new RadioButtonListener());
        exclude.addItemListener(new RadioButtonListener());
        include.addItemListener(new RadioButtonListener());
   }

   
    /**
     * Sets the CompID filter mode when a button becomes selected, enables the text field when none
     * loses selection, and disables and greys it when none gains it. The filter text itself is
     * read only in applyChanges.
     */
    private class RadioButtonListener implements ItemListener {
         public void itemStateChanged(ItemEvent e) {
            if (NONE.equals(((JRadioButton) e.getSource()).getName())) {
               if(e.getStateChange() == ItemEvent.SELECTED) {
                   compIDFilterStatus = COMP_ID_FILTER_OPTION_NONE;
                   compIDsField.setEnabled(false);
                   compIDsField.setBackground(Color.LIGHT_GRAY);
               } else {
                   compIDsField.setEnabled(true);
                   compIDsField.setBackground(UIManager.getColor("TextField.background"));
               }   
            } 
            
            if (EXCLUDE.equals(((JRadioButton) e.getSource()).getName())) {
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    compIDFilterStatus = COMP_ID_FILTER_OPTION_EXCLUDE;
                } 
            }

            if (INCLUDE.equals(((JRadioButton) e.getSource()).getName())) {
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    compIDFilterStatus = COMP_ID_FILTER_OPTION_INCLUDE_ONLY;
                } 
            }            
         }
    }
   

   
   public static void main(String args[]) {
        JFrame frame = new JFrame();
        // The constructor reads PropertyFile properties through setCacheOption, so PropertyFile is
        // given the empty props first.
        PropertyFile.getInstance().init(props);
        FixViewOption option = new FixViewOption();
        GenericUserPreferenceDialog dialog = new GenericUserPreferenceDialog(frame );
        dialog.addPreferences(option , "Fix Log Filters");
        dialog.setSize(GenericUserPreferenceDialog.DIALOG_SIZE); 
        dialog.pack();
        dialog.setVisible(true);
        System.exit(0);
   }
}
