package com.dalsalio.guiffyid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

// Close a dialog when its OK button is pressed.

public class DialogActionListener implements ActionListener {

    // The dialog closed by this listener
    private JDialog dialog;

    // The second dialog is not needed to close this one (the about dialog passes null)
    public DialogActionListener(JDialog dialog, JDialog parent) {

        this.dialog = dialog;
        return;
    }

    // Close the dialog on the OK command
    @Override
    public void actionPerformed(ActionEvent ev) {

        if ("OK".equals(ev.getActionCommand())) {
            closeDialog(dialog);
        }
        return;
    }

    // Hide and release the dialog; an about dialog is no longer showing
    static void closeDialog(JDialog dialog) {

        dialog.dispose();
        if (dialog instanceof AboutDialog) {
            AboutDialog.setAboutShowing((AboutDialog) dialog, false);
        }
        return;
    }
}
