/*
 * Builds a Swing window that loads two images, shows them side by side in linked scroll panes, and
 * fills a third pane with a difference image and its percentages. The constructor lays out every
 * panel in one GridBagLayout on the given frame or panel, and runLazyInit wires the listeners
 * later. Compare_Action reads both files, equalizes and scales them, and hands them to
 * DalsalioImageDiff. Zoom, fit and open actions change shared fields such as scaleVal and
 * fir_pathName and then compare again. Settings and recent file pairs are stored as serialized
 * object sequences, and each is read back in the order it was written.
 */
package com.dalsalio.guiffyid;

import de.schlichtherle.io.File;
import de.schlichtherle.io.FileInputStream;
import de.schlichtherle.io.FileOutputStream;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;

import net.tomahawk.XFileDialog;

import org.devlib.schmidt.imageinfo.ImageInfo;
import org.imgscalr.Scalr;

public class DalsalioID extends JSplitPane {

	// encoded string table, decoded once at class load
	private static final String[] stringTable;

	static {
		// Every entry is decoded and interned once in this initializer, so later lookups are plain
		// array reads. The class refers to entries only by index, so inserting or removing an
		// entry here shifts every later index used below.
		String[] encoded = {
			"?`\037q)\010!\022m#\035u\024?2\024dQl#\010u\030q!\017!\027p*\030d\003",
			"\036s\036h5\031s7~/\020d\025R#\017r\020x#",
			"\024u\005o5F.^h1\013/\025~*\017`\035v)Rb\036ri\025l\020x#\030h\027yi",
			"\036s\036h5\031s7~/\020d\025K/\010m\024", "\013d\023O'\033d", "/d\020m%\024",
			"\006n\036r\011\011u", "\017t\001o)\016u", "\006n\036r\017\022", "\023q\024q", "\031y\001p4\010",
			"\017`\007z", "\025o\027p", "\035c\036j2", "5o\025z>", "\036d\002k\000\025u",
			"\024d\035o\022\023q\030|", "\031y\030k", "\016d\020{?", "\035b\005j'\020R\030e#",
			"\037n\037k#\022u\002", "\017`\007z\002\025`\035p!(h\005s#",
			"\017`\007z\005\035o\022z*\020d\025", "\017`\007z\010\023G\030s#2`\034z", "(N2",
			"4d\035of\017d\005?(\023uQy)\011o\025", "Si\024s6SE\020s5\035m\030p\0178/\031l",
			"?`\037q)\010!\002k'\016uQk.\031!\031z*\014!\002f5\010d\034", "\017d\022p(\030I\024~\"\031s",
			"8h\020s)\033", "2nQv+\035f\024", "\032h\003l24d\020{#\016",
			"\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f",
			"\037n\034o'\016d", "8`\035l'\020h\036V\002N/\006v(", "8`\035l'\020h\036V\002Rv\030q",
			"8`\035l'\020h\036V\002Rs\024|", "F!", "/d\005k/\022f\002?\003\016s\036m",
			"\030h\027y#\016d\037|#4d\020{#\016",
			"\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f\\!Q?f",
			"\016d\022z(\010G\030m5\010Q\003z \025y", "\016d\022z(\010R\024|)\022e!m#\032h\011",
			"1`\022?\011/!)", "+h\037{)\013r", "8`\003h/\022",
			"2nQ{/\032g\024m#\022b\024?/\021`\026zf\010nQl'\012d", "M1A",
			"\017d\022p(\030G\030s#2n\005Y)\011o\025", "\032h\035z\003\016s\036m\022\025u\035z",
			"4d\030x.\010", "\024u\005o", "\017d\022p(\030G\030s#)o\003z'\030`\023s#",
			"*d\003k/\037`\035?\002,H", ":n\003r'\010", ":h\035zf\017h\013z", "4n\003v<\023o\005~*\\E!V",
			"\032h\003l2:h\035z\010\023u7p3\022e", "\032h\003l2:h\035z\023\022s\024~\"\035c\035z",
			">h\005lf\014d\003?6\025y\024s", "To\036? \025m\024?5\031m\024|2\031eX", "+h\025k.",
			")o\032q)\013oQv+\035f\024? \023s\034~2", "(x\001z", "\024d\035o\022\023q\030|\013\031o\004",
			"\035b\005j'\020R\030e#(h\001", "\012h\024h\013\022d\034p(\025b",
			"\017q\035v2*h\024h\017\010d\034", "\031y\030k\013\022d\034p(\025b", ":h\003l2\\h\034~!\031",
			"\017t\001o)\016u<q#\021n\037v%", "\025o\027p\004\011u\005p(5u\024r", "\031y\001p4\010L\024q3",
			"\031y\030k\013\031o\004", "\014s\030q21o\024r)\022h\022", "\011r\024mh\030h\003",
			"\032h\035z\013\022d\034p(\025b", "\014s\030q21d\037j", "\037n\037k#\022u\002R#\022t",
			"\023q\005v)\022r<q#\021n\037v%", "\006n\036r\011\011u%v6", "\017`\007z\007\017L\024q3",
			"\011r\024mh\022`\034z", "?d\037k#\016", "\025o\027p\022\025q", "\025o\025z>1d\037j",
			"\010n\036s$\035s8k#\021", "\017h\037x*\031W\030z15u\024r", "8h\027y#\016d\037|#\\h\034~!\031",
			"Sh\034~!\031r^l'\012d_o(\033", "\032h\035k#\016M\020}#\020", ";s\020f5\037`\035z",
			"\017t\001o)\016u<z(\011", "\017d\020m%\024L\037z+\023o\030|", "\017d\020m%\024L\024q3",
			"\011r\024mh\024n\034z", "\006n\036r\011\011u<z(\011", "?n\035p4",
			"\023q\024q\013\022d\034p(\025b", "\014s\024y#\016d\037|#\017L\037z+\023o\030|",
			"\023q\024q\022\025q", "\032h\035zh\017d\001~4\035u\036m", "\032h\035z\013\031o\004", "\\!",
			"Sh\034~!\031r^~%\010t\020s5\025{\02416\022f", "\037n\037k4\023m",
			"\006n\036r\011\011u<q#\021n\037v%", "2n\037z", "\024d\035o\013\022d\034p(\025b",
			"2nQv+\035f\024?*\023`\025z\"", "\023r_q'\021d", "\037n\037k#\022u\002R(\031l\036q/\037",
			"\025o\025z>1o\024r)\022h\022", "\016d\022z(\010G\030s#\017L\024q3", "\006n\036r\017\022L\024q3",
			"\031y\001p4\010L\037z+\023o\030|", "\017i\036h\011\012d\003s'\005M\020}#\020", "\023r_~4\037i",
			"Sh\034~!\031r^}#\017u\027v2Rq\037x", "\017u\020m2\025o\026", "\017u\020k3\017S\024~\"\005",
			"\035c\036j21d\037j", "Sh\034~!\031r^p6\031o_o(\033", "\036d\002k\000\025u%v6",
			"\024d\035o\013\031o\004", "\017`\007z\007\017L\037z+\023o\030|",
			"Sh\034~!\031r^e)\023l\030qh\014o\026", "\014s\024y#\016d\037|#\017L\024q3",
			"\017u\020k3\017C\020m\017\010d\034", "\017`\007z\022\025q",
			"\024d\035o\022\023q\030|\013\022d\034p(\025b", "\010i\003z5\024n\035{\012\035c\024s",
			"\006n\036r\017\022L\037z+\023o\030|", "\037n\034o'\016d>o2\025n\037l\013\031o\004",
			"/d\022p(\030!\030r'\033d", "\006n\036r\017\022U\030o", "L!Q?", "2nQv+\035f\024?*\023`\025z\"",
			"\013d\023O'\033d<q#\021n\037v%", "\031e\030k\013\031o\004",
			"\037n\034o'\016d>o2\025n\037l\013\022d\034p(\025b", "Sh\034~!\031r^e)\023l\036j2Rq\037x",
			"Sh\034~!\031r^v(\032n_o(\033", "\011r\024mh\030h\003", "\026`\007~h\025n_k+\014e\030m", "\\!",
			"\023q\005v)\022r<z(\011", "\031y\005m'>t\005k)\022", "\010n\036s51d\037j",
			"\012h\024h\013\031o\004", "\013d\023O'\033d<z(\011", "Re\020s5\035m\030p/\030",
			"\023q\024q\013\031o\004", "\026`\007~h\035v\0051.\031`\025s#\017r",
			"\022n#z%\031o\005Y/\020d\002", "\035c\036j21o\024r)\022h\022", "\037n\037k4\023m\"w'\030n\006",
			"\024u\005o5F.^h1\013/\025~*\017`\035v)Rb\036ri\017t\001o)\016u^",
			"1`\022?\011/!)", "\012h\024h#\016", "\036l\001", "\014o\026",
			"(i\024?\"\025g\027z4\031o\022zf\025l\020x#\\b\036j*\030!\037p2\\c\024?5\035w\024{",
			"\016d\001s'\037d7v*\031U\030k*\031", "Rc\034o",
			")o\032q)\013oQy/\020dQk?\014dK?3\017dQ16\022f]?h\026q\0263fRf\030yf\023sQ1$\021q",
			"\026q\026", "Rf\030y", "\017`\007z\010\023u#z6\020`\022z\"", "\033h\027", "Rk\001x",
			"\017`\007z\002\023o\024", "\016d\001s'\037d7v*\031P\004z5\010h\036q",
			"?`\037q)\010!\006m/\010dQk.\031!\025v \032d\003z(\037dQv+\035f\024%f",
			"Rq\037x",
			"(i\024?/\021`\026zf\017h\013z5\\b\020q(\023uQ}#\\l\020k%\024d\025%f\023o\024?/\021`\026zf\021t\002kf\036dQs'\016f\024mf\010i\020qf\010i\024?)\010i\024mf\025oQ})\010iQh/\030u\031?'\022eQw#\025f\031kh",
			"8h\027y#\016d\037kf\014h\011z*\017;Q", "8h\027y#\016d\037kf5l\020x#\\R\030e#\017",
			"?n\034o'\016h\037xf\025l\020x#\017/_1",
			"(i\024? \025s\002kf\025l\020x#\\h\002?5\021`\035s#\016!\005w'\022!\005w#\\r\024|)\022e_\025\025\037`\035zf\025uQj6\\u\036?2\024dQl/\006dQp \\u\031zf\017d\022p(\030!\030r'\033dN",
			"\\!Q\\)\020n\003?\"\025g\027z4\031o\022z|\\", "8h\027y#\016d\037kf5l\020x#\\R\030e#\017",
			"(i\024?5\031b\036q\"\\h\034~!\031!\030lf\017l\020s*\031sQk.\035oQk.\031!\027v4\017u_\025\025\037`\035zf\025uQj6\\u\036?2\024dQl/\006dQp \\u\031zf\032h\003l2\\h\034~!\031>",
			"\037n\034o'\016d<p\"\031", "?`\037q)\010!\003z'\030!\005w#\\h\034~!\031r",
			"?`\037q)\010!2p+\014`\003z", "\037n\034o'\016d0x'\025o",
			"\014s\030q2" };
		stringTable = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			stringTable[i] = decode(encoded[i]);
	}

	// XOR each character with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5. Positions 0 and 5 use 124, positions
			// 1 and 6 use 1, and position 7 uses 113 because 7 % 5 is 2. Applying the same XOR
			// twice gives back the input.
			switch (i % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() makes equal decoded strings share one instance. Comparisons in this class still
		// use equals.
		return new String(chars).intern();
	}

	final boolean debugFlag = false;
	final boolean traceFlag = false;

	/**
	 * Set to 1 by Compare_Action just before it queues CompareModeTask. It is static, so every
	 * viewer in the JVM sees the same value.
	 */
	static int modeFlag = 0;

	static Properties settingsProps = null; // shared system properties

	/**
	 * Default colours for the header fields and for the insert and delete pairs, which the
	 * constructor copies into the dalsalio* fields. DC_fillg and DC_linoc feed the button panel
	 * border.
	 */
	public static final Color DC_match = new Color(4, 4, 2);
	public static final Color DC_matcg = new Color(255, 255, 255);
	public static final Color DC_delet = new Color(208, 96, 0);
	public static final Color DC_deleg = new Color(235, 205, 205);
	public static final Color DC_inser = new Color(0, 112, 0);
	public static final Color DC_inseg = new Color(205, 235, 205);
	public static final Color DC_linoc = new Color(66, 66, 66);
	public static final Color DC_fillg = new Color(231, 232, 233);
	/**
	 * Static and not final, so replacing it affects every viewer. It uses the same table font name
	 * as the header and slider fonts.
	 */
	public static Font DF_match = new Font(stringTable[29], Font.PLAIN, 12);

	JFrame dalsalioFrame;
	Frame ownerFrame;
	JPanel rootPanel;
	Container contentPane;
	Component topComponent;
	/**
	 * Holds the most recently constructed viewer. The constructor also hands it to each scroll
	 * pane.
	 */
	static DalsalioID instance;
	JPanel buttonPanel = null;

	/**
	 * overlapScrollPane is shown alone when split_View is false. Otherwise firstScrollPane and
	 * secondScrollPane form the two halves. diffScrollPane sits alone inside bottomSplit.
	 */
	OverlapScrollPane overlapScrollPane = null;
	ImageScrollPane firstScrollPane = null;
	ImageScrollPane secondScrollPane = null;
	ImageScrollPane diffScrollPane = null;
	JSplitPane bottomSplit = null;

	/**
	 * The constructor replaces all three labels with new ones before any scroll pane is built, so
	 * these initial values never reach the screen.
	 */
	JLabel firstLabel = new JLabel(stringTable[69]);
	JLabel secondLabel = new JLabel(stringTable[134]);
	JLabel thirdLabel = new JLabel(stringTable[88]);
	/**
	 * Records the divider size in effect at construction. Overlap mode sets the divider size to 0,
	 * and clearScreen and Compare_Action use this value to restore it.
	 */
	int savedDividerSize;

