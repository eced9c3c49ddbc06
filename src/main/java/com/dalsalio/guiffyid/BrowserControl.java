/*
 * Opens a web address in the desktop's default browser and reports the outcome as a status code.
 * The constructor only stores the owner frame and application. displayURL turns the text into a
 * URL, then a URI, and hands it to Desktop.browse. On any exception it prints two messages to
 * standard error. Those messages come from a static table that decodeStrings fills once, when the
 * class loads.
 */
package com.dalsalio.guiffyid;

import java.awt.Desktop;
import java.awt.Frame;
import java.net.URI;
import java.net.URL;

public class BrowserControl {

    // Owner frame and application
    private Frame   owner;
    private DalsalioID app;

    // Encoded error message strings
    private static final String[] strings = decodeStrings();

    // Decode the XOR-encoded strings
    private static String[] decodeStrings() {
        int     i           = 0;
        int     j;
        int     n;
        int     len;
        int     state       = - 1;
        char[]  ca;
        String  tmp         = "]Yu\003ua\0064";
        String  txt;
        String[] strings    = new String[2];

        // Each pass XORs one encoded text with a five-value key that cycles by character position,
        // then stores the result at index i and loads the next text. State -1 fills slot 0, and
        // state 0 fills slot 1 and returns.
        for(;;) {

            ca = tmp.toCharArray();
            len = ca.length;
            j = 0;
            do {
                switch(j % 5) {
                case 0:
                    n = 0x000f;
                    break;
                case 1:
                    n = 0x003c;
                    break;
                case 2:
                    n = 0x0014;
                    break;
                case 3:
                    n = 0x0070;
                    break;
                case 4:
                default:
                    n = 0x1a;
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
                tmp = "L]z\036u{\034g\004{}H4\004rj\034c\025x/^f\037m|Yf^";
                break;

            case 0:
                strings[i] = txt;
                return(strings);

            }
        }
    }

    public BrowserControl(Frame owner, DalsalioID app) {

        // Initialize
        this.owner = owner;
        this.app   = app;

        return;
    }

    // Display a URL in the system browser.
    // Returns 0 on success and -1 on failure.
    public int displayURL(String url) {

        URI       webURI = null;
        URL       webURL = null;

        // Any failure lands in the catch and yields -1. That covers a malformed address, a failed
        // URI conversion and a platform where Desktop is unsupported.
        try {

            webURL = new URL(url);
            webURI = webURL.toURI();
            Desktop.getDesktop().browse(webURI);
        }

        catch(Exception e) {

            System.err.println(strings[1]);
            System.err.println(strings[0] + e);

            return(-1);
        }

        return(0);
    }
}
