package com.dalsalio.guiffyid;

import java.awt.image.BufferedImage;

// Pixel by pixel comparison of two images of one size.

public class DalsalioImageDiff {

	public int threshVal = 0; // percent of 255 a pixel's largest difference must exceed
	public String filterVal = "None"; // None, Grayscale or Color
	public boolean showOvVal = false; // red over grey instead of white over black
	public double diffPct; // percent of the pixels that differ
	public double colorPct; // mean absolute R, G, B difference, percent of 255

	private static final int RED = 0xFFFF0000;
	private static final int WHITE = 0xFFFFFFFF;

	// Luminance of a pixel in thousandths: 299 R + 587 G + 114 B
	private static int lum1000(int rgb) {
		return 299 * ((rgb >> 16) & 0xFF) + 587 * ((rgb >> 8) & 0xFF) + 114 * (rgb & 0xFF);
	}

	// A grey copy of the image: each pixel holds its luminance
	public BufferedImage luminosity(BufferedImage src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] px = src.getRGB(0, 0, w, h, null, 0, w);
		for (int i = 0; i < px.length; i++) {
			int g = (lum1000(px[i]) + 500) / 1000;
			px[i] = 0xFF000000 | (g << 16) | (g << 8) | g;
		}
		BufferedImage lum = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		lum.setRGB(0, 0, w, h, px, 0, w);
		return lum;
	}

	// Compare first and second; paint the differing pixels on dif
	public void imageDiff(BufferedImage first, BufferedImage second, BufferedImage dif) {
		int w = first.getWidth();
		int h = first.getHeight();
		int[] p1 = first.getRGB(0, 0, w, h, null, 0, w);
		int[] p2 = second.getRGB(0, 0, w, h, null, 0, w);
		boolean gray = "Grayscale".equals(filterVal);
		boolean color = "Color".equals(filterVal);
		// a difference d (thousandths of a level) counts when d * 100 > threshVal * 255 * 1000
		long limit = (long) threshVal * 255 * 1000;
		int paint = showOvVal ? RED : WHITE;
		long differing = 0;
		long channelSum = 0;
		for (int i = 0; i < p1.length; i++) {
			int a = p1[i];
			int b = p2[i];
			int r1 = (a >> 16) & 0xFF, g1 = (a >> 8) & 0xFF, b1 = a & 0xFF;
			int r2 = (b >> 16) & 0xFF, g2 = (b >> 8) & 0xFF, b2 = b & 0xFF;
			int dr = Math.abs(r1 - r2);
			int dg = Math.abs(g1 - g2);
			int db = Math.abs(b1 - b2);
			channelSum += dr + dg + db;
			int max; // largest difference in thousandths of a level
			if (gray) {
				max = Math.abs(lum1000(a) - lum1000(b));
			} else if (color) {
				// each channel less the pixel's luminance: brightness alone cancels
				int l1 = lum1000(a);
				int l2 = lum1000(b);
				max = Math.abs((1000 * r1 - l1) - (1000 * r2 - l2));
				max = Math.max(max, Math.abs((1000 * g1 - l1) - (1000 * g2 - l2)));
				max = Math.max(max, Math.abs((1000 * b1 - l1) - (1000 * b2 - l2)));
			} else {
				max = 1000 * Math.max(dr, Math.max(dg, db));
			}
			if ((long) max * 100 > limit) {
				differing++;
				dif.setRGB(i % w, i / w, paint);
			}
		}
		long n = (long) w * h;
		diffPct = n == 0 ? 0.0 : 100.0 * differing / n;
		colorPct = n == 0 ? 0.0 : 100.0 * channelSum / (3.0 * 255 * n);
	}
}
