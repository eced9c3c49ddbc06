/*
 * Starts the program either as an interactive Swing viewer or as a headless batch comparison,
 * chosen by whether any argument starts with the switch held in strings[18]. mains splits one
 * command-line string into an argument array and hands it to main, which routes to startViewer or
 * runBatchCompare. startViewer builds a JFrame around a DalsalioID, applies saved settings and
 * then the argument switches, and queues either a one-pane placeholder setup (stage 1) or a
 * two-file split-view setup (stage 7) on the Swing event thread. runBatchCompare fills a
 * DalsalioIDS from the arguments, checks both input files and exits with the result of
 * Compare_Img. Most text constants come from the strings table, which is decoded once when the
 * class loads.
 */
package com.dalsalio.guiffyid;

import de.schlichtherle.io.File;
import de.schlichtherle.io.FileOutputStream;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Only static members; the static fields below keep their values between calls.
 */
public class DalsalioIDCLI

{
	/**
	 * Decoded constants, looked up by their position in the encoded table, so inserting or
	 * reordering an encoded entry shifts every strings[n] use below.
	 */
	private static final String strings[];
	/**
	 * Runs once at class load, so strings is filled before main or mains can read it.
	 */
	static
	{
		// encoded string table, each char XORed with a rotating five-value key
		final String encoded[] =
		{
			"2?\003OL`z]SK~{\023u\0042?\016\033\004\"1\000\012\024\"3\016KA`|KUP2pH\033\026'*\016Z\004bvV^H5l\016WE`xKHP2|FZJ|zB\033@{yH^VwqM^\004\177j]O\004wgM^Av",
			"2?\003\003\004fwK\033@{yH^VwqM^\004{rO\\A2p\\\033Iwk\\RGa?HRHw?MZJ|pZ\033Fw?YIMfkKU",
			"GlO\\A(?DZRs?\003QE`?JZHa~BRK?vCZCw2JRBt2\037\012\012%1\032\014\024<uOI\004Ip^OM}q]f\004IyGIWf2GVEuz\016HAqp@_\011{rO\\AO",
			"WgGO\004qpJ^W(?\036\033J}?^R\\ws\016_MtyKIW>?\037\033W}rK\033T{gKWW2{G]Bwm\002\033\011#?[HEuz",
			"2?\016\033\0042?DZRs?\003QE`?JZHa~BRK?vCZCw2JRBt2\037\012\012%1\032\014\024<uOI\004?}OOGz?uTTfvAUWO?HRVak\003RIsxK\033Ww|AU@?vCZCw?u_MtyKIA||K\026M\177~I^y",
			"]oZRK|l\024",
			"2?\003UKwgGO\00422KCMf?\016\026J}|AVTsmK\033\004?qAHEdz\016\033R{zY^V(?FR@w?AU\004qsAHA>?KCMf?AU\004qsAHA>?@T\004qpCKE`v@\\\0102qA\033WsiGUC",
			"2?\003HL}hAMA`sOB\0042?\016\033\004awAL\004fwK\033@{yH^VwqM^W2v@\033Vw{\016TRwm\016Z\004umKB\004qp^B\004}y\016OLw?HRVak\016RIsxK",
			"2?\003\015\004sq\016RIsxK\033Gsq@TP2}K\033Vw~J\027\004?(\016OLw?]R^wl\016XE|qAO\004pz\016VEf|F^@",
			"2?\003HAflHTHvz\\\006`[M\016\033\004yzKK\004fwK\033WwkZRJul\016RJ2[gi\004{q]OAs{\016TB2kF^\004zpC^\004tpB_A`",
			"2?\003YAakHRP2?\003HT~vZ\033\004?lYO\0042?\016\033\0042?\016\033\0042?\016\033R{zY^V(?L^Wf?HRP>?]KH{k\016MMwh\002\033Wyv^\033Pzz\016HSf1DZV2|F^Gy",
			"2?\003AK}r\023u\0042?\016\033\0042?\016\033\004a|OWA2v@\033TwmM^Jf",
			"2?\003]M~kKI\031\\^c~\0042?\016\033\004tvBOA`?L^B}mK\033G}r^ZV{qI\001\004\\p@^\0102X\\Z]a|OWA2p\\\033g}sAI",
			"2?\003UK`z]R^w?\016\033\0042?\016\033\004p~ZXL2p@W](?JT\004|pZ\033Wq~B^\004{rO\\Aa?A]\004vvH]A`z@O\004avT^W2kA\033IskMS",
			"2?\003\011\004tv\\HP2yGWA2rGHW{qI\027\004?,\016HAqp@_\004tvB^\004\177v]HM|x\002\033\011&?HRVak\016]M~z\016NJ`zO_EpsK\027\004?*\016HAqp@_\004tvB^\004gq\\^Ev~LWA",
			"2?\003K\025FZvo\00422^\011pWGz\033\004?w\037oaJK\016\033\011z-z~|F?\016\033R{zY^V(?z~|F?L^B}mK\033Pzz\016]M`lZ\024Ww|AU@2wKZ@wm\002\033K`?GU\004{k]\033T~~M^",
			"2?\003VAfmGXW/Ygwa2?\016\033\004p~ZXL2p@W](?YIMfz\016OLw?MTIb~\\RW}q\016VAfmGXW2kA\033b[Sk",
			"2?\003^V`p\\WKu?\016\033\0042?\016\033\004so^^Jv?KIV}m\016VAalO\\Aa?ZT\004V~BHE~vAr`?z\\IK`l\000WKu",
			"?}OOGz", "\177~M", "?rKOV{|]\006", "Ev@_Kel", "?qAIAavT^", "?eATI/", "gqZRP~zJ", "?kFIAawAW@/",
			"}l\000MA`lGTJ", "ev@", "AzMTJv?HRHw?@TP2yANJv%\016", "Tv\\HP2yGWA2qAO\004tp[U@(?", "?lFTS}iKIHsf",
			"?z\\IK`sA\\", "V~BHE~vAr`?z\\IK`l\000WKu", "x~XZ\012dz\\HM}q", "= ", "?", "?lKOWtpB_A`\"",
			"AzMTJv?HRHw?MZJ|pZ\033Fw?\\^Ev%\016", "x~XZ\012dz@_K`", "glKI\012zpC^", "_~M\033kA?v",
			"}l\000UE\177z", "?yGWPwm\023", "Tv\\HP2yGWA2|OUJ}k\016YA2mKZ@(?", "=wKWT=j]ZCw1FOI~",
			"Q~@UKf?BTEv?ZSA2j]ZCw?^ZCw%\016", "=vCZCwl\001KHs|KSK~{KI\012bqI", "?lYO", "TmK^fA[",
			"qsG\025Ww|AU@\\pZ}KgqJ", "V~BHE~vA\033m\177~I^\004VvH]", "}oKUb{sKH", "ZO\003n|", "(", "?w\034",
			"qp@OV}s}SEvpY", "Aj@tw",
			"qpC\025@ss]ZH{p\000\\Q{yHBMv1jZHa~BRK[[}OV{qIH",
			"GqKCTw|Z^@2~\\\\Q\177z@OW", "qsG\025A`mAIp{kB^", "?qA^\\{k", "so^WA<~YO\012so^WMq~ZRK|1@ZIw",
			"=vCZCwl\001_E~lOWM}vJ\025T|x", "x~XZ\012qsOHW<oOOL", "qsG\025Ww|AU@Gq\\^Ev~LWA", "S}ANPM^MOM}q",
			"fm[^", "?qAXK\177oOIA", "qsG\025B{m]Oq|mKZ@s}B^", "?w\037", "?}KHPtvZ", "?qAHEdz", "?o\037",
			"?o\034",
			"x~XZ\\<lYRJu1^WEt1C^Pss\000vAf~BwK}toU@TzKW",
			"^v@N\\",
			"Q~@UKf?]^P2kF^\004~pAP\004sqJ\033BwzB\001\004",
			"?zVRP", "v~BHE~vAR@<sO]", "qsG\025B{m]Oj}khTQ|{", "VvOWKu", "so^WA<sO]\012glKhG`zKUiwq[yE`",
			"QsGXO2wKIA2kA\033Kbz@\033Pep\016RIsxKH", "ahZ\025Nsm", "V~BHE~vA\033m\177~I^\004VvH]", "?l^WMf",
			"Q~@UKf?GUWf~BW\004fwK\033is|\016zF}jZ\033E|{\016jQ{k\016SE|{B^Va",
			"V~BHE~vA\033m\177~I^\004VvH]"
		};
		// One decoded entry per encoded entry, same index.
		final String as[] = new String[encoded.length];
		for (int j = 0; j < encoded.length; j++)
		{
			// toCharArray returns a new array, so the XOR below rewrites that copy in place.
			final char ac[] = encoded[j].toCharArray();
			for (int k = 0; k < ac.length; k++)
			{
				int key;
				// The key depends only on the character position mod 5: positions 0, 5, 10 use 18;
				// 1, 6 use 31; 2, 7 use 46; 3, 8 use 59; 4, 9 use 36. For example, the character
				// at position 7 gives 7 % 5 = 2 and is XORed with 46.
				switch (k % 5)
				{
				case 0:
					key = 18;
					break;

				case 1:
					key = 31;
					break;

				case 2:
					key = 46;
					break;

				case 3:
					key = 59;
					break;

				default:
					key = 36;
					break;
				}
				// XOR with the same key is its own inverse, and the result fits in a char because
				// both operands do.
				ac[k] = (char)(ac[k] ^ key);
			}
			as[j] = (new String(ac)).intern();
		}
		// The static final field is assigned once, after every entry is decoded.
		strings = as;
	}

