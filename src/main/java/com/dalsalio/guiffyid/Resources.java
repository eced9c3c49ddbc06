package com.dalsalio.guiffyid;

import java.util.ResourceBundle;

// Resource bundle access for the texts of the user interface.

public class Resources {

	// Shared flags read by the dialogs and filters
	public static boolean singleStep = false;
	public static boolean flowFlag = false;

	private static ResourceBundle bundle = null;

	// Load the bundle of the given base name
	public static void loadBundle(String baseName) {
		// Must run before getString; getBundle throws MissingResourceException when no bundle
		// matches.
		bundle = ResourceBundle.getBundle(baseName);
	}

	// Text of a key
	public static String getString(String key) {
		return bundle.getString(key);
	}

	// Mnemonic character of a key
	public static char getMnemonic(String key) {
		// Takes the first character of the text; an empty text throws
		// StringIndexOutOfBoundsException.
		return getString(key).charAt(0);
	}
}