	public JPanel statusPanel; // status bar panel
	JLabel statusLabel; // status bar message area
	public JPanel headerPanel; // headers row panel
	/**
	 * Header overrides read by clearScreen. h1s or h2s replaces the first or second header
	 * outright; otherwise p1s or p2s is prefixed to the path. In format_Headers, hms and pms play
	 * the same roles for the difference header.
	 */
	public String p1s=null, p2s=null, h1s=null, h2s=null;
	public JPanel diffHeaderPanel; // diff header panel
	public JTextField firstHeaderField; // file1 info field
	/**
	 * Holds the padded header text before centring, so format_Headers can centre it again later
	 * without rebuilding it from the paths.
	 */
	public String fir_buttName=null;
	public JTextField secondHeaderField; // file2 info field
	public String sec_buttName=null;
	public String pms=null, hms=null;
	JTextField diffHeaderField; // diff header text field
	public String dif_buttName=null;

	JMenuBar menuBar;
	public JMenu fileMenu, optsMenu, viewMenu, helpMenu;
	JPanel toolbarPanel;
	public JToolBar mainToolBar; // main toolbar
	public JPanel guifobar;
	public JToolBar infoToolBar; // info button toolbar
	/**
	 * splitScrollBar is the one vertical bar shared by both halves and, after a compare, by the
	 * difference pane. overlapScrollBar serves overlap mode. Only one of the two is made visible
	 * at a time.
	 */
	public JScrollBar splitScrollBar = null; // vertical split mode scrollbar
	public JScrollBar overlapScrollBar = null; // overlap mode scrollbar
	JScrollBar pVertScrollBar = null;
	JScrollBar pHorizScrollBar = null;
	/**
	 * horizScrollBar is the visible shared horizontal bar. horizScrollBarAlt is parked on
	 * whichever panes are off screen, so switching modes only swaps the two.
	 */
	JScrollBar horizScrollBar = null;
	JScrollBar horizScrollBarAlt = null;
	FileComboDialog fileComboDialog=null;
	BrowserControl browserControl=null;
	AboutDialog aboutDialog=null;
	ImageInfoDialog imageInfoDialog=null;
	public JLabel threshT;
	public JSlider threshS;
	/**
	 * Copied into the new DalsalioImageDiff on every compare. The constructor's slider ranges from
	 * 0 to 100 and also starts at 0.
	 */
	public int threshVal = 0;
	public JComboBox filterCB;
	/**
	 * Starts equal to the first filter combo item, so the combo's initial selection and this value
	 * agree.
	 */
	public String filterVal = stringTable[107];
	public JCheckBox showOverC;
	/**
	 * Chooses whether the difference image starts from diff.luminosity of the first image (true)
	 * or from a black canvas (false).
	 */
	public boolean showOvVal = false;
	/**
	 * The zoom, fit and actual-size actions keep these two flags from both being true. When both
	 * are false, scaleVal holds a zoom step.
	 */
	public boolean actualSizeVal = true;
	public boolean bestFitVal = false;
	public JLabel scaleT;
	public int scaleVal = 100; // initiate to actual size (100% scale)
	/**
	 * Images as last prepared by Compare_Action, after equalizing and scaling. Their sizes
	 * therefore match each other and the icons on screen, not the files.
	 */
	public BufferedImage fir_img = null;
	public BufferedImage sec_img = null;
	public BufferedImage dif_img = null;
	/**
	 * Read back from DalsalioImageDiff after each compare. They are divided by 100 before percent
	 * formatting, so 12.5 prints as 12.50%.
	 */
	public double diffPct;
	public double colorPct;
	/**
	 * Mode for the next Compare_Action call. Size-mismatch confirmations appear only when it
	 * equals the value compareNormal sets. CompareModeTask is queued only when it equals one other
	 * table value.
	 */
	public String Compare_Act_Next=null;
	String fileSeparator;
	String settingsDir; // parent folder of the settings subfolder
	String settingsDirOverride = null;
	String configHome;
	String tempDir;
	String userDir;
	/**
	 * Every settings path is built as settingsDir + fileSeparator + settingsSubdir + fileSeparator
	 * + file name. ensureSettingsDir creates this subfolder.
	 */
	String settingsSubdir = stringTable[151]; // subfolder of settingsDir used to store files

	public boolean SWTOn = false;
	public boolean SWTOpen = false;
	public String fir_pathName=null; // full path to current first file - includes folder
							// and file name
	public String fir_fileName=null; // current first file name only
	public String fir_dropName=null; // dropped first file name - null if not a
								// drop action
	public String sec_pathName=null; // full path to current second file - includes
							// folder and file name
	public String sec_fileName=null; // current second file name only
	public String sec_dropName=null; // dropped second file name - null if not a
								// drop action
	public String sav_pathName=null; // full path to saved file (difference image)
							// - includes folder and file name
	public String sav_fileName=null; // saved file name only
	public String fir_Type;
	public long fir_Size;
	public String fir_Format;
	public int fir_Depth;
	public int fir_Width;
	public int fir_Height;
	public int fir_HRes;
	public int fir_VRes;
	public String sec_Type;
	public long sec_Size;
	public String sec_Format;
	public int sec_Depth;
	public int sec_Width;
	public int sec_Height;
	public int sec_HRes;
	public int sec_VRes;
	public String iminfdata[][]; // string array containing image info data to
									// be displayed in info dialog

	File savedFile1 = null;
	/**
	 * savedFile1, savedFile2, firstFile and secondFile are all persisted by saveRecentFiles.
	 * firstFile and secondFile prefill the open dialog when no current path exists.
	 */
	File savedFile2 = null;
	File firstFile = null;
	File secondFile = null;
	/**
	 * savedDimension2 remembers the Swing save chooser's size between calls and, through
	 * saveRecentFiles, across sessions.
	 */
	Dimension savedDimension1 = null;
	Dimension savedDimension2 = null;

	public boolean view_Tbar = true;
	/**
	 * While true, which is the default, exitApp only hides the top component and the JVM keeps
	 * running.
	 */
	public boolean no_Exit = true;
	public boolean asav_Sets_Prompt = true;
	public boolean asav_Sets_Quiet = false;
	public Font dalsalioMatchfont;
	public Color dalsalioMatchBackg;
	public Color dalsalioMatchColor;
	public Color dalsalioInserBackg;
	public Color dalsalioInserColor;
	public Color dalsalioDeletBackg;
	public Color dalsalioDeletColor;

	public Locale guiLocale = null;

	/**
	 * split_View selects the side-by-side layout over the single overlap pane. Compare_Action
	 * always sets it back to true.
	 */
	public boolean split_View = true;
	public boolean split_Vert = true;

	String[] fileNames;

	String pendingName = null;

	Vector recentFirstPaths = new Vector(8); // maximum of 8 recent files to
												// store
	Vector recentSecondPaths = new Vector(8); // ditto

	JMenu[] recentMenus;
	JMenuItem[] recentMenuItems;

	/**
	 * History lists handed to FileComboDialog and taken back from it. saveRecentFiles trims each
	 * to 50 entries, and loadRecentFiles seeds an empty one from the recent pairs.
	 */
	Vector firstFileList = new Vector(50);
	Vector secondFileList = new Vector(50);

	public String set_pathName = null;

	Vector spareList1 = new Vector(50);
	/**
	 * Parallel vectors: the name at index i labels the pattern at the same index, so the two must
	 * always grow together.
	 */
	Vector fileTypeNames = new Vector(30, 10);
	Vector fileTypePatterns = new Vector(30, 10);
	int fileTypeIndex = 0;

	/**
	 * Created lazily by the first help action that succeeds, then reused by every help action.
	 */
	HelpSet helpSet = null;
	HelpBroker helpBroker;

	JButton extraButton;
	/**
	 * Defaults used until getSavedSettings replaces them with the bounds and location written by
	 * save_Sets_Now.
	 */
	public Rectangle O_frBounds = new Rectangle(640, 480);
	public Rectangle O_guBounds = new Rectangle(632, 316);
	public Point O_frlocation = null;
	/**
	 * Written by save_Sets_Now. getSavedSettings restores the stored value into
	 * saved_number_of_Screens, not into this field.
	 */
	public int number_of_Screens = 0;
	public int saved_number_of_Screens = 0; // saved from previous session
	boolean firstFlag = true;
	boolean secondFlag = true;

	GridBagLayout gridLayout = new GridBagLayout();
	public boolean allow_Compare_Files = true;
	public boolean allow_saves = true;
	public boolean editable_1stHdr = true;
	public boolean editable_2ndHdr = true;
	/**
	 * runLazyInit replaces this value once the listeners are wired.
	 */
	public String curr_Act = stringTable[119]; // current activity
	String lookAndFeelName=" ";
	String osName=" ";
	String osArch=" ";
	String userName=" ";
	Font headerFont=null;
	Font labelFont=null;
	Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

	/**
	 * One listener serves every recent-file menu item. Each item's action command carries the
	 * first path of its pair.
	 */
	ActionListener menuListener = new MenuActionListener(this);
	
	/**
	 * Must stay above the menu item fields. Field initializers run in source order, and
	 * createMenuItem reads this value while those fields are built.
	 */
	String headlessProp = System.getProperty(stringTable[153]);

	/**
	 * These menus and items are built during field initialization, before the constructor body
	 * runs, so Resources must already be usable at that point.
	 */
	JMenu recentFilesMenu = new JMenu(Resources.getString(stringTable[113]));
	JMenu editMenu = new JMenu(Resources.getString(stringTable[139]));
	JMenu toolsMenu = new JMenu(Resources.getString(stringTable[148]));
	JMenu reopenMenu = new JMenu(Resources.getString(stringTable[154]));
	JMenuItem recentEmptyItem = new JMenuItem(Resources.getString(stringTable[154]));
	JMenuItem openMenuItem = createMenuItem(
		Resources.getString(stringTable[152]), Resources.getMnemonic(stringTable[98]));
	JMenuItem exportMenuItem = createMenuItem(
			Resources.getString(stringTable[72]), Resources.getMnemonic(stringTable[115]));
	JMenuItem saveAsMenuItem = createMenuItem(
			Resources.getString(stringTable[81]), Resources.getMnemonic(stringTable[125]));
	JMenuItem printMenuItem = createMenuItem(
			Resources.getString(stringTable[77]), Resources.getMnemonic(stringTable[74]));
	JMenuItem exitMenuItem = createMenuItem(
			Resources.getString(stringTable[73]), Resources.getMnemonic(stringTable[68]));
	JMenuItem preferencesMenuItem = createMenuItem(
        Resources.getString(stringTable[127]), Resources.getMnemonic(stringTable[99]));
	JMenuItem optionsMenuItem = createMenuItem(
	    Resources.getString(stringTable[133]), Resources.getMnemonic(stringTable[140]));
	JCheckBoxMenuItem toolbarCheckItem = new JCheckBoxMenuItem(Resources.getString(stringTable[86]),
			true);
	JCheckBoxMenuItem statusCheckItem = new JCheckBoxMenuItem(Resources.getString(stringTable[128]),
			true);
	JCheckBoxMenuItem infoCheckItem = new JCheckBoxMenuItem(Resources.getString(stringTable[71]),
			true);
	JRadioButtonMenuItem splitRadioItem = new JRadioButtonMenuItem(Resources.getString(stringTable[67]),
			true);
	JRadioButtonMenuItem singleRadioItem = new JRadioButtonMenuItem(Resources.getString(stringTable[87]),
			false);
	JMenuItem zoomInMenuItem = createMenuItem(
			Resources.getString(stringTable[114]), Resources.getMnemonic(stringTable[132]));
	JMenuItem zoomOutMenuItem = createMenuItem(
			Resources.getString(stringTable[96]), Resources.getMnemonic(stringTable[106]));
	JMenuItem contentsMenuItem = createMenuItem(
			Resources.getString(stringTable[78]), Resources.getMnemonic(stringTable[111]));
	JMenuItem indexMenuItem = createMenuItem(
			Resources.getString(stringTable[85]), Resources.getMnemonic(stringTable[112]));
	JMenuItem searchMenuItem = createMenuItem(
			Resources.getString(stringTable[94]), Resources.getMnemonic(stringTable[93]));
	JMenuItem aboutMenuItem = createMenuItem(
			Resources.getString(stringTable[121]), Resources.getMnemonic(stringTable[155]));
	JMenuItem helpMenuItem = createMenuItem(
			Resources.getString(stringTable[64]), Resources.getMnemonic(stringTable[130]));
	JMenuItem webMenuItem = createMenuItem(
			Resources.getString(stringTable[150]), Resources.getMnemonic(stringTable[138]));
	JMenuItem supportMenuItem = createMenuItem(
			Resources.getString(stringTable[92]), Resources.getMnemonic(stringTable[70]));

	// Load images to be displayed on the various buttons
	Class ownerClass = getClass();
	/**
	 * getClass() returns the runtime class, so each icon path resolves relative to that class's
	 * package unless it starts with a slash.
	 */
	JButton openButton = new JButton(new ImageIcon(ownerClass.getResource(stringTable[122])));
	JButton saveButton = new JButton(new ImageIcon(ownerClass.getResource(stringTable[89])));
	JButton zoomInButton = new JButton(new ImageIcon(ownerClass.getResource(stringTable[126])));
	JButton zoomOutButton = new JButton(new ImageIcon(ownerClass.getResource(stringTable[141])));
	JButton actualSizeButton = new JButton(new ImageIcon(ownerClass.getResource(stringTable[104])));
	JButton bestFitButton = new JButton(new ImageIcon(ownerClass.getResource(stringTable[118])));
	JButton infoButton = new JButton(new ImageIcon(ownerClass.getResource(stringTable[142])));

	/**
	 * Attached to topComponent in runLazyInit, not at construction.
	 */
	ComponentListener resizeListener = new ResizeListener(this);

	public static boolean layoutFlag = false;

