/*
 * Drives the in-app chooser through the main screen's open-file and open-folder buttons, with
 * StorageSupport.minApiLevel raised so the system picker is not asked. Each test rebuilds a tree
 * under the storage root, a music folder with two WAVs, a top-level WAV and an empty Albums
 * folder, and reads the chooser back from BasePopup.currentWin: its rows, its current path and the
 * popups stacked as its children. Picking a file or confirming a folder ends in the player view
 * with a track loaded.
 */
package com.callelin.dynga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.audio.ui.PlayerView;
import app.filechooser.FileChooser;
import app.filechooser.ViewIds;
import app.files.FileItem;
import app.files.StorageSupport;
import app.ui.popup.ErrorPopup;
import app.ui.window.BasePopup;
import com.callelin.audioplayer.PlayForegroundService;

/** The in-app chooser, used below StorageSupport.minApiLevel. */
@Config(shadows = ShadowAudioTrackWithShorts.class)
public class ChooserTest extends AppTest {
    File root;
    MainActivity activity;

    @Before
    public void storage() throws Exception {
        root = new File(FileItem.storageRoot);
        // Earlier contents are removed first, so the listing holds only what is made here.
        delete(root);
        // b.wav is written before a.wav, so the later a-then-b listing shows that rows are sorted
        // rather than kept in creation order.
        wav(new File(root, "music"), "b.wav", 8000, 1, 16, tone(800, 0.1));
        wav(new File(root, "music"), "a.wav", 8000, 1, 16, tone(800, 0.1));
        wav(root, "top.wav", 8000, 1, 16, tone(800, 0.1));
        new File(root, "Albums").mkdirs();
        activity = launch();
        // Raised past the running API level so the chooser is drawn in-app instead of handing over
        // to the system picker.
        StorageSupport.minApiLevel = 99;
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    void grant() {
        // With the grant already held, the chooser opens straight from the button click, unlike
        // the folder test that answers the request by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static FileChooser chooser() {
        return (FileChooser) BasePopup.currentWin;
    }

    static List<String> rows() {
        ViewGroup list = chooser().list;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(ViewIds.tv_fc_name)).getText().toString());
        }
        return names;
    }

    static void tapRow(String name) {
        // indexOf gives -1 for an absent name and getChildAt then returns null, so a missing row
        // fails the test with an exception.
        assertTrue(chooser().list.getChildAt(rows().indexOf(name)).performClick());
        idle();
    }

    /** Types the name into the new-folder or new-file popup and confirms it. */
    static void newItem(int button, String name) {
        click(chooser(), button);
        // The name popup is taken as the chooser's last child, since popups are added on top of
        // it.
        View popup = chooser().getChildAt(chooser().getChildCount() - 1);
        ((EditText) popup.findViewById(R.id.et_input)).setText(name);
        click(popup, R.id.btn_ok);
    }

    @Test
    public void openFileListsFoldersFirstAndPlaysTheTappedFile() {
        grant();
        click(BasePopup.currentWin, R.id.btn_open_file);

        // The chooser starts at the storage root, and its path keeps a trailing slash.
        assertEquals(root.getAbsolutePath() + "/", chooser().current.path);
        assertEquals(List.of("albums", "music", "top.wav"), lower(rows()));
        assertEquals(View.GONE, chooser().okButton.getVisibility());
        tapRow("music");
        assertEquals(List.of("a.wav", "b.wav"), rows());
        click(chooser(), ViewIds.btn_fc_up);
        assertEquals(root.getAbsolutePath() + "/", chooser().current.path);
        tapRow("music");
        click(chooser(), ViewIds.tv_fc_path); // the path goes to the parent
        assertEquals(root.getAbsolutePath() + "/", chooser().current.path);
        tapRow("Albums");
        // split yields one entry per path segment plus a leading empty one, so this climbs at
        // least to the top; the extra click then checks that up at the top stays put.
        for (String ignored : chooser().current.path.split("/")) click(chooser(), ViewIds.btn_fc_up);
        click(chooser(), ViewIds.btn_fc_up);
        assertEquals("/", chooser().current.path); // the top stays
        // Home goes back to the folder the chooser started at, not to the top.
        click(chooser(), ViewIds.btn_fc_home);
        assertEquals(root.getAbsolutePath() + "/", chooser().current.path);

        // Tapping a file closes the chooser and loads the file in the player.
        tapRow("top.wav");

        assertTrue(BasePopup.currentWin instanceof PlayerView);
        assertEquals("top.wav", PlayForegroundService.getCurrentTrack().name);
        assertEquals("top.wav", text(R.id.tv_filename));
    }

    static List<String> lower(List<String> names) {
        names.replaceAll(String::toLowerCase);
        return names;
    }

    @Test
    public void openFolderAsksForPermissionThenListsFoldersAndOkLoadsTheShownOne() {
        click(BasePopup.currentWin, R.id.btn_open_dir);
        // No grant is held, so the button only asks for the permission; the chooser must not
        // appear until a grant comes back.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertFalse(BasePopup.currentWin instanceof FileChooser);
        // Empty arrays are what a dismissed dialog returns, and they must leave the chooser
        // unopened.
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]); // dialog dismissed
        idle();
        assertFalse(BasePopup.currentWin instanceof FileChooser);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();

        // Folder mode lists only folders, so top.wav is absent.
        assertEquals(List.of("Albums", "music"), rows());
        tapRow("music");
        // music holds only files, so its listing is empty in folder mode.
        assertTrue(rows().isEmpty());
        click(chooser(), ViewIds.btn_fc_ok);
        // The folder loads asynchronously, so the test polls until the player shows its name.
        waitFor(() -> "music".equals(text(R.id.tv_folder_name)));

        // a.wav comes first by name, though b.wav was written first.
        assertEquals("a.wav", PlayForegroundService.getCurrentTrack().name);
    }

    @Test
    public void newFolderOpensItRefusesADuplicateAndReportsAFailure() {
        grant();
        click(BasePopup.currentWin, R.id.btn_open_dir);

        newItem(ViewIds.btn_fc_new_folder, "Mixes");
        assertTrue(new File(root, "Mixes").isDirectory());
        // A newly made folder becomes the current one.
        assertEquals(new File(root, "Mixes").getAbsolutePath() + "/", chooser().current.path);

        click(chooser(), ViewIds.btn_fc_up);
        newItem(ViewIds.btn_fc_new_folder, "music");
        // The error popup is stacked on the chooser as its last child.
        ErrorPopup error = (ErrorPopup) chooser().getChildAt(chooser().getChildCount() - 1);
        assertEquals("Folder \"music\" already exists",
                ((TextView) error.findViewById(R.id.tv_message)).getText().toString());
        click(error, R.id.btn_cancel);
        // Cancel removes the error popup, leaving only the chooser's own content.
        assertEquals(1, chooser().getChildCount());

        // a file of that name is not listed here, and the folder can't be made: the launcher hears of it
        newItem(ViewIds.btn_fc_new_folder, "top.wav");
        assertTrue(BasePopup.currentWin instanceof PlayerView);
    }

    @Test
    public void newFileIsMadeAndReturned() {
        grant();
        click(BasePopup.currentWin, R.id.btn_open_file);

        // In file mode a new file is created and returned at once, as if its row had been tapped.
        newItem(ViewIds.btn_fc_new_file, "new.wav");

        assertTrue(new File(root, "new.wav").isFile());
        assertTrue(BasePopup.currentWin instanceof PlayerView);
        assertEquals("new.wav", PlayForegroundService.getCurrentTrack().name);
    }
}