	/**
	 * Copy of the system properties, built again at the start of startViewer and of
	 * runBatchCompare.
	 */
	static Properties properties = null;
	/**
	 * Records which setup path startViewer took: 1 when only the placeholder pane is shown, 7 when
	 * two files go into the split view.
	 */
	static int stage = 0;
	/**
	 * Created only when startViewer runs with fewer than two file names.
	 */
	static GradientButton placeholderButton = null;

	// Splits a single command line string into arguments, honouring double quotes
	public static void mains( String passedArgs )
		throws java.io.IOException
	{
		// Argument count starts as an upper bound: one for non-empty input plus one per space. An
		// empty string gives zero slots and main runs with no arguments.
		int maxArgs = 0;

		// Non-empty input holds at least one argument.
		if (passedArgs.length() > 0) maxArgs = 1;
		for (int i = 0; i < passedArgs.length(); i++)
			{
				// Spaces inside quotes are counted too, so slots at the end of args can stay null.
				// For `a "b c" d` this gives 1 + 3 = 4 slots, but only 3 are filled.
				if (passedArgs.charAt(i) == ' ') maxArgs++;
			}

		String[] args = new String [maxArgs];

		// vArg is the next slot to fill, vPos is where the current argument starts, and vQuot is 1
		// while inside a quoted argument.
		int vArg = 0;
		int vPos = 0;
		int vQuot = 0;

		if (args.length > 0)
			{
				int i = 0;
				for (; i< passedArgs.length(); i++)
					{

						// A space outside quotes ends the current argument.
						if (passedArgs.charAt(i) == ' ' && vQuot == 0)
							{
								args[vArg] = passedArgs.substring(vPos,i);
								// handle quoted args that start after a space
								if (i+1 < passedArgs.length() && passedArgs.charAt(i+1) == '"')
									{
										vQuot++;
										// Skips the opening quote so vPos lands on the first
										// character inside it.
										i++;
									}
								vArg++;
								vPos = i + 1;
							}
						else if (i == 0 && passedArgs.charAt(i) == '"' && vQuot == 0 )
							{
								// A quote opens an argument only at position 0 or right after a
								// separating space; a quote anywhere else with vQuot 0 matches no
								// branch and stays part of the argument.
								vQuot++;
								vPos = i + 1;
							}
						// closing quote followed by a space
						else if (passedArgs.charAt(i) == '"' && vQuot == 1 && i+1 < passedArgs.length() && passedArgs.charAt(i+1) == ' ')
							{
								// i moves onto the space after the closing quote, so
								// substring(vPos, i-1) stops before the quote. In `a "b c" d` the
								// quote at 6 gives i = 7 and args[1] = substring(3, 6) = "b c".
								vQuot--;
								i++;
								args[vArg] = passedArgs.substring(vPos,i-1);
								if (i+1 < passedArgs.length() && passedArgs.charAt(i+1) == '"')
									{
										vQuot++;
										i++;
									}
								vArg++;
								vPos = i+1;

							}

					}
				// Stores the last argument. If a quote is still open, i equals the length and
				// ending at i-1 drops the final character, which is the closing quote in input
				// such as `"a b"`.
				if (vQuot == 0) {
					args[vArg] = passedArgs.substring(vPos);
				} else {
					args[vArg] = passedArgs.substring(vPos,i-1);
				}

			}

		// Null slots left over from the upper-bound count are passed along; both argument loops
		// skip nulls.
		main( args );
		return;
	}

