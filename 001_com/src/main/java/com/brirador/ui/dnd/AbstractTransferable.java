/*
 * Base Transferable that holds a fixed, non-empty set of data flavors and answers flavor queries
 * from it, while subclasses supply the data itself.
 */
package com.brirador.ui.dnd;

import com.brirador.utils.ArrayUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public abstract class  AbstractTransferable implements Transferable {
    

    private DataFlavor dataFlavors[];

    protected AbstractTransferable(DataFlavor[] transferDataflavors) {
        setTransferDataFlavors(transferDataflavors);
    }

    protected AbstractTransferable(DataFlavor transferDataflavor) {
        // A single flavor is wrapped into a one-element array.
        this(new DataFlavor[] { transferDataflavor });
    }
    
    protected void setTransferDataFlavors(DataFlavor[] transferDataflavors) {
        // Rejects null or empty arrays with IllegalArgumentException and keeps a reference to the
        // given array.
        if (transferDataflavors != null && transferDataflavors.length !=0) {
            dataFlavors = transferDataflavors;    
            return;
        }
        throw new IllegalArgumentException("Supplied DataFlavor[] may not be null or of zero length.");
    }
    /**
     *Return the data flavors for this <code>Transferable</code>.
     */
    public DataFlavor[] getTransferDataFlavors() {
        // Returns an array clone, so callers cannot change the stored flavors.
        return dataFlavors.clone();
    }

    /**
     *Return whether the given data flavor is supported.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Membership is delegated to ArrayUtil.contains over the stored flavors.
        return ArrayUtil.contains(dataFlavors, flavor);
    }

    
    public abstract Object getTransferData( DataFlavor flavor) throws UnsupportedFlavorException, IOException;
}
