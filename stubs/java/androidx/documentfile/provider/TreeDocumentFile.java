// Stand-in for androidx.documentfile's TreeDocumentFile (not served by the registries here): a
// document inside a granted tree, whose children are listed and created through DocumentsContract.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;

public class TreeDocumentFile extends DocumentFile {
    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent, context, uri);
    }

    @Override
    public DocumentFile[] listFiles() {
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        ArrayList<DocumentFile> children = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(childrenUri,
                new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String id = c.getString(c.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
                children.add(new TreeDocumentFile(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, id)));
            }
        } catch (Exception e) {
            // A failed query prints its stack trace to standard error in this stub, where the
            // library logs a warning; both still return the children gathered before the failure.
            e.printStackTrace(System.err);
        }
        return children.toArray(new DocumentFile[0]);
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return created == null ? null : new TreeDocumentFile(this, context, created);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        return createFile(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
    }
}
