package com.dalsalio.guiffyid;

import java.util.ResourceBundle;

// Resource bundle access for the texts of the user interface.

public class ReBu {

	// Shared flags read by the dialogs and filters
	public static boolean singleStep = false;
	public static boolean flowFlag = false;

	private static ResourceBundle bundle = null;

	// Load the bundle of the given base name
	public static void grbOpn(String baseName) {
		bundle = ResourceBundle.getBundle(baseName);
	}

	// Text of a key
	public static String grbGet(String key) {
		return bundle.getString(key);
	}

	// Mnemonic character of a key
	public static char grbGetc(String key) {
		return grbGet(key).charAt(0);
	}
}
