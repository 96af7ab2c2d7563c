// Stand-in for androidx.documentfile's SingleDocumentFile (not served by the registries here): one
// picked document, with no children.
package androidx.documentfile.provider;

import android.content.Context;
import android.net.Uri;

public class SingleDocumentFile extends DocumentFile {
    public SingleDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent, context, uri);
    }

    @Override
    public DocumentFile[] listFiles() {
        return new DocumentFile[0];
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        return null;
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        return null;
    }
}
