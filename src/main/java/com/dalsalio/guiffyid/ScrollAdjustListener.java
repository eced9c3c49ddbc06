package com.dalsalio.guiffyid;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

// The difference pane scrolls sideways with the two image panes.

public class ScrollAdjustListener implements AdjustmentListener {

	private DalsalioID app;

	public ScrollAdjustListener(DalsalioID app) {
		this.app = app;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Copies the value unchanged; setValue clamps it to the difference bar's own range.
		app.diffScrollPane.getHorizontalScrollBar().setValue(e.getValue());
	}
}