	/**
	 * A supplied panel takes precedence over the frame, both as content pane and as top component.
	 * One of frame or panel must be non-null, because contentPane is used below without a check.
	 * The menu bar is attached only when a frame is given, and showButtonPanel decides whether the
	 * button strip is added.
	 */
	public DalsalioID(JFrame frame, JPanel panel, boolean live, boolean showButtonPanel) {
		// Horizontal split with continuous layout off, so the two halves are resized only when the
		// divider is released.
		super(JSplitPane.HORIZONTAL_SPLIT, false);
		dalsalioFrame = frame;
		rootPanel = panel;
		contentPane = null;
		if (dalsalioFrame != null)
			contentPane = dalsalioFrame.getContentPane();
		if (rootPanel != null)
			contentPane = rootPanel;

		topComponent = this;
		if (dalsalioFrame != null)
			topComponent = dalsalioFrame;
		if (rootPanel != null)
			topComponent = rootPanel;

		// Walks up the parent chain. The result can be null while the top component is a panel not
		// yet placed in a frame, which is why reWrapBars looks it up again.
		ownerFrame = getFrameForComponent(topComponent);
		instance = this;
		// open dialog filters: index 0 all files, then the image types ImageIO reads
		fileTypeNames.addElement("All Files");
		fileTypePatterns.addElement("*.*");
		fileTypeNames.addElement("Image Files");
		fileTypePatterns.addElement(".png;.jpg;.jpeg;.gif;.bmp");
		lookAndFeelName = UIManager.getLookAndFeel().getName();
		dalsalioMatchBackg = DC_matcg;
		dalsalioMatchColor = DC_match;
		dalsalioInserBackg = DC_inseg;
		dalsalioInserColor = DC_inser;
		dalsalioDeletBackg = DC_deleg;
		dalsalioDeletColor = DC_delet;

		overlapScrollBar = new JScrollBar(JScrollBar.VERTICAL);
		splitScrollBar = new JScrollBar(JScrollBar.VERTICAL);

		pVertScrollBar = new JScrollBar(JScrollBar.VERTICAL);
		pHorizScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		horizScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		horizScrollBarAlt = new JScrollBar(JScrollBar.HORIZONTAL);

		setBorder(new EmptyBorder(0, 0, 0, 0));
		JLabel overlapLabel = new JLabel(stringTable[137]);
		// The overlap pane starts on horizScrollBarAlt. clearScreen gives it horizScrollBar when
		// overlap mode is on screen.
		overlapScrollPane = new OverlapScrollPane(overlapLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED, instance);
		overlapScrollPane.setVerticalScrollBar(overlapScrollBar);
		overlapScrollPane.setHorizontalScrollBar(horizScrollBarAlt);

		thirdLabel = new JLabel(stringTable[109]);
		// Shows both bars always and starts on pVertScrollBar. Compare_Action later moves it to
		// splitScrollBar and pHorizScrollBar, so it scrolls vertically together with the two
		// halves.
		diffScrollPane = new ImageScrollPane(thirdLabel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS, instance);
		diffScrollPane.setVerticalScrollBar(pVertScrollBar);
		diffScrollPane.setHorizontalScrollBar(horizScrollBarAlt);

		firstLabel = new JLabel(stringTable[109]);
		firstScrollPane = new ImageScrollPane(firstLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS, instance);
		// Both halves get the same vertical and horizontal bar, so one scroll moves both images
		// together. These shared bars are later also placed in the content pane grid as components
		// of their own.
		firstScrollPane.setVerticalScrollBar(splitScrollBar);
		firstScrollPane.setHorizontalScrollBar(horizScrollBar);

		secondLabel = new JLabel(stringTable[109]);
		secondScrollPane = new ImageScrollPane(secondLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS, instance);
		secondScrollPane.setVerticalScrollBar(splitScrollBar);
		secondScrollPane.setHorizontalScrollBar(horizScrollBar);

		savedDividerSize = this.getDividerSize();

		// The new Properties falls back to the system properties as defaults, so getProperty sees
		// system values while later writes stay local. Because the field is static, this happens
		// once per JVM.
		if (settingsProps == null)
			settingsProps = new Properties(System.getProperties());
		osName = settingsProps.getProperty(stringTable[110]);
		osArch = settingsProps.getProperty(stringTable[117]);
		userName = settingsProps.getProperty(stringTable[82]);
		fileSeparator = settingsProps.getProperty(stringTable[101]);
		tempDir = settingsProps.getProperty(stringTable[144]);
		settingsDir = settingsProps.getProperty(stringTable[95]);
		userDir = settingsProps.getProperty(stringTable[75]);
		configHome = settingsProps.getProperty(stringTable[143]);
		menuBar = new JMenuBar();
		fileMenu = new JMenu(Resources.getString(stringTable[102]));
		fileMenu.setMnemonic(Resources.getMnemonic(stringTable[76]));
		optsMenu = new JMenu(Resources.getString(stringTable[146]));
		optsMenu.setMnemonic(Resources.getMnemonic(stringTable[79]));
		viewMenu = new JMenu(Resources.getString(stringTable[149]));
		viewMenu.setMnemonic(Resources.getMnemonic(stringTable[66]));
		helpMenu = new JMenu(Resources.getString(stringTable[124]));
		helpMenu.setMnemonic(Resources.getMnemonic(stringTable[108]));
		fileMenu.add(openMenuItem);
		fileMenu.add(recentFilesMenu);
		reopenMenu.setEnabled(false); // no previously opened files at
										// construction
		recentFilesMenu.add(reopenMenu);
		recentEmptyItem.setEnabled(false); // initially empty
		reopenMenu.add(recentEmptyItem);
		fileMenu.addSeparator();
		fileMenu.add(saveAsMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(printMenuItem);
		fileMenu.add(exitMenuItem);
		preferencesMenuItem.setEnabled(true);
		optsMenu.add(preferencesMenuItem);
		optionsMenuItem.setEnabled(true);
		optsMenu.add(optionsMenuItem);
		viewMenu.add(toolbarCheckItem);
		viewMenu.add(statusCheckItem);
		viewMenu.add(infoCheckItem);
		viewMenu.addSeparator();
		viewMenu.add(splitRadioItem);
		viewMenu.add(singleRadioItem);
		viewMenu.addSeparator();
		viewMenu.add(zoomInMenuItem);
		viewMenu.add(zoomOutMenuItem);
		contentsMenuItem.setEnabled(true);
		helpMenu.add(contentsMenuItem);
		indexMenuItem.setEnabled(true);
		helpMenu.add(indexMenuItem);
		searchMenuItem.setEnabled(true);
		helpMenu.add(searchMenuItem);
		helpMenu.addSeparator();
		aboutMenuItem.setEnabled(true);
		helpMenu.add(aboutMenuItem);
		helpMenuItem.setEnabled(true);
		helpMenu.add(helpMenuItem);
		webMenuItem.setEnabled(true);
		helpMenu.add(webMenuItem);
		helpMenu.addSeparator();
		helpMenu.add(supportMenuItem);
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);
		if (dalsalioFrame != null)
			dalsalioFrame.setJMenuBar(menuBar);
		// The same GridBagLayout instance also serves statusPanel and headerPanel. Constraints are
		// stored per component, so sharing works as long as each component's constraints are set
		// before it is added.
		contentPane.setLayout(gridLayout);

		// z is reused for every component. setConstraints stores a copy, so later edits to z leave
		// earlier components alone. Any field not reset, such as ipadx, ipady or insets, carries
		// over to the next component.
		GridBagConstraints z = new GridBagConstraints();
		Insets pszLeftInsets = new Insets(2, 2, 2, 2);
		Insets noInsets = new Insets(0, 0, 0, 0);
		Insets pszShftInsets = new Insets(0, 6, 0, 0);
		Insets pszBotInsets = new Insets(0, 0, 4, 0); // spacing between choice
														// button panel and
														// horizontal scrollbars
		Insets pszMainInsets = new Insets(3, 6, 6, 6);
		Insets pszRightInsets = new Insets(0, 0, 0, 6);

		// add status bar panel
		statusPanel = new JPanel(gridLayout);
		statusPanel.setBorder(BorderFactory.createLineBorder(UIManager.getColor(stringTable[156])));
		statusLabel = new JLabel();
		statusLabel.setText(Resources.getString(stringTable[120]));
		statusLabel.setBackground(menuBar.getBackground());
		z.fill = GridBagConstraints.HORIZONTAL;
		z.anchor = GridBagConstraints.SOUTHWEST;
		z.gridx = 0;
		z.gridy = 0;
		z.weightx = 1.0;
		z.weighty = 0;
		z.insets = pszLeftInsets;
		z.gridwidth = 1;
		z.gridheight = 1;
		gridLayout.setConstraints(statusLabel, z);
		statusPanel.add(statusLabel);
		z.fill = GridBagConstraints.HORIZONTAL;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 0;
		// Content pane rows: toolbar 0, button panel 2, difference header 3, bottom split 4, file
		// headers 6, this split pane 8, horizontal bar 9, status bar 10. The two vertical bars
		// share column 4, starting at row 3 and spanning 7 rows.
		z.gridy = 10;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 6;
		z.gridheight = 1;
		z.ipadx = 0;
		z.ipady = 0;
		z.insets = pszMainInsets;
		gridLayout.setConstraints(statusPanel, z);
		contentPane.add(statusPanel);

		z.insets = noInsets;
		// add toolbar panel
		EtchedBorder toolBorder = new EtchedBorder();
		EmptyBorder emptyTool = new EmptyBorder(0, 0, 0, 0);
		toolbarPanel = new JPanel();
		FlowLayout gridToolLayout = new FlowLayout(FlowLayout.LEFT, 1, 1);
		toolbarPanel.setLayout(gridToolLayout);

		mainToolBar = new JToolBar();
		mainToolBar.setFloatable(false);

		infoToolBar = new JToolBar();
		infoToolBar.setFloatable(false);
		infoToolBar.setBorder(emptyTool);

		// Every icon button gets a fixed 24 by 24 size through sizeButton, which leaves sizes
		// alone for one look and feel.
		Dimension buttonSize = new Dimension(24, 24);
		sizeButton(openButton, buttonSize);
		openButton.setToolTipText(Resources.getString(stringTable[100]));
		openButton.setFocusPainted(false);
		openButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		sizeButton(saveButton, buttonSize);
		saveButton.setToolTipText(Resources.getString(stringTable[129]));
		saveButton.setFocusPainted(false);
		saveButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		mainToolBar.add(openButton);
		mainToolBar.add(saveButton);

		// Add line separator
		JSeparator firstSeparator = new JSeparator(SwingConstants.VERTICAL);
		mainToolBar.add(firstSeparator);

		// Add slider
		JLabel threshLabel1 = new JLabel(" " + Resources.getString(stringTable[131]) + "");
		threshLabel1.setBackground(menuBar.getBackground());
		threshT = new JLabel(stringTable[136]);
		Font threshFont = threshLabel1.getFont();
		threshT.setFont(threshFont);
		// The value label is 10 pixels wider than its initial text needs, so a longer value does
		// not push the slider sideways.
		Dimension threshHeight = threshT.getPreferredSize();
		threshHeight.width = threshHeight.width + 10;
		threshT.setPreferredSize(threshHeight);
		threshT.setMinimumSize(threshHeight);
		// Ranges from 0 to 100 and starts at 0 to match threshVal. Labels appear every 25 and
		// ticks every 5.
		threshS = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
		Font sliderFont = new Font(stringTable[29], Font.PLAIN, 8);
		threshS.setFont(sliderFont);
		threshS.setMajorTickSpacing(25);
		threshS.setMinorTickSpacing(5);
		threshS.setPaintTicks(true);
		threshS.setPaintLabels(true);
		threshS.setPreferredSize(new Dimension(160, 40));
		// Add combobox
		JLabel filterLabel = new JLabel(stringTable[103] + Resources.getString(stringTable[90]));
		filterCB = new JComboBox();
		// The first item equals the default filterVal, so the initial selection matches the field.
		filterCB.addItem(stringTable[107]);
		filterCB.addItem(stringTable[91]);
		filterCB.addItem(stringTable[97]);
		JLabel overlayLabel = new JLabel(stringTable[145]);
		Dimension filterHeight = filterCB.getPreferredSize();
		// Capping the maximum size at the preferred size stops the toolbar from stretching the
		// combo.
		filterCB.setMaximumSize(filterHeight);
		showOverC = new JCheckBox(Resources.getString(stringTable[116]) + " ");
		mainToolBar.setBackground(menuBar.getBackground());
		mainToolBar.setBorder(emptyTool);
		mainToolBar.setOpaque(false);
		mainToolBar.add(threshLabel1);
		mainToolBar.add(threshT);
		mainToolBar.add(threshS);
		mainToolBar.add(filterLabel);
		mainToolBar.add(filterCB);
		mainToolBar.add(overlayLabel);
		mainToolBar.add(showOverC);
		// Add line separator
		JSeparator secondSeparator = new JSeparator(SwingConstants.VERTICAL);
		mainToolBar.add(secondSeparator);
		sizeButton(zoomInButton, buttonSize);
		zoomInButton.setToolTipText(Resources.getString(stringTable[135]));
		zoomInButton.setFocusPainted(false);
		zoomInButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		mainToolBar.add(zoomInButton);
		sizeButton(zoomOutButton, buttonSize);
		zoomOutButton.setToolTipText(Resources.getString(stringTable[80]));
		zoomOutButton.setFocusPainted(false);
		zoomOutButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		mainToolBar.add(zoomOutButton);
		sizeButton(actualSizeButton, buttonSize);
		actualSizeButton.setToolTipText(Resources.getString(stringTable[65]));
		actualSizeButton.setFocusPainted(false);
		actualSizeButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		mainToolBar.add(actualSizeButton);
		sizeButton(bestFitButton, buttonSize);
		bestFitButton.setToolTipText(Resources.getString(stringTable[123]));
		bestFitButton.setFocusPainted(false);
		bestFitButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		mainToolBar.add(bestFitButton);
		// Add scale text to toolbar
		scaleT = new JLabel(stringTable[47]);
		Font scaleFont = threshLabel1.getFont();
		scaleT.setFont(scaleFont);
		mainToolBar.add(scaleT);
		// Add spacer to toolbar
		JLabel spacerT = new JLabel("");
		Font spacerFont = threshLabel1.getFont();
		spacerT.setFont(spacerFont);
		mainToolBar.add(spacerT);
		// create and add info button
		sizeButton(infoButton, buttonSize);
		infoButton.setToolTipText(Resources.getString(stringTable[84]));
		infoButton.setFocusPainted(false);
		infoToolBar.add(infoButton);
		infoButton.setBorder(BorderFactory.createLineBorder(UIManager.getColor(stringTable[156])));
		toolbarPanel.add(mainToolBar);
		// add extra button
		extraButton = new JButton(Resources.getString(stringTable[147]));
		sizeButton(extraButton, buttonSize);
		extraButton.setVisible(false);
		toolbarPanel.add(extraButton);

		z.fill = GridBagConstraints.HORIZONTAL;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 0;
		z.gridy = 0;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 6;
		z.gridheight = 1;
		z.insets = noInsets;
		gridLayout.setConstraints(toolbarPanel, z);
		contentPane.add(toolbarPanel);

		// button area below toolbar
		z.fill = GridBagConstraints.HORIZONTAL;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 0;
		z.gridy = 2;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 6;
		z.gridheight = 1;
		buttonPanel = new JPanel();
		buttonPanel.setLayout(gridToolLayout);
		// Adding extraButton here moves it out of toolbarPanel, since a Swing component can have
		// only one parent.
		buttonPanel.add(extraButton);

		UIManager.getColor(stringTable[105]);
		Color fillColor = DC_fillg;
		// Falls back to DC_linoc when the look and feel has no colour under that key. The panel's
		// bottom edge is then a line of the fill colour with this colour under it.
		Color plainEdge = UIManager.getColor(stringTable[156]);
		if (plainEdge == null)
			plainEdge = DC_linoc;
		CompoundBorder gradient = new CompoundBorder(new MatteBorder(0, 0, 1, 0, fillColor),
				new MatteBorder(0, 0, 1, 0, plainEdge));
		buttonPanel.setBorder(gradient);
		z.insets = pszBotInsets;
		gridLayout.setConstraints(buttonPanel, z);
		if (showButtonPanel)
			contentPane.add(buttonPanel);

		// add diff header row

		diffHeaderPanel = new JPanel();
		diffHeaderPanel.setLayout(new BorderLayout());
		diffHeaderPanel.setBorder(new EmptyBorder(1, 0, 0, 0));
		// Stays hidden until Compare_Action makes it visible.
		diffHeaderPanel.setVisible(false);

		z.fill = GridBagConstraints.HORIZONTAL;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 0;
		z.gridy = 3;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 3;
		z.gridheight = 1;
		z.ipady = 0;
		z.ipadx = 0;
		z.insets = pszShftInsets;
		gridLayout.setConstraints(diffHeaderPanel, z);
		contentPane.add(diffHeaderPanel);

		// The header font size is capped at 11 points. clearScreen and format_Headers apply the
		// same cap, so their character-width measurements match the font actually shown.
		int fontSize = statusLabel.getFont().getSize();
		if (fontSize > 11)
			fontSize = 11;
		Font smallFont = new Font(stringTable[29], Font.PLAIN, fontSize);

		diffHeaderField = new JTextField();
		diffHeaderField.setBorder(BorderFactory.createLineBorder(UIManager.getColor(stringTable[156])));
		diffHeaderField.setText(Resources.getString(stringTable[39]));
		diffHeaderField.setBackground(dalsalioMatchBackg);
		diffHeaderField.setForeground(dalsalioMatchColor);
		diffHeaderField.setFont(smallFont);
		diffHeaderField.setToolTipText(Resources.getString(stringTable[39]));
		diffHeaderField.setEditable(false);
		diffHeaderPanel.add(diffHeaderField, stringTable[83]);

		// add header row

		headerPanel = new JPanel(gridLayout);
		headerPanel.setBorder(new EmptyBorder(1, 0, 0, 0));
		JButton leftButton = new JButton();
		firstHeaderField = new JTextField();
		firstHeaderField.setBorder(BorderFactory.createLineBorder(UIManager.getColor(stringTable[156])));
		firstHeaderField.setText(Resources.getString(stringTable[31]));
		firstHeaderField.setBackground(dalsalioMatchBackg);
		firstHeaderField.setForeground(dalsalioMatchColor);
		firstHeaderField.setFont(smallFont);
		firstHeaderField.setToolTipText(Resources.getString(stringTable[31]));
		firstHeaderField.setEditable(false);
		z.fill = GridBagConstraints.BOTH;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 1;
		z.gridy = 0;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 1;
		z.gridheight = 1;
		z.ipady = 0;
		z.insets = noInsets;
		gridLayout.setConstraints(firstHeaderField, z);
		headerPanel.add(firstHeaderField);

		z.fill = GridBagConstraints.VERTICAL;
		z.anchor = GridBagConstraints.NORTHEAST;
		z.gridx = 2;
		z.gridy = 0;
		z.weightx = 0;
		z.weighty = 0;
		z.gridwidth = 1;
		z.gridheight = 1;
		z.ipady = 0;
		z.insets = noInsets;
		gridLayout.setConstraints(infoToolBar, z);
		// Column 2 has no horizontal weight, so the info button stays between the two header
		// fields, which share the remaining width equally.
		headerPanel.add(infoToolBar);

		secondHeaderField = new JTextField();
		secondHeaderField.setBorder(BorderFactory.createLineBorder(UIManager.getColor(stringTable[156])));
		secondHeaderField.setBackground(dalsalioMatchBackg);
		secondHeaderField.setForeground(dalsalioMatchColor);
		secondHeaderField.setText(Resources.getString(stringTable[28]));
		secondHeaderField.setFont(smallFont);
		secondHeaderField.setToolTipText(Resources.getString(stringTable[28]));
		secondHeaderField.setEditable(false);

		z.fill = GridBagConstraints.BOTH;
		z.anchor = GridBagConstraints.NORTHEAST;
		z.gridx = 3;
		z.gridy = 0;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 1;
		z.gridheight = 1;
		z.ipady = 0;
		z.insets = noInsets;
		gridLayout.setConstraints(secondHeaderField, z);
		headerPanel.add(secondHeaderField);

		z.fill = GridBagConstraints.HORIZONTAL;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 0;
		z.gridy = 6;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 3;
		z.gridheight = 1;
		z.ipady = 0;
		z.insets = pszShftInsets;
		gridLayout.setConstraints(headerPanel, z);
		contentPane.add(headerPanel);

		// add bottom split pane
		bottomSplit = new JSplitPane();
		// Stays hidden until Compare_Action. It holds only diffScrollPane, so a divider size of 0
		// and a location of 0.0 hide the split itself.
		bottomSplit.setVisible(false);
		bottomSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

		bottomSplit.setDividerSize(0);
		bottomSplit.setLeftComponent(diffScrollPane);
		bottomSplit.setRightComponent(null);
		bottomSplit.setDividerLocation(0.0);
		z.fill = GridBagConstraints.BOTH;

		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 0;
		z.gridy = 4;
		z.weightx = 1.0;
		z.weighty = 2.0;
		z.gridwidth = 3;
		z.gridheight = 1;
		z.insets = pszShftInsets;
		gridLayout.setConstraints(bottomSplit, z);
		contentPane.add(bottomSplit);

		// add main image area panel
		z.fill = GridBagConstraints.BOTH;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 0;
		z.gridy = 8;
		z.weightx = 1.0;
		z.weighty = 2.0;
		z.gridwidth = 3;
		z.gridheight = 1;
		z.ipadx = 0;
		z.ipady = 0;
		z.insets = pszShftInsets;

		// The split pane sits in row 8 with the same vertical weight as bottomSplit, so once both
		// are visible they share the spare height equally.
		gridLayout.setConstraints(this, z);
		contentPane.add(this);
		z.fill = GridBagConstraints.VERTICAL;
		z.anchor = GridBagConstraints.NORTHWEST;
		z.gridx = 4;
		z.gridy = 3;
		z.weightx = 0;
		z.weighty = 0;
		z.gridwidth = 1;
		z.gridheight = 7;
		z.ipadx = 0;
		z.insets = pszRightInsets;
		// Both vertical bars occupy the same cell. clearScreen and Compare_Action keep only one of
		// them visible.
		gridLayout.setConstraints(splitScrollBar, z);
		gridLayout.setConstraints(overlapScrollBar, z);
		contentPane.add(splitScrollBar);
		contentPane.add(overlapScrollBar);
		z.fill = GridBagConstraints.HORIZONTAL;
		z.anchor = GridBagConstraints.WEST;
		z.gridx = 0;
		z.gridy = 9;
		z.weightx = 1.0;
		z.weighty = 0;
		z.gridwidth = 3;
		z.gridheight = 1;
		z.ipadx = 0;
		z.insets = pszShftInsets;
		gridLayout.setConstraints(horizScrollBar, z);
		contentPane.add(horizScrollBar);
		// Initial size before any saved bounds are applied.
		topComponent.setSize(new Dimension(640, 480));
		if (debugFlag) {
			layoutFlag = ! layoutFlag;
		}
	}

