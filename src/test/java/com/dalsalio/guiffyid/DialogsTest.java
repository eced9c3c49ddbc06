/*
 * Tests the open, information and about dialogs on one viewer that is built once in a real frame.
 * Its settings go to a temporary folder. Each test first registers a Swing timer that waits for
 * its dialog, works it and closes it, then shows the modal dialog from invokeAndWait. The test
 * thread stays blocked until the dialog closes, and the timer still fires on the event thread
 * during that time. Any error thrown inside the timer is kept in failure and rethrown by show. For
 * this to work, onShown must be called before show.
 */
package com.dalsalio.guiffyid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

import org.junit.BeforeClass;
import org.junit.Test;

// The open, information and about dialogs as DalsalioID shows them; a Swing timer works each
// modal dialog and closes it (run under Xvfb).

public class DialogsTest {

	static JFrame frame;
	static DalsalioID app;
	static File dir;
	/**
	 * This is written by timer callbacks on the event thread and read by show after invokeAndWait
	 * returns.
	 */
	static Throwable failure;

	@BeforeClass
	public static void buildViewer() throws Exception {
		dir = Files.createTempDirectory("dialogs").toFile();
		SwingUtilities.invokeAndWait(() -> {
			Resources.loadBundle("com.dalsalio.guiffyid.DalsalioIDStrings");
			frame = new JFrame("Dalsalio Image Diff");
			app = new DalsalioID(frame, null, true, true);
			// The override is set before ensureSettingsDir runs, so that call can see it.
			app.settingsDirOverride = dir.getPath();
			app.ensureSettingsDir();
			frame.setSize(780, 540);
			frame.setVisible(true);
			// An assertion failing here reaches the test wrapped in the InvocationTargetException
			// of invokeAndWait.
			assertEquals(0, app.ready_Help());
		});
	}

