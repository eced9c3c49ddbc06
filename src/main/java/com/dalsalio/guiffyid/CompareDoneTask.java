package com.dalsalio.guiffyid;

// Lays out the headers and scroll bars for the images of a finished compare.

public class CompareDoneTask implements Runnable {

	private DalsalioID app;

	public CompareDoneTask(DalsalioID app) {
		this.app = app;
	}

	public void run() {
		app.format_Headers();
		app.reWrapBars(0);
		app.contentPane.validate();
	}
}
