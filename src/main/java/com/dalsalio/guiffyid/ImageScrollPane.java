/*
 * Each pane accepts dropped files. A drop on the first or second image pane stores the path of the
 * first dropped file as that side's drop name, then calls Open_Action(true). Any other pane of
 * this type rejects the drop.
 */
package com.dalsalio.guiffyid;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JScrollPane;

// Scroll pane of an image. A file dropped on the first or second image pane
// opens the open dialog with that file name.

public class ImageScrollPane extends JScrollPane {

	private DalsalioID app;

	public ImageScrollPane(Component view, int vsbPolicy, int hsbPolicy, DalsalioID app) {
		super(view, vsbPolicy, hsbPolicy);
		this.app = app;
		// Every instance registers a drop target, so dropFile must check which pane it is.
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				dropFile(dtde);
			}
		});
	}

	void dropFile(DropTargetDropEvent dtde) {
		// Identity is compared against the viewer's fields, so the pane has to be stored in
		// firstScrollPane or secondScrollPane before a drop can succeed.
		if (this != app.firstScrollPane && this != app.secondScrollPane) {
			dtde.rejectDrop();
			return;
		}
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			// Only the first file is used. An empty list or a transfer error ends in the catch,
			// which reports the drop as failed and skips opening.
			List files = (List) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			String name = ((File) files.get(0)).getPath();
			if (this == app.firstScrollPane)
				app.fir_dropName = name;
			else
				app.sec_dropName = name;
			dtde.dropComplete(true);
		} catch (Exception e) {
			dtde.dropComplete(false);
			return;
		}
		// Open_Action runs after the drop is completed and outside the try, so its own exceptions
		// are not reported as a failed drop.
		app.Open_Action(true);
	}
}
