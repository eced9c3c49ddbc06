package com.dalsalio.guiffyid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

// Close a dialog when its window is closed.

public class DialogWindowListener extends WindowAdapter {

    // The dialog closed by this listener
    private JDialog dialog;

    public DialogWindowListener(JDialog dialog) {

        this.dialog = dialog;
        return;
    }

    // Closing the window is the same as pressing OK
    @Override
    public void windowClosing(WindowEvent ev) {

        DialogActionListener.closeDialog(dialog);
        return;
    }
}
