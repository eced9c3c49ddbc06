/*
 * Tests the batch compare end to end. Each test writes small PNG files into a temporary folder,
 * then starts a separate JVM with the same class path that runs DalsalioIDCLI -batch with that
 * folder as its working directory. The test checks the exit status, the exact text of the metrics
 * file and the pixels of the difference image.
 */
package com.dalsalio.guiffyid;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// DalsalioIDCLI -batch run in a child process, as a user runs it.

public class BatchCompareTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File dir;

	@Before
	public void makeImages() throws Exception {
		dir = tmp.getRoot();
		// a.png and same.png are uniform (10, 20, 30) images. b.png is the same image with two
		// pixels changed.
		BufferedImage a = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16; i++)
			a.setRGB(i % 4, i / 4, 0x0A141E); // (10, 20, 30)
		ImageIO.write(a, "png", new File(dir, "a.png"));
		ImageIO.write(a, "png", new File(dir, "same.png"));
		// setRGB(1, 2) is index 2 * 4 + 1 = 9 and setRGB(3, 0) is index 3, the two indexes the
		// pixel loop in differentImages expects to be white.
		a.setRGB(1, 2, 0xC8141E); // R 10 -> 200 in two pixels of 16
		a.setRGB(3, 0, 0xC8141E);
		ImageIO.write(a, "png", new File(dir, "b.png"));
	}

	// Run the batch compare in the temp folder, return the exit status
	private int batch(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"com.dalsalio.guiffyid.DalsalioIDCLI", "-batch"));
		cmd.addAll(Arrays.asList(args));
		// The working directory makes relative names such as m.txt and diff.png land in the
		// temporary folder. Merging stderr into stdout keeps the child's error messages in one
		// stream.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), Charset.defaultCharset());
		int rc = p.waitFor();
		System.out.print(out);
		return rc;
	}

	// The metrics file as the viewer's status line shows the figures
	private static String metrics(double diffPct, double colorPct) {
		// The expected text is formatted in this JVM's default locale. It matches the child's
		// output only while both JVMs share that locale.
		NumberFormat f = NumberFormat.getPercentInstance();
		f.setMinimumFractionDigits(2);
		// The line separator is needed because println in the child ends each line with it.
		String nl = System.lineSeparator();
		return "Different pixels: " + f.format(diffPct / 100) + nl
				+ "Color difference: " + f.format(colorPct / 100) + nl;
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), Charset.defaultCharset());
	}

	@Test
	public void identicalImages() throws Exception {
		assertEquals(0, batch("a.png", "same.png", "diff.png", "-metrics=m.txt"));
		assertEquals(metrics(0, 0), read("m.txt"));
		BufferedImage d = ImageIO.read(new File(dir, "diff.png"));
		// With no difference, the changed position of b.png stays black on the difference image.
		assertEquals(0x000000, d.getRGB(1, 2) & 0xFFFFFF);
	}

	@Test
	public void differentImages() throws Exception {
		assertEquals(1, batch("a.png", "b.png", "diff.png", "-metrics=m.txt"));
		// 2 of 16 pixels; mean channel difference 2 * 190 / 3 / 16 levels
		assertEquals(metrics(12.5, 100.0 * 2 * 190 / (3 * 255 * 16)), read("m.txt"));
		BufferedImage d = ImageIO.read(new File(dir, "diff.png"));
		for (int i = 0; i < 16; i++) {
			boolean changed = i == 9 || i == 3;
			assertEquals("pixel " + i, changed ? 0xFFFFFF : 0x000000, d.getRGB(i % 4, i / 4) & 0xFFFFFF);
		}
	}

	@Test
	public void otherProportionsAreScaledToTheLargerSize() throws Exception {
		BufferedImage wide = new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 40; i++)
			wide.setRGB(i % 8, i / 8, 0x0A141E);
		ImageIO.write(wide, "png", new File(dir, "wide.png"));
		// a.png, 4x4, is smaller in both directions: scaled to 8x5, not to 8x8
		assertEquals(0, batch("a.png", "wide.png", "diff.png", "-threshold=5", "-metrics=m.txt"));
		BufferedImage d = ImageIO.read(new File(dir, "diff.png"));
		// The difference image takes the larger size through FIT_EXACT: 8 x 5, not a square.
		assertEquals(8, d.getWidth());
		assertEquals(5, d.getHeight());
	}

	@Test
	public void missingSecondFile() throws Exception {
		// System.exit(-3) is status 253
		assertEquals(253, batch("a.png", "nothere.png", "diff.png", "-metrics=m.txt"));
		// A failed run leaves no difference image behind.
		assertEquals(false, new File(dir, "diff.png").exists());
	}
}
