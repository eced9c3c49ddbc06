package com.dalsalio.guiffyid;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

// Implement an about dialog. This tells the user about this
// program.

public class AboutDialog extends JDialog {

    // Button to close the dialog
    private JButton   okButton;

    // Owner frame and application
    private Frame     owner;
    private DalsalioID  app;

    // Keep track of if the about dialog is showing
    private boolean showing = false;

    // Encoded strings used by this dialog
    private static final String[] strings = decodeStrings();

    // Decode the XOR-encoded strings
    private static String[] decodeStrings() {
        int     i           = 0;
        int     j;
        int     n;
        int     len;
        int     state       = - 1;
        char[]  ca;
        String  tmp         = "U>orn\024\026gq=<\027oyxU>gx{";
        String  txt;
        String[] strings    = new String[14];

        for(;;) {

            ca = tmp.toCharArray();
            len = ca.length;
            j = 0;
            do {
                switch(j % 5) {
                case 0:
                    n = 0x75;
                    break;
                case 1:
                    n = 0x7a;
                    break;
                case 2:
                    n = 0x0e;
                    break;
                case 3:
                    n = 0x1e;
                    break;
                case 4:
                default:
                    n = 0x1d;
                }
                ca[j] ^= n;
                j++;
            } while (j < len);

            txt = (new String(ca)).intern();

            switch(state) {
            case -1:
                strings[i] = txt;
                i = 1;
                state = 0;
                tmp = "\024\030aki[\016gjq\020";
                break;

            case 0:
                strings[i] = txt;
                i = 2;
                state = 1;
                tmp = "1\033bm|\031\023a>T\030\033i{=1\023hx=\026\025cn|\007\037}>i\002\025.wp\024\035km=\005\023v{qU\030w>m\034\002kr";
                break;

            case 1:
                strings[i] = txt;
                i = 3;
                state = 2;
                tmp = ":1";
                break;

            case 2:
                strings[i] = txt;
                i = 4;
                state = 3;
                tmp = "9\023ll|\007\023km=\000\011kz'";
                break;

            case 3:
                strings[i] = txt;
                i = 5;
                state = 4;
                tmp = "\024\030aki[\025e";
                break;

            case 4:
                strings[i] = txt;
                i = 6;
                state = 5;
                tmp = "U";
                break;

            case 5:
                strings[i] = txt;
                i = 7;
                state = 6;
                tmp = "\"\037l$=\035\016znnOU!ij\002Tj\177q\006\033bwr[\031as2\034\027oyx\021\023hx2";
                break;

            case 6:
                strings[i] = txt;
                i = 8;
                state = 7;
                tmp = "6\025~go\034\035fj=]\031'>Y\024\026}\177q\034\025 >\\\031\026.lt\022\022zm=\007\037}{o\003\037j0";
                break;

            case 7:
                strings[i] = txt;
                i = 9;
                state = 8;
                tmp = "1\033bm|\031\023a>T\030\033i{=1\023hx\027#\037|mt\032\024./,[M.|h\034\026j>)BJ\004>\0276\025cn|\007\037}>i\002\025.wp\024\035km=\024\024j>n\035\025ym=\002\022klxU\016f{dU\036gx{\020\010 \024=\1770oh|U\014kln\034\025`$=\016Js\024Q\032\025e>|\033\036.xx\020\0264>fD\007\004Md\006\016ks'U\001<c\0274\010mvt\001\037mjh\007\0374>fF\007\004";
                break;

            case 8:
                strings[i] = txt;
                i = 10;
                state = 9;
                tmp = "!\010{{G<*.6|\007\031fwk\020Zhwq\020\011.\177nU\034ary\020\010}71U0oh|=\037bn=]\022krmU\014g{j\020\010'";
                break;

            case 9:
                strings[i] = txt;
                i = 11;
                state = 10;
                tmp = "\037\033x\1773\003\037|mt\032\024";
                break;

            case 10:
                strings[i] = txt;
                i = 12;
                state = 11;
                tmp = "&\017~nr\007\0164>u\001\016~m'ZUyij[\036orn\024\026gq3\026\025c1n\000\012~qo\001U";
                break;

            case 11:
                strings[i] = txt;
                i = 13;
                state = 12;
                tmp = "\034\027im~\024\026|>5\034\027oyxU\011m\177q\034\024i71U3c\177z\0203`xrURgs|\022\037.xt\031\037.zx\001\033grn\\";
                break;

            case 12:
                strings[i] = txt;
                return(strings);

            }
        }
    }

    public AboutDialog(Frame owner, DalsalioID app, boolean modal) {

        // Create a modal or non-modal dialog
        super(owner, Resources.getString(strings[1]) + strings[0], modal);

        // Initialize
        this.owner = owner;
        this.app   = app;

        return;
    }

    // Calculate the preferred size, for this component
    @Override
    public Dimension getPreferredSize() {

        // Use the font metrics
        FontMetrics fontMetrics = getFontMetrics(getFont());

        // The width is based on a reference text line
        String widthText = strings[2];
        int width = fontMetrics.stringWidth(widthText);

        // The height is 20 lines
        int lines = 20;
        int height = lines * fontMetrics.getHeight();

        // Pad the preferred size
        Dimension preferredSize =
                new Dimension(width + 160, height + 40);
        return(preferredSize);
    }

