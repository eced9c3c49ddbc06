package com.dalsalio.guiffyid;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// A resized window lays out its headers again.

public class ResizeListener extends ComponentAdapter {

	private DalsalioID app;

	public ResizeListener(DalsalioID app) {
		this.app = app;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		app.format_Headers();
		app.reWrapBars(0);
	}
}
