/*
 * Drives MainGame's screen stack on its render thread with logging screens and compares the exact
 * sequence of lifecycle calls each operation causes. Each operation is run through
 * calls(Runnable), which clears the log on the render thread, runs the operation there and returns
 * the log without render calls. The second test checks that the activity's pause, resume and
 * finish reach a background screen.
 */
package com.dalmevan.magneticflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalmevan.magneticflyer.base.AbstractScreen;
import com.dalmevan.magneticflyer.base.AssetController;
import com.dalmevan.magneticflyer.game.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screen stack of MainGame, and the activity's lifecycle passed through it to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensControllerTest {

    /**
     * Screens log from the render thread while the test thread reads and clears, so the list is
     * synchronized.
     */
    private final List<String> mCalls = Collections.synchronizedList(new ArrayList<>());
    private Player mPlayer;

    @After
    public void close() {
        mPlayer.close();
    }

    /**
     * A screen that logs its calls as "name:call".
     */
    private class Screen extends AbstractScreen {
        private final String mName;

        Screen(String name) {
            // The super constructor needs the launched game's AssetController, so mPlayer must be
            // set before any Screen is built.
            super(mPlayer.game().getAssetController());
            mName = name;
        }

        private void log(String call) {
            mCalls.add(mName + ":" + call);
        }

        @Override public void create() { super.create(); log("create"); }
        @Override public void show() { super.show(); log("show"); }
        @Override public void hide() { super.hide(); log("hide"); }
        /**
         * resize, pause and resume only log, without calling super.
         */
        @Override public void resize(int width, int height) { log("resize " + width + "x" + height); }
        @Override public void render(float delta) { super.render(delta); log("render"); }
        @Override public void pause() { log("pause"); }
        @Override public void resume() { log("resume"); }
        @Override public void dispose() { super.dispose(); log("dispose"); }
    }

    /**
     * The calls logged so far, renders left out unless asked for.
     */
    private List<String> calls(boolean renders) {
        List<String> calls;
        // Iterating a synchronized list needs its lock, so the copy is taken under it and filtered
        // outside.
        synchronized (mCalls) {
            calls = new ArrayList<>(mCalls);
        }
        // Frames keep drawing on the render thread and their render entries would interleave
        // unpredictably, so they are dropped unless asked for.
        calls.removeIf(call -> !renders && call.endsWith(":render"));
        return calls;
    }

    /**
     * The calls that the task makes, run on the render thread.
     */
    private List<String> calls(Runnable task) {
        // The log is read right after this returns, so the test relies on onRenderThread having
        // run the task by then.
        mPlayer.onRenderThread(() -> {
            mCalls.clear();
            task.run();
        });
        return calls(false);
    }

    @Test
    public void pushModalBackgroundPopAndRemoveBehaveAsDocumented() {
        mPlayer = Player.launch(0, false);
        MainGame game = mPlayer.game();
        AbstractScreen menu = game.getScreen();
        Screen b = new Screen("b"), c = new Screen("c"), modal = new Screen("modal"), bg = new Screen("bg");

        // 720x1280 is the surface size the display gives the renderer.
        assertEquals(List.of("b:create", "b:show", "b:resize 720x1280"), calls(() -> game.pushScreen(b)));
        assertSame(b, game.getScreen());
        // The modal hides b, yet b remains the current screen, as the check after the back press
        // shows.
        assertEquals(List.of("b:hide", "modal:create", "modal:show", "modal:resize 720x1280"),
                calls(() -> game.setModalScreen(modal)));
        calls(() -> game.setBgScreen(bg));
        mPlayer.onRenderThread(mCalls::clear);
        // The empty task lets at least one whole frame follow the clear, and its first three
        // renders show the draw order: background, then stack top, then modal.
        mPlayer.onRenderThread(() -> { });
        assertEquals(List.of("bg:render", "b:render", "modal:render"), calls(true).subList(0, 3));

        // With a modal open, back closes only the modal and shows b again.
        assertEquals(List.of("modal:hide", "modal:dispose", "b:show"), calls(() -> game.onBackPressed()));
        assertSame(b, game.getScreen());

        assertEquals(List.of("b:hide", "c:create", "c:show", "c:resize 720x1280"), calls(() -> game.pushScreen(c)));
        // Removing c, the current screen, is expected to log nothing, while removing b beneath it
        // disposes b without a hide, since b was hidden when c was pushed.
        assertEquals(List.of(), calls(() -> game.removeScreen(c)));
        assertEquals(List.of("b:dispose"), calls(() -> game.removeScreen(b)));
        assertEquals(List.of("c:hide", "c:dispose"), calls(() -> game.popScreen()));
        assertSame(menu, game.getScreen());
        // Only bg logs the resize, because the menu screen is not a logging Screen.
        assertEquals(List.of("bg:resize 360x640"), calls(() -> game.resize(360, 640)));
    }

    @Test
    public void pauseResumeAndDisposeReachTheScreens() {
        mPlayer = Player.launch(0, false);
        Screen bg = new Screen("bg");
        mPlayer.onRenderThread(() -> mPlayer.game().setBgScreen(bg));
        // Setting a background leaves the current screen a Game.
        assertSame(Game.class, mPlayer.game().getScreen().getClass());

        mCalls.clear();
        // The pause is checked at once with no wait, while the resume arrives later and has to be
        // polled for.
        mPlayer.controller.pause();
        assertEquals(List.of("bg:pause"), calls(false));

        mPlayer.controller.resume();
        mPlayer.waitFor("the resume", () -> mCalls.contains("bg:resume"));

        mCalls.clear();
        mPlayer.activity.finish();
        // Once the activity is finishing, a pause also hides and disposes the background screen.
        mPlayer.controller.pause();
        assertEquals(List.of("bg:pause", "bg:hide", "bg:dispose"), calls(false));
    }
}
