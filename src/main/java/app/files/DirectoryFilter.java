/*
 * Accepts only items whose isDirectory flag is set, so every file is dropped.
 */
package app.files;

public final class DirectoryFilter extends FileFilter {
    public boolean accept(FileItem item) {
        return item.isDirectory;
    }

}
