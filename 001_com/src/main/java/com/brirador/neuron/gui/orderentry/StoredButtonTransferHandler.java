/*
 * Lets the user reorder the buttons of one container by dragging one button onto another. A drag
 * starts in createTransferable, which records the source button; importData on the drop target
 * records the target's index in buttonList or cancels the move; exportDone then moves the button
 * within buttonList, rebuilds the container in that order and refreshes the list of button texts.
 * buttonList is only filled by updateButtonList, so that must run after the container's buttons
 * are added and before a drag, or the index lookups return -1.
 */
package com.brirador.neuron.gui.orderentry;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class StoredButtonTransferHandler extends TransferHandler implements Serializable
{
	private static final long serialVersionUID = 0L ;

	private DataFlavor buttonFlavor;
    private JButton sourceButton;
    private boolean shouldRemove;
    private int srcButtonInd, targetButtonInd;
    private JComponent compBar;
    private List buttonList;
    private List<String> buttonNamesList;
    
    /**
     * buttonList and compBar are assigned inside the try after the flavor, so if the flavor cannot
     * be created they stay null.
     */
    public StoredButtonTransferHandler(JComponent bar)
    {
        super();
        try
        {
            buttonFlavor = new DataFlavor( "application/x-java-jvm-local-objectref;class=javax.swing.JButton");
            buttonList = new LinkedList<JButton>();
            this.compBar = bar;
        }
        catch( ClassNotFoundException e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the name list on first request; it stays null when no names were set and buttonList
     * is empty.
     */
    public List<String> getButtonNamesList() {
    	if(buttonNamesList == null && !buttonList.isEmpty()) {
    		updateButtonNamesList();
    	}
		return buttonNamesList;
	}

	/**
	 * A list set here is later cleared and refilled in place by updateButtonNamesList.
	 */
	public void setButtonNamesList(List<String> buttonNamesList) {
		this.buttonNamesList = buttonNamesList;
	}

	private void printButtonNamesList() {
		if(buttonNamesList == null) {
			return;
		}
		
		Iterator<String> it = buttonNamesList.iterator();
		System.out.println("buttons in list are :-");
		while (it.hasNext()) {
			System.out.print(it.next() + ", ");
		}
		System.out.println("");		
	}
	
	/**
	 * Later casts take every child of the container to be a JButton.
	 */
	public void updateButtonList() {
		buttonList.clear();
        this.buttonList.addAll(Arrays.asList(compBar.getComponents()));
	}

	// Moves the dragged button from its source position to the drop target position
	private void rearrangeButtonList() {
        JButton button = (JButton) buttonList.get(srcButtonInd);
        // Removing before inserting means the target index counts positions after removal: [A,B,C]
        // with source 0 and target 2 becomes [B,C,A].
        buttonList.remove(srcButtonInd);
        buttonList.add(targetButtonInd, button);        
	}

	public void updateButtonNamesList() {
		if(buttonNamesList == null) {
			buttonNamesList = new LinkedList<String>();
		}
		buttonNamesList.clear();
				
		Iterator<JButton> buttonIt = buttonList.iterator();
		while (buttonIt.hasNext()) {
			JButton button = buttonIt.next();
			buttonNamesList.add(button.getText());			
		}
	}

	private void reorderCompBar() {
		compBar.removeAll();
		
		Iterator<JButton> buttonIt = buttonList.iterator();
		while (buttonIt.hasNext()) {
			compBar.add(buttonIt.next());
		}		
		compBar.revalidate();
	}
	
    @Override
	public boolean importData(JComponent c, Transferable t)
    {
        if( canImport( c, t.getTransferDataFlavors() ) )
        {
            JButton button = (JButton)c;            
            // Dropping on the button itself or on a button in another container clears
            // shouldRemove, so exportDone leaves the order unchanged while the drop still reports
            // success.
            if( sourceButton == button )
            {
                shouldRemove = false;
                return true;
            }

            if( sourceButton.getParent() != button.getParent() )
            {
                shouldRemove = false;
                return true;
            }
            
            targetButtonInd = buttonList.indexOf(button);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
	protected Transferable createTransferable( JComponent c )
    {
        sourceButton = (JButton)c;
        shouldRemove = true;
        return new ButtonTransferable( sourceButton );
    }

    @Override
	public int getSourceActions(JComponent c)
    {
        return MOVE;
    }
    
    @Override
	protected void exportDone(JComponent c, Transferable data, int action)
    {
        // The source index is looked up only now, after the drop, in the same list the target
        // index came from.
        srcButtonInd = buttonList.indexOf(sourceButton);            
        if (shouldRemove && (action == MOVE))
        {
        	rearrangeButtonList();
            reorderCompBar();
            updateButtonNamesList();
        }
    }

    class ButtonTransferable implements Transferable
    {
        private JButton button;

        ButtonTransferable( JButton button )
        {
            this.button = button;
        }
        
        @Override
		public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException
        {
            if( !isDataFlavorSupported( flavor ) )
            {
                throw new UnsupportedFlavorException( flavor );
            }
            
            return button;
        }

        @Override
		public DataFlavor[] getTransferDataFlavors()
        {
            return new DataFlavor[] { buttonFlavor };
        }

        @Override
		public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            return buttonFlavor.equals( flavor );
        }
    }

    @Override
	public boolean canImport( JComponent c, DataFlavor[] flavors )
    {
        // The component is ignored: any target accepts a transfer that offers the button flavor.
        for( int i = 0; i < flavors.length; i++ )
        {
            if( buttonFlavor.equals( flavors[i] ) )
            {
                return true;
            }
        }
        return false;
    }

}
