// Stand-in for androidx.documentfile's DocumentFile (not served by the registries here): a document
// behind a content URI, read through ContentResolver and DocumentsContract.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class DocumentFile {
    public final DocumentFile parent;
    public final Context context;
    public final Uri uri;

    public DocumentFile(DocumentFile parent, Context context, Uri uri) {
        this.parent = parent;
        this.context = context;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public DocumentFile getParentFile() {
        return parent;
    }

    /** A column of this document's row, or null when the provider has no such row. */
    public String query(String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[] {column}, null, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(c.getColumnIndexOrThrow(column));
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public long queryLong(String column) {
        String value = query(column);
        return value == null ? 0 : Long.parseLong(value);
    }

    public boolean exists() {
        return query(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
    }

    public String getName() {
        return query(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(query(DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    public boolean isFile() {
        String type = query(DocumentsContract.Document.COLUMN_MIME_TYPE);
        return type != null && !DocumentsContract.Document.MIME_TYPE_DIR.equals(type);
    }

    public long lastModified() {
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    public long length() {
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public abstract DocumentFile[] listFiles();

    public abstract DocumentFile createFile(String mimeType, String displayName);

    public abstract DocumentFile createDirectory(String displayName);

    public DocumentFile findFile(String displayName) {
        for (DocumentFile child : listFiles()) {
            if (displayName.equals(child.getName())) return child;
        }
        return null;
    }
}
