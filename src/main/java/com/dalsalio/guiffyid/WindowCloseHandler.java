/*
 * Window listener that answers a close request by calling app.exitApp.
 */
package com.dalsalio.guiffyid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

// Closing the viewer window exits the application.

public class WindowCloseHandler extends WindowAdapter {

	private DalsalioID app;
	private JFrame frame;

	public WindowCloseHandler(DalsalioID app, JFrame frame) {
		this.app = app;
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Only windowClosing is overridden; every other window event keeps the adapter's empty
		// handler.
		app.exitApp();
	}
}
