package com.dalsalio.guiffyid;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Compares again with the threshold of the slider once it is let go.

public class ThresholdChangeListener implements ChangeListener {

	private DalsalioID app;

	public ThresholdChangeListener(DalsalioID app) {
		this.app = app;
	}

	public void stateChanged(ChangeEvent e) {
		if (app.threshS.getValueIsAdjusting())
			return;
		app.threshVal = app.threshS.getValue();
		app.threshT.setText(String.valueOf(app.threshVal));
		app.compareAgain();
	}
}
