package com.dalsalio.guiffyid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// A recent files item compares its pair again and moves it to the top of the list.

public class MenuActionListener implements ActionListener {

	private DalsalioID app;

	public MenuActionListener(DalsalioID app) {
		this.app = app;
	}

	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < app.recentMenuItems.length; i++) {
			if (app.recentMenuItems[i] == e.getSource()) {
				app.fir_pathName = e.getActionCommand();
				app.sec_pathName = (String) app.recentSecondPaths.elementAt(i);
				app.addRecentFiles(app.fir_pathName, app.sec_pathName);
				app.saveRecentFiles();
				app.buildRecentFileMenus();
				app.compareNormal();
				return;
			}
		}
	}
}
