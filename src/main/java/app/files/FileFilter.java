/*
 * Base for item predicates; isImage tests the lowercase name against fixed image suffixes and
 * returns false for items without a name.
 */
package app.files;

public abstract class FileFilter {

	public abstract boolean accept(FileItem file);

	public static boolean isImage(FileItem item) {
		String name = item.lowerName;
		if (name == null) {
			return false;
		}
		String[] exts = new String[] {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".ico", ".svg", ".eps"};
		for (String ext : exts) {
			if (name.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

}