	public static void main(String args[])
		throws java.io.IOException
	{
		// The batch switch can appear at any position and is matched case-insensitively.
		boolean batchMode = false;

		// command line tool check
		for (int i =0; i < args.length; i++)
		{
			if (args[i] != null && args[i].toLowerCase().startsWith(strings[18])) batchMode = true;
		}

		if (!batchMode)
		{
			// Returns once setup has been queued; window work continues on the Swing event thread.
			startViewer(args);
			return;
		}
		// Every path in runBatchCompare that doesn't throw ends in System.exit.
		runBatchCompare(args);
		return;
	}

	private static void startViewer(String[] args)
		throws IOException
	{
		// properties
		DalsalioIDCLI.properties = new Properties( System.getProperties() );
		DalsalioIDCLI.properties.getProperty(strings[38]);
		DalsalioIDCLI.properties.getProperty(strings[39]);
		DalsalioIDCLI.properties.getProperty(strings[33]);
		// Read from the copied properties. The startsWith calls below throw NullPointerException
		// if this property is absent.
		final String osName = DalsalioIDCLI.properties.getProperty(strings[41]);
		if (osName.startsWith(strings[40]))
			{
				DalsalioIDCLI.properties.getProperty(strings[26]);
				// On this platform branch an entry is added to the copy, and the whole copy is
				// installed as the system properties before any Swing component is created.
				DalsalioIDCLI.properties.put(strings[81], strings[66]);
				System.setProperties(DalsalioIDCLI.properties);
				System.setProperty(strings[61], strings[50]);
			}

		try
		{
			// A look-and-feel class name found in the properties takes precedence over the choice
			// based on osName.
			final String dalsalioLF = DalsalioIDCLI.properties.getProperty(strings[78]);
			if (dalsalioLF == null)
			{
				if (osName.startsWith(strings[40]))
					{
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					}
				else if (osName.startsWith(strings[75]) ||
					osName.startsWith(strings[56]) ||
					osName.startsWith(strings[48]) ||
					osName.startsWith(strings[52]))
					{
						// For these osName prefixes a fixed look-and-feel class name is used
						// instead of the system default.
						UIManager.setLookAndFeel(strings[74]);
					}
				else
					{
						UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
					}
			}
			else
			{
				UIManager.setLookAndFeel(dalsalioLF);
			}
		}
		catch (Exception e)
		{
			// A look-and-feel failure is only logged, and startup goes on with whatever look and
			// feel is current.
			System.err.println(strings[76] + e);
		}

		// Loaded before the error dialogs below call Resources.getString.
		Resources.loadBundle(strings[57]);

		// Create a frame
		final JFrame f = new JFrame(strings[84]);

		final DalsalioID o = new DalsalioID(f,null,true,true);
		f.setTitle(strings[87]);
		// Default value. The switches handled in the second argument loop can set it to either
		// value, and the later switch wins.
		o.no_Exit = false;
		// The icon is a classpath resource looked up relative to DalsalioID's class.
		f.setIconImage((Toolkit.getDefaultToolkit()).getImage(o.getClass().getResource(strings[62])));

		// A single handler, used later as the action listener for the placeholder button.
		final ViewerActionHandler l = new ViewerActionHandler( o );

		boolean swing_frame = true;

		// settings directory override and swing/swt override
		for (int i =0; i < args.length; i++)
		{
			if (args[i] != null)
			{
				String carg = args[i].toLowerCase();
				// Everything after the first 12 characters of the original-case argument becomes
				// the directory.
				if (carg.startsWith(strings[36])) o.settingsDirOverride = args[i].substring(12);
				else if (carg.startsWith(strings[47])) swing_frame = false;
			}
		}

		boolean doSWT = false;

		if (swing_frame)
			{
				// SWT is chosen only when the property value contains strings[83] and a file by
				// that name exists. When swing_frame is false this check is skipped and doSWT
				// stays false.
				if (DalsalioIDCLI.properties.getProperty(strings[63]).indexOf(strings[83]) > -1)
					{
						if (new File(strings[83]).exists()) doSWT = true;
					}
				else doSWT = false;

			}
		o.SWTOn = doSWT;
		o.ensureSettingsDir();
		f.setTitle(strings[87]);

		// Both scroll bars are hidden before the saved settings are applied.
		o.splitScrollBar.setVisible(false);
		o.overlapScrollBar.setVisible(false);
		o.getSavedSettings(f,o,false);

		o.loadRecentFiles(o);


		// Used to center the window on the screen
		Rectangle maximumWindowBounds = null;
		// The bounds of the frame, not yet shown, give the origin that the centering arithmetic
		// adds to.
		maximumWindowBounds = f.getBounds();
		Dimension screenSize = null;
		screenSize = f.getToolkit().getScreenSize();


		// no saved location: default size, bigger layout on large screens
		if (o.O_frlocation == null)
			{
				// Only a screen wider than 1000 and taller than 750 gets the 780 x 540 frame.
				if (screenSize.width > 1000 && screenSize.height > 750)
				{
					o.O_guBounds.width = 774;
					o.O_guBounds.height = 366;
					o.O_frBounds.width = 780;
					o.O_frBounds.height = 540;
				}
				f.setSize( o.O_frBounds.width,o.O_frBounds.height );
				o.setPreferredSize( new Dimension(o.O_guBounds.width, o.O_guBounds.height) );
				f.pack();
				// Centres the frame. On a 1920 x 1080 screen with a 780 x 540 frame and origin 0,
				// x = (1920 - 780) / 2 = 570 and y = (1080 - 540) / 2 = 270.
				f.setLocation(maximumWindowBounds.x + (screenSize.width - o.O_frBounds.width) / 2, maximumWindowBounds.y + (screenSize.height - o.O_frBounds.height) / 2);
			}
		else
		{
			DalsalioIDCLI.properties.getProperty(strings[26]);

			// With fewer screens now than saved_number_of_Screens, the saved location is ignored
			// and the frame is resized and centred.
			o.number_of_Screens = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getScreenDevices().length;
			if (o.number_of_Screens < o.saved_number_of_Screens)
				{
					o.O_guBounds.width = 632;
					o.O_guBounds.height = 316;
					o.O_frBounds.width = 640;
					o.O_frBounds.height = 480;

					// First sized 640 x 480, then raised to 780 x 540 on a large screen.
					f.setSize( o.O_frBounds.width,o.O_frBounds.height );
					if (screenSize.width > 1000 && screenSize.height > 750)
					{
						o.O_guBounds.width = 774;
						o.O_guBounds.height = 366;
						o.O_frBounds.width = 780;
						o.O_frBounds.height = 540;
					}
					o.setPreferredSize( new Dimension(o.O_guBounds.width, o.O_guBounds.height) );
					f.pack();
					f.setLocation(maximumWindowBounds.x + (screenSize.width - o.O_frBounds.width) / 2, maximumWindowBounds.y + (screenSize.height - o.O_frBounds.height) / 2);
				}
			else
				{
					f.setSize( o.O_frBounds.width,o.O_frBounds.height );
					// Only when the saved location is restored does the preferred size get 23 and
					// 4 pixels added to the saved bounds.
					o.setPreferredSize( new Dimension(o.O_guBounds.width+23, o.O_guBounds.height+4) );
					f.pack();
					f.setLocation(o.O_frlocation);
				}
		}

		// Closing is handed to WindowCloseHandler instead of a default close action.
		f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		f.addWindowListener(new WindowCloseHandler(o, f));

		// Runs after sizing and placement but before the argument switches change fields and
		// components.
		o.doLazyInit();

		// loop to pick up other flags and the file pair - lower case so being case insensitive
		for (int i =0; i < args.length; i++)
			{
				if (args[i] != null)
					{
						String carg = args[i].toLowerCase();
						if (carg.startsWith(strings[70]) )
							{
								// Best fit and actual size are kept mutually exclusive.
								o.bestFitVal = true;
								o.actualSizeVal = false;
							}
						else if (carg.startsWith(strings[30]) )
							{
								o.showOvVal = true;
								o.showOverC.setSelected(true);
							}
						else if (carg.startsWith(strings[42]) )
							{
								// The text after the first 8 characters becomes the filter value
								// and is selected in the combo box.
								o.filterVal = args[i].substring(8);
								o.filterCB.setSelectedItem(o.filterVal);
							}
						else if (carg.startsWith(strings[25]) )
							{
								// The text field is set before parsing, so a non-numeric value
								// leaves the field changed and a NumberFormatException escapes
								// from startViewer.
								o.threshT.setText(args[i].substring(11));
								o.threshVal = Integer.parseInt(args[i].substring(11));
								o.threshS.setValue(o.threshVal);
							}
						else if (carg.startsWith(strings[23]) )
							{
								o.scaleT.setText(args[i].substring(6));
								// Scale is the text after 6 characters; it is parsed the same way
								// and can throw the same exception.
								o.scaleVal = Integer.parseInt(args[i].substring(6));
							}
						else if (carg.startsWith(strings[31]) )
							{
								// Sends stderr to the file strings[32] in append mode, creating
								// the file first if it is missing. Either failure is ignored, and
								// stderr then stays as it was.
								final File fil = new File( strings[32] );

								if (!fil.exists())
									{
										try
										{
											fil.createNewFile();
										}
										catch(IOException ioe)
										{
										}
									}
								try
									{
										final boolean append = true;
										System.setErr(new PrintStream(new FileOutputStream(strings[32],
																						append)));
									}
								catch(IOException ioe)
									{
									}
							}
						else if (carg.startsWith(strings[36]) )
							{
								// The same value was already taken in the first pass, before the
								// settings were loaded.
								o.settingsDirOverride = args[i].substring(12);
							}
						else if (carg.startsWith(strings[47]))
							{
								swing_frame = false;
							}
						else if (carg.startsWith(strings[60]))
							{
								// If both no-exit switches are given, the one that comes later in
								// args sets the final value.
								o.no_Exit = true;
							}
						else if (carg.startsWith(strings[77]))
							{
								o.no_Exit = false;
							}
						else if (carg.startsWith(strings[67]))
							{
								o.allow_Compare_Files = false;
							}
						else if (carg.startsWith(strings[71]))
							{
								o.allow_saves = false;
							}
						else if (carg.startsWith(strings[72]))
							{
								// Everything after 3 characters is stored and shown as the first
								// header text and tooltip.
								o.p1s = "" + args[i].substring(3) + "";
								o.firstHeaderField.setToolTipText(o.p1s);
								o.firstHeaderField.setText(o.p1s);
							}
						else if (carg.startsWith(strings[73]))
							{
								o.p2s = "" + args[i].substring(3) + "";
								o.secondHeaderField.setToolTipText(o.p2s);
								o.secondHeaderField.setText(o.p2s);
							}
// split view code
						else if (carg.startsWith(strings[85]))
							{
								// Shows the toolbar, status and header panels, fixes the frame at
								// 600 x 450 with the component at 600 x 350, and centres it. This
								// overrides any sizing done earlier.
								o.split_View = true;
								o.split_Vert = true;
								o.mainToolBar.setVisible(o.split_View);
								o.view_Tbar = true;
								o.statusPanel.setVisible(o.split_View);
								o.headerPanel.setVisible(o.split_View);
								o.asav_Sets_Prompt = true;
								o.asav_Sets_Quiet = false;
								o.O_frBounds = new Rectangle(600,450);
								o.O_guBounds = new Rectangle(600,350);
								o.splitScrollBar.setVisible(false);
								o.overlapScrollBar.setVisible(false);
								f.setSize( o.O_frBounds.width,o.O_frBounds.height );
								o.setPreferredSize( new Dimension(o.O_guBounds.width, o.O_guBounds.height) );
								f.pack();
								f.setLocation(maximumWindowBounds.x + (screenSize.width - o.O_frBounds.width) / 2, maximumWindowBounds.y + (screenSize.height - o.O_frBounds.height) / 2);
							}
						else if (carg.startsWith(strings[69]))
							{
								// Header text for the first side, taken from after 3 characters.
								o.h1s = args[i].substring(3);
								o.firstHeaderField.setToolTipText(o.h1s);
								o.firstHeaderField.setText(o.h1s);
							}
						else if (carg.startsWith(strings[54]))
							{
								o.h2s = args[i].substring(3);
								o.secondHeaderField.setToolTipText(o.h2s);
								o.secondHeaderField.setText(o.h2s);
							}
						else if (!carg.startsWith(strings[35]) &&
							!carg.startsWith(strings[34]) &&
							!carg.startsWith("?"))
							{
								// Arguments that aren't switches are file names: the first fills
								// fir_fileName and the second fills sec_fileName.
								if (o.fir_fileName == null)
									{
										o.fir_fileName = args[i];
										o.fir_pathName = args[i];
										continue;
									}
								if (o.sec_fileName == null)
									{
										o.sec_fileName = args[i];
										o.sec_pathName = args[i];
										continue;
									}
								// more than two files: show the arguments and the help page
								String argsText = strings[53];
								for (int b = 0; b < args.length; b++) argsText+= (" " + args[b]);
								o.statusLabel.setText(strings[58] + argsText);
								f.setVisible(true);
								loadHelpPage( o );
								return;
							}
						else
							{
								// The same help display is used for arguments that start with
								// strings[35], strings[34] or "?".
								String argsText = strings[53];
								for (int b = 0; b < args.length; b++) argsText+= (" " + args[b]);
								o.statusLabel.setText(strings[58] + argsText);
								f.setVisible(true);
								loadHelpPage( o );
								return;
							}
					}
			}

		// Runs after every header switch has been applied.
		o.format_Headers();

		if (osName.startsWith(strings[40]))
        {
			try
            {
				// Binds the about and quit handlers through reflection to no-argument methods of
				// DalsalioID and clears the preferences handler. A missing method throws
				// NoSuchMethodException, which is logged below.
				OSXAdapter.setAboutHandler(o, o.getClass().getDeclaredMethod(strings[65], (Class[]) null));
				OSXAdapter.setQuitHandler(o, o.getClass().getDeclaredMethod("exitApp", (Class[]) null));
				OSXAdapter.setPreferencesHandler(null, null);
            }
			catch (Exception e)
            {
				System.err.println(strings[86]);
				e.printStackTrace();
            }
        }


		// we start with one pane
		if (o.sec_fileName == null)
			{
				// With fewer than two file names, even if a first one was given, the view shows
				// only the placeholder button.
				o.splitScrollBar.setVisible(true);

				placeholderButton = new GradientButton(new ImageIcon(o.getClass().getResource(strings[46])));
				// Using the same colour at both ends of the gradient gives a flat fill.
				placeholderButton.setGradient(o.dalsalioMatchBackg, o.dalsalioMatchBackg);
				placeholderButton.setText(strings[82]);
				Font font = new Font(strings[80], Font.BOLD | Font.ITALIC, 14);
				placeholderButton.setFont(font);
				// One 400 x 300 size serves as the minimum, maximum and preferred size, so the
				// button keeps that size.
				final Dimension dimension = new Dimension(400, 300);
				placeholderButton.setFocusPainted(false);
				placeholderButton.setRolloverEnabled(false);
				// Clicking sends action command strings[51] to the shared ViewerActionHandler.
				placeholderButton.addActionListener( l );
				placeholderButton.setActionCommand(strings[51]);
				placeholderButton.setMaximumSize(dimension);
				placeholderButton.setMinimumSize(dimension);
				placeholderButton.setPreferredSize(dimension);
				placeholderButton.setBackground(o.dalsalioMatchBackg);
				placeholderButton.setForeground(o.dalsalioInserColor);
				placeholderButton.setGBorder(UIManager.getColor(strings[55]));
				o.setLeftComponent(placeholderButton);
				o.setDividerSize(0);
				o.setRightComponent(null);
				stage = 1;
				// The frame isn't made visible on this path before the task is queued;
				// ViewerSetupTask receives it.
				SwingUtilities.invokeLater(new ViewerSetupTask(f, o));
				return;
			}
		else
			{
				// On the two-file path the frame is shown first, so the error dialogs below have a
				// visible parent.
				f.setVisible(true);
				File fis = new File(o.fir_fileName);
				if (!fis.isAbsolute())
					{
						// Relative names are resolved against configHome, not the working
						// directory. With configHome "/cfg", separator "/" and name "a.png" the
						// result is "/cfg/a.png".
						final String full = o.configHome + o.fileSeparator + o.fir_fileName;
						o.fir_fileName = full;
						o.fir_pathName = full;
						fis = new File(o.fir_fileName);
					}

				File fis2 = new File(o.sec_fileName);
				if (!fis2.isAbsolute())
					{
						final String full = o.configHome + o.fileSeparator + o.sec_fileName;
						o.sec_fileName = full;
						o.sec_pathName = full;
						fis2 = new File(o.sec_fileName);
					}

				// Checks run in order: first file exists, first readable, second exists, second
				// readable. The first failure shows a localized message with the file name and
				// returns without building the split view.
				if (!fis.exists())
					{
						final String tmpMessage = Resources.getString(strings[79]);
						final String fismessage = MessageFormat.format(tmpMessage, o.fir_fileName);

						JOptionPane.showMessageDialog(f, fismessage,
							Resources.getString(strings[59]), JOptionPane.ERROR_MESSAGE);

						return;
					}

				if (!fis.canRead())
					{
						final String tmpMessage = Resources.getString(strings[68]);
						final String fismessage = MessageFormat.format(tmpMessage, o.fir_fileName);

						JOptionPane.showMessageDialog(f, fismessage,
							Resources.getString(strings[59]), JOptionPane.ERROR_MESSAGE);
						return;
					}

				if (!fis2.exists())
					{
						final String tmpMessage = Resources.getString(strings[49]);
						final String fismessage = MessageFormat.format(tmpMessage, o.sec_fileName);
						JOptionPane.showMessageDialog(f, fismessage,
							Resources.getString(strings[59]), JOptionPane.ERROR_MESSAGE);
						return;
					}


				if (!fis2.canRead())
					{
						final String tmpMessage = Resources.getString(strings[64]);
						final String fismessage = MessageFormat.format(tmpMessage, o.sec_fileName );
						JOptionPane.showMessageDialog(f, fismessage,
							Resources.getString(strings[59]), JOptionPane.ERROR_MESSAGE);
						return;
					}


				// Restores the saved divider size, puts both scroll panes in place and sets the
				// divider halfway.
				o.setDividerSize(o.savedDividerSize);
				o.setLeftComponent(o.firstScrollPane);
				o.setRightComponent(o.secondScrollPane);
				o.setDividerLocation(0.5);
				o.bottomSplit.setBorder(new EmptyBorder(0,0,0,0));
				o.bottomSplit.setVisible(true);
				// diffScrollPane is given the same splitScrollBar instance that was made visible
				// on the other path.
				o.diffScrollPane.setVerticalScrollBar(o.splitScrollBar);

				// Set before the split-view setup is queued on the event thread.
				stage = 7;
				SwingUtilities.invokeLater(new SplitViewSetupTask(o));
			}
		return;
	}

