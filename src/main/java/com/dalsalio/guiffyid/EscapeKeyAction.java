package com.dalsalio.guiffyid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

// Close a dialog when the Escape key is pressed.

public class EscapeKeyAction extends AbstractAction {

    // The dialog closed by this action
    private JDialog dialog;

    public EscapeKeyAction(JDialog dialog) {

        this.dialog = dialog;
        return;
    }

    // Escape is the same as pressing OK
    @Override
    public void actionPerformed(ActionEvent ev) {

        DialogActionListener.closeDialog(dialog);
        return;
    }
}
