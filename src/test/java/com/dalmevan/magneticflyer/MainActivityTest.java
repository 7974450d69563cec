/*
 * Launches MainActivity once with a saved best of 7 and checks the whole start-up. The window must
 * be fullscreen and untitled, PrefManager and GoogleApiHelper set up, and the GL surface first in
 * the content layout. MainGame must be the libGDX listener, the best must show on the menu, and
 * every asset of each Resources enum must be loaded.
 */
package com.dalmevan.magneticflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.dalmevan.magneticflyer.game.GoogleApiHelper;
import com.dalmevan.magneticflyer.game.groups.MenuGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Player mPlayer;

    @After
    public void close() {
        // mPlayer is null when launch failed before the assignment.
        if (mPlayer != null) {
            mPlayer.close();
        }
    }

    @Test
    public void launchesFullscreenLoadsEveryAssetAndShowsTheSavedBest() {
        mPlayer = Player.launch(7, false);
        MainActivity activity = mPlayer.activity;

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotNull(PrefManager.getInstance());
        assertNotNull(GoogleApiHelper.getInstance());
        // The content view's first child is a FrameLayout, and its first child must be the GL
        // surface.
        FrameLayout main = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(main.getChildAt(0) instanceof GLSurfaceView20);
        assertTrue(Gdx.app.getApplicationListener() instanceof MainGame);
        assertEquals("BEST: 7", mPlayer.text("BEST: "));
        for (Enum<?>[] assets : new Enum<?>[][] {Resources.Textures.values(), Resources.Sounds.values(),
                Resources.Fonts.values(), Resources.ParticleEffects.values(), Resources.Atlases.values()}) {
            for (Enum<?> asset : assets) {
                // Each enum's private name field holds the path that the asset controller loads
                // the asset under.
                String path = ReflectionHelpers.getField(asset, "name");
                assertTrue(path, mPlayer.game().getAssetController().isLoaded(path));
            }
        }
        // Prints the menu labels; text gives null for any label that is not shown.
        System.out.println("The menu shows: " + mPlayer.text("BEST: ") + ", " + mPlayer.text("CURRENT: ")
                + " and the buttons " + java.util.Arrays.toString(MenuGroup.ButtonType.values()));
    }
}