	private static void runBatchCompare(String[] args)
		throws IOException
	{
		// properties
		DalsalioIDCLI.properties = new Properties( System.getProperties() );
		DalsalioIDCLI.properties.getProperty(strings[38]);
		DalsalioIDCLI.properties.getProperty(strings[39]);
		DalsalioIDCLI.properties.getProperty(strings[33]);
		final String osName = DalsalioIDCLI.properties.getProperty(strings[41]);
		if (osName.startsWith(strings[40]))
			{
				DalsalioIDCLI.properties.getProperty(strings[26]);
			}

		// The batch path uses DalsalioIDS and creates no frame.
		final DalsalioIDS o = new DalsalioIDS();

		// loop to pick up other flags and the file names
		for (int i =0; i < args.length; i++)
    {
			if (args[i] != null)
      {
				final String carg = args[i].toLowerCase();
				// The batch switch itself is consumed here so that it is not taken as a file name.
				if (carg.startsWith(strings[18]) )
        {
					// the batch mode switch itself
				}
				else if (carg.startsWith(strings[30]) )
        {
					o.showOvVal = true;
				}
				else if (carg.startsWith(strings[22]) )
        {
					o.resizeOK = false;
				}
				else if (carg.startsWith(strings[42]) )
        {
					o.filterVal = args[i].substring(8);
				}
				else if (carg.startsWith(strings[20]) )
        {
					// The metrics file name is everything after the first 9 characters.
					o.metricsFn = args[i].substring(9);
				}
				else if (carg.startsWith(strings[25]) )
        {
					// A non-numeric threshold throws NumberFormatException instead of exiting with
					// a status code.
					o.threshVal = Integer.parseInt(args[i].substring(11));
				}
				else if (carg.startsWith(strings[23]) )
        {
					o.scaleVal = Integer.parseInt(args[i].substring(6));
				}
				else if (carg.startsWith(strings[31]) )
        {
					final File fil = new File( strings[32] );

					if (!fil.exists())
          {
						try
            {
							fil.createNewFile();
            } catch(IOException ioe)  {}
          }
					try
          {
						final boolean append = true;
						System.setErr(new PrintStream(new FileOutputStream(strings[32], append)));
          } catch(IOException ioe)  {}
        }
				else if (carg.startsWith(strings[36]) )
        {
					o.settingsDirOverride = args[i].substring(12);
				}
				else
        {
					// A help switch prints the usage and exits with -1 at once, even when file
					// names were also given.
					if (carg.startsWith(strings[35]) ||
						carg.startsWith(strings[34]) ||
						carg.startsWith("?"))
          {
						printUsage();
						System.exit(-1);
					}
					if (o.fir_fileName == null)
          {
						o.fir_fileName = args[i];
						o.fir_pathName = args[i];
						continue;
					}
					if (o.sec_fileName == null)
          {
						o.sec_fileName = args[i];
						o.sec_pathName = args[i];
						continue;
					}
					if (o.sav_fileName == null)
          {
						o.sav_fileName = args[i];
						o.sav_pathName = args[i];
						continue;
          }
					// too many file names
					printUsage();
					System.exit(-1);
        }
      }
    }
		// At least two file names are required; the sav name is optional and is passed on exactly
		// as given.
		if (o.sec_fileName == null)
    {
      printUsage();
      System.exit(-1);
    }

		File fis = new File(o.fir_fileName);
		if (!fis.isAbsolute())
    {
			final String full = o.configHome + o.fileSeparator + o.fir_fileName;
			o.fir_fileName = full;
			o.fir_pathName = full;
			fis = new File(o.fir_fileName);
		}

		File fis2 = new File(o.sec_fileName);
		if (!fis2.isAbsolute())
    {
			final String full = o.configHome + o.fileSeparator + o.sec_fileName;
			o.sec_fileName = full;
			o.sec_pathName = full;
			fis2 = new File(o.sec_fileName);
		}

		// A relative metrics file name is resolved against configHome, like the input files.
		File met = new File(o.metricsFn);
		if (!met.isAbsolute())
    {
			o.metricsFn = o.configHome + o.fileSeparator +  o.metricsFn;
		}

		// Exit codes: -2 first file missing, -4 first unreadable, -3 second missing, -5 second
		// unreadable, -1 usage errors.
		if (!fis.exists())
    {
			System.err.println(strings[29] + o.fir_fileName);
			System.exit(-2);
    }
		if (!fis.canRead())
    {
			System.err.println(strings[43] + o.fir_fileName);
			System.exit(-4);
    }
		if (!fis2.exists())
    {
			System.err.println(strings[28] + o.sec_fileName);
			System.exit(-3);
    }
		if (!fis2.canRead())
    {
			System.err.println(strings[37] + o.sec_fileName);
			System.exit(-5);
    }

		// The process exit status is whatever Compare_Img returns.
		final int to = o.Compare_Img();
		System.exit(to);
	}

