/*
 * Stand-in for net.tomahawk.XFileDialog, a Windows-only native file dialog library that no package
 * registry serves. It does the same work with java.awt.FileDialog: an open or save dialog whose
 * file name filter is built from the extensions of the filters added.
 */
package net.tomahawk;

import java.awt.FileDialog;
import java.awt.Frame;
import java.util.ArrayList;

public class XFileDialog {

	private final FileDialog dialog;
	private final ArrayList<ExtensionsFilter> filters = new ArrayList<ExtensionsFilter>();

	public XFileDialog(Frame parent) {
		dialog = new FileDialog(parent);
	}

	// The native library's logging level: nothing is logged here
	public static void setTraceLevel(int level) {
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public void setDirectory(String dir) {
		dialog.setDirectory(dir);
	}

	public void setFile(String file) {
		dialog.setFile(file);
	}

	public void addFilters(ExtensionsFilter[] added) {
		for (ExtensionsFilter f : added)
			filters.add(f);
		dialog.setFilenameFilter((dir, name) -> {
			for (ExtensionsFilter f : filters)
				if (f.accept(name))
					return true;
			return false;
		});
	}

	// Show an open dialog; the chosen file name, or null when cancelled
	public String getFile() {
		return show(FileDialog.LOAD);
	}

	// Show a save dialog; the chosen file name, or null when cancelled
	public String getSaveFile() {
		return show(FileDialog.SAVE);
	}

	public String getDirectory() {
		return dialog.getDirectory();
	}

	public void dispose() {
		dialog.dispose();
	}

	private String show(int mode) {
		dialog.setMode(mode);
		dialog.setVisible(true);
		return dialog.getFile();
	}
}
