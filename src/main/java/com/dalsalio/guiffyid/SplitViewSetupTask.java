package com.dalsalio.guiffyid;

// Runs the first compare of the two files given on the command line.

public class SplitViewSetupTask implements Runnable {

	private DalsalioID app;

	public SplitViewSetupTask(DalsalioID app) {
		this.app = app;
	}

	/**
	 * All the work is in compareNormal; this class only carries app to it.
	 */
	public void run() {
		app.compareNormal();
	}
}
