/*
 * Turns the action command of each toolbar button and menu item into one call on the viewer. Open
 * runs only while allow_Compare_Files is set, and save and export run only while allow_saves is
 * set. A command that matches no branch is ignored.
 */
package com.dalsalio.guiffyid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Dispatches the commands of the toolbar buttons and menu items.

public class ButtonActionListener implements ActionListener {

	private DalsalioID app;

	public ButtonActionListener(DalsalioID app) {
		this.app = app;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// The matching is exact and case sensitive, so "Index" and "Search" must keep their
		// capital letters to match the commands the buttons send.
		if (cmd.equals("open")) {
			if (app.allow_Compare_Files)
				app.Open_Action(true);
		} else if (cmd.equals("save") || cmd.equals("export")) {
			// Save and export share one action: both write through file_Save_Action.
			if (app.allow_saves)
				app.file_Save_Action();
		} else if (cmd.equals("zoomIn")) {
			app.zoomin_Action();
		} else if (cmd.equals("zoomOut")) {
			app.zoomout_Action();
		} else if (cmd.equals("actualSize")) {
			app.actual_Action();
		} else if (cmd.equals("bestFit")) {
			app.best_Action(true);
		} else if (cmd.equals("info")) {
			app.Info_Action();
		} else if (cmd.equals("exit")) {
			app.exitApp();
		} else if (cmd.equals("contents")) {
			app.Content_Action();
		} else if (cmd.equals("Index")) {
			app.Index_Action();
		} else if (cmd.equals("Search")) {
			app.Search_Action();
		} else if (cmd.equals("about")) {
			app.About_Action();
		} else if (cmd.equals("helpTopic")) {
			app.showHelpTopic();
		} else if (cmd.equals("webPage")) {
			app.showWebsite();
		} else if (cmd.equals("support")) {
			app.showSupportPage();
		}
	}
}
