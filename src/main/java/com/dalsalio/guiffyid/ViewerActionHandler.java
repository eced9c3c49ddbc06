package com.dalsalio.guiffyid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Handles the placeholder button shown when the viewer starts without files.

public class ViewerActionHandler implements ActionListener {

	private DalsalioID app;

	public ViewerActionHandler(DalsalioID app) {
		this.app = app;
	}

	/**
	 * Any other command is ignored; with the literal first, a null command does not throw.
	 */
	public void actionPerformed(ActionEvent e) {
		// the placeholder opens the open dialog
		if ("openFiles".equals(e.getActionCommand()))
			app.Open_Action(true);
	}
}
