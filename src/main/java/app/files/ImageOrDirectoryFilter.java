/*
 * Accepts directories and any item whose lowercase name has an image suffix.
 */
package app.files;

public final class ImageOrDirectoryFilter extends FileFilter {

	public boolean accept(FileItem item) {
		return item.isDirectory || isImage(item);
	}

}
