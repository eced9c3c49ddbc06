package com.dalsalio.guiffyid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;

import javax.imageio.ImageIO;

import org.imgscalr.Scalr;

// Batch compare of two images, no window: used by DalsalioIDCLI -batch.

public class DalsalioIDS {

	public boolean showOvVal = false;
	public boolean resizeOK = true; // false with -noresize
	public String filterVal = "None";
	public String metricsFn = "metrics.txt"; // made absolute against configHome by the caller
	public int threshVal = 0;
	public int scaleVal = 100;
	public String settingsDirOverride = null; // accepted, the batch compare keeps no settings
	public String fir_fileName = null;
	public String fir_pathName = null;
	public String sec_fileName = null;
	public String sec_pathName = null;
	public String sav_fileName = null; // difference image, optional
	public String sav_pathName = null;
	public String configHome = System.getProperty("user.dir");
	public String fileSeparator = File.separator;

	// Compare the two images: 0 no pixel differs, 1 some differ, -6 to -8 errors
	public int Compare_Img() {
		BufferedImage fir_img = readImage(fir_pathName);
		if (fir_img == null)
			return -6;
		BufferedImage sec_img = readImage(sec_pathName);
		if (sec_img == null)
			return -6;
		// images of different size: scale the smaller one up to the larger
		if (fir_img.getWidth() != sec_img.getWidth() || fir_img.getHeight() != sec_img.getHeight()) {
			// An image is scaled up only when it is smaller in both directions. FIT_EXACT takes
			// the other image's width and height even if the proportions differ, so 4x4 becomes
			// 8x5. A pair like 8x4 and 4x8 returns -7.
			if (resizeOK && fir_img.getWidth() < sec_img.getWidth() && fir_img.getHeight() < sec_img.getHeight()) {
				fir_img = Scalr.resize(fir_img, Scalr.Method.ULTRA_QUALITY, Scalr.Mode.FIT_EXACT, sec_img.getWidth(), sec_img.getHeight(), Scalr.OP_ANTIALIAS);
			} else if (resizeOK && fir_img.getWidth() > sec_img.getWidth() && fir_img.getHeight() > sec_img.getHeight()) {
				sec_img = Scalr.resize(sec_img, Scalr.Method.ULTRA_QUALITY, Scalr.Mode.FIT_EXACT, fir_img.getWidth(), fir_img.getHeight(), Scalr.OP_ANTIALIAS);
			} else {
				System.err.println("Images differ in size (" + fir_img.getWidth() + "x" + fir_img.getHeight() + " and "
						+ sec_img.getWidth() + "x" + sec_img.getHeight() + ")" + (resizeOK ? "" : " and -noresize was given"));
				return -7;
			}
		}
		// This runs after the sizes match, so both images get the same target size. Integer
		// division: 640x480 at 50% gives 320x240. Any result under one pixel returns -7 before
		// Scalr is called.
		if (scaleVal != 100) {
			int width = fir_img.getWidth() * scaleVal / 100;
			int height = fir_img.getHeight() * scaleVal / 100;
			if (width < 1 || height < 1) {
				System.err.println("Cannot scale the images to " + scaleVal + "%");
				return -7;
			}
			fir_img = Scalr.resize(fir_img, Scalr.Method.ULTRA_QUALITY, width, height, Scalr.OP_ANTIALIAS);
			sec_img = Scalr.resize(sec_img, Scalr.Method.ULTRA_QUALITY, width, height, Scalr.OP_ANTIALIAS);
		}
		DalsalioImageDiff diff = new DalsalioImageDiff();
		BufferedImage dif_img;
		// With the overlay, differences are drawn on a grey copy of the first image; otherwise on
		// black of the same size.
		if (showOvVal) {
			dif_img = diff.luminosity(fir_img);
		} else {
			// TYPE_CUSTOM cannot be created: use plain RGB then
			int type = fir_img.getType();
			if (type == BufferedImage.TYPE_CUSTOM)
				type = BufferedImage.TYPE_INT_RGB;
			dif_img = new BufferedImage(fir_img.getWidth(), fir_img.getHeight(), type);
			Graphics2D g2D = (Graphics2D) dif_img.getGraphics();
			g2D.setColor(Color.black);
			g2D.fillRect(0, 0, dif_img.getWidth(), dif_img.getHeight());
			g2D.dispose();
		}
		// The settings are copied in before imageDiff, and diffPct and colorPct are read after it.
		diff.threshVal = threshVal;
		diff.filterVal = filterVal;
		diff.showOvVal = showOvVal;
		diff.imageDiff(fir_img, sec_img, dif_img);
		// The difference image is written first; if that fails, the call returns -8 and no metrics
		// are written.
		if (sav_fileName != null && !writeImage(dif_img))
			return -8;
		if (!writeMetrics(diff.diffPct, diff.colorPct))
			return -8;
		// A single counted pixel gives 1; threshVal and filterVal decide which pixels count.
		return diff.diffPct > 0 ? 1 : 0;
	}

