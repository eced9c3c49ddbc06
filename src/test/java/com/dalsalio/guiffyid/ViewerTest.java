/*
 * Starts the viewer through DalsalioIDCLI the way a user does, with a temporary settings folder,
 * then asserts on the fields of DalsalioID.instance. Test images are PNGs of one grey level with a
 * top-left square, a quarter of each side, in another level. When the two squares differ, exactly
 * 1/16 of the pixels differ, which is the 6.25 percent checked throughout. Dialogs are answered by
 * handlers that are registered with DialogsTest.onShown before the click that opens them. Tests
 * that restart share one settings folder, so a later start reads what the earlier one saved.
 */
package com.dalsalio.guiffyid;

import static com.dalsalio.guiffyid.DialogsTest.button;
import static com.dalsalio.guiffyid.DialogsTest.find;
import static com.dalsalio.guiffyid.DialogsTest.onShown;
import static com.dalsalio.guiffyid.DialogsTest.show;
import static com.dalsalio.guiffyid.DialogsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The viewer started through DalsalioIDCLI as a user starts it (under Xvfb), read through its own fields.

public class ViewerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeWindows() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	// An image of one grey level with a lighter square of another level
	String image(String name, int w, int h, int grey, int square) throws Exception {
		// The square covers x < w/4 and y < h/4. For 80x60 that is 20x15 = 300 of 4800 pixels, or
		// 6.25 percent.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int g = x < w / 4 && y < h / 4 ? square : grey;
				// The same level goes into red, green and blue, so every pixel is grey.
				img.setRGB(x, y, (g << 16) | (g << 8) | g);
			}
		File f = new File(tmp.getRoot(), name);
		ImageIO.write(img, "png", f);
		return f.getPath();
	}

	DalsalioID start(String... args) throws Exception {
		String[] all = new String[args.length + 2];
		// Each start in a test uses the same temporary folder, which is what lets recent pairs and
		// window bounds carry over between starts.
		all[0] = "-setsfolder=" + tmp.getRoot();
		all[1] = "-noexit";
		System.arraycopy(args, 0, all, 2, args.length);
		DalsalioIDCLI.main(all);
		return settle();
	}

	/**
	 * Four rounds of empty invokeAndWait let events queued by earlier events run first. It must be
	 * called off the event thread, because invokeAndWait throws an Error there.
	 */
	static DalsalioID settle() throws Exception {
		for (int i = 0; i < 4; i++)
			SwingUtilities.invokeAndWait(() -> { });
		return DalsalioID.instance;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		settle();
	}

	// Open the open dialog with a click, type the pair and press Compare
	static void openPair(Runnable click, String first, String second) throws Throwable {
		// The handler types the first path into the first combo box, the second path into the
		// second, then presses Compare. It is registered before show(click) so it is in place when
		// the dialog appears.
		onShown(w -> w instanceof FileComboDialog, w -> {
			List<JComboBox> boxes = find(w, JComboBox.class);
			type(boxes.get(0), first);
			type(boxes.get(1), second);
			button(w, "compare").doClick();
		});
		show(click);
		settle();
	}

	// Click Save and pick the file in the chooser
	static void saveAs(DalsalioID o, File file) throws Throwable {
		// The save window is recognised by the JFileChooser it contains; approving it saves to the
		// given file.
		onShown(w -> !find(w, JFileChooser.class).isEmpty(), w -> {
			JFileChooser chooser = find(w, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		show(o.saveButton::doClick);
	}

	@Test(timeout = 60000)
	public void startsWithTwoImagesAndShowsFigures() throws Exception {
		String a = image("a.png", 80, 60, 100, 100);
		String b = image("b.png", 80, 60, 100, 200);
		DalsalioID o = start("-h1Before", a, b);
		// Only the 20x15 square differs (100 against 200), giving 6.25 percent.
		assertEquals(6.25, o.diffPct, 1e-9);
		// The pattern accepts either a dot or a comma as the decimal mark, so it matches in any
		// default locale.
		assertTrue(o.statusLabel.getText(), o.statusLabel.getText().matches(".*6[.,]25%.*\\d%.*"));
		// -h1Before sets the first header. The second header, given no option, is expected to end
		// with the file name b.png.
		assertTrue(o.firstHeaderField.getText().trim().equals("Before"));
		assertTrue(o.secondHeaderField.getText().trim().endsWith("b.png"));
		assertSame(o.firstScrollPane, o.getLeftComponent());
	}

	@Test(timeout = 60000)
	public void comparesGreyImagesWithAlphaAndScalesOtherProportions() throws Throwable {
		// grey with alpha reads as TYPE_CUSTOM
		ComponentColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
				Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		// This is a 20x20 image whose samples start at zero. Setting one pixel to grey 200 and
		// fully opaque makes 1 of 400 pixels differ, which is 0.25 percent.
		BufferedImage grey = new BufferedImage(cm, cm.createCompatibleWritableRaster(20, 20), false, null);
		File a = new File(tmp.getRoot(), "grey.png");
		ImageIO.write(grey, "png", a);
		grey.getRaster().setPixel(1, 1, new int[] { 200, 255 });
		File b = new File(tmp.getRoot(), "grey2.png");
		ImageIO.write(grey, "png", b);
		DalsalioID o = start(a.getPath(), b.getPath());
		assertEquals(0.25, o.diffPct, 1e-9);
		// the smaller first image takes the second's size, whatever its proportions
		onShown(w -> !find(w, JOptionPane.class).isEmpty(), w -> find(w, JButton.class).get(0).doClick());
		// The images are 40x20 and 80x30, with different aspect ratios. The difference image takes
		// the second image's full 80x30.
		openPair(o.openButton::doClick, image("c.png", 40, 20, 100, 100), image("d.png", 80, 30, 100, 100));
		assertEquals(80, o.dif_img.getWidth());
		assertEquals(30, o.dif_img.getHeight());
	}

	@Test(timeout = 60000)
	public void startsWithPlaceholderThatOpensTheDialog() throws Throwable {
		String a = image("a.png", 40, 40, 10, 10);
		String b = image("b.png", 40, 40, 10, 90);
		DalsalioID o = start();
		// With no image arguments, the placeholder button stands in the left pane until a pair is
		// opened.
		assertSame(DalsalioIDCLI.placeholderButton, o.getLeftComponent());
		openPair(DalsalioIDCLI.placeholderButton::doClick, a, b);
		assertEquals(a, o.fir_pathName);
		// The images are 40x40 with a 10x10 square, so 100 of 1600 pixels differ, which is 6.25
		// percent.
		assertEquals(6.25, o.diffPct, 1e-9);
		assertSame(o.firstScrollPane, o.getLeftComponent());
	}

	@Test(timeout = 60000)
	public void unknownOptionShowsTheUsagePage() throws Exception {
		DalsalioID o = start("-nosuchoption");
		// For an unknown option, the left pane is a scroll pane holding an editor that shows the
		// usage page, and the status line names the option.
		JEditorPane page = (JEditorPane) ((JScrollPane) o.getLeftComponent()).getViewport().getView();
		assertTrue(page.getPage().getPath().endsWith("/help/usage.html"));
		assertTrue(o.statusLabel.getText().contains("-nosuchoption"));
	}

	@Test(timeout = 60000)
	public void quotedHeaderOfOneCommandLineString() throws Exception {
		String a = image("a.png", 20, 20, 0, 0);
		String b = image("b.png", 20, 20, 0, 0);
		// All arguments come in one string. The quotes keep "-h1Old picture" as one argument, and
		// its header keeps the space. The two images are identical, so 0 percent differ.
		DalsalioIDCLI.mains("-setsfolder=" + tmp.getRoot() + " -noexit \"-h1Old picture\" " + a + " " + b);
		DalsalioID o = settle();
		assertEquals("Old picture", o.h1s);
		assertEquals(b, o.sec_pathName);
		assertEquals(0.0, o.diffPct, 0);
	}

	@Test(timeout = 60000)
	public void thresholdFilterAndOverlayCompareAgain() throws Exception {
		// the square is only brighter: 40 of 255 is 15.7 percent
		String a = image("a.png", 40, 40, 100, 100);
		String b = image("b.png", 40, 40, 100, 140);
		DalsalioID o = start(a, b);
		assertEquals(6.25, o.diffPct, 1e-9);
		// The test expects the Color filter to count no pixels of this pair as different.
		edt(() -> o.filterCB.setSelectedItem("Color"));
		assertEquals(0.0, o.diffPct, 0);
		edt(() -> o.filterCB.setSelectedItem("None"));
		// A threshold of 16 is above the 15.7 percent brightness step, so nothing differs. At 15
		// the square counts as different again.
		edt(() -> o.threshS.setValue(16));
		assertEquals("16", o.threshT.getText());
		assertEquals(0.0, o.diffPct, 0);
		edt(() -> o.threshS.setValue(15));
		assertEquals(6.25, o.diffPct, 1e-9);
		edt(() -> o.showOverC.doClick());
		assertTrue(o.showOvVal);
		// With the overlay on, a pixel inside the square shows opaque red, and one outside keeps
		// its grey level 100 (0x64).
		assertEquals(0xFFFF0000, o.dif_img.getRGB(1, 1));
		assertEquals(0xFF646464, o.dif_img.getRGB(30, 30));
		edt(() -> o.threshS.setValue(100));
		// At a three-digit threshold, the text field must be at least as wide as "100" in its own
		// font.
		assertTrue(o.threshT.getWidth() >= o.threshT.getFontMetrics(o.threshT.getFont()).stringWidth("100"));
	}

	@Test(timeout = 60000)
	public void zoomActualSizeAndBestFit() throws Exception {
		String a = image("a.png", 1200, 900, 50, 50);
		String b = image("b.png", 1200, 900, 50, 60);
		DalsalioID o = start(a, b);
		edt(o.zoomInButton::doClick);
		// One zoom-in turns 1200 pixels into 1800, and two zoom-outs from there reach 75 percent,
		// which is 900 pixels.
		assertEquals(150, o.scaleVal);
		assertEquals(1800, o.firstLabel.getIcon().getIconWidth());
		edt(o.zoomOutButton::doClick);
		edt(o.zoomOutButton::doClick);
		assertEquals(75, o.scaleVal);
		assertEquals("75", o.scaleT.getText());
		assertEquals(900, o.secondLabel.getIcon().getIconWidth());
		edt(o.actualSizeButton::doClick);
		assertEquals(100, o.scaleVal);
		assertEquals(1200, o.firstLabel.getIcon().getIconWidth());
		edt(o.bestFitButton::doClick);
		// The 1200 pixel width does not fit the viewport, so best fit picks a scale below 100 and
		// the icon ends up no wider than the viewport.
		assertTrue(o.scaleVal < 100);
		assertTrue(o.firstLabel.getIcon().getIconWidth() <= o.firstScrollPane.getViewport().getWidth());
	}

	@Test(timeout = 60000)
	public void bestFitAfterZoomInShowsImagesThatFitAtTheirOwnSize() throws Exception {
		DalsalioID o = start(image("a.png", 60, 40, 255, 255), image("b.png", 60, 40, 255, 0));
		edt(o.zoomInButton::doClick);
		edt(o.zoomInButton::doClick);
		// Two zoom-ins double the 60 pixel width to 120.
		assertEquals(120, o.dif_img.getWidth());
		edt(o.bestFitButton::doClick);
		// Best fit does not enlarge images that already fit; it returns to 100 percent and 60
		// pixels.
		assertEquals("100", o.scaleT.getText());
		assertEquals(60, o.firstLabel.getIcon().getIconWidth());
		assertEquals(60, o.dif_img.getWidth());
	}

	@Test(timeout = 60000)
	public void savesTheDifferenceImage() throws Throwable {
		String a = image("a.png", 40, 40, 10, 10);
		String b = image("b.png", 40, 40, 10, 90);
		DalsalioID o = start(a, b);
		File saved = new File(tmp.getRoot(), "diff.png");
		saveAs(o, saved);
		BufferedImage dif = ImageIO.read(saved);
		// The saved difference is white where the images differ (inside the square) and black
		// where they match.
		assertEquals(0xFFFFFFFF, dif.getRGB(1, 1));
		assertEquals(0xFF000000, dif.getRGB(30, 30));
		// a name of no known type is refused with a message, no exception
		File text = new File(tmp.getRoot(), "diff.txt");
		saveAs(o, text);
		// For a .txt name, the status line reports an unknown type and no file is written.
		assertTrue(o.statusLabel.getText().startsWith("Unknown file type"));
		assertFalse(text.exists());
	}

	@Test(timeout = 60000)
	public void recentPairReopensAndSurvivesARestart() throws Throwable {
		String a = image("a.png", 40, 40, 10, 10);
		String b = image("b.png", 40, 40, 10, 90);
		String c = image("c.png", 40, 40, 10, 10);
		DalsalioID o = start();
		openPair(DalsalioIDCLI.placeholderButton::doClick, a, b);
		openPair(o.openButton::doClick, c, c);
		// Recent pairs are stored newest first, so after opening (a,b) and then (c,c), c leads the
		// list.
		assertEquals(c, o.recentFirstPaths.elementAt(0));
		DalsalioID again = start();
		assertEquals(2, again.recentMenuItems.length);
		// Item 1 is the older pair (a,b). Reopening it moves a to the front, and a fresh start
		// below finds that order in the settings.
		edt(again.recentMenuItems[1]::doClick);
		assertEquals(b, again.sec_pathName);
		assertEquals(6.25, again.diffPct, 1e-9);
		assertEquals(a, again.recentFirstPaths.elementAt(0));
		assertEquals(a, start().recentFirstPaths.elementAt(0));
	}

	@Test(timeout = 60000)
	public void exitKeepsTheWindowBoundsForTheNextStart() throws Exception {
		String a = image("a.png", 40, 40, 10, 10);
		DalsalioID o = start(a, a);
		Rectangle bounds = new Rectangle(30, 40, 700, 520);
		edt(() -> o.dalsalioFrame.setBounds(bounds));
		// Closing the window with WINDOW_CLOSING hides the frame and saves its bounds for the next
		// start in the same settings folder.
		edt(() -> o.dalsalioFrame.dispatchEvent(new WindowEvent(o.dalsalioFrame, WindowEvent.WINDOW_CLOSING)));
		assertFalse(o.dalsalioFrame.isVisible());
		DalsalioID next = start(a, a);
		assertEquals(bounds, next.O_frBounds);
		// read back from the settings; the window itself may be put at 0,0 by X without a window manager
		assertEquals(bounds.getLocation(), next.O_frlocation);
		// Printing is expected to leave the frame visible, while the Exit item hides it.
		edt(next.printMenuItem::doClick);
		assertTrue(next.dalsalioFrame.isVisible());
		edt(next.exitMenuItem::doClick);
		assertFalse(next.dalsalioFrame.isVisible());
	}
}
