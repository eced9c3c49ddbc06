package com.dalsalio.guiffyid;

import java.awt.Desktop;
import java.lang.reflect.Method;

// Registers the application's About, Quit and Preferences methods with the Mac OS X menu.
// A null method means none.

public class OSXAdapter {

	public static void setAboutHandler(Object target, Method handler) {
		if (handler == null) {
			Desktop.getDesktop().setAboutHandler(null);
			return;
		}
		Desktop.getDesktop().setAboutHandler(e -> invoke(target, handler));
	}

	public static void setQuitHandler(Object target, Method handler) {
		if (handler == null) {
			Desktop.getDesktop().setQuitHandler(null);
			return;
		}
		// the method exits itself; if it returns the application keeps running
		Desktop.getDesktop().setQuitHandler((e, response) -> {
			invoke(target, handler);
			response.cancelQuit();
		});
	}

	public static void setPreferencesHandler(Object target, Method handler) {
		if (handler == null) {
			Desktop.getDesktop().setPreferencesHandler(null);
			return;
		}
		Desktop.getDesktop().setPreferencesHandler(e -> invoke(target, handler));
	}

	private static void invoke(Object target, Method handler) {
		try {
			handler.invoke(target);
		} catch (Exception e) {
			System.err.println("OSXAdapter: " + handler.getName() + ": " + e);
		}
	}
}
