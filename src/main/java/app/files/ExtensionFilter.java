/*
 * Accepts non-directory items whose lowercase name ends with a dot plus one of the given
 * extensions; items without a name are rejected.
 */
package app.files;

import java.util.Locale;

public final class ExtensionFilter extends FileFilter {
	
	public final String[] extensions;
	
	public ExtensionFilter(String[] extensions) {
		this.extensions = extensions;
	}
	
	public boolean accept(FileItem item) {
		if (item.isDirectory) {
			return false;
		}
		String name = item.lowerName;
		if (name == null) {
			return false;
		}
		for (String ext : extensions) {
			// Extensions are passed without the dot and lowercased here, so "JPG" matches
			// photo.jpg.
			if (name.endsWith("." + ext.toLowerCase(Locale.US))) {
				return true;
			}
		}
		return false;
	}
}
