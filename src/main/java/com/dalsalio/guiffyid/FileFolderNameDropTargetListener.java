package com.dalsalio.guiffyid;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

// This class lets you drop file or folder names into a combo model.

public class FileFolderNameDropTargetListener implements DropTargetListener {

    // The list has one or more file or folder names
    private JComboBox combo = null;

    // Optional text field and dialog set through setTextField
    private JTextField textField = null;
    private JDialog    dialog = null;

    // Prefix for error messages
    private static final String logPrefix = decodeLogPrefix();

    // Decode the XOR-encoded string
    private static String decodeLogPrefix() {
        int     j;
        int     n;
        int     len;
        char[]  ca;
        String  tmp         = "\003o\000=\0054.\0322\001%.\032;\017`j\034<\0320k\012s\014)b\013iJ";
        String  txt;

        ca = tmp.toCharArray();
        len = ca.length;
        j = 0;
        do {
            switch(j % 5) {
            case 0:
                n = 0x0040;
                break;
            case 1:
                n = 0x000e;
                break;
            case 2:
                n = 0x006e;
                break;
            case 3:
                n = 0x0053;
                break;
            case 4:
            default:
                n = 0x6a;
            }
            ca[j] ^= n;
            j++;
        } while (j < len);

        txt = (new String(ca)).intern();

        return(txt);
    }

    public FileFolderNameDropTargetListener(JComboBox combo) {

        // Remember who is waiting to process file drops
        this.combo = combo;
        return;
    }

    public void setTextField(JTextField field, JDialog dialog) {

        // Remember the user field and dialog in which it appears
        this.textField = field;
        this.dialog    = dialog;
        return;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {

        if (!isDragAcceptable(dtde)) {
            dtde.rejectDrag();
            return;
        } else {
            dtde.acceptDrag(dtde.getDropAction());
        }
        return;
    }
    @Override
    public void dragExit(DropTargetEvent dte) {
        // Nothing to do when the cursor leaves the applicable area.
        return;
    }
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        if (!isDragAcceptable(dtde)) {
            dtde.rejectDrag();
            return;
        }
        dtde.acceptDrag(dtde.getDropAction());
        return;
    }
    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
        if (!isDragAcceptable(dtde)) {
            dtde.rejectDrag();
            return;
        } else {
            dtde.acceptDrag(dtde.getDropAction());
        }
        return;
    }

    // Accept one or more file or folder names.
    // Sets the combo model selection to the first of the dropped name(s).
    @Override
    public void drop(DropTargetDropEvent dtde) {

        // Do all statements
        boolean singleStep = Resources.singleStep;

        if (!isDropAcceptable(dtde)) {
            dtde.rejectDrop();
            return;
        } else {
            dtde.acceptDrop(dtde.getDropAction());
        }
        Transferable transferable = dtde.getTransferable();
        DataFlavor[] flavors = transferable.getTransferDataFlavors();
        boolean dropped = true;
        for (int i = 0; i < flavors.length; i++) {
            DataFlavor dataFlavor = flavors[i];
            try
            {
                if (dataFlavor.equals(DataFlavor.javaFileListFlavor)) {
                    List list = (List) transferable.getTransferData(dataFlavor);
                    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                        File file = (File) iterator.next();

                        // If the combo is empty, add the first file to it.
                        if(combo.getItemCount() == 0)
                            combo.addItem(file.toString());

                        // Select the added file.
                        combo.setSelectedItem(file.toString());
                        break;
                    }
                }

            } catch (Exception e) {

                // Oops
                System.err.println(logPrefix + e);
                dropped = false;
            }

            // One step?
            if (singleStep) break;
        }

        // Mark the operation as completed.
        dtde.dropComplete(dropped);
        return;
    }

    public boolean isDragAcceptable(DropTargetDragEvent dtde) {

        // Only return true if the drag indicates a copy or move action
        return((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0);
    }
    public boolean isDropAcceptable(DropTargetDropEvent dtde) {

        // Only return true if the drop indicates a copy or move action
        return((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0);
    }
}
