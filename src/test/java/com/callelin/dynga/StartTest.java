package com.callelin.dynga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.google.android.gms.ads.MobileAds;

import app.audio.ui.PlayerView;
import app.ui.UiUtil;
import app.ui.window.BasePopup;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsPlayerScreen() {
        MainActivity activity = launch();

        assertTrue(BasePopup.currentWin instanceof PlayerView);
        View player = BasePopup.currentWin;
        for (int id : new int[] {R.id.btn_open_file, R.id.btn_open_dir, R.id.btn_settings, R.id.btn_about}) {
            assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
        }
        assertTrue(MobileAds.initialized);
        // colorStatusBarBlend (#C01976D2) laid over the opaque status bar colour (black before the decor)
        assertEquals(0xff12589e, activity.getWindow().getStatusBarColor());
        assertNotNull(activity.findViewById(R.id.ll_ad_container));
    }

    @Test
    public void blendLaysColourOverByAlpha() {
        assertEquals(0xff7f7f7f, UiUtil.blendColors(0xffffffff, 0x80000000));
        assertEquals(0xff123456, UiUtil.blendColors(0xffabcdef, 0xff123456));
        assertEquals(0xffabcdef, UiUtil.blendColors(0xffabcdef, 0x00123456));
    }
}