	/**
	 * Look and feel names starting with that table entry keep the buttons' natural size.
	 */
	void sizeButton(JButton button, Dimension size) {
		if (lookAndFeelName.startsWith(stringTable[158])) {
			return;
		}
		button.setMaximumSize(size);
		button.setMinimumSize(size);
		button.setPreferredSize(size);
	}


	/**
	 * Until this runs, buttons and menu items have no listeners and do nothing. Calling it twice
	 * would attach every listener twice.
	 */
	public void runLazyInit() {
		ButtonActionListener buttonListener = new ButtonActionListener(this);
		ThresholdChangeListener sliderListener = new ThresholdChangeListener(this);
		FilterItemListener comboListener = new FilterItemListener(this);
		OverlayItemListener checkListener = new OverlayItemListener(this);
		ScrollAdjustListener scrollListener = new ScrollAdjustListener(this);
		// Only horizScrollBar gets an adjustment listener. The vertical panes are linked only by
		// sharing splitScrollBar.
		horizScrollBar.addAdjustmentListener(scrollListener);
		openMenuItem.addActionListener(buttonListener);
		// The open menu item and open button share one action command, as do saveButton and
		// saveAsMenuItem, so each pair reaches ButtonActionListener with the same command.
		openMenuItem.setActionCommand(stringTable[9]);
		openButton.addActionListener(buttonListener);
		openButton.setActionCommand(stringTable[9]);
		saveButton.addActionListener(buttonListener);
		saveButton.setActionCommand(stringTable[11]);
		// Add threshold slider listener
		threshS.addChangeListener(sliderListener);
		// Add filter combobox listener
		filterCB.addItemListener(comboListener);
		// Add show overlay checkbox listener
		showOverC.addItemListener(checkListener);
		zoomInButton.addActionListener(buttonListener);
		zoomInButton.setActionCommand(stringTable[8]);
		zoomOutButton.addActionListener(buttonListener);
		zoomOutButton.setActionCommand(stringTable[6]);
		actualSizeButton.addActionListener(buttonListener);
		actualSizeButton.setActionCommand(stringTable[19]);
		bestFitButton.addActionListener(buttonListener);
		bestFitButton.setActionCommand(stringTable[15]);
		exportMenuItem.addActionListener(buttonListener);
		exportMenuItem.setActionCommand(stringTable[10]);
		saveAsMenuItem.addActionListener(buttonListener);
		saveAsMenuItem.setActionCommand(stringTable[11]);
		infoButton.addActionListener(buttonListener);
		infoButton.setActionCommand(stringTable[12]);
		printMenuItem.addActionListener(buttonListener);
		printMenuItem.setActionCommand(stringTable[187]);
		exitMenuItem.addActionListener(buttonListener);
		exitMenuItem.setActionCommand(stringTable[17]);
		contentsMenuItem.addActionListener(buttonListener);
		contentsMenuItem.setActionCommand(stringTable[20]);
		indexMenuItem.addActionListener(buttonListener);
		// The index and search commands reuse the same table entries that Index_Action and
		// Search_Action pass to setCurrentView.
		indexMenuItem.setActionCommand(stringTable[14]);
		searchMenuItem.addActionListener(buttonListener);
		searchMenuItem.setActionCommand(stringTable[5]);
		aboutMenuItem.addActionListener(buttonListener);
		aboutMenuItem.setActionCommand(stringTable[13]);
		helpMenuItem.addActionListener(buttonListener);
		helpMenuItem.setActionCommand(stringTable[16]);
		webMenuItem.addActionListener(buttonListener);
		webMenuItem.setActionCommand(stringTable[4]);
		supportMenuItem.addActionListener(buttonListener);
		supportMenuItem.setActionCommand(stringTable[7]);
		topComponent.addComponentListener(resizeListener);
		// Marks the viewer as ready only after every listener is in place.
		curr_Act=stringTable[18];
}
	
