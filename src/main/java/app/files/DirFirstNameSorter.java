/*
 * Same ordering as the directory-first name comparator: directories before files, then lowercase
 * name; FileBrowser uses this class for its name sort.
 */
package app.files;

import java.util.Comparator;

public final class DirFirstNameSorter implements Comparator {
	public int compare(Object o1, Object o2) {
		FileItem file1 = (FileItem) o1;
		FileItem file2 = (FileItem) o2;
		if (file1.isDirectory && !file2.isDirectory) {
			return -1;	
		} else if (!file1.isDirectory && file2.isDirectory) {
			return 1;	
		}
		return file1.lowerName.compareTo(file2.lowerName);
	}
}
