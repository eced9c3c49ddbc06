/*
 * Stand-in for net.tomahawk.ExtensionsFilter of the Windows-only XFileDialog library, which no
 * package registry serves: a description and its list of file name extensions (without the dot).
 */
package net.tomahawk;

import java.util.ArrayList;

public class ExtensionsFilter {

	String description;
	ArrayList extensions;

	public ExtensionsFilter(String description, ArrayList extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	// True when the name ends with one of the extensions; "*" matches every name
	boolean accept(String name) {
		for (Object ext : extensions) {
			String e = String.valueOf(ext).trim().toLowerCase();
			if (e.equals("*") || name.toLowerCase().endsWith("." + e))
				return true;
		}
		return false;
	}
}