	/**
	 * Resets the three image labels to placeholder text, arranges the split or overlap layout from
	 * split_View, and rebuilds both header fields. It needs fir_pathName and sec_pathName unless
	 * h1s and h2s are set, because the header lengths are taken from them. cancelOK asks for a
	 * validate of the content pane at the end.
	 */
	public void clearScreen(boolean cancelOK, boolean clr) {
		String pathName1S, pathName2S;
		
		firstLabel.setText(stringTable[30]);
		secondLabel.setText(stringTable[30]);
		thirdLabel.setText(stringTable[30]);
		// The panes on screen get horizScrollBar, and the hidden ones get horizScrollBarAlt, so
		// the visible bar is never shared with an off-screen pane.
		if (!split_View) {
			overlapScrollBar.setVisible(true);
			splitScrollBar.setVisible(false);
			overlapScrollPane.setHorizontalScrollBar(horizScrollBar);
			firstScrollPane.setHorizontalScrollBar(horizScrollBarAlt);
			secondScrollPane.setHorizontalScrollBar(horizScrollBarAlt);
		} else {
			splitScrollBar.setVisible(true);
			overlapScrollBar.setVisible(false);
			firstScrollPane.setHorizontalScrollBar(horizScrollBar);
			secondScrollPane.setHorizontalScrollBar(horizScrollBar);
			overlapScrollPane.setHorizontalScrollBar(horizScrollBarAlt);
		}
		// Overlap mode hides the divider by setting its size to 0 and shows one pane. Split mode
		// restores savedDividerSize and centres the divider.
		if (!split_View) {
			this.setDividerSize(0);
			this.setLeftComponent(overlapScrollPane);
			this.setRightComponent(null);
			this.setDividerLocation(0.0);
		} else {
			this.setDividerSize(savedDividerSize);
			this.setLeftComponent(firstScrollPane);
			this.setRightComponent(secondScrollPane);
			this.setDividerLocation(0.5);
		}
		if (split_View)
			splitScrollBar.setVisible(true);
		else
			overlapScrollBar.setVisible(true);
		String pad1 = "";
		String pad2 = "";
		String pad3 = "";
		String pad4 = "";
		
		String padAll = stringTable[32];
		// An h override wins; otherwise the path is used, with the p prefix in front when one is
		// set.
		if(h1s!=null)
			pathName1S = h1s;
		else if(p1s==null)
			pathName1S = fir_pathName;
		else
			pathName1S = p1s + fir_pathName;
		if(h2s!=null)
			pathName2S = h2s;
		else if(p2s==null)
			pathName2S = sec_pathName;
		else
			pathName2S = p2s + sec_pathName;
		int len1 = pathName1S.length();
		int len2 = pathName2S.length();
		// pad the shorter header so both names line up
		if (len1 > len2) {
			// substring(1, k + 1) yields k characters. With len1 = 10 and len2 = 5, k is 2, so
			// pad3 and pad4 get 2 characters each. The odd difference (10 > 5 + 4) then gives pad4
			// a third, making the second header 2 + 5 + 3 = 10 long, like the first.
			pad3 = padAll.substring(1, (len1 - len2) / 2 + 1);
			pad4 = padAll.substring(1, (len1 - len2) / 2 + 1);
			if (len1 > len2 + ((len1 - len2) / 2) * 2)
				pad4 = padAll.substring(1, (len1 - len2) / 2 + 2);
		}
		if (len1 < len2) {
			pad1 = padAll.substring(1, (len2 - len1) / 2 + 1);
			pad2 = padAll.substring(1, (len2 - len1) / 2 + 1);
			if (len2 > len1 + ((len2 - len1) / 2) * 2)
				pad2 = padAll.substring(1, (len2 - len1) / 2 + 2);
		}
		Font statFont = statusLabel.getFont();
		int fontSize = statFont.getSize();
		if (fontSize > 11)
			fontSize = 11;
		final Font midFont = new Font(stringTable[29],
				Font.PLAIN, fontSize);
		FontMetrics fMetric = this.getFontMetrics(midFont);
		int charWidth = fMetric.charWidth('w');
		// fieldWidth is how many 'w' widths fit in half the header row minus half the info
		// toolbar. For a 500 px row, a 30 px toolbar and a 7 px character: (250 - 15) / 7 = 33.
		int reduceWidth = headerPanel.getWidth() / 2
				- infoToolBar.getWidth() / 2;
		int fieldWidth = reduceWidth / charWidth;
		fir_buttName = pad1 + pathName1S + pad2;
		sec_buttName = pad3 + pathName2S + pad4;
		String part1 = "";
		// Leading padding centres the name. substring(1, n) yields n - 1 characters, so with
		// fieldWidth 33 and a 20-character name the field gets (33 - 20) / 2 - 1 = 5 leading
		// characters.
		if (fieldWidth > fir_buttName.length() + 1)
			part1 = padAll.substring(1, (fieldWidth - fir_buttName.length()) / 2);
		firstHeaderField.setText(part1 + fir_buttName);
		String part2 = "";
		if (fieldWidth > sec_buttName.length() + 1)
			part2 = padAll.substring(1, (fieldWidth - sec_buttName.length()) / 2);
		secondHeaderField.setText(part2 + sec_buttName);
		
		// With an override or prefix, the tooltip shows the header text alone; otherwise a
		// resource label comes before the path.
		if (p1s != null|| h1s != null) {
			firstHeaderField.setToolTipText(pathName1S);
		} else {
			firstHeaderField.setToolTipText(Resources.getString(stringTable[31]) + pathName1S);
		}
		if (p2s != null|| h2s != null) {
			secondHeaderField.setToolTipText(pathName2S);
		} else {
			secondHeaderField.setToolTipText(Resources.getString(stringTable[28]) + pathName2S);
		}
		// Resets the page increments to the visible extent, since the panes may have just changed.
		reWrapBars(0);
		if (cancelOK) {
			contentPane.validate();
		}
	}

	/**
	 * Setting the block increment to the model extent makes a click in the track scroll by one
	 * visible page. ownerFrame is looked up again here because it may have been null at
	 * construction.
	 */
	public void reWrapBars(int oldScrollBlockInc) {
		if (ownerFrame == null)
			ownerFrame = getFrameForComponent(topComponent);
		splitScrollBar.setBlockIncrement(splitScrollBar.getModel().getExtent());
		horizScrollBar.setBlockIncrement(horizScrollBar.getModel().getExtent());
	}

	/**
	 * Shows the shared two-file dialog prefilled with the current paths. When the user chooses to
	 * compare, it records the pair, persists the recent lists and runs a normal compare. The
	 * dialog is built on the first call only, so it keeps the compareNOW value passed then.
	 */
	public boolean Open_Action(boolean compareNOW) {
		boolean newFilesSelected = false;
		if (fileComboDialog == null)
			fileComboDialog = new FileComboDialog(ownerFrame, true,
					compareNOW, this);
		// Current paths take precedence. Without them, the files restored by loadRecentFiles
		// prefill the dialog.
		if (fir_pathName != null) {
			fileComboDialog.set1stFilePath(fir_pathName);
			fileComboDialog.set2ndFilePath(sec_pathName);
		} else {
			if (firstFile != null) {
				fileComboDialog.set1stFilePath(firstFile.getPath());
			}
			if (secondFile != null) {
				fileComboDialog.set2ndFilePath(secondFile.getPath());
			}
		}
		// A dropped name overrides a path once and is then cleared, so the next open does not
		// reuse it.
		if (fir_dropName != null) {
			fileComboDialog.set1stFilePath(fir_dropName);
			fir_dropName = null;
		}
		if (sec_dropName != null) {
			fileComboDialog.set2ndFilePath(sec_dropName);
			sec_dropName = null;
		}
		// Lists are handed over only when they are nonempty, so the dialog keeps its own lists
		// otherwise.
		if(firstFileList.size() > 0) {
			fileComboDialog.set1stFileList(firstFileList);
		}
		if(secondFileList.size() > 0) {
			fileComboDialog.set2ndFileList(secondFileList);
		}
		ready_Help(); // without a help set the dialog shows with no help
		fileComboDialog.showFileCombo();
		
		if (fileComboDialog.getCompareHit())
		{
			// The dialog's lists replace the local ones because the user may have edited them.
			fir_pathName = fileComboDialog.get1stFilePath();
			sec_pathName = fileComboDialog.get2ndFilePath();
			addRecentFiles(fir_pathName, sec_pathName);
			firstFile = new File(fir_pathName);
			secondFile = new File(sec_pathName);
			firstFileList = fileComboDialog.get1stFileList();
			secondFileList = fileComboDialog.get2ndFileList();
			// Persisting right away keeps the new pair even if the compare below fails.
			saveRecentFiles();
			buildRecentFileMenus();
			if (fileComboDialog.getCompareHit()) {
				// Normal mode, so a size mismatch asks the user before scaling.
				Compare_Act_Next=stringTable[33];
				Compare_Action(false);
			}
		}
		
		return newFilesSelected;
	} // end open_Action

	/**
	 * Keeps at most 8 pairs, newest first, and moves an existing pair to the front instead of
	 * duplicating it. Example: firsts [A, B, A] and seconds [X, Y, Z], adding (A, Z). Round one
	 * finds A at 0, but Z is first found at 2, so the search resumes at 1. It finds A at 2 and Z
	 * at 2, so the pair moves to the front: [A, A, B] and [Z, X, Y].
	 */
	public void addRecentFiles(String first, String second) {
		int iter = 0;
		int pos1 = -1;
		while (iter != -1) {
			// The search ran past the end without finding the pair. The pair goes to the front,
			// and a ninth entry, if any, is dropped.
			if (iter >= recentFirstPaths.size()) {
				recentFirstPaths.insertElementAt(first, 0);
				recentSecondPaths.insertElementAt(second, 0);
				if (recentFirstPaths.size() > 8) {
					recentFirstPaths.removeElementAt(8);
					recentSecondPaths.removeElementAt(8);
				}
				return;
			}
			pos1 = -1;
			// A first path can appear in several pairs, so each round looks for the next
			// occurrence at or after iter.
			for (int i = iter; i < recentFirstPaths.size(); i++) {
				if (((String) recentFirstPaths.elementAt(i)).equals(first)) {
					pos1 = i;
					break;
				}
			}
			if (pos1 == -1) {
				recentFirstPaths.insertElementAt(first, 0);
				recentSecondPaths.insertElementAt(second, 0);
				if (recentFirstPaths.size() > 8) {
					recentFirstPaths.removeElementAt(8);
					recentSecondPaths.removeElementAt(8);
				}
				return;
			}
			int pos2 = -1;
			// The second list is searched from pos1, so a hit exactly at pos1 means this very pair
			// is already stored.
			for (int i = pos1; i < recentSecondPaths.size(); i++) {
				if (((String) recentSecondPaths.elementAt(i)).equals(second)) {
					pos2 = i;
					break;
				}
			}
			if (pos2 == pos1) { // matched both
				// Removing and then reinserting at index 0 leaves the sizes unchanged, so no
				// trimming is needed.
				recentFirstPaths.removeElementAt(pos1);
				recentFirstPaths.insertElementAt(first, 0);
				recentSecondPaths.removeElementAt(pos1);
				recentSecondPaths.insertElementAt(second, 0);
				return;
			}
			iter = pos1 + 1; // match on first but not second - keep searching
								// further down the list
		}
	} // end addRecentFiles

	/**
	 * Rebuilds the recent submenu from scratch. Each stored pair gets a submenu labelled with its
	 * first path, holding one item labelled with the second path. The item's action command is the
	 * first path, and menuListener handles every item. removeAll also drops the reopen placeholder
	 * the constructor added.
	 */
	public void buildRecentFileMenus() {
		String fl;
		String fl2;
		int rsize = recentFirstPaths.size();
		recentFilesMenu.removeAll();
		recentMenus = new JMenu[rsize];
		recentMenuItems = new JMenuItem[rsize];
		for (int i = 1; i <= rsize; i++) {
			fl = (String) recentFirstPaths.elementAt(i - 1);
			recentMenus[i - 1] = new JMenu();
			recentMenus[i - 1].setText(Resources.getString(stringTable[41]) + fl);
			recentFilesMenu.add(recentMenus[i - 1]);
			fl2 = (String) recentSecondPaths.elementAt(i - 1);
			recentMenuItems[i - 1] = new JMenuItem();
			recentMenuItems[i - 1].setActionCommand(fl);
			recentMenuItems[i - 1].setText(Resources.getString(stringTable[42]) + fl2);
			recentMenus[i - 1].add(recentMenuItems[i - 1]);
			recentMenuItems[i - 1].addActionListener(menuListener);
		}
	}
	/**
	 * The two entry points differ only in the mode they set. compareNormal allows the
	 * size-mismatch prompts, and compareAgain is what the zoom and fit actions use.
	 */
	void compareNormal() { Compare_Act_Next=stringTable[33]; Compare_Action(false); }
	void compareAgain() { Compare_Act_Next=stringTable[186]; Compare_Action(false); }
	
