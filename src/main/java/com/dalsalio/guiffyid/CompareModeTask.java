package com.dalsalio.guiffyid;

// Ends the compare mode that Compare_Action started.

public class CompareModeTask implements Runnable {

	private DalsalioID app;

	public CompareModeTask(DalsalioID app) {
		this.app = app;
	}

	public void run() {
		DalsalioID.modeFlag = 0;
		app.contentPane.validate();
	}
}