    public void createComponents() {

        String text = "";
        JLabel textLabel;
        GridBagLayout gridBag;
        String[] listItems;
        boolean singleStep = Resources.singleStep;

        // Create the layout manager
        gridBag = new GridBagLayout();
        getContentPane().setLayout(gridBag);

        // Generate the constraints for this
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx      = 0;
        constraints.gridy      = 0;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.anchor     = GridBagConstraints.NORTHWEST;

        // Instantiate the label
        textLabel = new JLabel(strings[6]);

        // Constraints for the text lines
        constraints.gridx      = 0;           // A single entry and
        constraints.gridy      = GridBagConstraints.RELATIVE; // next row
        constraints.gridwidth  = 1;           // A single column
        constraints.gridheight = 1;           // A single row
        constraints.anchor     = GridBagConstraints.NORTHWEST; // Anchor at upper left

        // Build the label text
        message = strings[9];
        Properties p = new Properties(System.getProperties());
        String propertyValue = p.getProperty(strings[11]);
        Object[] args = { propertyValue,
                        app.lookAndFeelName,
                        app.osName,
                        app.osArch
        };
        text = MessageFormat.format(message, args);

        // Add one label per line of text
        int index = -1;
        int length = text.length();
        while (index < length) {
            int j = text.indexOf('\n', index+1);
            if (j < index+1) { break; }
            String line = text.substring(index+1, j);

            // Use the above text for this line of the label
            textLabel = new JLabel(line);
            gridBag.setConstraints(textLabel, constraints);
            getContentPane().add(textLabel);

            index = j;

            // One step?
            if (singleStep) break;
        }

        // Add a scrollable list
        constraints.gridx      = 0;                       // First column
        constraints.gridy      = GridBagConstraints.RELATIVE; // next row
        constraints.gridwidth  = 2;                       // Two columns
        constraints.gridheight = 1;                       // One row
        constraints.anchor     = GridBagConstraints.NORTHWEST; // Anchor at upper left

        // Instantiate the scrollable list
        listItems = new String[] { strings[4],
                                    strings[10],
                                    strings[13],
                                    " ",
                                    strings[8],
                                    strings[7],
                                    strings[12]
        };
        JList itemList = new JList(listItems);
        JScrollPane itemScroller = new JScrollPane(itemList);
        itemScroller.setPreferredSize(new Dimension(400, 84));

        // Always show both scroll bars
        itemScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        itemScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Set up constraints for this list
        gridBag.setConstraints(itemScroller, constraints);
        getContentPane().add(itemScroller);

        // Add the label below the list
        constraints.gridx = 0;
        constraints.gridy = 25;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;

        // Instantiate the label
        textLabel = new JLabel(strings[6]);

        gridBag.setConstraints(textLabel, constraints);
        getContentPane().add(textLabel);

        // Add the 'OK' button
        constraints.gridx      = 0;           // First column
        constraints.gridy      = 26;          // Last row
        constraints.gridwidth  = 2;           // Two columns
        constraints.gridheight = 1;           // One row
        constraints.anchor     = GridBagConstraints.SOUTH; // Anchor at bottom
        JPanel buttonPanel = new JPanel();
        okButton = new JButton(Resources.getString(strings[5]));
        DialogActionListener okListener =
                new DialogActionListener(this, null);
        okButton.addActionListener(okListener);
        okButton.setActionCommand(strings[3]);
        buttonPanel.add(okButton);
        gridBag.setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);
        getRootPane().setDefaultButton(okButton);
        bindEscapeKey(getRootPane());
        addWindowListener(new DialogWindowListener(this));

        // Toggle the shared single-step flag when the layout flag is set
        if (DalsalioID.layoutFlag) {
            Resources.singleStep = !singleStep;
        }
        return;
    }

    // Display the about dialog
    public void showAbout() {

        // Modify state
        showing = false;

        // Calculate the preferred size
        Dimension prefSize = getPreferredSize();

        // Set the dialog size to the preferred size
        setSize(prefSize);

        // Determine the bounds of the main application window
        Rectangle parentBounds =
            getParent().getBounds();

        // And the bounds of the about dialog
        Rectangle dialogBounds =
            getBounds();

        // Subtract the height and width of the dialog from the bounds
        // of the main application window, and divide by two. This
        // centers the locations for the dialog.
        setLocation(parentBounds.x + (parentBounds.width  -
                                      dialogBounds.width)  / 2,
                    parentBounds.y + (parentBounds.height -
                                      dialogBounds.height) / 2);

        // Set the about window to be visible
        super.setVisible(true);
        return;
    }

    // Change the ok button text
    public void setOKText(String text) {

        // Change the button text
        okButton.setText(text);

        // Mark button as needing layout
        okButton.invalidate();
        okButton.validate();
        return;
    }

    // Arrange for ESC key to cancel the dialog
    private void bindEscapeKey(JComponent pane) {

        pane.registerKeyboardAction(new EscapeKeyAction(this),
                                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        return;
    }

    // Keep track of if the about dialog is showing
    static boolean setAboutShowing(AboutDialog about, boolean state) {

        about.showing = state;
        return(state);
    }

    private String message;
}