	/**
	 * Runs a whole comparison on the calling thread. It switches to split view, reads both files
	 * fresh from disk, equalizes their sizes and applies the best-fit or zoom scale. It then
	 * builds dif_img, lets DalsalioImageDiff fill it and shows the two percentages. Because the
	 * originals are reread every time, zoom steps never compound on an image that is already
	 * scaled.
	 */
	public void Compare_Action(boolean m) {
		// Nothing happens until both paths are set, for example before the first open.
		if (fir_pathName == null || sec_pathName == null)
			return;
		split_View = true;
		diffPct = 0.0; colorPct = 0.0;
		clearScreen(false, false);
		// paintImmediately shows the message now. A normal repaint would wait until this method
		// returns, because the work below runs on the same thread.
		statusLabel.setText(stringTable[178]);
		statusLabel.paintImmediately(0, 0, statusLabel.getWidth(), statusLabel.getHeight());
		splitScrollBar.setVisible(true);
		overlapScrollBar.setVisible(false);
		firstScrollPane.setHorizontalScrollBar(horizScrollBar);
		secondScrollPane.setHorizontalScrollBar(horizScrollBar);
		overlapScrollPane.setHorizontalScrollBar(horizScrollBarAlt);
		this.setDividerSize(savedDividerSize);
		this.setLeftComponent(firstScrollPane);
		this.setRightComponent(secondScrollPane);
		this.setDividerLocation(.5);
		if (!bottomSplit.isVisible()) {
			bottomSplit.setBorder(new EmptyBorder(0,0,0,0));
			bottomSplit.setVisible(true);
		}
		// The difference pane joins splitScrollBar, so it scrolls vertically with the halves, and
		// it gets pHorizScrollBar for horizontal scrolling.
		diffScrollPane.setVerticalScrollBar(splitScrollBar);
		diffScrollPane.setHorizontalScrollBar(pHorizScrollBar);
		// Every return from here on restores the default cursor, and any new exit path must do the
		// same.
		topComponent.setCursor(waitCursor);
		try {
			// ImageIO.read returns null rather than throwing when no reader accepts the file, so
			// the null checks below catch unsupported formats.
			fir_img = ImageIO.read(new File(fir_pathName));
			sec_img = ImageIO.read(new File(sec_pathName));
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println(stringTable[184]);
			statusLabel.setText(stringTable[184]);
			topComponent.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		if (fir_img == null) {
			topComponent.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String messStr = Resources.getString(stringTable[58]);
			Object lineS[] = { fir_pathName };
			String messStrg = MessageFormat.format(messStr, lineS);
			JOptionPane.showMessageDialog(topComponent, messStrg,
					Resources.getString(stringTable[49]),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (sec_img == null) {
			topComponent.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String messStr = Resources.getString(stringTable[52]);
			Object lineS[] = { sec_pathName };
			String messStrg = MessageFormat.format(messStr, lineS);
			JOptionPane.showMessageDialog(topComponent, messStrg,
					Resources.getString(stringTable[49]),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// images of different size: scale the smaller one up to the larger
		if (fir_img.getWidth() != sec_img.getWidth() || fir_img.getHeight() != sec_img.getHeight()) {
			// Scaling happens only when one image is strictly smaller in both dimensions. 800x600
			// against 1024x768 resizes the first image to 1024x768. 800x768 against 1024x768
			// matches neither branch and ends in the error dialog.
			if (fir_img.getWidth() < sec_img.getWidth() && fir_img.getHeight() < sec_img.getHeight()) {
				// The user is asked first only when Compare_Act_Next equals the compareNormal
				// value; other modes scale silently.
				if (Compare_Act_Next.equals(stringTable[33])) {
					int proceed = JOptionPane.showConfirmDialog(topComponent, 
							stringTable[179], stringTable[177], JOptionPane.OK_CANCEL_OPTION);
					if (proceed != JOptionPane.OK_OPTION) {
						topComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}
				int width = sec_img.getWidth();
				int height = sec_img.getHeight();
				// FIT_EXACT forces the exact target size even when the aspect ratios differ.
				fir_img = Scalr.resize(fir_img, Scalr.Method.ULTRA_QUALITY, Scalr.Mode.FIT_EXACT, width, height, Scalr.OP_ANTIALIAS);
			} else if (fir_img.getWidth() > sec_img.getWidth() && fir_img.getHeight() > sec_img.getHeight()) {
				if (Compare_Act_Next.equals(stringTable[33])) {
					int proceed = JOptionPane.showConfirmDialog(topComponent, 
							stringTable[182], stringTable[181], JOptionPane.OK_CANCEL_OPTION);
					if (proceed != JOptionPane.OK_OPTION) {
						topComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}
				int width = fir_img.getWidth();
				int height = fir_img.getHeight();
				 sec_img = Scalr.resize(sec_img, Scalr.Method.ULTRA_QUALITY, Scalr.Mode.FIT_EXACT, width, height, Scalr.OP_ANTIALIAS);
			} else {
				topComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(topComponent, stringTable[175], stringTable[185], JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// best_Action(false) recomputes scaleVal from the equalized first image, without reloading
		// or comparing again.
		if (bestFitVal) {
			best_Action(false);
		}
		// Both images get one target size: 1024x768 at scaleVal 75 becomes 768x576. Because they
		// were equalized above, they stay the same size.
		if (scaleVal != 100) {
			int width = fir_img.getWidth() * scaleVal / 100;
			int height = fir_img.getHeight() * scaleVal / 100;
			fir_img = Scalr.resize(fir_img, Scalr.Method.ULTRA_QUALITY, width, height, Scalr.OP_ANTIALIAS);
			sec_img = Scalr.resize(sec_img, Scalr.Method.ULTRA_QUALITY, width, height, Scalr.OP_ANTIALIAS);
		}
		DalsalioImageDiff diff = new DalsalioImageDiff();
		if (showOvVal) {
			dif_img = diff.luminosity(fir_img);			
		} else {
			// A BufferedImage cannot be created with TYPE_CUSTOM, so custom-typed sources fall
			// back to TYPE_INT_RGB. The canvas is then filled black.
			dif_img = new BufferedImage(fir_img.getWidth(), fir_img.getHeight(), fir_img.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : fir_img.getType());
			Graphics2D g2D = (Graphics2D) dif_img.getGraphics();
			g2D.setColor(Color.black);
			g2D.fillRect(0, 0, dif_img.getWidth(), dif_img.getHeight());    
			g2D.dispose();
		}
		// The labels get their icons before imageDiff writes into dif_img. The third icon wraps
		// that same image object, so the result shows on the next repaint.
		ImageIcon imageIcon = new ImageIcon(fir_img);
		firstLabel.setIcon(imageIcon);
		firstLabel.setText(null);
		imageIcon = new ImageIcon(sec_img);
		secondLabel.setIcon(imageIcon);
		secondLabel.setText(null);
		imageIcon = new ImageIcon(dif_img);
		thirdLabel.setIcon(imageIcon);
		thirdLabel.setText(null);
		if (!diffHeaderPanel.isVisible()) { diffHeaderPanel.setVisible(true); }
		// The diff object is new on every compare, so the current threshold, filter and overlay
		// choices must be copied into it each time.
		diff.threshVal = threshVal;
		diff.filterVal = filterVal;
		diff.showOvVal = showOvVal;
		diff.imageDiff(fir_img, sec_img, dif_img);
		diffPct = diff.diffPct;
		colorPct = diff.colorPct;
		// Percent formatting multiplies by 100, hence the division. diffPct 12.5 becomes 0.125 and
		// prints with exactly two decimals, because setting the minimum also raises the maximum.
		NumberFormat formatter = NumberFormat.getPercentInstance();
		formatter.setMinimumFractionDigits(2);
		statusLabel.setText(stringTable[176] + formatter.format(diffPct / 100) + stringTable[180] + formatter.format(colorPct / 100));
		statusLabel.paintImmediately(0, 0, statusLabel.getWidth(), statusLabel.getHeight());
		// CompareDoneTask runs after the current event. CompareModeTask is queued as well in that
		// one mode, with modeFlag set first.
		SwingUtilities.invokeLater(new CompareDoneTask(this));
		if (Compare_Act_Next.equals(stringTable[183])) {
			modeFlag = 1;
			SwingUtilities.invokeLater(new CompareModeTask(this));
		}
		topComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return;
	} // end compare_Action


	/**
	 * Asks for a target for dif_img, using a dialog chosen by the operating system name, then
	 * calls writeImage. One OS prefix hands the whole job to a SaveTask thread and returns. Two
	 * others use the AWT FileDialog, and any other system uses a JFileChooser. Nothing is saved
	 * before a compare has produced dif_img.
	 */
	public void file_Save_Action() {
		JFileChooser chooser=null;
		if (dif_img == null) {
			statusLabel.setText(stringTable[46]);
			statusLabel.paintImmediately(0, 0, statusLabel.getWidth(), statusLabel.getHeight());
			return;
		}
		RePaint_Immed();
		if (osName.startsWith(stringTable[44])) {
			new SaveTask(this).start();
			return;
		} else if (osName.startsWith(stringTable[43])
				|| osName.startsWith(stringTable[45])) {
			Frame parentFrame = dalsalioFrame;
			Rectangle parentRec = parentFrame.getBounds();
			// The AWT file dialog is modal, so show() blocks until it closes. getDirectory and
			// getFile return null on cancel.
			FileDialog fileDialog = new FileDialog(parentFrame);
			fileDialog.setFilenameFilter(null);
			fileDialog.setMode(FileDialog.SAVE);
			fileDialog.setTitle(Resources.getString(stringTable[21]));
			if (parentRec != null) {
				Point newPoint = new Point();
				newPoint.setLocation(parentRec.x + 40, parentRec.y + 80);
				fileDialog.setLocation(newPoint);
			}
			fileDialog.toFront();
			fileDialog.setAlwaysOnTop(true);
			fileDialog.show();
			String fileDir = fileDialog.getDirectory();
			String fileName = fileDialog.getFile();
			fileDialog.dispose();
			// A cancel and an empty selection produce different status messages.
			if (fileDir == null || fileName == null) {
				statusLabel.setText((Resources.getString(stringTable[22])));
				return;
			} else if (fileDir.length() == 0 || fileName.length() == 0) {
				statusLabel.setText(Resources.getString(stringTable[23]));
				return;
			} else {
				sav_fileName = fileName;
				sav_pathName = fileDir + fileName;
			}
		} else {
			if (chooser == null) {
			    chooser = new JFileChooser();
			}
		    if(guiLocale != null) {
		        chooser.setLocale(guiLocale);
		        chooser.updateUI();
		    }
			chooser.setDialogTitle(Resources.getString(stringTable[21]));
			chooser.setMultiSelectionEnabled(false);
			// Reusing the size from the last save keeps the chooser as the user left it. The size
			// is stored again after the dialog closes.
			if (savedDimension2 != null) {
				chooser.setPreferredSize(savedDimension2);
			}
			int returnValue = chooser.showSaveDialog(dalsalioFrame);
			if (returnValue != JFileChooser.APPROVE_OPTION) {
				statusLabel.setText(Resources.getString(stringTable[22]));
				return;
			} else if (chooser.getSelectedFile() == null) {
				statusLabel.setText(Resources.getString(stringTable[23]));
				return;
			} else {
				sav_fileName = chooser.getSelectedFile().getName();
				sav_pathName = chooser.getSelectedFile().getPath();
			}
			savedDimension2 = chooser.getSize();
		}
		writeImage();
		return;
	}
	
	/**
	 * Native save dialog through XFileDialog. It returns 0 after setting sav_fileName and
	 * sav_pathName (directory plus name). It returns -1 after putting a cancel or empty-name
	 * message in the status bar.
	 */
	int selectSaveFile() {
		XFileDialog.setTraceLevel(0);
		XFileDialog fd = new XFileDialog(dalsalioFrame);
		fd.setTitle(Resources.getString(stringTable[21]));
		String fn = fd.getSaveFile();
		String fld = fd.getDirectory();
		if (fld != null && fn != null) {
			if (fld.length() == 0 || fn.length() == 0) {
				statusLabel.setText(Resources.getString(stringTable[23]));
				return -1;
			}
			
			sav_fileName = fn;
			sav_pathName = fld + fn;
			return 0;
		} else {
			statusLabel.setText(Resources.getString(stringTable[22]));
			return -1;
		}
	}

	/**
	 * Writes dif_img to sav_pathName. It first persists the recent files, then asks before
	 * overwriting an existing file, then derives the ImageIO format from the path's ending. A path
	 * matching none of the four endings writes nothing and only sets a status message.
	 */
	void writeImage() {
		boolean wroteOut=false;
		saveRecentFiles();
		File file = null;
		file = new File(sav_pathName);
		if (file.exists()) {
			String messStr = Resources.getString(stringTable[172]);
			Object lineS[] = { sav_pathName };
			String messStrg = MessageFormat.format(messStr, lineS);
			int action = JOptionPane.showConfirmDialog(dalsalioFrame, messStrg,
					Resources.getString(stringTable[163]),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (action != JOptionPane.YES_OPTION) {
				statusLabel.setText(Resources
						.getString(stringTable[168]));
				return;
			}
		}
		String theExt = null;
		// endsWith is case-sensitive and the endings are tried in this order, so the first exact
		// match decides the format.
		if (sav_pathName.endsWith(stringTable[174])) {
			theExt = stringTable[161];
		} else if (sav_pathName.endsWith(stringTable[170])) {
			theExt = stringTable[166];
		} else if (sav_pathName.endsWith(stringTable[167])) {
			theExt = stringTable[169];
		} else if (sav_pathName.endsWith(stringTable[164])) {
			theExt = stringTable[160];
		} else {
			statusLabel.setText(stringTable[165]);
			return;
		}
		try {
			// ImageIO.write returns false when no writer supports the format, which is separate
			// from the IOException case. Both leave wroteOut false and show the failure message.
			wroteOut=ImageIO.write(dif_img, theExt, file);
		} catch (IOException e) {
			System.err.println(stringTable[173] + e);
		}
		if(wroteOut)
			statusLabel.setText(Resources.getString(stringTable[171]));
		else
			statusLabel.setText(stringTable[162]);
	}
	
	/**
	 * Acts only when the view is not already at actual size. It resets the scale to 100 and its
	 * label, runs a compare, then runs compareAgain.
	 */
	public void actual_Action() {
		if (!actualSizeVal) {
			actualSizeVal = true;
			bestFitVal = false;
			scaleVal = 100;
			scaleT.setText(stringTable[47]);
			Compare_Action(false);
			compareAgain();
		}
	}
	
	/**
	 * Chooses scaleVal so the first image fits firstScrollPane's viewport, which therefore must
	 * already be laid out. With reloadImgs true it rereads both originals and compares again. With
	 * false, as Compare_Action calls it, it measures the current fir_img and only updates the
	 * fields.
	 */
	public void best_Action(boolean reloadImgs) {
		if (fir_pathName == null || sec_pathName == null)
			return;
		if (reloadImgs) {
			try {
				fir_img = ImageIO.read(new File(fir_pathName));
				sec_img = ImageIO.read(new File(sec_pathName));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			if (fir_img == null || sec_img == null)
				return;
		}
		int f1_width = fir_img.getWidth(null);
		int f1_height = fir_img.getHeight(null);
		int screen_height = firstScrollPane.getViewport().getSize().height;
		int screen_width = firstScrollPane.getViewport().getSize().width;
		// An image strictly smaller than the viewport in both directions stays at 100.
		if (f1_width < screen_width && f1_height < screen_height) {
			actualSizeVal = true;
			bestFitVal = false;
			scaleVal = 100;
			scaleT.setText(stringTable[47]);
			if (reloadImgs) {
				compareAgain();
			}
			return; // image already fits at actual size
		} else {
			actualSizeVal = false;
			bestFitVal = true;
			// The smaller ratio wins so both directions fit. A 2000x1000 image in an 800x600
			// viewport gives 0.4 and 0.6, so scaleVal is 40. An image touching one edge is not
			// strictly smaller: 800x300 gives 1.0 and 2.0, so scaleVal is 100 with bestFitVal
			// still true. The int cast truncates, so 0.857 becomes 85.
			double scale_factor_W = screen_width / ((double) f1_width);
			double scale_factor_H = screen_height / ((double) f1_height);
			double scaleFactor = 100;
			if (scale_factor_W < scale_factor_H) {
				scaleFactor = scale_factor_W;
			} else {
				scaleFactor = scale_factor_H;
			}
			scaleVal = (int) (scaleFactor * 100);
			scaleT.setText(String.valueOf(scaleVal));
			if (reloadImgs) {
				compareAgain();
			}
		}
	}
	
	/**
	 * Moves scaleVal to the next value above it on the ladder 25, 50, 75, 100, 150, 200, 300, 400,
	 * then compares again. Values between steps, as best fit leaves them, round up: 40 goes to 50
	 * and 120 to 150. Anything at 300 or more becomes 400. Landing on 100 also sets actualSizeVal.
	 */
	public void zoomin_Action() {
		actualSizeVal = false;
		bestFitVal = false;
		if (scaleVal >= 300)
			scaleVal = 400;
		else if (scaleVal >= 200)
			scaleVal = 300;
		else if (scaleVal >= 150)
			scaleVal = 200;
		else if (scaleVal >= 100)
			scaleVal = 150;
		else if (scaleVal >= 75) {
			scaleVal = 100;
			actualSizeVal = true;
		} else if (scaleVal >= 50)
			scaleVal = 75;
		else if (scaleVal >= 25)
			scaleVal = 50;
		else
			scaleVal = 25;
		String zt = String.valueOf(scaleVal);
		scaleT.setText(zt);
		compareAgain();
	}

	/**
	 * Steps down the same ladder: 40 goes to 25, 120 to 100 (which sets actualSizeVal), and 400 to
	 * 300. At 50 or less the value becomes 25. Above 400 it returns without comparing again,
	 * although the two flags are already cleared.
	 */
	public void zoomout_Action() {
		actualSizeVal = false;
		bestFitVal = false;
		if (scaleVal <= 50)
			scaleVal = 25;
		else if (scaleVal <= 75)
			scaleVal = 50;
		else if (scaleVal <= 100)
			scaleVal = 75;
		else if (scaleVal <= 150) {
			scaleVal = 100;
			actualSizeVal = true;
		} else if (scaleVal <= 200)
			scaleVal = 150;
		else if (scaleVal <= 300)
			scaleVal = 200;
		else if (scaleVal <= 400)
			scaleVal = 300;
		else
			return;
		String zt = String.valueOf(scaleVal);
		scaleT.setText(zt);
		compareAgain();
	}
	
	/**
	 * Collects header data for both images and shows it in ImageInfoDialog. It checks that each
	 * path exists and is readable and records the byte sizes. It then reads type, format, depth,
	 * dimensions and resolution with ImageInfo, from a URL connection or a file stream depending
	 * on the path prefix. Any failure ends in a message or console output, with no dialog.
	 */
	public void Info_Action() {
		Object lineS[];
		if (fir_pathName != null && sec_pathName != null) {
			File oldFile = new File(fir_pathName);
			if (!oldFile.exists()) {
				String messStr = Resources.getString(stringTable[57]);
				Object lineS2[] = { fir_pathName };
				String messStrg = MessageFormat.format(messStr, lineS2);
				JOptionPane.showMessageDialog(topComponent, messStrg,
						Resources.getString(stringTable[49]),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!oldFile.canRead()) {
				String messStr = Resources.getString(stringTable[58]);
				Object lineS2[] = { fir_pathName };
				String messStrg = MessageFormat.format(messStr, lineS2);
				JOptionPane.showMessageDialog(topComponent, messStrg,
						Resources.getString(stringTable[49]),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			fir_Size = oldFile.length();
			oldFile = new File(sec_pathName);
			if (!oldFile.exists()) {
				String messStr = Resources.getString(stringTable[48]);
				Object lineS2[] = { sec_pathName };
				String messStrg = MessageFormat.format(messStr, lineS2);
				JOptionPane.showMessageDialog(topComponent, messStrg,
						Resources.getString(stringTable[49]),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!oldFile.canRead()) {
				String messStr = Resources.getString(stringTable[52]);
				Object lineS2[] = { sec_pathName };
				String messStrg = MessageFormat.format(messStr, lineS2);
				JOptionPane.showMessageDialog(topComponent, messStrg,
						Resources.getString(stringTable[49]),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			sec_Size = oldFile.length();
			contentPane.invalidate();
			contentPane.validate();
			RePaint_Immed();
		} else {
			// When a path is missing, the message is formatted with a placeholder from the table
			// in place of a path.
			if (fir_pathName == null) {
				String messStr = Resources.getString(stringTable[57]);
				lineS = new Object[1];
				lineS[0] = stringTable[60];
				String messStrg = MessageFormat.format(messStr, lineS);
				JOptionPane.showMessageDialog(topComponent, messStrg,
						Resources.getString(stringTable[49]),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (sec_pathName == null) {
				String messStr = Resources.getString(stringTable[48]);
				lineS = new Object[1];
				lineS[0] = stringTable[60];
				String messStrg = MessageFormat.format(messStr, lineS);
				JOptionPane.showMessageDialog(topComponent, messStrg,
						Resources.getString(stringTable[49]),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// setDetermineImageNumber makes ImageInfo also count the images contained in the file.
		ImageInfo ii = new ImageInfo();
		ii.setDetermineImageNumber(true);
		InputStream imageStream = null;
		try {
			if (fir_pathName.startsWith(stringTable[51])) {
				URL inURL = new URL(fir_pathName);
				URLConnection urlCon = inURL.openConnection();
				imageStream = urlCon.getInputStream();
			} else {
				imageStream = new FileInputStream(fir_pathName);
			}
			// The same ImageInfo object is reused for the second image; setInput hands it the new
			// stream before each check.
			ii.setInput(imageStream);
			if (!ii.check()) {
				System.err.println(stringTable[62]);
				imageStream.close();
				return;
			}
			fir_Type = ii.getMimeType();
			fir_Format = ii.getFormatName();
			fir_Depth = ii.getBitsPerPixel();
			fir_Width = ii.getWidth();
			fir_Height = ii.getHeight();
			fir_HRes = ii.getPhysicalWidthDpi();
			fir_VRes = ii.getPhysicalHeightDpi();
			imageStream.close();
			if (sec_pathName.startsWith(stringTable[51])) {
				URL inURL = new URL(sec_pathName);
				URLConnection urlCon = inURL.openConnection();
				imageStream = urlCon.getInputStream();
			} else {
				imageStream = new FileInputStream(sec_pathName);
			}
			ii.setInput(imageStream);
			if (!ii.check()) {
				System.err.println(stringTable[62]);
				imageStream.close();
				return;
			}
			sec_Type = ii.getMimeType();
			sec_Format = ii.getFormatName();
			sec_Depth = ii.getBitsPerPixel();
			sec_Width = ii.getWidth();
			sec_Height = ii.getHeight();
			sec_HRes = ii.getPhysicalWidthDpi();
			sec_VRes = ii.getPhysicalHeightDpi();
			imageStream.close();
		} catch (Exception ex) {
			System.out.println(ex);
			// The stream may still be null if opening it failed. The resulting
			// NullPointerException is caught by the inner handler as well.
			try {
				imageStream.close();
			} catch (Exception ex2) {
				// closing failed as well; nothing more to do
			}
			return;
		}
		// Rows 0 to 7 hold type, size, format, depth, width, height, horizontal and vertical
		// resolution. Column 0 is the label, column 1 the first image and column 2 the second.
		iminfdata = new String[8][3];
		for (int kk = 0; kk < 8; kk++) {
			if (kk == 0) {
				iminfdata[kk][0] = stringTable[63];
				iminfdata[kk][1] = fir_Type;
				iminfdata[kk][2] = sec_Type;
			}
			if (kk == 1) {
				iminfdata[kk][0] = stringTable[55];
				iminfdata[kk][1] = String.valueOf(fir_Size);
				iminfdata[kk][2] = String.valueOf(sec_Size);
			}
			if (kk == 2) {
				iminfdata[kk][0] = stringTable[54];
				iminfdata[kk][1] = fir_Format;
				iminfdata[kk][2] = sec_Format;
			}
			if (kk == 3) {
				iminfdata[kk][0] = stringTable[59];
				iminfdata[kk][1] = String.valueOf(fir_Depth);
				iminfdata[kk][2] = String.valueOf(sec_Depth);
			}
			if (kk == 4) {
				iminfdata[kk][0] = stringTable[61];
				iminfdata[kk][1] = String.valueOf(fir_Width);
				iminfdata[kk][2] = String.valueOf(sec_Width);
			}
			if (kk == 5) {
				iminfdata[kk][0] = stringTable[50];
				iminfdata[kk][1] = String.valueOf(fir_Height);
				iminfdata[kk][2] = String.valueOf(sec_Height);
			}
			if (kk == 6) {
				iminfdata[kk][0] = stringTable[56];
				iminfdata[kk][1] = String.valueOf(fir_HRes);
				iminfdata[kk][2] = String.valueOf(sec_HRes);
			}
			if (kk == 7) {
				iminfdata[kk][0] = stringTable[53];
				iminfdata[kk][1] = String.valueOf(fir_VRes);
				iminfdata[kk][2] = String.valueOf(sec_VRes);
			}
		}
		// A new dialog is created on every call and given this viewer.
		imageInfoDialog = new ImageInfoDialog(ownerFrame, true, this);
		imageInfoDialog.showImInf();
		if (imageInfoDialog.getOKHit() == false) {
			return;
		}
		return;
	}

	/**
	 * Loads the help set on first use, shared with the other help actions, and opens a fresh
	 * broker on the contents view. If the help set cannot be built, the failure goes to stderr and
	 * nothing opens.
	 */
	public void Content_Action() {
		RePaint_Immed();
        if (helpSet == null) {
            try {
                ClassLoader loader = DalsalioID.class.getClassLoader();
                URL hsURL = getClass().getResource(stringTable[26]);
                helpSet = new HelpSet(loader, hsURL);
            } catch (Exception ee) {
                System.err.println(stringTable[25]);
                return;
            } catch (ExceptionInInitializerError ex) {
                System.err.println(stringTable[27]);
                ex.getException().printStackTrace();
            }
        }
		helpBroker = helpSet.createHelpBroker();
		helpBroker.setCurrentView(stringTable[24]);
		helpBroker.setDisplayed(true);
		return;
	}

	/**
	 * Loads help the same way as Content_Action. The view name is the table entry also used as the
	 * index menu item's action command.
	 */
	public void Index_Action() {
		RePaint_Immed();
		if (helpSet == null) {
			try {
				ClassLoader loader = DalsalioID.class.getClassLoader();
				URL hsURL = getClass().getResource(stringTable[26]);
				helpSet = new HelpSet(loader, hsURL);
			} catch (Exception ee) {
				System.err.println(stringTable[25]);
				return;
			} catch (ExceptionInInitializerError ex) {
				System.err.println(stringTable[27]);
				ex.getException().printStackTrace();
			}
		}
		helpBroker = helpSet.createHelpBroker();
		helpBroker.setCurrentView(stringTable[14]);
		helpBroker.setDisplayed(true);
		return;
	}

	/**
	 * Loads help the same way as Content_Action. The view name is the table entry also used as the
	 * search menu item's action command.
	 */
	public void Search_Action() {
		RePaint_Immed();
		if (helpSet == null) {
			try {
				ClassLoader loader = DalsalioID.class.getClassLoader();
				URL hsURL = getClass().getResource(stringTable[26]);
				helpSet = new HelpSet(loader, hsURL);
			} catch (Exception ee) {
				System.err.println(stringTable[25]);
				return;
			} catch (ExceptionInInitializerError ex) {
				System.err.println(stringTable[27]);
				ex.getException().printStackTrace();
			}
		}
		helpBroker = helpSet.createHelpBroker();
		helpBroker.setCurrentView(stringTable[5]);
		helpBroker.setDisplayed(true);
		return;
	}

	/**
	 * The browser helper is created once and shared with showSupportPage. A nonzero return from
	 * displayURL counts as a failure.
	 */
	void showWebsite() {
		int saybrowse = 1;
		RePaint_Immed();
		if (browserControl == null)
			browserControl = new BrowserControl(ownerFrame, this);
		saybrowse = browserControl.displayURL(stringTable[2]); // if launching
																// the browser
																// fails, show
																// the address
		if (saybrowse != 0) {
			// An input dialog shows the address prefilled in a text field, where the user can
			// select and copy it.
			JOptionPane.showInputDialog(topComponent,
					Resources.getString(stringTable[1]),
					Resources.getString(stringTable[3]), JOptionPane.QUESTION_MESSAGE, null, null,
					stringTable[2]);
		}
	}

	/**
	 * Same flow as showWebsite, with the support address instead.
	 */
	void showSupportPage() {
		int saybrowse = 1;
		RePaint_Immed();
		if (browserControl == null)
			browserControl = new BrowserControl(ownerFrame, this);
		saybrowse = browserControl.displayURL(stringTable[157]); // if launching
																	// the browser
																	// fails, show
																	// the address
		if (saybrowse != 0) {
			JOptionPane.showInputDialog(topComponent,
					Resources.getString(stringTable[1]),
					Resources.getString(stringTable[3]), JOptionPane.QUESTION_MESSAGE, null, null,
					stringTable[157]);
		}
	}

	/**
	 * Opens help on the index view and jumps straight to one topic id from the table.
	 */
	void showHelpTopic() {
		RePaint_Immed();
		URL hsURL;
		if (helpSet == null) {
			try {
				ClassLoader loader = DalsalioID.class.getClassLoader();
				hsURL = getClass().getResource(stringTable[26]);
				helpSet = new HelpSet(loader, hsURL);
			} catch (Exception ee) {
				System.err.println(stringTable[25]);
				return;
			} catch (ExceptionInInitializerError ex) {
				System.err.println(stringTable[27]);
				ex.getException().printStackTrace();
			}
		}
		helpBroker = helpSet.createHelpBroker();
		helpBroker.setCurrentView(stringTable[14]);
		helpBroker.setCurrentID(stringTable[159]);
		helpBroker.setDisplayed(true);
		return;
	}

	/**
	 * The dialog and its components are built on the first call and reused afterwards.
	 */
	public void About_Action() {
		RePaint_Immed();
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog(ownerFrame, this, true);
			aboutDialog.createComponents();
		}
		aboutDialog.showAbout();
	}
	
	/**
	 * Window geometry is saved first, so the saved state exists whichever branch follows.
	 */
	void exitApp() {
		save_Sets_Now(false);
		if (no_Exit == false) {
			if (dalsalioFrame != null) {
				dalsalioFrame.dispose();
			}
			System.exit(0);
		} else {
			// keep the application running, only hide it
			topComponent.setVisible(false);
		}
	}


    /**
     * Prepares the shared help set and a broker on the index view without displaying it. It
     * returns 0 when help is ready and -1 when the help set could not be loaded.
     */
    public int ready_Help() {
        if (helpSet == null) {
            try {
                ClassLoader loader = DalsalioID.class.getClassLoader();
                URL hsURL = getClass().getResource(stringTable[26]);
                helpSet = new HelpSet(loader, hsURL);
            } catch (Exception ee) {
                System.err.println(stringTable[25]);
                return -1; // helpset not found
            } catch (ExceptionInInitializerError ex) {
                System.err.println(stringTable[27]);
                ex.getException().printStackTrace();
                return -1;
            }
        }
        helpBroker = helpSet.createHelpBroker();
        helpBroker.setCurrentView(stringTable[14]);
        return 0;
    }
    

	/**
	 * The mnemonic is passed only when the property read into headlessProp is unset; otherwise the
	 * item is built from the name alone.
	 */
	JMenuItem createMenuItem(String menuName, char keyInd) {
		JMenuItem menuItem=null;
		if (headlessProp == null)
			menuItem = new JMenuItem(menuName, keyInd);
		else
			menuItem = new JMenuItem(menuName);
		return menuItem;
	}

	/**
	 * Determines the frame containing the given component.
	 * 
	 * @param parent
	 *          the component for which the parent frame is looked up.
	 * @return the parent frame for the given component or null if
	 *         no parent frame can be found.
	 */
	public static Frame getFrameForComponent(Component parent) {
		if (parent == null)
			return (null);
		if (parent instanceof Frame) {
			return (Frame) parent;
		}
		// The recursion ends at the first Frame, or at a null parent when the top of the hierarchy
		// is not a Frame.
		return getFrameForComponent(parent.getParent());
	}
	

	/**
	 * Queues a LazyInitTask on the Swing event thread instead of doing the work now.
	 */
	public void doLazyInit() {
	    SwingUtilities.invokeLater(new LazyInitTask(this));
	}
	
	public JFrame getDalsalioFrame() {
		return this.dalsalioFrame;
	}

	public String getFileSeparator() {
		return fileSeparator;
	}

	/**
	 * Paints the main regions synchronously, recentring the headers first, so the screen is
	 * current before a dialog or long work follows. Like any caller of paintImmediately, it
	 * belongs on the event thread.
	 */
	public void RePaint_Immed() {
		paintImmediately(0, 0, getWidth(), getHeight());
		format_Headers();
		headerPanel.paintImmediately(0, 0, headerPanel.getWidth(), headerPanel.getHeight());
		buttonPanel.paintImmediately(0, 0, buttonPanel.getWidth(), buttonPanel.getHeight());
		toolbarPanel.paintImmediately(0, 0, toolbarPanel.getWidth(), toolbarPanel.getHeight());
		menuBar.paintImmediately(0, 0, menuBar.getWidth(), menuBar.getHeight());
		horizScrollBar.paintImmediately(0, 0, horizScrollBar.getWidth(), horizScrollBar.getHeight());
		statusLabel.paintImmediately(0, 0, statusLabel.getWidth(), statusLabel.getHeight());
	}

	/**
	 * Recentres the two file headers and rebuilds the difference header and its tooltip for the
	 * current panel widths. Unlike clearScreen, it subtracts the info toolbar only while that
	 * toolbar is visible. When no header name has been built yet, it uses the fields' current
	 * text.
	 */
	public void format_Headers() {
		String part3 = "";
		String padAll = stringTable[40];
		int fontSize = statusLabel.getFont().getSize();
		if (fontSize > 11)
			fontSize = 11;
		final Font midFont = new Font(stringTable[29],
				Font.PLAIN, fontSize);
		FontMetrics fMetric = this.getFontMetrics(midFont);
		int charWidth = fMetric.charWidth('w');
		int reduceWidth = headerPanel.getWidth() / 2;
		if (infoToolBar.isVisible()) {
			reduceWidth -= infoToolBar.getWidth() / 2;
		}
		int fieldWidth = reduceWidth / charWidth;
		if (fir_buttName == null)
			fir_buttName = firstHeaderField.getText();
		String part1 = "";
		if (fieldWidth > fir_buttName.length() + 1)
			part1 = padAll.substring(1, (fieldWidth - fir_buttName.length()) / 2);
		firstHeaderField.setText(part1 + fir_buttName);
		if (sec_buttName == null)
			sec_buttName = secondHeaderField.getText();
		String part2 = "";
		if (fieldWidth > sec_buttName.length() + 1)
			part2 = padAll.substring(1, (fieldWidth - sec_buttName.length()) / 2);
		secondHeaderField.setText(part2 + sec_buttName);
		// The tooltip prefers hms. Otherwise it is the default resource label or pms, followed by
		// dif_buttName.
		if (hms != null)
			diffHeaderField.setToolTipText(hms);
		else
			if (pms == null)
				diffHeaderField.setToolTipText(Resources.getString(stringTable[39]) + dif_buttName);
			else
				diffHeaderField.setToolTipText(pms + dif_buttName);
		String diffHeader="";
		// Visible header priority with a name: hms alone, else pms plus the name, else the name.
		// Without a name: hms, then the default resource text, then pms.
		if (dif_buttName != null) {
			if (hms != null)
				diffHeader = hms;
			else if (pms == null)
				diffHeader = dif_buttName;
			else
				diffHeader = pms + dif_buttName;
		} else if (hms != null)
			diffHeader = hms;
		else
			if (pms == null)
				diffHeader = Resources.getString(stringTable[39]);
			else
				diffHeader = pms;
		int diffHeaderWidth = diffHeaderPanel.getWidth();
		// A panel that has not been laid out reports width 0, so the status panel width minus 1
		// stands in for it.
		if (diffHeaderWidth == 0) {
			diffHeaderWidth = statusPanel.getWidth() - 1;
		}
		// A 700 px header with 7 px per 'w' gives 100 slots. A 30-character header then gets (100
		// - 30) / 2 - 1 = 34 leading characters.
		int diffWidth = diffHeaderWidth / charWidth;
		if (diffWidth > diffHeader.length() + 1)
			part3 = padAll.substring(1, (diffWidth - diffHeader.length()) / 2);
		diffHeaderField.setText(part3 + diffHeader);
		diffHeaderField.setForeground(dalsalioMatchColor);
		diffHeaderField.setBackground(dalsalioMatchBackg);
	}

	/**
	 * Writes four objects to the settings file: the top component's bounds, this split pane's
	 * bounds, the top component's location and number_of_Screens. getSavedSettings reads them back
	 * in exactly this order, so the two methods must change together. Failures are shown in an
	 * error dialog.
	 */
	public void save_Sets_Now(boolean r) {
		reWrapBars(0);
		contentPane.validate();
		try {
			ObjectOutputStream os;
			FileOutputStream sfile = null;
			sfile = new FileOutputStream(settingsDir + fileSeparator
					+ settingsSubdir + fileSeparator + stringTable[35]);
			os = new ObjectOutputStream(sfile);
			os.writeObject(topComponent.getBounds());
			// While the difference pane is visible, the stored height is doubled plus 20, so a
			// 600x300 split pane is saved as 600x620.
			if (bottomSplit.isVisible()) {
				int n1 = this.getHeight();
				int m1 = this.getWidth();
				Rectangle n2 = this.getBounds();
				n2.setSize(m1, n1 * 2 + 20);
				os.writeObject(n2);
			} else {
				os.writeObject(this.getBounds());
			}
			os.writeObject(topComponent.getLocation());
			os.writeObject(new Integer(number_of_Screens));
			os.flush();
			os.close();
		} catch (java.io.IOException se) {
			JOptionPane.showMessageDialog(topComponent, se.getClass().getName()
					+ stringTable[37] + se.getMessage(),
					stringTable[38], JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes ten objects in a fixed order that loadRecentFiles reads back the same way. The order
	 * is the two recent path vectors, savedFile1, savedFile2, savedDimension1, firstFile,
	 * secondFile, the two history lists, and savedDimension2.
	 */
	void saveRecentFiles() {
		try {
			ObjectOutputStream os;
			FileOutputStream sfile = null;
			String fileName = settingsDir + fileSeparator + settingsSubdir + fileSeparator + stringTable[36];
			sfile = new FileOutputStream(fileName);
			os = new ObjectOutputStream(sfile);
			os.writeObject(recentFirstPaths);
			os.writeObject(recentSecondPaths);
			os.writeObject(savedFile1);
			os.writeObject(savedFile2);
			os.writeObject(savedDimension1);
			os.writeObject(firstFile);
			os.writeObject(secondFile);
			int flSize = firstFileList.size();
			// Index 50 is removed once for each surplus entry, which trims the live list too: 53
			// entries lose their last 3.
			if (flSize > 50) {
				for (int i = 50; i < flSize; i++)
					firstFileList.removeElementAt(50); // keep at most 50 entries
			}
			os.writeObject(firstFileList);
			flSize = secondFileList.size();
			if (flSize > 50) {
				for (int i = 50; i < flSize; i++)
					secondFileList.removeElementAt(50); // keep at most 50 entries
			}
			os.writeObject(secondFileList);
			os.writeObject(savedDimension2);
			os.flush();
			os.close();
		} catch (java.io.IOException se) {
			JOptionPane.showMessageDialog(topComponent, se.getClass().getName()
					+ stringTable[37] + se.getMessage(),
					stringTable[38], JOptionPane.ERROR_MESSAGE);
		}
	} // end saveRecentFiles

	/**
	 * A set settingsDirOverride replaces settingsDir for good. mkdir creates only the last folder,
	 * so settingsDir itself must already exist.
	 */
	public boolean ensureSettingsDir() {
		boolean finished = true;
		if (settingsDirOverride != null)
			settingsDir = settingsDirOverride;
		java.io.File settingsFolder = new java.io.File(settingsDir + fileSeparator + settingsSubdir);
		if (settingsFolder == null)
			System.err.println(stringTable[0]);
		if (!settingsFolder.exists()) {
			settingsFolder.mkdir();
		}
		return finished;
	}

	/**
	 * Reads the objects saveRecentFiles wrote, in the same order. Path vectors and history lists
	 * are stored on viewer, while the saved files and dimensions go to this instance. Any
	 * exception stops reading at that point and keeps whatever was already assigned.
	 */
	public void loadRecentFiles(DalsalioID viewer) {
		if (settingsDirOverride != null)
			settingsDir = settingsDirOverride;
		try {
			java.io.ObjectInputStream is2;
			FileInputStream gfile = null;
			Dimension d1;
			File file1;
			String fileName = settingsDir + fileSeparator + settingsSubdir + fileSeparator + stringTable[36];
			gfile = new FileInputStream(fileName);
			is2 = new ObjectInputStream(gfile);
			viewer.recentFirstPaths = (Vector) is2.readObject();
			viewer.recentSecondPaths = (Vector) is2.readObject();
			// The recent menus are rebuilt only when pairs were actually stored.
			if (viewer.recentSecondPaths.size() > 0) {
				viewer.buildRecentFileMenus();
			}
			// A null entry keeps the current value instead of clearing it.
			file1 = (File) is2.readObject();
			if (file1 != null)
				savedFile1 = file1;
			file1 = (File) is2.readObject();
			if (file1 != null)
				savedFile2 = file1;
			d1 = (Dimension) is2.readObject();
			if (d1 != null)
				savedDimension1 = d1;
			file1 = (File) is2.readObject();
			if (file1 != null)
				firstFile = file1;
			file1 = (File) is2.readObject();
			if (file1 != null)
				secondFile = file1;
			viewer.firstFileList = (Vector) is2.readObject();
			viewer.secondFileList = (Vector) is2.readObject();
			d1 = (Dimension) is2.readObject();
			if (d1 != null)
				savedDimension2 = d1;
			is2.close();
		} catch (Exception ne) {
			// missing or unreadable settings file - keep the defaults
		}
		// An empty history list, whether loaded empty or never loaded, is seeded from the recent
		// paths in their stored order.
		if (viewer.firstFileList.size() == 0) {
			int rsize = viewer.recentFirstPaths.size();
			if (rsize > 0)
				for (int i = 0; i < rsize; i++) {
					viewer.firstFileList.addElement(viewer.recentFirstPaths.elementAt(i));
				}
		}
		if (viewer.secondFileList.size() == 0) {
			int rsize = viewer.recentSecondPaths.size();
			if (rsize > 0)
				for (int i = 0; i < rsize; i++) {
					viewer.secondFileList.addElement(viewer.recentSecondPaths.elementAt(i));
				}
		}
	} // end loadRecentFiles

	/**
	 * Reads back what save_Sets_Now wrote, from one of two files chosen by dif. The values go into
	 * viewer's O_frBounds, O_guBounds and O_frlocation and into this instance's
	 * saved_number_of_Screens. If reading fails partway, the fields already assigned keep their
	 * new values.
	 */
	public void getSavedSettings(JFrame frame2, DalsalioID viewer, boolean dif) {
		if (settingsDirOverride != null)
			settingsDir = settingsDirOverride;
		try {
			java.io.ObjectInputStream is2;
			FileInputStream sfile = null;
			Rectangle r1;
			Point p1;
			if (!dif) {
				sfile = new FileInputStream(settingsDir + fileSeparator
						+ settingsSubdir + fileSeparator
						+ stringTable[35]);
			} else {
				sfile = new FileInputStream(settingsDir + fileSeparator
						+ settingsSubdir + fileSeparator
						+ stringTable[34]);
			}
			is2 = new ObjectInputStream(sfile);
			r1 = (Rectangle) is2.readObject();
			viewer.O_frBounds = r1;
			r1 = (Rectangle) is2.readObject();
			viewer.O_guBounds = r1;
			p1 = (Point) is2.readObject();
			viewer.O_frlocation = p1;
			saved_number_of_Screens = ((Integer) is2.readObject()).intValue();
			is2.close();
		} catch (Exception e) {
			// missing or unreadable settings file - keep the defaults
		}
	} // end getSavedSettings
}
