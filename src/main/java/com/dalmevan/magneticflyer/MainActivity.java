/*
 * Hosts the libGDX game in a fullscreen Android activity with no title bar, placing the game's GL
 * view inside a FrameLayout that fills the window. onCreate sets up the GoogleApiHelper and
 * PrefManager singletons before it creates the game, so code the game runs can reach them. Start,
 * stop and activity-result callbacks go to the GoogleApiHelper singleton. Back presses go to the
 * game first.
 */
package com.dalmevan.magneticflyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalmevan.magneticflyer.game.GoogleApiHelper;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication {

    private static MainActivity sInstance = null;

    /**
     * Null until initGlView runs; onBackPressed relies on it being set.
     */
    private MainGame mGame;
    /**
     * Root container for the activity's content; the GL view is added into it.
     */
    private FrameLayout mMain;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mMain = new FrameLayout(this);
        mMain.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mMain);

        // Both singletons are initialized before the game is created, so later getInstance calls
        // do not return null.
        GoogleApiHelper.init(this);
        PrefManager.init(this);

        initGlView();
    }

    private void initGlView() {
        mGame = new MainGame();
        // Create the custom config here
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Sensors are turned off, so libGDX does not register listeners for them.
        config.useAccelerometer = false;
        config.useCompass = false;

        // RGBA8888 color buffer
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;
        config.depth = 16; // Depth bits
        // No stencil buffer is requested.
        config.stencil = 0;

        // initializeForView wires the game into the GL surface and returns that surface as a View
        // instead of making it the content, so it can go inside mMain.
        View glView = initializeForView(mGame, config);
        mMain.addView(glView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stop in onStop, so the helper's activity matches the activity's visible
        // period.
        GoogleApiHelper.getInstance().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleApiHelper.getInstance().stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No requestCode filtering happens here, so the helper receives every result along with
        // this activity.
        GoogleApiHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!mGame.onBackPressed()) {
            // User pressed back but game didn't handle it so call super.onBackPressed()
            // to finish the activity, which will shut down the entire game
            super.onBackPressed();
        }
    }

}
