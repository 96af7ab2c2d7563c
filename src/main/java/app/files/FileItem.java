package app.files;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;
import androidx.documentfile.provider.SingleDocumentFile;
import androidx.documentfile.provider.TreeDocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileItem {
	public String path, name, lowerName;
	public long lastModified;
	public boolean isFile, isDirectory, isTree;

	public DocumentFile documentNode;
	public File file;
	public Context context;

    /**
     * Always ends with '/', so it compares equal to directory paths, which the constructor also
     * gives a trailing slash.
     */
    public static String storageRoot;

    static {
        storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!storageRoot.endsWith("/"))
            storageRoot = storageRoot + "/";
    }

    public FileItem(Context context, String path, boolean isTree) {
        this.context = context;
		this.isTree = isTree;

		// A null or empty path leaves every field at its default, so path is null and listFiles
		// returns an empty array.
		if (path == null || path.length() == 0)
            return;

		if (path.startsWith("content://")) {
			Uri uri = Uri.parse(path);
			if (isTree) {
				String documentId = DocumentsContract.getTreeDocumentId(uri);
				// If the URI already names a document inside the tree, that document rather than
				// the tree top becomes this item's node.
				if (DocumentsContract.isDocumentUri(context, uri)) {
					// a document uri inside the tree becomes the root itself
					documentId = DocumentsContract.getDocumentId(uri);
				}
				documentNode = new TreeDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(uri, documentId));
			} else {
				documentNode = new SingleDocumentFile(null, context, uri);
			}

            if (documentNode != null) {
                this.path = documentNode.getUri().toString();
            }

        } else {
			this.file = new File(path);
            // Directories get a trailing '/', e.g. /sdcard/DCIM becomes /sdcard/DCIM/; the root stays /.
            this.path = file.isDirectory() && !file.getAbsolutePath().endsWith("/") ? file.getAbsolutePath() + "/" : file.getAbsolutePath();

		}

		if (file != null) {
		    String name;
            // storage root: name is the path below /storage/ without the trailing slash
            if (path.equals(storageRoot)) {
                name = storageRoot;
                name = name.replace("/storage/", "");
                name = name.substring(0, name.length() - 1);

            } else {
                name = file.getName();
            }
			this.name = name;
			this.lowerName = name.toLowerCase(Locale.US);
			this.isFile = file.isFile();
			this.isDirectory = file.isDirectory();
			this.lastModified = file.lastModified();
		} else if (documentNode != null && documentNode.exists()) { // valid document
			this.name = documentNode.getName();
			// The provider may report no name, so lowerName can stay null; the filters check for
			// that.
			if (name != null) {
                this.lowerName = name.toLowerCase(Locale.US);
            }
			this.isFile = documentNode.isFile();
			this.isDirectory = documentNode.isDirectory();
			this.lastModified = documentNode.lastModified();
		}
	}

	/**
	 * For files the parent always gets a trailing slash, e.g. /sdcard/DCIM/ gives /sdcard/; the
	 * walk stops with null at / and /storage/.
	 */
	public String getParentPath() {
		if (file != null) {
			if (path.equals("/storage/")) {
				return null;
			} else if (path.equals("/")) {
				return null;
			} else if (path.equals(storageRoot)) {
				// An emulated storage root skips /storage/emulated/, which listFiles hides, and
				// goes straight to /storage/.
				if (path.startsWith("/storage/emulated/")) {
					return "/storage/";
                } else {
                    return file.getParent() + "/";
                }
			} else {
				return file.getParent() + "/";
			}

		} else if (documentNode != null) {
			// Document items report the parent node's URI, or null when the node has no parent.
			DocumentFile parent = documentNode.getParentFile();
			if (parent == null) {
				return null;
			} else {
				return parent.getUri().toString();
			}
		} else {
			return null;
		}
	}

    public FileItem[] listFiles() {
		FileItem[] result = null;

		if (file != null) {

		    File[] files = file.listFiles();

            // File.listFiles returns null for unreadable or non-directory paths, which here yields
            // an empty listing.
            if (files == null) {
                return new FileItem[0];
            }

            result = new FileItem[files.length];
		    for (int i=0; i < files.length; i++) {
                result[i] = new FileItem(context, files[i].getAbsolutePath(), false);
            }

            // drop /storage/self/ and replace /storage/emulated/ with the storage root
            int newLen = result.length;
            for (int i=0; i < result.length; i++) {
                if (result[i].path == null || result[i].path.equals("/storage/self/")) {
                    result[i] = null;
                    newLen--;
                } else {
                    if (result[i].path.equals("/storage/emulated/")) {
                        // Built with isTree true, but since the path is not a content URI the
                        // constructor still takes the file branch.
                        result[i] = new FileItem(result[i].context, storageRoot, true);
                    }
                }
            }

            // Compacts the array only when entries were removed, keeping the original order of the
            // rest.
            if (newLen != result.length) {
                FileItem[] tmp = new FileItem[newLen];
                int j = 0;
                for (int i=0; i < result.length; i++) {
                    if (result[i] != null) {
                        tmp[j++] = result[i];
                    }
                }
                result = tmp;
            }

        } else if (documentNode != null) {
			DocumentFile[] nodes = documentNode.listFiles();
			result = new FileItem[nodes.length];
			for (int i=0; i < nodes.length; i++) {
				// Children inherit this item's tree flag, so they are wrapped the same way as
				// their parent.
				result[i] = new FileItem(context, nodes[i].getUri().toString(), isTree);
			}
		}

		if (result == null) {
			result = new FileItem[0];
		}
		return result;
	}

	/**
	 * A null list becomes empty; a null filter returns the given list itself, not a copy, while
	 * any other filter yields a new ArrayList.
	 */
	public static List<FileItem> filter(List<FileItem> files, FileFilter filter) {
		if (files == null)
			files = new ArrayList<>();
		if (filter == null)
			return files;
		ArrayList<FileItem> result = new ArrayList<>();
		for (FileItem item : files) {
			if (filter.accept(item)) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * A leading '/' is stripped and a trailing '/' asks for a directory; returns null if the
	 * target already exists or cannot be created.
	 */
	public FileItem createChild(String name) {
		if (name == null) {
			return null;
		}

		if (name.startsWith("/")) {
			name = name.substring(1);
		}

		if (file != null) {
			// mkdirs creates nested directories, so "a/b/" makes both a and b, but returns false
			// and therefore null when the directory already exists.
			if (name.endsWith("/")) {
				name = name.substring(0, name.length()-1);
				File newFile = new File(file, name);
				boolean ok = newFile.mkdirs();
				if (!ok) {
					return null;
				}
				return new FileItem(context, newFile.getAbsolutePath(), false);
			} else {
				// For a plain file the parent directory is created first if missing; createNewFile
				// returns false for an existing file, giving null.
				if (!file.exists()) {
					if (!file.mkdirs()) {
						return null;
					}

				}
				File newFile = new File(file, name);
				boolean ok = false;
				try {
					ok = newFile.createNewFile();
				} catch (IOException ignored) {
					return null;
				}
				if (!ok) {
					return null;
				}
				return new FileItem(context, newFile.getAbsolutePath(), false);
			}

		} else if (documentNode != null) {
			// walk the path, creating missing directories on the way
			DocumentFile node = documentNode;
			while (true) {
				// Example: "photos/new/x.jpg" finds or creates photos, then new, then creates
				// x.jpg; "photos/new/" ends with an empty name and returns the new directory.
				int idx = name.indexOf('/');
				if (idx == -1) {
					if (name.length() == 0) { // path ended with '/'
						return new FileItem(context, node.getUri().toString(), isTree);
					}
					DocumentFile tmp = node.findFile(name);
					if (tmp != null) { // won't create file if already exists
						return null;
					} else {
						// The generic MIME type leaves the name, extension included, as given.
						tmp = node.createFile("*/*", name);
						if (tmp == null) {
							return null;
						}
						return new FileItem(context, tmp.getUri().toString(), isTree);
					}
				}

				String dirName = name.substring(0, idx);
				DocumentFile tmp = node.findFile(dirName);
				if (tmp == null) {
					tmp = node.createDirectory(dirName);
					if (tmp == null) {
						return null;
					}
				} else if (!tmp.isDirectory()) {
					return null;
				}
				node = tmp;
				name = name.substring(idx+1);
			}
		}

		return null;
	}
    /**
     * Returns null when the item has neither a file nor a document node, such as one built from an
     * empty path.
     */
    public FileInputStream openInputStream() throws FileNotFoundException {
		FileInputStream inputStream = null;
		if (file != null) {
			inputStream = new FileInputStream(file);
		} else if (documentNode != null) {
            inputStream = (FileInputStream) context.getContentResolver().openInputStream(documentNode.getUri());
		}
		return inputStream;
	}

	/**
	 * Items without a backing file or document report a length of 0.
	 */
	public long length() {
        if (file != null) {
            return file.length();
        } else if (documentNode != null) {
            return documentNode.length();
		}
		return 0;
	}

}