	// Read an image, null (with a reason on stderr) when it cannot be read
	private BufferedImage readImage(String pathName) {
		try {
			// ImageIO.read gives null when no reader accepts the file; both that and an
			// IOException end in -6 at the caller.
			BufferedImage img = ImageIO.read(new File(pathName));
			if (img == null)
				System.err.println("Not a readable image: " + pathName);
			return img;
		} catch (IOException e) {
			System.err.println("Cannot read image " + pathName + ": " + e.getMessage());
			return null;
		}
	}

	// Write the difference image, the format from the extension
	private boolean writeImage(BufferedImage dif_img) {
		// A relative name resolves against configHome, not the working directory. The field keeps
		// the absolute path afterwards, so messages show it.
		if (!new File(sav_pathName).isAbsolute())
			sav_pathName = configHome + fileSeparator + sav_pathName;
		// The extension check ignores case; ".jpeg" and ".tif" are refused.
		String lower = sav_pathName.toLowerCase();
		String theExt;
		if (lower.endsWith(".png")) {
			theExt = "png";
		} else if (lower.endsWith(".jpg")) {
			theExt = "jpg";
		} else if (lower.endsWith(".gif")) {
			theExt = "gif";
		} else if (lower.endsWith(".bmp")) {
			theExt = "bmp";
		} else {
			System.err.println("Difference image must end in .png, .jpg, .gif or .bmp: " + sav_pathName);
			return false;
		}
		// JPEG and BMP take no alpha channel
		if (dif_img.getColorModel().hasAlpha() && (theExt.equals("jpg") || theExt.equals("bmp"))) {
			// A new TYPE_INT_RGB image starts black, so transparent pixels come out black.
			BufferedImage rgb = new BufferedImage(dif_img.getWidth(), dif_img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2D = rgb.createGraphics();
			g2D.drawImage(dif_img, 0, 0, null);
			g2D.dispose();
			dif_img = rgb;
		}
		// own stream: an unwritable path gives an IOException, not a stack trace from ImageIO
		File file = new File(sav_pathName);
		boolean wroteOut = false;
		try (FileOutputStream out = new FileOutputStream(file)) {
			wroteOut = ImageIO.write(dif_img, theExt, out);
			if (!wroteOut)
				System.err.println("No " + theExt + " writer for the difference image: " + sav_pathName);
		} catch (IOException e) {
			System.err.println("Cannot write difference image " + sav_pathName + ": " + e.getMessage());
		}
		// Removes a partial or empty file when no writer took the format or the write failed.
		if (!wroteOut)
			file.delete();
		return wroteOut;
	}

	// Write the two figures of the viewer's status line to metricsFn
	private boolean writeMetrics(double diffPct, double colorPct) {
		// Uses the default locale. The figures run 0 to 100, hence the division; 12.5 prints as
		// "12.50%" with exactly two decimals.
		NumberFormat formatter = NumberFormat.getPercentInstance();
		formatter.setMinimumFractionDigits(2);
		try (PrintWriter out = new PrintWriter(new FileWriter(metricsFn))) {
			out.println("Different pixels: " + formatter.format(diffPct / 100));
			out.println("Color difference: " + formatter.format(colorPct / 100));
			// PrintWriter swallows IOExceptions; checkError brings them back, so a failed write
			// still returns -8.
			if (out.checkError())
				throw new IOException("write error");
		} catch (IOException e) {
			System.err.println("Cannot write metrics file " + metricsFn + ": " + e.getMessage());
			return false;
		}
		return true;
	}
}
