package com.dalsalio.guiffyid;

import java.awt.Component;

import javax.swing.JScrollPane;

// Scroll pane of the single (overlap) view.

public class OverlapScrollPane extends JScrollPane {

	private DalsalioID app;

	/**
	 * Same constructor as ImageScrollPane, but no drop target is registered here.
	 */
	public OverlapScrollPane(Component view, int vsbPolicy, int hsbPolicy, DalsalioID app) {
		super(view, vsbPolicy, hsbPolicy);
		this.app = app;
	}
}