	// All components of a type inside a container, in layout order
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The search is depth first and lists a parent before its children. It descends into every
		// Container, and every Swing component is one.
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}

	static JButton button(Container c, String command) {
		for (JButton b : find(c, JButton.class))
			if (command.equals(b.getActionCommand()))
				return b;
		// A missing button fails the test with the command it looked for.
		throw new AssertionError("no button " + command);
	}

	// Once a window passing the test shows, work it on the EDT; a failure closes it
	static void onShown(Predicate<Window> test, Consumer<Window> action) {
		// The timer polls every 100 ms until a showing window passes the test. If none ever shows,
		// the test timeout of 60 seconds ends the wait.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && test.test(w)) {
					// The timer is stopped before the action runs, so a later tick cannot run the
					// action a second time while it is still busy with a modal window it opened.
					timer.stop();
					try {
						action.accept(w);
					} catch (Throwable x) {
						// Only the first failure is kept.
						if (failure == null)
							failure = x;
						// Disposing the window lets the modal show call return, so the test thread
						// does not hang after a failure.
						w.dispose();
					}
					return;
				}
			}
		});
		timer.start();
	}

	// Show a modal dialog on the EDT, then report what went wrong while it showed
	static void show(Runnable shower) throws Throwable {
		failure = null;
		// For a modal dialog, invokeAndWait returns only after the dialog has closed.
		SwingUtilities.invokeAndWait(shower);
		if (failure != null)
			throw failure;
	}

	// Type into an editable combo box and leave it, as focus moving to a button does
	static void type(JComboBox box, String text) {
		((JTextField) box.getEditor().getEditorComponent()).setText(text);
		// JComboBox.actionPerformed takes the editor's item as the selected item, which commits
		// the typed text.
		box.actionPerformed(new ActionEvent(box.getEditor(), 0, ""));
	}

	@Test(timeout = 60000)
	public void openDialogReturnsTypedPairAndMergedList() throws Throwable {
		FileComboDialog combo = new FileComboDialog(frame, true, false, app);
		combo.set1stFilePath("/img/a.png");
		combo.set2ndFilePath("/img/b.png");
		// The list holds a duplicate, so the test also checks how the merged list treats repeated
		// paths.
		combo.set1stFileList(new Vector<>(Arrays.asList("/img/b.png", "/img/a.png", "/img/b.png")));
		onShown(w -> w == combo, w -> {
			List<JComboBox> boxes = find(w, JComboBox.class);
			type(boxes.get(0), "/img/c.png");
			type(boxes.get(1), "/img/d.png");
			button(w, "compare").doClick();
		});
		show(combo::showFileCombo);
		assertTrue(combo.getCompareHit());
		assertEquals("/img/c.png", combo.get1stFilePath());
		assertEquals("/img/d.png", combo.get2ndFilePath());
		// The typed first path leads the list, followed by the old entries with the duplicate
		// b.png dropped.
		assertEquals(Arrays.asList("/img/c.png", "/img/b.png", "/img/a.png"), combo.get1stFileList());
	}

	@Test(timeout = 60000)
	public void imageFilterAcceptsImagesAndFolders() throws Throwable {
		FileComboDialog combo = new FileComboDialog(frame, true, false, app);
		onShown(w -> w == combo, w -> {
			// the first Browse button opens the chooser with the filters of fileTypeNames and fileTypePatterns
			onShown(w2 -> !find(w2, JFileChooser.class).isEmpty(), w2 -> {
				JFileChooser chooser = find(w2, JFileChooser.class).get(0);
				chooser.cancelSelection();
				FileFilter image = null;
				for (FileFilter f : chooser.getChoosableFileFilters())
					if (f instanceof ExtFileFilter)
						image = f;
				assertNotNull(image);
				// An upper case extension must match, and folders must pass so the user can still
				// browse through them.
				assertTrue(image.accept(new File(dir, "photo.JPG")));
				assertTrue(image.accept(dir));
				assertFalse(image.accept(new File(dir, "notes.txt")));
			});
			button(w, "browseFirst").doClick();
			// Cancel is clicked only after the chooser has closed, so the open dialog ends without
			// a compare.
			button(w, "cancel").doClick();
		});
		show(combo::showFileCombo);
		assertFalse(combo.getCompareHit());
	}

	@Test(timeout = 60000)
	public void infoDialogShowsBothImages() throws Throwable {
		File first = new File(dir, "first.png");
		File second = new File(dir, "second.jpg");
		// The two images have different sizes (30 x 20 and 40 x 25) and different formats, so
		// every checked row tells the images apart.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", first);
		ImageIO.write(new BufferedImage(40, 25, BufferedImage.TYPE_INT_RGB), "jpg", second);
		app.fir_pathName = first.getPath();
		app.sec_pathName = second.getPath();
		List<String> shown = new ArrayList<>();
		onShown(w -> w instanceof ImageInfoDialog, w -> {
			JTable table = find(w, JTable.class).get(0);
			shown.add(table.getColumnName(1) + " " + table.getColumnName(2));
			// Rows 2, 4 and 5 are checked against the expected format, width and height lines.
			for (int row : new int[] { 2, 4, 5 })
				shown.add(table.getValueAt(row, 1) + " " + table.getValueAt(row, 2));
			button(w, "OK").doClick();
		});
		show(app::Info_Action);
		assertEquals(Arrays.asList("first.png second.jpg", "PNG JPEG", "30 40", "20 25"), shown);
		// iminfdata holds the same values the table showed.
		assertEquals("PNG", app.iminfdata[2][1]);
		assertEquals("25", app.iminfdata[5][2]);
		assertTrue(app.imageInfoDialog.getOKHit());
	}

	@Test(timeout = 60000)
	public void aboutDialogShowsJavaVersionAndSystem() throws Throwable {
		List<String> lines = new ArrayList<>();
		onShown(w -> w instanceof AboutDialog, w -> {
			for (JLabel label : find(w, JLabel.class))
				lines.add(label.getText());
			button(w, "OK").doClick();
		});
		show(app::About_Action);
		String text = String.join("\n", lines);
		assertTrue(text, text.contains(System.getProperty("java.version")));
		assertTrue(text, text.contains(app.osName));
		// Pressing OK disposes the about dialog through closeDialog.
		assertFalse(app.aboutDialog.isShowing());
	}
}
