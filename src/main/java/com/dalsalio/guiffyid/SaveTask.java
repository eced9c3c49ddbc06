package com.dalsalio.guiffyid;

// Saves the difference image through the native file dialog (Windows).

public class SaveTask extends Thread {

	private DalsalioID app;

	public SaveTask(DalsalioID app) {
		this.app = app;
	}

	@Override
	public void run() {
		if (app.selectSaveFile() == 0)
			app.writeImage();
	}
}
