package com.dalsalio.guiffyid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Compares again when the show overlay box is ticked or cleared.

public class OverlayItemListener implements ItemListener {

	private DalsalioID app;

	public OverlayItemListener(DalsalioID app) {
		this.app = app;
	}

	public void itemStateChanged(ItemEvent e) {
		app.showOvVal = app.showOverC.isSelected();
		app.compareAgain();
	}
}
