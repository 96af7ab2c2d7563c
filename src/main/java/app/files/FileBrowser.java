/*
 * Lists a root's children on a background thread, sorting them by modified time if asked (that
 * option wins over name) or else by name with directories first, then raising the loaded flag.
 * Every accessor except getRoot waits for that flag before touching the list. The navigation
 * methods filter the list and step from a given item to the nearest regular file before or after
 * it, skipping directories. setFilter replaces the list with its filtered copy, so later filters
 * narrow what is already there.
 */
package app.files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileBrowser {
    public FileItem root;
    public ArrayList<FileItem> files;
    public FileFilter filter;
    /**
     * Volatile so the background thread's final write is seen by callers polling in waitForLoad.
     */
    public volatile boolean loaded;

    /**
     * Returns the first regular file among the matches; null when nothing matches or only
     * directories do.
     */
    public synchronized FileItem findFirst(FileFilter subfilter) {

        waitForLoad();
        List<FileItem> matches = FileItem.filter(files, subfilter);
        if (matches.size() == 0)
            return null;
        for (FileItem match : matches) {
            if (match.isFile)
                return match;
        }
        return null;
    }

    public synchronized FileItem findPrevious(FileItem item, FileFilter subfilter) {
        waitForLoad();
        List<FileItem> matches = FileItem.filter(files, subfilter);
        if (matches.size() == 0)
            return null;
        // FileItem defines no equals, so the item must be the same instance taken from this list,
        // otherwise null is returned.
        int index = matches.indexOf(item);
        if (index == -1)
            return null;
        // Example: matches [dirA, a.jpg, b.jpg] with item b.jpg at index 2 gives a.jpg; starting
        // from a.jpg, index 0 is a directory, so null.
        while (--index >= 0) {
            FileItem match = matches.get(index);
            if (match.isFile)
                return match;
        }
        return null;
    }

    public synchronized FileItem findNext(FileItem item, FileFilter subfilter) {
        waitForLoad();
        List<FileItem> matches = FileItem.filter(files, subfilter);
        if (matches.size() == 0)
            return null;
        int len = matches.size();
        int index = matches.indexOf(item);
        if (index == -1)
            return null;
        while (++index < len) {
            FileItem match = matches.get(index);
            if (match.isFile)
                return match;
        }
        return null;
    }

    public FileBrowser(FileItem root, final boolean sortByModified, final boolean sortByName) {
        this.root = root;

        // list and sort in the background; accessors block until loaded
        new Thread() {
            public void run() {
                // listFiles returns an empty array rather than null, so Arrays.asList always has
                // input.
                FileItem[] files = FileBrowser.this.root.listFiles();
                FileBrowser.this.files = new ArrayList<>(Arrays.asList(files));
                if (sortByModified) {
                    Collections.sort(FileBrowser.this.files, new ModifiedTimeComparator());
                } else if (sortByName) {
                    Collections.sort(FileBrowser.this.files, new DirFirstNameSorter());
                }
                // Set only after sorting, so no caller ever sees a partial or unsorted list.
                FileBrowser.this.loaded = true;
            }
        }.start();
    }

    public synchronized int indexOf(FileItem item) {
        waitForLoad();
        return files.indexOf(item);
    }

    public synchronized FileItem getRoot() {
        return root;
    }

    public synchronized int size() {
        waitForLoad();
        return files.size();
    }

    public synchronized FileItem getNext(FileItem item) {
        return findNext(item, null);
    }

    public synchronized void setFilter(FileFilter filter) {
        waitForLoad();
        if (this.filter == filter)
            return;
        this.filter = filter;
        // The cast holds because filter returns a new ArrayList for a non-null filter and the same
        // list object for null.
        files = (ArrayList<FileItem>) FileItem.filter(files, filter);
    }

    public synchronized FileItem getFirst() {
        return findFirst(null);
    }

    public synchronized FileItem getPrevious(FileItem item) {
        return findPrevious(item, null);
    }

    /**
     * Polls every 10 ms; callers are synchronized, so they hold the browser's lock while polling
     * and other calls queue behind them.
     */
    public final void waitForLoad() {
        while (!loaded) {
            try {
                Thread.sleep(10);
            } catch (Exception ignore) {}
        }
    }

}
