/*
 * Shows a dialog with two editable combo boxes, one for a first file path and one for a second,
 * each with browse buttons that open a Swing JFileChooser, an AWT FileDialog or an XFileDialog,
 * chosen by which prefix app.osName starts with. A caller seeds it with set1stFilePath,
 * set2ndFilePath and the two history lists, calls showFileCombo, and afterwards reads
 * getCompareHit, the two paths and the merged lists from get1stFileList and get2ndFileList. OK
 * copies the combo selections into firstFilePath and secondFilePath and sets compareHit. Close
 * clears both paths, while Escape and the window close box only hide the dialog. Browse dialogs
 * build their filters from app.fileTypeNames and app.fileTypePatterns, with app.fileTypeIndex as
 * the preselected type and index 0 as the all-files entry. They share app.savedDimension2,
 * app.statusLabel and app.pendingName with the rest of the program.
 */
package com.dalsalio.guiffyid;

import de.schlichtherle.io.File;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FilenameFilter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import net.tomahawk.ExtensionsFilter;
import net.tomahawk.XFileDialog;

/**
 * Modality is chosen by the caller; when modal, showFileCombo blocks until one of the hiding paths
 * (OK, Close, Escape, close box) runs.
 */
public class FileComboDialog
	extends JDialog
{
	/**
	 * Both combos are editable, so the selection may be typed text that is in no list; OK reads it
	 * from here.
	 */
	private JComboBox firstCombo;
	private JComboBox secondCombo;
	private JButton helpButton;

	/**
	 * Also the last-resort owner for the AWT and X dialogs and the parent passed to
	 * JFileChooser.showOpenDialog.
	 */
	private Frame owner;	// Frame whereon this Dialog is displayed

	/**
	 * Shared application object. It is read for OS and user name, locale, file-type tables and
	 * help broker, and written through savedDimension2, pendingName and the status label text.
	 */
	private DalsalioID app;

	/**
	 * History lists handed in by the caller. showFileCombo copies them into the combos and the get
	 * list methods merge them behind the current path; null entries are skipped in both places.
	 */
	private Vector firstFileList = null;
	private Vector secondFileList = null;
	/**
	 * Rebuilt from scratch on each get1stFileList or get2ndFileList call; the Vector returned is
	 * this field's new value.
	 */
	private Vector firstResult = null;
	private Vector secondResult = null;

	/**
	 * Created lazily on the first Swing browse and then reused, which is why their filters are
	 * reset on each browse.
	 */
	private JFileChooser firstChooser;
	private JFileChooser secondChooser;
	/**
	 * The AWT and X dialogs are recreated on every browse and disposed after their result is read;
	 * these fields hold the latest one.
	 */
	private FileDialog firstNativeDialog;
	private FileDialog secondNativeDialog;
	private XFileDialog firstXDialog;
	private XFileDialog secondXDialog;

	/**
	 * Null until set by the caller or by OK; Close sets both back to null.
	 */
	private String firstFilePath = null;
	private String secondFilePath = null;

	private boolean ready;
	/**
	 * Both reset to false at the start of each showFileCombo.
	 */
	private boolean confirmed;
	private boolean changed;
	/**
	 * True only after OK. It is cleared at each showFileCombo and by Close, and stays false when
	 * the dialog is hidden by Escape or the close box.
	 */
	private boolean compareHit;

	/**
	 * Filled once by the static initializer. Code throughout refers to entries by fixed index, as
	 * resource keys, action commands and prefixes tested against app.osName and app.userName, so
	 * the order of the encoded array must not change.
	 */
	private static final String[] strings;

	static
	{
		String[] encoded = {
			"a\020.", "C\001(\017\011J\030?\022Sx\0309\015B", "a\020.Ah\177Q\025", "{\030#\005H[\002", "\014Y",
			"C\001(\017\011B\036\013\010U_\005\013\010KI",
			"C\001(\017\011J\030?\022So\020#\002B@\035(\005",
			"C\001(\017\011J\030?\022Sb\0369'HY\037)",
			"C\001(\017CE\020!\016@", "N\003\"\026TI\"(\002HB\025\177", "C\001(\017\011O\020#\002B@",
			"C\001(\017\011N\003\"\026TI\"(\002HB\025",
			"C\001(\017\011N\003\"\026TI7$\023TX", "C\001(\017\011N\003\"\026TI\"%\016UX", "C\001(\017\011J\030?\022S`\020/\004K", "C\001(\017\011_\024.\016IH=,\003B@", "C\001(\017\011D\024!\021", "N\003\"\026TI\"(\002HB\025", "a\020.Ah\177Q\025", "O\036 \021F^\024", "C\001(\017\011_\024.\016IH9$\017S", "C\001(\017\011O\036 \021F^\024",
			"O\020#\002B@", "N\003\"\026TI7$\023TX", "N\003\"\026TI7$\023TXC", "\017\037\"\005UC\001n", "C\001(\017\011J\030?\022Sd\030#\025", "\014",
			"C\001(\017\011_\024.\016IH2,\017DI\035!\004C",
			"C\001(\017\011_\024.\016IH?\"\025aC\004#\005",
			"C\001(\017\011_\024.\016IH%$\025KI",
			"C\001(\017\011B\036\036\004DC\037)'N@\024",
			"\006_g", "m\035!AaE\035(\022", "C\001(\017\011X\0309\015B"
		};

		// Same length and order as the encoded array, so every index keeps its meaning.
		String[] decoded = new String[encoded.length];

		for(int i=0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);

		strings = decoded;
	}

	// XOR with a repeating five character key
	private static String decode(String encoded)
	{
		// Each character is XORed with the key chosen by its index modulo 5, so index 7 uses key
		// 77 and index 10 starts the cycle again at 44; applying the same step twice restores the
		// input.
		char[] chars = encoded.toCharArray();

		for(int i=0; i < chars.length; i++)
		{
			int key;

			switch(i % 5)
			{
				case 0:
					key = 44;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 39;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		// Interning makes identical table entries share one instance; comparisons elsewhere still
		// use equals.
		return new String(chars).intern();
	}

	public FileComboDialog(Frame parent, boolean modal, boolean ready, DalsalioID app)
	{
		// The title is looked up through Resources with a table entry as its key.
		super(parent, Resources.getString(strings[34]), modal);

		owner = parent;
		this.ready = ready;
		this.app = app;
		
		this.ready = false;

		// Null marks a browse dialog that has not been built yet; the JFileChooser fields are
		// created on first use.
		firstChooser = null;
		secondChooser = null;
		firstNativeDialog = null;
		secondNativeDialog = null;
		firstXDialog = null;
		secondXDialog = null;

		// Components and listeners are built once here; showFileCombo only refreshes their
		// contents on each display.
		buildLayout();
	}

	@Override
	public Dimension getPreferredSize()
	{
		getFontMetrics(getFont());

		// Fixed at 583 by 360 pixels. showFileCombo applies it with setSize before centering, so a
		// size the user set is undone on each display.
		return new Dimension(475+108, 360);
	}

	private void buildLayout()
	{
		// Read once here and used, with the OS and user name tests, to decide whether the drop
		// targets are attached.
		boolean flowFlag = Resources.flowFlag;

		GridBagLayout gridbag = new GridBagLayout();
		getContentPane().setLayout(gridbag);

		// One constraints object is reused for every component, so each block resets the fields it
		// needs. Fields a block does not set, such as weightx, fill, insets or weighty, carry over
		// from the block before.
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weighty = 0.1;
		c.insets = new Insets(0, 0, 0, 0);

		// Labels from table entry 27 sit in rows 0, 3, 6 and 16 with weighty 0.1, spacing the
		// sections vertically.
		JLabel helpLabel1A = new JLabel(strings[27]);
		gridbag.setConstraints(helpLabel1A, c);
		getContentPane().add(helpLabel1A);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weighty = 0.14;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 20, 0, 0);

		// Row 1 holds the caption, a hint label and a browse button; row 2 holds the first combo
		// spanning four columns plus a second browse button.
		JLabel firstLabel = new JLabel(Resources.getString(strings[14]));
		gridbag.setConstraints(firstLabel, c);
		getContentPane().add(firstLabel);

		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 14, 0, 0);

		JLabel helpLabel2A = new JLabel(Resources.getString(strings[26]));
		gridbag.setConstraints(helpLabel2A, c);
		getContentPane().add(helpLabel2A);

		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 14, 4, 0);

		JButton browseButton1 = new JButton (Resources.getString(strings[12]));
		// One listener serves every button and dispatches on the action command; both browse
		// buttons of a section map to the same browse method.
		ButtonActionListener buttonListener = new ButtonActionListener();
		browseButton1.addActionListener (buttonListener);
		browseButton1.setActionCommand (strings[23]);
		gridbag.setConstraints(browseButton1, c);
		getContentPane().add(browseButton1);

		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 4;
		c.gridheight =1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;

		// Editable so a path can be typed or pasted as well as picked; ten history rows show
		// before the popup scrolls.
		firstCombo = new JComboBox();
		firstCombo.setEditable(true);
		firstCombo.setMaximumRowCount(10);

			//Add the drop target:
			Component editor;

			// The drop target goes on the editor component rather than the combo, so a dropped
			// name lands in the text being edited.
			editor = firstCombo.getEditor().getEditorComponent();

			// Drag and drop is attached unless app.osName starts with entry 0 but not entry 18, or
			// app.userName starts with entry 25. Resources.flowFlag attaches it in every case.
			if(!((app.osName.startsWith(strings[0]) && !app.osName.startsWith(strings[18])) || app.userName.startsWith(strings[25])) || flowFlag)
				new DropTarget(editor, DnDConstants.ACTION_COPY_OR_MOVE, new FileFolderNameDropTargetListener(firstCombo));

		Dimension firstComboSize = firstCombo.getPreferredSize();

		// Only the width is pinned to 312; the look and feel's preferred height is kept.
		firstComboSize.width = 312;

		firstCombo.setPreferredSize(firstComboSize);
		gridbag.setConstraints(firstCombo, c);
		getContentPane().add(firstCombo);

		c.gridx = 4;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 14, 0, 20);

		// Its command is routed, like the first browse button's, to browseFirstChooser.
		JButton browseButton2 = new JButton (Resources.getString(strings[13]));
		browseButton2.addActionListener (buttonListener);
		browseButton2.setActionCommand (strings[24]);
		gridbag.setConstraints(browseButton2, c);
		getContentPane().add(browseButton2);

		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weighty = 0.1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(8, 0, 0, 0);

		JLabel helpLabel1B = new JLabel(strings[27]);
		gridbag.setConstraints(helpLabel1B, c);
		getContentPane().add(helpLabel1B);

		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weighty = 0.14;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 20, 0, 0);

		// Rows 4 and 5 repeat the layout of rows 1 and 2 for the second file, with commands routed
		// to browseSecondChooser.
		JLabel secondLabel = new JLabel(Resources.getString(strings[15]));
		gridbag.setConstraints(secondLabel, c);
		getContentPane().add(secondLabel);

		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 14, 0, 0);

		JLabel helpLabel2B = new JLabel(Resources.getString(strings[20]));
		gridbag.setConstraints(helpLabel2B, c);
		getContentPane().add(helpLabel2B);

		c.gridx = 2;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 14, 4, 0);

		JButton browseButton3 = new JButton (Resources.getString(strings[11]));
		browseButton3.addActionListener (buttonListener);
		browseButton3.setActionCommand (strings[17]);
		gridbag.setConstraints(browseButton3, c);
		getContentPane().add(browseButton3);

		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 4;
		c.gridheight =1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;

		secondCombo = new JComboBox();
		secondCombo.setEditable(true);
		secondCombo.setMaximumRowCount(10);

			//Add the drop target:
			editor = secondCombo.getEditor().getEditorComponent();

			// Same condition as for the first combo, so either both combos accept drops or neither
			// does.
			if(!((app.osName.startsWith(strings[0]) && !app.osName.startsWith(strings[18])) || app.userName.startsWith(strings[25])) || flowFlag)
				new DropTarget(editor, DnDConstants.ACTION_COPY_OR_MOVE, new FileFolderNameDropTargetListener(secondCombo));

		Dimension secondComboSize = secondCombo.getPreferredSize();

		secondComboSize.width = 312;

		secondCombo.setPreferredSize(secondComboSize);
		gridbag.setConstraints(secondCombo, c);
		getContentPane().add(secondCombo);

		c.gridx = 4;
		c.gridy = 5;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 14, 0, 20);

		JButton browseButton4 = new JButton (Resources.getString(strings[13]));
		browseButton4.addActionListener (buttonListener);
		browseButton4.setActionCommand (strings[9]);
		gridbag.setConstraints(browseButton4, c);
		getContentPane().add(browseButton4);

		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weighty = 0.1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(8, 0, 0, 0);

		JLabel helpLabel1C = new JLabel(strings[27]);
		gridbag.setConstraints(helpLabel1C, c);
		getContentPane().add(helpLabel1C);

		c.gridx = 0;
		// Rows between 6 and 14 hold nothing, and GridBagLayout gives empty rows no height, so
		// only the weights space the button panel. The gridwidth of 5 is replaced by REMAINDER two
		// lines on.
		c.gridy = 14;
		c.gridwidth = 5;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.SOUTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 0.14;

		JPanel panel = new JPanel();

		JButton okButton = null;
		JButton closeButton = null;
		// These locals shadow the fields; the help button is copied into its field below so
		// showFileCombo can attach help to it.
		JButton helpButton = null;

		okButton = new JButton(Resources.getString(strings[21]));
		okButton.addActionListener(buttonListener);
		okButton.setActionCommand(strings[19]);
		panel.add(okButton);

		closeButton = new JButton(Resources.getString(strings[10]));
		closeButton.addActionListener(buttonListener);
		closeButton.setActionCommand(strings[22]);
		panel.add(closeButton);

		// No action listener is added here; help is wired in showFileCombo through app.helpBroker
		// when one exists.
		helpButton = new JButton(Resources.getString(strings[16]));
		this.helpButton = helpButton;
		panel.add(helpButton);

		gridbag.setConstraints(panel, c);
		getContentPane().add(panel);

		c.gridx = 0;
		c.gridy = 16;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weighty = 0.1;

		JLabel helpLabel2 = new JLabel(strings[27]);
		gridbag.setConstraints(helpLabel2, c);
		getContentPane().add(helpLabel2);

		// Enter triggers OK through the default button, and Escape hides the dialog without
		// touching the paths.
		getRootPane().setDefaultButton(okButton);
		bindEscapeKey(getRootPane());

		// The close box also only hides the dialog, leaving compareHit false and the paths as they
		// were.
		addWindowListener(new DialogCloseListener(this));
	}
	
	/**
	 * Call after the setters. It resets the result flags, reloads both combos from the history
	 * lists, selects the current paths, centers over the parent and shows the dialog.
	 */
	public void showFileCombo()
	{
		boolean flowFlag = Resources.flowFlag;

		compareHit = false;

		confirmed = false;
		changed = false;

		// The combo is cleared only when a non-empty list is supplied; with a null or empty list
		// it keeps the items from the previous display.
		if(firstFileList != null && firstFileList.size() > 0)
		{
			firstCombo.removeAllItems();

			for(int i=0; i < firstFileList.size(); i++)
			{
				if(firstFileList.elementAt(i) != null)
					firstCombo.addItem(firstFileList.elementAt(i));

				// With Resources.flowFlag set, only the first list entry is considered.
				if(flowFlag)
					break;
			}
		}

		if(secondFileList != null && secondFileList.size() > 0)
		{
			secondCombo.removeAllItems();

			for(int i=0; i < secondFileList.size(); i++)
			{
				if(secondFileList.elementAt(i) != null)
					secondCombo.addItem(secondFileList.elementAt(i));

				if(flowFlag)
					break;
			}
		}

		// setSelectedItem on an editable combo shows the path in the editor even when it is not
		// among the items; the path is added as an item only when the combo is otherwise empty.
		if(firstFilePath != null)
		{
			if(firstCombo.getItemCount() == 0)
				firstCombo.addItem(firstFilePath);	// at least show current first selection

			firstCombo.setSelectedItem(firstFilePath);
		}

		if(secondFilePath != null)
		{
			if(secondCombo.getItemCount() == 0)
				secondCombo.addItem (secondFilePath);	// at least show current second selection

			secondCombo.setSelectedItem (secondFilePath);
		}

		// Help is enabled again on each display, keyed by table entry 8.
		if(app.helpBroker != null)
			app.helpBroker.enableHelpOnButton (helpButton, strings[8], null);

		// Centering example: a parent at x 100 with width 1000 and this 583-wide dialog gives x =
		// 100 + (1000 - 583) / 2 = 308. A dialog larger than its parent gets a negative offset and
		// starts left of or above it.
		setSize (getPreferredSize());
		Rectangle frameBounds = getParent().getBounds();
		Rectangle bounds = getBounds();
		setLocation(
			frameBounds.x + (frameBounds.width - bounds.width)/2,
			frameBounds.y + (frameBounds.height - bounds.height)/2);

		// When modal, this returns only after the dialog is hidden, so the caller can read the
		// results right after showFileCombo.
		super.setVisible(true);

		return;
	}

	/**
	 * Holds the value set by OK, null after Close, or what set1stFilePath stored; Escape and the
	 * close box leave it as it was.
	 */
	public String get1stFilePath()
	{
		return (firstFilePath);
	}
	
	public String get2ndFilePath()
	{
		return (secondFilePath);
	}

	/**
	 * Builds a fresh list with the current first path at index 0, possibly null, followed by each
	 * non-null history entry not already present, compared with equals, in history order. Example:
	 * path b and history [a, b, null, a] gives [b, a].
	 */
	public Vector get1stFileList()
	{
		boolean flowFlag = Resources.flowFlag;

		firstResult =new Vector(20 /* default capacity */);
		firstResult.addElement(firstFilePath);

		if(firstFileList != null)
		{
			for(int i=0; i < firstFileList.size(); i++)
			{
				int j = 0;

				// Scans the result for a match. j reaches the result size only when no element
				// equals the entry, which is the condition for appending; a null entry never
				// matches, so it scans to the end and is then dropped by the null test.
				while(j < firstResult.size()
					&& (firstFileList.elementAt(i) == null || !firstFileList.elementAt(i).equals(firstResult.elementAt(j)) || flowFlag))
				{
					j++;

					// With Resources.flowFlag the scan stops after one step and only the first
					// history entry is looked at; it is appended whenever the result still holds
					// just the path.
					if(flowFlag)
						break;
				}

				if(j == firstResult.size())
					if(firstFileList.elementAt(i) != null)
						firstResult.addElement(firstFileList.elementAt(i));

				if(flowFlag)
					break;
			}
		}

		return (firstResult);
	}
	
	/**
	 * Same merge as get1stFileList, applied to the second path and history.
	 */
	public Vector get2ndFileList()
	{
		boolean flowFlag = Resources.flowFlag;

		secondResult =new Vector(20 /* default capacity */);
		secondResult.addElement(secondFilePath);

		if(secondFileList != null)
		{
			for(int i=0; i < secondFileList.size(); i++)
			{
				int j = 0;

				while(j < secondResult.size()
					&& (secondFileList.elementAt(i) == null || !secondFileList.elementAt(i).equals(secondResult.elementAt(j)) || flowFlag))
				{
					j++;

					if(flowFlag)
						break;
				}

				if(j == secondResult.size())
					if(secondFileList.elementAt(i) != null)
						secondResult.addElement(secondFileList.elementAt(i));

				if(flowFlag)
					break;
			}
		}

		return (secondResult);
	}
	
	/**
	 * True only when the last display ended through OK.
	 */
	public boolean getCompareHit()
	{
		return (compareHit);
	}
	
	/**
	 * Read by showFileCombo to preselect the combo, and returned unchanged if the dialog is then
	 * left by Escape or the close box.
	 */
	public void set1stFilePath(String str)
	{
		firstFilePath = str;
	}
	public void set2ndFilePath(String str)
	{
		secondFilePath = str;
	}

	/**
	 * The Vector is stored by reference and read again at each showFileCombo and get1stFileList
	 * call.
	 */
	public void set1stFileList(Vector fileList)
	{
		firstFileList = fileList;
	}
	
	public void set2ndFileList(Vector fileList)
	{
		secondFileList = fileList;
	}

	/**
	 * Registered with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane, so Escape works
	 * whichever child holds focus.
	 */
	private void bindEscapeKey(JComponent pane)
	{
		HideOnEscapeAction escapeKeyAction = new HideOnEscapeAction(this);

		pane.registerKeyboardAction(escapeKeyAction,
										KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
										JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Only hides; unlike Close it does not clear the paths.
	 */
	class HideOnEscapeAction extends AbstractAction
	{
		JDialog dialog;

		public HideOnEscapeAction(JDialog dialog)
		{
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent ev)
		{
			dialog.setVisible(false);
		}
	}

	/**
	 * Turns the window close request into a hide, matching Escape.
	 */
	class DialogCloseListener extends WindowAdapter
	{
		private FileComboDialog parentDialog;

		DialogCloseListener(FileComboDialog parent)
		{
			parentDialog = parent;
		}

		public void windowClosing(WindowEvent ev)
		{
			parentDialog.setVisible(false);
		}
	}
	
	/**
	 * Filter for the first AWT FileDialog. It ignores the directory and accepts a name ending,
	 * case-insensitively, with any trimmed pattern; for example, the pattern '.C ' accepts
	 * 'main.c'.
	 */
	class FirstFileNameFilter
		implements FilenameFilter
	{
		private FileComboDialog parent;
		private int countForPattern;
		private String[] filePattern;

		public FirstFileNameFilter(FileComboDialog parent, int patternCount, String[] pattern)
		{
			this.parent = parent;
			countForPattern = patternCount;
			filePattern = pattern;
		}

		public boolean accept(java.io.File dir, String name)
		{
			// Only the first countForPattern slots of the array are read, and null slots are
			// skipped.
			for(int i=0; i < countForPattern; i++)
			{
				if(filePattern[i] != null && name.toLowerCase().endsWith(filePattern[i].trim().toLowerCase()))
					return (true);
			}

			return (false);
		}
	}

	/**
	 * Same matching as FirstFileNameFilter, used by the second AWT dialog.
	 */
	class SecondFileNameFilter
		implements FilenameFilter
	{
		private FileComboDialog parent;
		private int countForPattern;
		private String[] filePattern;

		public SecondFileNameFilter(FileComboDialog parent, int patternCount, String[] pattern)
		{
			this.parent = parent;
			countForPattern = patternCount;
			filePattern = pattern;
		}

		public boolean accept(java.io.File dir, String name)
		{
			for(int i=0; i < countForPattern; i++)
			{
				if(filePattern[i] != null && name.toLowerCase().endsWith(filePattern[i].trim().toLowerCase()))
					return (true);
			}

			return (false);
		}
	}

	/**
	 * Runs browseFirstX off the event dispatch thread, so the button handler that starts it
	 * returns at once.
	 */
	class FirstBrowseThread extends Thread
	{
		FileComboDialog parentDialog;

		FirstBrowseThread(FileComboDialog parent)
		{
			parentDialog = parent;
		}

		public void run()
		{
			parentDialog.browseFirstX();
		}
	}

	/**
	 * Runs browseSecondX off the event dispatch thread, as FirstBrowseThread does for the first
	 * file.
	 */
	class SecondBrowseThread extends Thread
	{
		FileComboDialog parentDialog;

		SecondBrowseThread(FileComboDialog parent)
		{
			parentDialog = parent;
		}

		public void run()
		{
			parentDialog.browseSecondX();
		}
	}

	/**
	 * Picks the browser for the first file by app.osName prefix. Entry 3 runs browseFirstX on its
	 * own thread, entries 2 and 0 use the AWT FileDialog, and every other system uses the reused
	 * JFileChooser configured below.
	 */
	private void browseFirstChooser()
	{
		boolean flowFlag = Resources.flowFlag;

		if(app.osName.startsWith(strings[3]))
		{
			FirstBrowseThread firstBrowseThread = new FirstBrowseThread(this);

			firstBrowseThread.start();
		}
		else
		{
			if(app.osName.startsWith(strings[2]))
			{
				browseFirstAwt();
			}
			else if(app.osName.startsWith(strings[0]))
			{
				browseFirstAwt();
			}
			else
			{
			String title;

			File currentDirectory;

			String chooserDescription;
			String fileDescription;

			String[] filePattern;
			int first;
			int second;
			int countForPattern;
			int ix;

			// Created once and kept, so its state carries over between browses.
			if(firstChooser == null)
				firstChooser = new JFileChooser();

			// updateUI rebuilds the chooser's components so their labels follow the new locale.
			if(app.guiLocale != null)
			{
				firstChooser.setLocale(app.guiLocale);
				firstChooser.updateUI();
			}

			firstChooser.setMultiSelectionEnabled(false);

			title = Resources.getString(strings[1]);

			firstChooser.setDialogTitle(title);

			// The combo's current text seeds the chooser; a missing file is reported in the status
			// label, but its parent directory is still used if that exists.
			title = (String) firstCombo.getSelectedItem();

			if(title != null && title.length() > 0)
			{
				File f = null;

				f = new File (title);

				if(!f.exists())
				{
					MessageFormat fm = new MessageFormat(Resources.getString(strings[7]));

					Object[] arguments = { title };

					app.statusLabel.setText(fm.format(arguments));

					// paintImmediately repaints the label now, before showOpenDialog blocks this
					// thread, so the message is visible while the chooser is open.
					app.statusLabel.paintImmediately(0, 0, app.statusLabel.getWidth(), app.statusLabel.getHeight());
				}

				title = f.getParent();

				if(title != null)
				{
					File f2 = null;

					f2 = new File(title);

					if(f2.exists())
					{
						currentDirectory = f2;
						firstChooser.setCurrentDirectory(currentDirectory);
					}
				}
			}

			// app.savedDimension2 holds the last browse dialog size, shared by both files and
			// every dialog kind; a zero width is not applied.
			if(app.savedDimension2 != null && app.savedDimension2.width > 0)
				firstChooser.setPreferredSize(app.savedDimension2);

			// Clearing first keeps filters from piling up on the reused chooser.
			firstChooser.resetChoosableFileFilters();

			int ixX = 1 /* index 0 is reserved for all files */;

			while(ixX < app.fileTypeNames.size())
			{
				// Every type except the preselected one is added here; the preselected one is
				// built and made active after this loop.
				if(ixX != app.fileTypeIndex || flowFlag)
				{
					chooserDescription = (String) app.fileTypeNames.elementAt(ixX);
					fileDescription = (String) app.fileTypePatterns.elementAt(ixX);

					second = 0;
					filePattern = new String[50];
					countForPattern = 0;

					// Splits the pattern string at dots. For '*.c *.h': first 1 and second 5 give
					// substring(1, 4) = '.c '; then first 5 and second -1 give '.h' and end the
					// loop. The character just before each next dot is dropped, and each slice
					// keeps its leading dot.
					while(second >= 0)
					{
						first = fileDescription.indexOf('.', second);
						second = fileDescription.indexOf('.', first + 1);

						if(first >= 0)
						{
							if(second > 0)
							{
								filePattern[countForPattern] = fileDescription.substring(first, second-1);

								// With Resources.flowFlag the slice runs to the end of the string
								// and only one slice is taken.
								if (flowFlag)
									filePattern[countForPattern] = fileDescription.substring(first);
							}
							else
								filePattern[countForPattern] = fileDescription.substring(first);
						}
						countForPattern ++;

						if(flowFlag)
							break;
					}

					ExtFileFilter choosableFilter = new ExtFileFilter(app);

					ix = 0;
					// substring(1) strips the leading dot, so '.h' becomes the extension 'h'.
					while(ix < countForPattern)
					{
						if(filePattern[ix].substring(1) != null)
							choosableFilter.addExtension(filePattern[ix].substring(1));

						ix ++;

						if(flowFlag)
							break;
					}

					if(fileDescription != null)
					{
						// The description is the type name, a separator from the table, the raw
						// pattern string and a closing parenthesis.
						choosableFilter.setDescription(chooserDescription + strings[4] + fileDescription + ")");

						firstChooser.addChoosableFileFilter(choosableFilter);
					}
				}
				ixX += 1;

				if(flowFlag)
					break;
			}

			// Index 0 activates the chooser's accept-all filter; any other index builds that
			// type's filter and makes it the active one.
			if(app.fileTypeIndex == 0)
			{
				firstChooser.setFileFilter (firstChooser.getAcceptAllFileFilter());
			}

			if(app.fileTypeIndex != 0 || flowFlag)
			{
				chooserDescription = (String) app.fileTypeNames.elementAt(app.fileTypeIndex);
				fileDescription = (String) app.fileTypePatterns.elementAt(app.fileTypeIndex);

				second = 0;
				filePattern = new String[50];
				countForPattern = 0;

				while(second >= 0)
				{
					first = fileDescription.indexOf('.', second);
					second = fileDescription.indexOf('.', first + 1);

					if(second > 0)
					{
						filePattern[countForPattern] = fileDescription.substring(first, second-1);

						if (flowFlag)
							filePattern[countForPattern] = fileDescription.substring(first);
					}
					else
						filePattern[countForPattern] = fileDescription.substring(first);

					countForPattern ++;

					if(flowFlag)
						break;
				}

				ExtFileFilter choosableFilter = new ExtFileFilter(app);

				ix = 0;
				while(ix < countForPattern)
				{
					choosableFilter.addExtension(filePattern[ix].substring(1));

					ix ++;

					if(flowFlag)
						break;
				}

				choosableFilter.setDescription(chooserDescription + strings[4] + fileDescription + ")");

				firstChooser.setFileFilter(choosableFilter);
			}

			// Only the file name of the combo text is preselected, since the directory was set
			// earlier; for example, '/data/a.txt' preselects 'a.txt'.
			title = (String) firstCombo.getSelectedItem();

			if(title != null)
			{
				String folder = new File(title).getPath();

				if(folder != null)
					title = new File(folder).getName();

				File f = new File(title);

				firstChooser.setSelectedFile(f);
			}

			// Blocks until the chooser closes; its size is saved even when the user cancels.
			int returnVal = firstChooser.showOpenDialog (owner);

			app.savedDimension2 = (firstChooser.getSize());

			// Cancel and approval with no file each set their own status message. Only an approved
			// file updates the combo, and firstFilePath itself changes only on OK.
			if(returnVal != JFileChooser.APPROVE_OPTION)
			{
				app.statusLabel.setText(Resources.getString(strings[6]));
			}
			else if(firstChooser.getSelectedFile() == null)
			{
				app.statusLabel.setText(Resources.getString(strings[5]));
			}
			else
			{
				firstCombo.setSelectedItem(firstChooser.getSelectedFile().getPath());
			}
			}
		}
	}

	/**
	 * AWT FileDialog path for the first file; a new dialog is created and disposed on every call.
	 */
	private void browseFirstAwt()
	{
		boolean flowFlag = Resources.flowFlag;

		String title;

		String chooserDescription;
		String fileDescription;

		String[] filePattern;
		int first;
		int second;
		int countForPattern;

		Rectangle ownerBounds = null;

		// These bounds place the dialog below, taken from app.dalsalioFrame or else
		// app.ownerFrame.
		if(app.dalsalioFrame != null)
			ownerBounds = app.dalsalioFrame.getBounds();
		else if(app.ownerFrame != null)
			ownerBounds = app.ownerFrame.getBounds();

		// The owner is app.dalsalioFrame, else app.ownerFrame, else this dialog's own owner. With
		// Resources.flowFlag all three are created in turn and the last one is kept.
		if(app.dalsalioFrame != null)
			firstNativeDialog = new FileDialog(app.dalsalioFrame);

		if(app.dalsalioFrame == null || flowFlag)
		{
			if(app.ownerFrame != null)
				firstNativeDialog = new FileDialog(app.ownerFrame);

			if(app.ownerFrame == null || flowFlag)
				firstNativeDialog = new FileDialog(owner);
		}

		if(app.guiLocale!= null)
			firstNativeDialog.setLocale(app.guiLocale);

		// The filter is reset here and replaced only when a specific type is preselected, so index
		// 0 shows all files.
		firstNativeDialog.setFilenameFilter(null);
		firstNativeDialog.setMode(FileDialog.LOAD);

		app.pendingName = null;

		title = Resources.getString(strings[1]);

		firstNativeDialog.setTitle(title);

		title = (String) firstCombo.getSelectedItem();

		if(title != null && title.length() > 0)
		{
			File f = new File (title);

			if(!f.exists())
			{
				MessageFormat fm = new MessageFormat(Resources.getString(strings[7]));

				Object[] arguments = { title };

				app.statusLabel.setText(fm.format(arguments));

				app.statusLabel.paintImmediately(0, 0, app.statusLabel.getWidth(), app.statusLabel.getHeight());
			}

			title = f.getParent();

			// The directory is set only when the parent exists; otherwise the dialog opens in its
			// default location.
			if(title != null && new File(title).exists())
			{
				firstNativeDialog.setDirectory(title);
			}
		}

		// Filter for the file requester is retrieved from table as well:

		if(app.fileTypeIndex != 0 || flowFlag)
		{
			chooserDescription = (String) app.fileTypeNames.elementAt(app.fileTypeIndex);
			fileDescription = (String) app.fileTypePatterns.elementAt(app.fileTypeIndex);

			second = 0;
			filePattern = new String[50];
			countForPattern = 0;

			while(second >= 0)
			{
				first = fileDescription.indexOf('.', second);
				second = fileDescription.indexOf('.', first + 1);

				if(second > 0)
				{
					filePattern[countForPattern] = fileDescription.substring(first, second-1);

					if (flowFlag)
						filePattern[countForPattern] = fileDescription.substring(first);
				}
				else
					filePattern[countForPattern] = fileDescription.substring(first);

				countForPattern ++;

				if(flowFlag)
					break;
			}

			// Only the preselected type is offered, as a single FilenameFilter whose slices keep
			// their leading dot for suffix matching.
			FilenameFilter nameFilter = new FirstFileNameFilter(this, countForPattern, filePattern);

			firstNativeDialog.setFilenameFilter(nameFilter);
		}

		title = (String) firstCombo.getSelectedItem();

		if(title != null)
		{
			String folder = new File(title).getPath();

			if(folder != null)
				title = new File(folder).getName();

			// Same name-only preselection as the chooser path.
			firstNativeDialog.setFile(title);
		}

			// Show the dialog:
		if(ownerBounds != null)
		{
			Point dialogOrigin = new Point();

			// Placed 40 right and 80 down from the main frame's corner: a frame at (200, 100) puts
			// the dialog at (240, 180).
			dialogOrigin.setLocation(ownerBounds.x + 40, ownerBounds.y + 80);

			firstNativeDialog.setLocation(dialogOrigin);
		}

		firstNativeDialog.toFront();
		firstNativeDialog.setAlwaysOnTop(true);

		// An AWT FileDialog is modal, so show blocks until the user closes it; directory and file
		// are read before dispose.
		firstNativeDialog.show();

		app.savedDimension2 = (firstNativeDialog.getSize());

		String folder = firstNativeDialog.getDirectory();

		String fileName = firstNativeDialog.getFile();

		firstNativeDialog.dispose();

		// A null directory or file counts as cancel; both present but one empty gets the
		// no-selection message; otherwise directory and file name are concatenated into the combo.
		if(folder != null && fileName != null)
		{
			if(folder.length() != 0 && fileName.length() != 0)
			{
				firstCombo.setSelectedItem (folder + fileName);
			}
			else
			{
				app.statusLabel.setText(Resources.getString(strings[5]));
			}
		}
		else
		{
			app.statusLabel.setText(Resources.getString(strings[6]));
		}
	}

	/**
	 * X dialog path for the first file, run on a FirstBrowseThread.
	 */
	private void browseFirstX()
	{
		boolean flowFlag = Resources.flowFlag;

		String title;

		String chooserDescription;
		String fileDescription;

		String[] filePattern;
		int first;
		int second;
		int countForPattern;

		// bounds are queried, but not used for the positioning of this dialog
		if(app.dalsalioFrame != null)
		{
			app.dalsalioFrame.getBounds();
		}
		else if(app.ownerFrame != null)
		{
			app.ownerFrame.getBounds();
		}

		// The library's trace level is set to 0 before each use.
		XFileDialog.setTraceLevel (0);

		if(app.dalsalioFrame != null)
			firstXDialog = new XFileDialog(app.dalsalioFrame);

		if(app.dalsalioFrame == null || flowFlag)
		{
			if(app.ownerFrame != null)
				firstXDialog = new XFileDialog(app.ownerFrame);

			if(app.ownerFrame == null || flowFlag)
				firstXDialog = new XFileDialog(owner);
		}

		// app.pendingName is cleared before each browse.
		app.pendingName = null;

		title = Resources.getString(strings[1]);

		firstXDialog.setTitle(title);

		title = (String) firstCombo.getSelectedItem();

		if(title != null && title.length() > 0)
		{
			File f = new File (title);

			if(!f.exists())
			{
				MessageFormat fm = new MessageFormat(Resources.getString(strings[7]));

				Object[] arguments = { title };

				app.statusLabel.setText(fm.format(arguments));

				app.statusLabel.paintImmediately(0, 0, app.statusLabel.getWidth(), app.statusLabel.getHeight());
			}

			title = f.getParent();

			if(title != null && new File(title).exists())
			{
				firstXDialog.setDirectory(title);
			}
		}

		// Filter for the file requester is retrieved from table as well:
		if(app.fileTypeIndex != 0 /* '0' stands for all files */)
		{
			// The preselected type is added first, so it heads the filter list. Slices here start
			// after the dot, so '*.c *.h' gives 'c ' and 'h'.
			chooserDescription = (String) app.fileTypeNames.elementAt(app.fileTypeIndex);
			fileDescription = (String) app.fileTypePatterns.elementAt(app.fileTypeIndex);

			second = 0;
			filePattern = new String[50];
			countForPattern = 0;
			ArrayList filters = new ArrayList();

			while(second >= 0)
			{
				first = fileDescription.indexOf('.', second);
				second = fileDescription.indexOf('.', first + 1);

				if(second > 0)
				{
					filePattern[countForPattern] = fileDescription.substring(first + 1, second-1);

					if (flowFlag)
						filePattern[countForPattern] = fileDescription.substring(first + 1);
				}
				else
					filePattern[countForPattern] = fileDescription.substring(first + 1);

				filters.add(filePattern[countForPattern]);

				countForPattern ++;

				if(flowFlag)
					break;
			}

			ExtensionsFilter filter = new ExtensionsFilter(chooserDescription, filters);

			firstXDialog.addFilters(new ExtensionsFilter[] { filter });
		}

		// Then the remaining types are added; with index 0 preselected, all types including 0 are.
		// Entry 0 takes its pattern and description from table entries 32 and 33 rather than the
		// app lists.
		for(int ix=0; ix < app.fileTypeNames.size(); ix++)
		{
			if(app.fileTypeIndex == 0 || app.fileTypeIndex != ix)
			{
				chooserDescription = (String) app.fileTypeNames.elementAt(ix);
				fileDescription = (String) app.fileTypePatterns.elementAt(ix);

				if(ix == 0) fileDescription = strings[32];
				if(ix == 0) chooserDescription = strings[33];

				second = 0;
				filePattern = new String[50];
				countForPattern = 0;

				ArrayList filters = new ArrayList();

				while(second >= 0)
				{
					first = fileDescription.indexOf('.', second);
					second = fileDescription.indexOf('.', first + 1);

					if(second > 0)
					{
						filePattern[countForPattern] = fileDescription.substring(first + 1, second-1);

						if (flowFlag)
							filePattern[countForPattern] = fileDescription.substring(first + 1);
					}
					else
					{
						filePattern[countForPattern] = fileDescription.substring(first + 1);
					}

					filters.add(filePattern[countForPattern]);

					countForPattern ++;

					if(flowFlag)
						break;
				}

				ExtensionsFilter filter = new ExtensionsFilter(chooserDescription, filters);

				firstXDialog.addFilters(new ExtensionsFilter[] { filter });
			}

			if(flowFlag)
				break;
		}

		title = (String) firstCombo.getSelectedItem();

		if(title != null)
		{
			String folder = new File(title).getPath();

			if(folder != null)
				title = new File(folder).getName();

			firstXDialog.setFile(title);
		}

		// No separate show call is made; the selection is read through getFile and getDirectory,
		// then the dialog is disposed.
		String fileName = firstXDialog.getFile();
		String folder = firstXDialog.getDirectory();

		firstXDialog.dispose();

		// Result handling matches browseFirstAwt.
		if(folder != null && fileName != null)
		{
			if(folder.length() != 0 && fileName.length() != 0)
			{
				firstCombo.setSelectedItem (folder + fileName);
			}
			else
			{
				app.statusLabel.setText(Resources.getString(strings[5]));
			}
		}
		else
		{
			app.statusLabel.setText(Resources.getString(strings[6]));
		}
	}

	/**
	 * Second-file counterpart of browseFirstChooser, with its own cached chooser and, on the Swing
	 * path, a reset of app.pendingName.
	 */
	private void browseSecondChooser()
	{
		boolean flowFlag = Resources.flowFlag;

		if(app.osName.startsWith(strings[3]))
		{
			SecondBrowseThread secondBrowseThread = new SecondBrowseThread(this);

			secondBrowseThread.start();
		}
		else
		{
			if(app.osName.startsWith(strings[2]))
			{
				browseSecondAwt();
			}
			else if(app.osName.startsWith(strings[0]))
			{
				browseSecondAwt();
			}
			else
			{
			String title;

			File currentDirectory;

			String chooserDescription;
			String fileDescription;

			String[] filePattern;
			int first;
			int second;
			int countForPattern;
			int ix;

			if(secondChooser == null)
				secondChooser = new JFileChooser();

			if(app.guiLocale != null)
			{
				secondChooser.setLocale(app.guiLocale);
				secondChooser.updateUI();
			}

			app.pendingName = null;
			secondChooser.setMultiSelectionEnabled(false);

			// Title and status messages come from table entries 30, 29, 28 and 31 instead of the
			// first file's entries.
			title = Resources.getString(strings[30]);
			secondChooser.setDialogTitle(title);

			title = (String) secondCombo.getSelectedItem();

			if(title != null && title.length() > 0)
			{
				File f = null;

				f = new File (title);

				if(!f.exists())
				{
					MessageFormat fm = new MessageFormat(Resources.getString(strings[29]));

					Object[] arguments = { title };

					app.statusLabel.setText(fm.format(arguments));

					app.statusLabel.paintImmediately(0, 0, app.statusLabel.getWidth(), app.statusLabel.getHeight());
				}

				title = f.getParent();

				if(title != null)
				{
					File f2 = null;

					f2 = new File(title);

					if(f2.exists())
					{
						currentDirectory = f2;

						secondChooser.setCurrentDirectory(currentDirectory);
					}
				}
			}

			if(app.savedDimension2 != null && app.savedDimension2.width > 0)
				secondChooser.setPreferredSize(app.savedDimension2);

			secondChooser.resetChoosableFileFilters();

			// As for the first file, every type except the preselected one is offered here, with
			// the same dot-based slicing.
			int ixX = 1 /* index 0 is reserved for all files */;

			while(ixX < app.fileTypeNames.size())
			{

				if(ixX != app.fileTypeIndex || flowFlag)
				{
					chooserDescription = (String) app.fileTypeNames.elementAt(ixX);
					fileDescription = (String) app.fileTypePatterns.elementAt(ixX);

					second = 0;
					filePattern = new String[50];
					countForPattern = 0;

					while(second >= 0)
					{
						first = fileDescription.indexOf('.', second);
						second = fileDescription.indexOf('.', first + 1);

						if(first >= 0)
						{
							if(second > 0)
							{
								filePattern[countForPattern] = fileDescription.substring(first, second-1);

								if (flowFlag)
									filePattern[countForPattern] = fileDescription.substring(first);
							}
							else
							{
								filePattern[countForPattern] = fileDescription.substring(first);
							}
						}
						countForPattern ++;

						if(flowFlag)
							break;
					}

					ExtFileFilter choosableFilter = new ExtFileFilter(app);

					ix = 0;
					while(ix < countForPattern)
					{
						if(filePattern[ix].substring(1) != null)
							choosableFilter.addExtension(filePattern[ix].substring(1));

						ix ++;

						if(flowFlag)
							break;
					}

					if(fileDescription != null)
					{
						choosableFilter.setDescription(chooserDescription + strings[4] + fileDescription + ")");

						secondChooser.addChoosableFileFilter(choosableFilter);
					}
				}
				ixX += 1;

				if(flowFlag)
					break;
			}

			if(app.fileTypeIndex == 0)
			{
				secondChooser.setFileFilter (secondChooser.getAcceptAllFileFilter());
			}

			if(app.fileTypeIndex != 0 || flowFlag)
			{
				chooserDescription = (String) app.fileTypeNames.elementAt(app.fileTypeIndex);
				fileDescription = (String) app.fileTypePatterns.elementAt(app.fileTypeIndex);

				second = 0;
				filePattern = new String[50];
				countForPattern = 0;

				while(second >= 0)
				{
					first = fileDescription.indexOf('.', second);
					second = fileDescription.indexOf('.', first + 1);

					if(second > 0)
					{
						filePattern[countForPattern] = fileDescription.substring(first, second-1);

						if (flowFlag)
							filePattern[countForPattern] = fileDescription.substring(first);
					}
					else
					{
						filePattern[countForPattern] = fileDescription.substring(first);
					}

					countForPattern ++;

					if(flowFlag)
						break;
				}

				ExtFileFilter choosableFilter = new ExtFileFilter(app);

				ix = 0;
				while(ix < countForPattern)
				{
					choosableFilter.addExtension(filePattern[ix].substring(1));

					ix ++;

					if(flowFlag)
						break;
				}

				choosableFilter.setDescription(chooserDescription + strings[4] + fileDescription + ")");

				secondChooser.setFileFilter(choosableFilter);
			}

			title = (String) secondCombo.getSelectedItem();

			if(title != null)
			{
				String folder = new File(title).getPath();

				if(folder != null)
					title = new File(folder).getName();

				File f = new File(title);

				secondChooser.setSelectedFile(f);
			}

			// Shares app.savedDimension2 with the first file's dialogs, so both open at the last
			// used size.
			int returnVal = secondChooser.showOpenDialog (owner);

			app.savedDimension2 = (secondChooser.getSize());

			if(returnVal != JFileChooser.APPROVE_OPTION)
			{
				app.statusLabel.setText(Resources.getString(strings[28]));
			}
			else if(secondChooser.getSelectedFile() == null)
			{
				app.statusLabel.setText(Resources.getString(strings[31]));
			}
			else
			{
				secondCombo.setSelectedItem(secondChooser.getSelectedFile().getPath());
			}
			}
		}
	}

	/**
	 * Second-file counterpart of browseFirstAwt, filtering with SecondFileNameFilter.
	 */
	private void browseSecondAwt()
	{
		boolean flowFlag = Resources.flowFlag;

		String title;

		String chooserDescription;
		String fileDescription;

		String[] filePattern;
		int first;
		int second;
		int countForPattern;

		Rectangle ownerBounds = null;

		if(app.dalsalioFrame != null)
			ownerBounds = app.dalsalioFrame.getBounds();
		else if(app.ownerFrame != null)
			ownerBounds = app.ownerFrame.getBounds();

		if(app.dalsalioFrame != null)
			secondNativeDialog = new FileDialog(app.dalsalioFrame);

		if(app.dalsalioFrame == null || flowFlag)
		{
			if(app.ownerFrame != null)
				secondNativeDialog = new FileDialog(app.ownerFrame);

			if(app.ownerFrame == null || flowFlag)
				secondNativeDialog = new FileDialog(owner);
		}

		secondNativeDialog.setFilenameFilter(null);
		secondNativeDialog.setMode(FileDialog.LOAD);

		if(app.guiLocale != null)
			secondNativeDialog.setLocale(app.guiLocale);

		app.pendingName = null;

		title = Resources.getString(strings[30]);

		secondNativeDialog.setTitle(title);

		title = (String) secondCombo.getSelectedItem();

		if(title != null && title.length() > 0)
		{
			File f = new File (title);

			if(!f.exists())
			{
				MessageFormat fm = new MessageFormat(Resources.getString(strings[29]));

				Object[] arguments = { title };

				app.statusLabel.setText(fm.format(arguments));

				app.statusLabel.paintImmediately(0, 0, app.statusLabel.getWidth(), app.statusLabel.getHeight());
			}

			title = f.getParent();

			if(title != null && new File(title).exists())
			{
				secondNativeDialog.setDirectory(title);
			}
		}

		// Only the preselected type is offered, sliced with leading dots for suffix matching.
		if(app.fileTypeIndex != 0 || flowFlag)
		{
			chooserDescription = (String) app.fileTypeNames.elementAt(app.fileTypeIndex);
			fileDescription = (String) app.fileTypePatterns.elementAt(app.fileTypeIndex);

			second = 0;
			filePattern = new String[50];
			countForPattern = 0;

			while(second >= 0)
			{
				first = fileDescription.indexOf('.', second);
				second = fileDescription.indexOf('.', first + 1);

				if(second > 0)
				{
					filePattern[countForPattern] = fileDescription.substring(first, second-1);

					if (flowFlag)
						filePattern[countForPattern] = fileDescription.substring(first);
				}
				else
				{
					filePattern[countForPattern] = fileDescription.substring(first);
				}

				countForPattern ++;

				if(flowFlag)
					break;
			}

			FilenameFilter nameFilter = new SecondFileNameFilter(this, countForPattern, filePattern);

			secondNativeDialog.setFilenameFilter(nameFilter);
		}

		title = (String) secondCombo.getSelectedItem();

		if(title != null)
		{
			String folder = new File(title).getPath();

			if(folder != null)
				title = new File(folder).getName();

			secondNativeDialog.setFile(title);
		}

			// Show the dialog:
		if(ownerBounds != null)
		{
			Point dialogOrigin = new Point();

			dialogOrigin.setLocation(ownerBounds.x + 40, ownerBounds.y + 80);

			secondNativeDialog.setLocation(dialogOrigin);
		}

		secondNativeDialog.toFront();
		secondNativeDialog.setAlwaysOnTop(true);

		secondNativeDialog.show();

		app.savedDimension2 = (secondNativeDialog.getSize());

		String folder = secondNativeDialog.getDirectory();
		String fileName = secondNativeDialog.getFile();

		secondNativeDialog.dispose();

		if(folder != null && fileName != null)
		{
			if(folder.length() != 0 && fileName.length() != 0)
			{
				secondCombo.setSelectedItem (folder + fileName);
			}
			else
			{
				app.statusLabel.setText(Resources.getString(strings[31]));
			}
		}
		else
		{
			app.statusLabel.setText(Resources.getString(strings[28]));
		}
	}

	/**
	 * Second-file counterpart of browseFirstX, run on a SecondBrowseThread.
	 */
	private void browseSecondX()
	{
		boolean flowFlag = Resources.flowFlag;

		String title;

		String chooserDescription;
		String fileDescription;

		String[] filePattern;
		int first;
		int second;
		int countForPattern;

		// bounds are queried, but not used for the positioning of this dialog
		if(app.dalsalioFrame != null)
		{
			app.dalsalioFrame.getBounds();
		}
		else if(app.ownerFrame != null)
		{
			app.ownerFrame.getBounds();
		}

		XFileDialog.setTraceLevel (0);

		if(app.dalsalioFrame != null)
			secondXDialog = new XFileDialog(app.dalsalioFrame);

		if(app.dalsalioFrame == null || flowFlag)
		{
			if(app.ownerFrame != null)
				secondXDialog = new XFileDialog(app.ownerFrame);

			if(app.ownerFrame == null || flowFlag)
				secondXDialog = new XFileDialog(owner);
		}

		app.pendingName = null;

		title = Resources.getString(strings[30]);

		secondXDialog.setTitle(title);

		title = (String) secondCombo.getSelectedItem();

		if(title != null && title.length() > 0)
		{
			File f = new File (title);

			if(!f.exists())
			{
				MessageFormat fm = new MessageFormat(Resources.getString(strings[29]));

				Object[] arguments = { title };

				app.statusLabel.setText(fm.format(arguments));

				app.statusLabel.paintImmediately(0, 0, app.statusLabel.getWidth(), app.statusLabel.getHeight());
			}

			title = f.getParent();

			if(title != null && new File(title).exists())
			{
				secondXDialog.setDirectory(title);
			}
		}

		// Filter for the file requester is retrieved from table as well:

		if(app.fileTypeIndex != 0 /* '0' stands for all files */)
		{
			chooserDescription = (String) app.fileTypeNames.elementAt(app.fileTypeIndex);
			fileDescription = (String) app.fileTypePatterns.elementAt(app.fileTypeIndex);

			second = 0;
			filePattern = new String[50];
			countForPattern = 0;
			ArrayList filters = new ArrayList();

			while(second >= 0)
			{
				first = fileDescription.indexOf('.', second);
				second = fileDescription.indexOf('.', first + 1);

				if(second > 0)
				{
					filePattern[countForPattern] = fileDescription.substring(first + 1, second-1);

					if (flowFlag)
						filePattern[countForPattern] = fileDescription.substring(first + 1);
				}
				else
					filePattern[countForPattern] = fileDescription.substring(first + 1);

				filters.add(filePattern[countForPattern]);

				countForPattern ++;

				if(flowFlag)
					break;
			}

			ExtensionsFilter filter = new ExtensionsFilter(chooserDescription, filters);

			secondXDialog.addFilters(new ExtensionsFilter[] { filter });
		}

		// Adds the remaining types, with entry 0 described by table entries 32 and 33, as in
		// browseFirstX.
		for(int ix=0; ix < app.fileTypeNames.size(); ix++)
		{
			if(app.fileTypeIndex == 0 || app.fileTypeIndex != ix)
			{
				chooserDescription = (String) app.fileTypeNames.elementAt(ix);
				fileDescription = (String) app.fileTypePatterns.elementAt(ix);

				if(ix == 0) fileDescription = strings[32];
				if(ix == 0) chooserDescription = strings[33];

				second = 0;
				filePattern = new String[50];
				countForPattern = 0;

				ArrayList filters = new ArrayList();

				while(second >= 0)
				{
					first = fileDescription.indexOf('.', second);
					second = fileDescription.indexOf('.', first + 1);

					if(second > 0)
					{
						filePattern[countForPattern] = fileDescription.substring(first + 1, second-1);

						if (flowFlag)
							filePattern[countForPattern] = fileDescription.substring(first + 1);
					}
					else
					{
						filePattern[countForPattern] = fileDescription.substring(first + 1);
					}

					filters.add(filePattern[countForPattern]);

					countForPattern ++;

					if(flowFlag)
						break;
				}

				ExtensionsFilter filter = new ExtensionsFilter(chooserDescription, filters);

				secondXDialog.addFilters(new ExtensionsFilter[] { filter });
			}

			if(flowFlag)
				break;
		}

		title = (String) secondCombo.getSelectedItem();

		if(title != null)
		{
			String folder = new File(title).getPath();

			if(folder != null)
				title = new File(folder).getName();

			secondXDialog.setFile(title);
		}

		String fileName = secondXDialog.getFile();
		String folder = secondXDialog.getDirectory();

		secondXDialog.dispose();

		if(folder != null && fileName != null)
		{
			if(folder.length() != 0 && fileName.length() != 0)
			{
				secondCombo.setSelectedItem (folder + fileName);
			}
			else
			{
				app.statusLabel.setText(Resources.getString(strings[31]));
			}
		}
		else
		{
			app.statusLabel.setText(Resources.getString(strings[28]));
		}
	}

	/**
	 * Dispatches on the action command: two commands browse the first file, two browse the second,
	 * one is OK and one is Close.
	 */
	class ButtonActionListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			String actionCommand = ev.getActionCommand();

			if(actionCommand.equals(strings[23]) || actionCommand.equals(strings[24]))
			{
				browseFirstChooser();
			}
			else if(actionCommand.equals(strings[17]) || actionCommand.equals(strings[9]))
			{
				browseSecondChooser();
			}
			else if(actionCommand.equals(strings[19]))
			{
				// When getSelectedItem is null, the editor text is read instead; the cast relies
				// on the editor component being a JTextField, as with the default combo editor.
				Component item1 = firstCombo.getEditor().getEditorComponent();
				Component item2 = secondCombo.getEditor().getEditorComponent();

				firstFilePath = (String) firstCombo.getSelectedItem();
				if(firstFilePath == null)
					firstFilePath = ((JTextField) item1).getText();

				secondFilePath = (String) secondCombo.getSelectedItem();
				if(secondFilePath == null)
					secondFilePath = ((JTextField) item2).getText();

				// Set before hiding, so compareHit is already true when a modal showFileCombo
				// returns.
				compareHit = true;

				setVisible(false);
			}
			else if(actionCommand.equals(strings[22]))
			{
				// Close discards both paths, so the get methods return null and get1stFileList
				// starts with a null entry.
				firstFilePath = null;
				secondFilePath = null;

				compareHit = false;

				setVisible(false);
			}
		}
	}
}