	private static void loadHelpPage( DalsalioID o )
	{
		JEditorPane jep = null;
		// The help page is a classpath resource found relative to DalsalioID's class.
		final URL url = o.getClass().getResource(strings[44]);

		try
		{
			// The JEditorPane constructor loads the page; an IOException is logged and ends the
			// process with status 1.
			jep = new JEditorPane(url);
		}
		catch (IOException e)
		{
			System.err.println(strings[45]+e);
			System.exit(1);
		}

		jep.setEditable(false);
		// The help page fills the left pane, with the divider hidden, the right pane removed and
		// both scroll bars hidden.
		o.setLeftComponent(new JScrollPane(jep));
		o.setDividerSize(0);
		o.setRightComponent(null);
		o.splitScrollBar.setVisible(false);
		o.overlapScrollBar.setVisible(false);
	}

	private static void printUsage()
  {
		// Prints the usage lines to stderr in a fixed order that differs from their table order;
		// every caller exits with -1 right after.
		System.err.println(strings[2]);
		System.err.println(strings[4]);
		System.err.println(strings[5]);
		System.err.println(strings[7]);
		System.err.println(strings[12]);
		System.err.println(strings[0]);
		System.err.println(strings[11]);
		System.err.println(strings[17]);
		System.err.println(strings[9]);
		System.err.println(strings[13]);
		System.err.println(strings[16]);
		System.err.println(strings[10]);
		System.err.println(strings[6]);
		System.err.println(strings[15]);
		System.err.println(strings[3]);
		System.err.println(strings[14]);
		System.err.println(strings[8]);
		System.err.println(strings[1]);
  }
}
