/*
 * Orders FileItems with directories before files, then newest lastModified first within each
 * group; equal times compare as 0, so sorting keeps their existing order.
 */
package app.files;

import java.util.Comparator;

public final class ModifiedTimeComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		FileItem file1 = (FileItem) obj1;
		FileItem file2 = (FileItem) obj2;
		if (file1.isDirectory && !file2.isDirectory) {
			return -1;	
		}
		if (!file1.isDirectory && file2.isDirectory) {
			return 1;	
		}
		if(file1.lastModified > file2.lastModified) {
			return -1;
		}
		if(file1.lastModified < file2.lastModified) {
			return 1;
		}
		return 0;
	}
}
