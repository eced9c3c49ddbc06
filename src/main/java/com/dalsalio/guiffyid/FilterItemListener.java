package com.dalsalio.guiffyid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Compares again with the filter chosen in the filter list.

public class FilterItemListener implements ItemListener {

	private DalsalioID app;

	public FilterItemListener(DalsalioID app) {
		this.app = app;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		app.filterVal = (String) e.getItem();
		app.compareAgain();
	}
}
