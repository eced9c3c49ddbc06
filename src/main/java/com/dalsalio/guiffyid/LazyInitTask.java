package com.dalsalio.guiffyid;

// Adds the listeners of the viewer once the window is built.

public class LazyInitTask implements Runnable {

	private DalsalioID app;

	public LazyInitTask(DalsalioID app) {
		this.app = app;
	}

	/**
	 * All the work is in runLazyInit; this class only carries app to it.
	 */
	public void run() {
		app.runLazyInit();
	}
}
