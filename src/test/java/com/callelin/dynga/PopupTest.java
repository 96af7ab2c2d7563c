package com.callelin.dynga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.callback.ListResultCallback;
import app.callback.UriResultCallback;
import app.internal.UriResultListener;
import app.ui.popup.ChoicePopup;
import app.ui.popup.ErrorPopup;
import app.ui.popup.InputPopup;
import app.ui.popup.LoadingPopup;
import app.ui.window.BasePopup;

public class PopupTest extends AppTest {
    @Test
    public void errorPopupShowsItsMessageAndCancels() {
        launch();
        boolean[] cancelled = new boolean[1];
        ErrorPopup popup = new ErrorPopup("Broken") { @Override public void onCancel() { cancelled[0] = true; } };
        popup.show();
        idle();
        assertEquals("Broken", ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());

        click(popup, R.id.btn_cancel);

        assertTrue(cancelled[0]);
        assertEquals(1, BasePopup.currentWin.getChildCount());
    }

    @Test
    public void inputPopupShowsKeyboardSelectsTextAndPassesIt() {
        MainActivity activity = launch();
        List<String> confirmed = new ArrayList<>();
        InputPopup popup = new InputPopup("Name", null, "hello") {
            @Override public void onInputConfirmed(String text) { confirmed.add(text); }
        };
        popup.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        EditText input = popup.getEtInput();
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertEquals(0, input.getSelectionStart());
        assertEquals(5, input.getSelectionEnd());
        input.setText("world");
        click(popup, R.id.btn_ok);

        assertEquals(List.of("world"), confirmed);
        assertEquals(1, BasePopup.currentWin.getChildCount());
    }

    @Test
    public void loadingPopupSpinnerRuns() {
        launch();
        LoadingPopup popup = new LoadingPopup("Loading") {};
        popup.show();
        idle();
        ImageView spinner = popup.findViewById(R.id.iv_loading_spinner);
        assertTrue(((AnimationDrawable) spinner.getDrawable()).isRunning());
    }

    @Test
    public void keyboardAwarePopupShrinksAndHidesItsViewsWhileTheKeyboardIsUp() {
        launch();
        BasePopup.setViewIdsToHideOnKbdShown(new int[] {R.id.iv_loading_spinner});
        int rootHeight = BasePopup.currentWin.getRootView().getHeight();
        int[] frameHeight = {rootHeight / 2};
        LoadingPopup popup = new LoadingPopup() {
            @Override public void getWindowVisibleDisplayFrame(Rect r) { r.set(0, 0, 300, frameHeight[0]); }
        };
        popup.show();
        idle();
        // drawn as the window draws it, the popup watches the layout for the keyboard
        BasePopup.currentWin.getRootView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        popup.requestLayout();
        idle();

        assertTrue(rootHeight > 0);
        assertEquals(rootHeight / 2, popup.getLayoutParams().height);
        assertEquals(View.GONE, popup.findViewById(R.id.iv_loading_spinner).getVisibility());

        // once removed, the popup no longer follows the window's layout
        BasePopup.removeViewFromWin(popup);
        idle();
        frameHeight[0] = rootHeight / 3;
        BasePopup.currentWin.requestLayout();
        idle();
        assertEquals(rootHeight / 2, popup.getLayoutParams().height);
    }

    @Test
    public void choicePopupPassesTheTappedRow() {
        launch();
        List<String> chosen = new ArrayList<>();
        ChoicePopup popup = new ChoicePopup() {
            @Override public void onItemSelected(String caption, int id) { chosen.add(caption + " " + id); }
        };
        LinearLayout row = new LinearLayout(popup.getContext());
        row.setId(7);
        TextView caption = new TextView(popup.getContext());
        caption.setId(R.id.tv_text);
        caption.setText("Louder");
        row.addView(caption);
        RadioButton radio = new RadioButton(popup.getContext());
        radio.setId(R.id.rb_radiobutton);
        row.addView(radio);
        popup.addView(row);
        row.setOnClickListener(popup.clickListener);
        popup.show();
        idle();

        assertTrue(row.performClick());
        idle();

        assertTrue(radio.isChecked());
        assertEquals(List.of("Louder 7"), chosen);
        assertEquals(1, BasePopup.currentWin.getChildCount());
    }

    /** Records what a result callback hands on. */
    static class Listener implements UriResultListener {
        final List<Object> got = new ArrayList<>();
        @Override public void onSuccess(List uris) { got.add(uris); }
        @Override public void onError(String message) { got.add(message); }
    }

    @Test
    public void resultCallbacksHandOnAListOrAnError() {
        Listener listener = new Listener();
        ArrayList<Uri> list = new ArrayList<>(List.of(Uri.parse("content://a/1"), Uri.parse("content://a/2")));
        new ListResultCallback(listener).onSuccess(list);
        new UriResultCallback(listener).onSuccess(Uri.parse("content://a/3"));
        new ListResultCallback(listener).onFailure(new IllegalStateException("gone"));
        new UriResultCallback(listener).onFailure(new RuntimeException());

        assertEquals(List.of(list, List.of(Uri.parse("content://a/3")), "Internal error: gone", "Internal error: null"),
                listener.got);
    }
}
