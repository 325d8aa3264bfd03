/*
 * Shows the raw FIX log lines behind tickets and their messages in a modeless, read-only dialog.
 * While a log is read, callers record each message's file offset with addToRawFixMessageMap. The
 * display methods later look each message up in that map and pass its offset to
 * FixLogReader.getLineAt to reread the line from fixLogFile. The dialog and its styled text pane
 * are built once in init and reused for every display call. A source that is not a file makes each
 * display call show an error instead of the dialog.
 */
package com.brirador.utils.fix;

import com.brirador.base.Ticket;
import com.brirador.neuron.client.IData;
import com.brirador.utils.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class RawFixMessageUtil {
    private File fixLogFile;
    /**
     * True when the log comes from a file. The single-argument constructor leaves it true even
     * though fixLogFile is null; only setFixLogSource sets it to false.
     */
    private boolean file=true;
    private JDialog rawMsgDialog;
    private JFrame parent;
    private JTextPane msgTextPane;
    private RandomAccessFile reader;

    /**
     * Maps each IData message to the file offset of its line in fixLogFile, as a Long. It is
     * filled by addToRawFixMessageMap and emptied by clearRawfixMessageMap, so offsets must be
     * registered again whenever the log is reloaded.
     */
    private Map rawMessageMap= new HashMap();
    private final String REGULAR = "regular";
    private final String FORMATTED = "formatted";

    public RawFixMessageUtil(JFrame parent){
        this(parent,null);
    }
    
    /**
     * Builds the dialog in the constructor, so the same hidden dialog can be shown repeatedly
     * without rebuilding its components.
     */
    public RawFixMessageUtil(JFrame parent, File fixLogFile){
        this.parent=parent;
        this.fixLogFile=fixLogFile;
        init();
    }
    
    private void init(){
        JPanel root;
        root = new JPanel();
        rawMsgDialog=new JDialog(parent,"Raw Fix Message",false);

        msgTextPane = new JTextPane();
        msgTextPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        msgTextPane.setEditable(false);
        StyledDocument doc=msgTextPane.getStyledDocument();
        addStylesToDocument(doc);
        
        
        JScrollPane msgScrollPane = new JScrollPane(msgTextPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        msgScrollPane.setPreferredSize(new Dimension(700,400));
        msgScrollPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        rawMsgDialog.add(msgScrollPane);   
        rawMsgDialog.pack();
        // Closing only hides the dialog, which keeps the instance and its styles available for the
        // next display call.
        rawMsgDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        rawMsgDialog.setLocationRelativeTo(parent);   
    }

    /**
     * Sets the source of the FIX log. Only a file source supports
     * displaying raw messages; any other source clears the log file.
     */
    public void setFixLogSource(String path, boolean file){
        // A non-null path counts only when file is true; a URL-style source, or a null path,
        // clears fixLogFile and turns raw display into an error.
        if(file && path != null) {
            fixLogFile=new File(path);
            this.file=true;
        } else {
            fixLogFile=null;
            this.file=false;
        }

    }

    public File getFixLogFile() {
      return fixLogFile;
    }
    
    /**
     * Uses the offset stored for this message and rereads that line from the current fixLogFile.
     * If the message was never registered, the lookup gives null and that null is passed on to
     * getLineAt.
     */
    public String getRawFixMessage(IData idata) throws IOException{
        Long fp = (Long)rawMessageMap.get(idata);
        return FixLogReader.getLineAt(fixLogFile, fp);
    }

    /**
     * Each element must be a Ticket; its child messages are what get printed.
     */
    public void dislpayRawFixMessageForTickets(List tickets) {
        if(tickets == null) {
            return;
        }
        
        displayRawFixMessages(tickets, true);
    }

    public void displayRawFixMessages(List iDataList) {
        if(iDataList == null){
            return;
        }

        displayRawFixMessages(iDataList, false);
    }
    
    /**
     * Rebuilds the pane from scratch for each call. For example, two tickets with two and one
     * children produce two red headers and three raw lines, each line followed by a blank line.
     */
    private void displayRawFixMessages(List objects, boolean areTickets){
        try {
            // Raised here so that it reaches the shared error handling below, which shows it to
            // the user.
            if(!file) {
                throw new UnsupportedOperationException("This feature does not support URL");
            }
            msgTextPane.setText("");
            StyledDocument doc=msgTextPane.getStyledDocument();

            // Each element is cast to Ticket or IData according to areTickets, so a list of the
            // wrong type fails with ClassCastException, which none of the catch blocks below
            // handle.
            for(Object o:objects) {
                if(areTickets){
                    Ticket t = (Ticket)o;
                    // The ticket header uses the bold red underlined style; the raw lines under it
                    // use the plain style.
                    doc.insertString(doc.getLength(),"TicketID: " + t.getID()+"\n", doc.getStyle(FORMATTED));
                    for (Object child : t.getChildren()) {
                        IData idata = (IData) child;
                        doc.insertString(doc.getLength(), getRawFixMessage(idata) + "\n\n", doc.getStyle(REGULAR));
                    }
                } else {
                    IData idata = (IData) o;
                    doc.insertString(doc.getLength(), getRawFixMessage(idata) + "\n\n", doc.getStyle(REGULAR));
                }
            }
        }catch (BadLocationException ble) {
            // On any failure the dialog is hidden, the error is logged and shown in a message box,
            // and the method returns before the dialog is shown. Lines already inserted remain in
            // the pane.
            rawMsgDialog.setVisible(false);
            Log.error(getClass().getName(), "showRawFixMessageForTickets",  ble);
            JOptionPane.showMessageDialog(parent, ble.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (IOException ioe) {
            rawMsgDialog.setVisible(false);
            Log.error(getClass().getName(), "showRawFixMessageForTickets",  ioe);
            JOptionPane.showMessageDialog(parent, ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (UnsupportedOperationException uoe) {
            rawMsgDialog.setVisible(false);
            Log.error(getClass().getName(), "showRawFixMessageForTickets",  uoe);
            JOptionPane.showMessageDialog(parent, uoe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
       // Packs again before showing so the dialog is resized for the new content.
       rawMsgDialog.pack();
       rawMsgDialog.setVisible(true);
    }
    
    public void clearRawfixMessageMap() {
        rawMessageMap.clear();
    }
    
    /**
     * Only the offset is stored; lineNo is not kept.
     */
    public void addToRawFixMessageMap(IData idata,long filePointer,long lineNo) {
        rawMessageMap.put(idata, filePointer);
    }

    /**
     * Regular derives from the default style context's style, and formatted derives from regular,
     * so formatted inherits the font settings and adds red, underline and bold.
     */
    private void addStylesToDocument(StyledDocument doc) {
        //Initialize some styles.
        Style def = StyleContext.getDefaultStyleContext().getStyle( StyleContext.DEFAULT_STYLE );

        Style regular = doc.addStyle(REGULAR, def );
        StyleConstants.setFontFamily(def, "SansSerif" );

        Style formattedStyle = doc.addStyle( FORMATTED, regular);
        StyleConstants.setForeground(formattedStyle,Color.red);
        StyleConstants.setUnderline(formattedStyle,true);
        StyleConstants.setBold(formattedStyle, true);
    }
}
