/*
 * Callback interface receiving either a chosen FileItem or a path string.
 */
package app.files;

public interface FileListener {
    void onFile(FileItem file);
    void onPath(String path);
}
