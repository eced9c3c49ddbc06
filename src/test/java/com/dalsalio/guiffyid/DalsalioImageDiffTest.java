package com.dalsalio.guiffyid;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

// The comparison rules of DalsalioImageDiff on tiny images.

public class DalsalioImageDiffTest {

	// A w x 1 RGB image with the given pixels
	private static BufferedImage img(int... rgb) {
		// A single row: pixel x holds rgb[x].
		BufferedImage im = new BufferedImage(rgb.length, 1, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < rgb.length; x++)
			im.setRGB(x, 0, rgb[x]);
		return im;
	}

	// Does the single pixel a differ from b under filter and threshold?
	private static boolean differs(int a, int b, String filter, int thresh) {
		// Each call uses a fresh diff and a black one-pixel target; any counted pixel makes
		// diffPct above 0.
		DalsalioImageDiff diff = new DalsalioImageDiff();
		diff.filterVal = filter;
		diff.threshVal = thresh;
		diff.imageDiff(img(a), img(b), img(0));
		return diff.diffPct > 0;
	}

	@Test
	public void thresholdBoundary() {
		// 20% of 255 is 51: a difference of exactly 51 does not count, 52 does
		assertEquals(false, differs(0x646464, 0x976464, "None", 20));
		assertEquals(true, differs(0x646464, 0x986464, "None", 20));
		// At threshold 0 a difference of one level already counts.
		assertEquals(false, differs(0x646464, 0x646464, "None", 0));
		assertEquals(true, differs(0x646464, 0x646465, "None", 0));
	}

	@Test
	public void filters() {
		// brightness only: grey 100 -> 150, and (200,100,50) -> (220,120,70)
		assertEquals(true, differs(0x646464, 0x969696, "None", 10));
		assertEquals(false, differs(0x646464, 0x969696, "Color", 0));
		assertEquals(false, differs(0xC86432, 0xDC7846, "Color", 0));
		assertEquals(true, differs(0x646464, 0x969696, "Grayscale", 10));
		// red 100 -> 160: 60 levels in R, 42.06 after luminance, 17.94 in luminance (10% = 25.5)
		assertEquals(true, differs(0x646464, 0xA06464, "None", 10));
		assertEquals(true, differs(0x646464, 0xA06464, "Color", 10));
		assertEquals(false, differs(0x646464, 0xA06464, "Grayscale", 10));
		assertEquals(true, differs(0x646464, 0xA06464, "Grayscale", 7));
	}

	@Test
	public void overlayColours() {
		BufferedImage first = img(0x646464, 0xC86432);
		BufferedImage second = img(0x646464, 0x000000);
		DalsalioImageDiff diff = new DalsalioImageDiff();
		// overlay: red over the grey copy; (200,100,50) has luminance 124.2 -> 124
		BufferedImage lum = diff.luminosity(first);
		// 0.299*200 + 0.587*100 + 0.114*50 = 124.2, stored as 124 = 0x7C.
		assertEquals(0x7C7C7C, lum.getRGB(1, 0) & 0xFFFFFF);
		diff.showOvVal = true;
		diff.imageDiff(first, second, lum);
		assertEquals(0x646464, lum.getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0xFF0000, lum.getRGB(1, 0) & 0xFFFFFF);
		// no overlay: white over black, untouched pixels stay
		BufferedImage dif = img(0x000000, 0x000000);
		diff.showOvVal = false;
		// The same diff object is reused with the overlay off; untouched pixels of dif keep their
		// black.
		diff.imageDiff(first, second, dif);
		assertEquals(0x000000, dif.getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0xFFFFFF, dif.getRGB(1, 0) & 0xFFFFFF);
	}

	@Test
	public void percentages() {
		// 4 pixels, one differs by (30, 60, 90) -> mean 60 levels over one pixel of four
		DalsalioImageDiff diff = new DalsalioImageDiff();
		diff.filterVal = "Grayscale";
		diff.imageDiff(img(0, 0, 0, 0), img(0, 0x1E3C5A, 0, 0), img(0, 0, 0, 0));
		assertEquals(25.0, diff.diffPct, 1e-9);
		assertEquals(100.0 * 60 / 255 / 4, diff.colorPct, 1e-9);
		// The threshold removes the pixel from diffPct, but colorPct still counts its 60 levels:
		// 100 * 60 / 255 / 4 is about 5.88.
		diff.threshVal = 50;
		diff.imageDiff(img(0, 0, 0, 0), img(0, 0x1E3C5A, 0, 0), img(0, 0, 0, 0));
		assertEquals(0.0, diff.diffPct, 0.0);
		assertEquals(100.0 * 60 / 255 / 4, diff.colorPct, 1e-9);
	}
}
