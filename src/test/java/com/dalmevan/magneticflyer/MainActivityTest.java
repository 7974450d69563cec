package com.dalmevan.magneticflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Player mPlayer;

    @After
    public void close() {
        if (mPlayer != null) {
            mPlayer.close();
        }
    }

    @Test
    public void launchesFullscreenWithTheGameInItsFrame() {
        mPlayer = Player.launch(7, false);
        MainActivity activity = mPlayer.activity;

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        FrameLayout main = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(main.getChildAt(0) instanceof GLSurfaceView20);
        assertTrue(Gdx.app.getApplicationListener() instanceof MainGame);
        assertEquals("BEST: 7", mPlayer.text("BEST: "));
    }
}
