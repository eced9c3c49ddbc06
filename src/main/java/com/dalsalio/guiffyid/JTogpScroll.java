package com.dalsalio.guiffyid;

import java.awt.Component;

import javax.swing.JScrollPane;

// Scroll pane of the single (overlap) view.

public class JTogpScroll extends JScrollPane {

	private DalsalioID app;

	public JTogpScroll(Component view, int vsbPolicy, int hsbPolicy, DalsalioID app) {
		super(view, vsbPolicy, hsbPolicy);
		this.app = app;
	}
}
