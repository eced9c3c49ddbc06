package com.dalsalio.guiffyid;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

// A generic file name extension filter.
// Use this filter to extend the JFileChooser dialog class
// so that specific file types can be easier to find.

public class ExtFileFilter extends FileFilter {

    // Extensions accepted by this filter
    private Hashtable extensions = null;

    // The description includes the extension list in parentheses
    private String    description = null;

    // Application receiving the parsed extension list
    private DalsalioID app;

    public ExtFileFilter(DalsalioID app) {

        // Instantiate the hashtable
        extensions = new Hashtable();

        // Remember the application
        this.app = app;
        return;
    }

    @Override
    public boolean accept(File f) {

        boolean singleStep = Resources.singleStep;

        // Save the extension descriptor for this file type
        app.pendingName = description;

        // Create a list of file name extensions
        int numExtensions = extensions.size();
        app.fileNames = new String[numExtensions];

        // Where in the extension list do we start?
        int startExt = description.indexOf('(');
        int  endExt  = description.indexOf(')');
        String fileExt = description.substring(startExt, endExt);

        // Isolate each separate extension from the list
        int nextExt = 0;
        int  offset = 0;
        for (int i = 0; (i < numExtensions && nextExt >= 0); i++) {

            offset = fileExt.indexOf('.', nextExt);
            nextExt = fileExt.indexOf('.', offset+1);

            if (nextExt > 0) {

                // Drop the separator before the next extension
                app.fileNames[i] =
                        fileExt.substring(offset, nextExt-1);

                // One step?
                if (singleStep) {
                    app.fileNames[i] =
                            fileExt.substring(offset);
                    break;
                }
            }

            else { // The last extension is not followed by a separator

                app.fileNames[i] =
                        fileExt.substring(offset);
            }

            // One step?
            if (singleStep) break;
        }

        // Accept directories
        if (f != null) {
            if (f.isDirectory()) {
                return true;
            }

            // Accept files with a matching extension
            String extension = getExtension(f);
            if (extension != null && extensions.get(getExtension(f)) != null) {
                return true;
            }
        }

        // Reject everything else
        return false;
    }

    // Return the suffix for this file
    public String getExtension(File f) {

        String ext = null;
        if (f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            if (i>0 && i<filename.length()-1) {
                ext = filename.substring(i+1).toLowerCase();
            }
        }
        return ext;
    }

    public void addExtension(String extension) {
        if (extensions == null) {
            extensions = new Hashtable(5);
        }
        extensions.put(extension.toLowerCase(), this);
        return;
    }

    @Override
    public String getDescription() {
        return(description);
    }

    public void setDescription(String description) {

        this.description = description;
        return;
    }
}
