/*
 * Makes the frame visible, then lays out the app's headers and validates the frame.
 */
package com.dalsalio.guiffyid;

import javax.swing.JFrame;

// Shows the viewer window with its placeholder.

public class ViewerSetupTask implements Runnable {

	private JFrame frame;
	private DalsalioID app;

	public ViewerSetupTask(JFrame frame, DalsalioID app) {
		this.frame = frame;
		this.app = app;
	}

	public void run() {
		frame.setVisible(true);
		app.format_Headers();
		frame.validate();
	}
}
