package com.dalmevan.magneticflyer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntArray;
import com.dalmevan.magneticflyer.game.Ship;
import com.dalmevan.magneticflyer.game.groups.MenuGroup;
import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Plays MainActivity under Robolectric as a user does: it launches it, waits for frames, taps and
 * drags on the GL view, and presses back.
 */
class Player {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private Player() {
        // The Games fakes keep results in static collections. They are cleared before setup,
        // because launching connects and unlocks at once.
        Games.Leaderboards.best.clear();
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Launches the app with the given saved best score and first-run flag, and waits for the menu.
     */
    static Player launch(int best, boolean firstRun) {
        // Prefs are set before the activity exists, so the game reads this best and first-run
        // flag.
        PrefManager.init(RuntimeEnvironment.getApplication());
        PrefManager.getInstance().setScoreValue(best);
        PrefManager.getInstance().setFirstRunValue(firstRun);
        Player player = new Player();
        // The menu is ready once its BEST label is visible.
        player.waitFor("the menu", () -> player.label("BEST: ") != null);
        return player;
    }

    /**
     * Waits, with the main looper kept idle, until the condition holds and the frame that made it
     * hold has ended.
     */
    void waitFor(String what, BooleanSupplier condition) {
        await(what, condition);
        // A task posted now runs after the current frame, so its completion means that frame has
        // ended.
        awaitOnRenderThread(() -> { });
    }

    /**
     * Runs the task on the game's render thread, which builds and draws the stage, and waits for
     * it, but not for the frame to end.
     */
    private static void awaitOnRenderThread(Runnable task) {
        // A one-element array lets the lambda set the flag. It is read only through await's
        // polling.
        boolean[] done = {false};
        Gdx.app.postRunnable(() -> {
            task.run();
            done[0] = true;
        });
        await("the render thread", () -> done[0]);
    }

    private static void await(String what, BooleanSupplier condition) {
        // Waiting gives up after 15 s and fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The main looper is drained on each poll, so main-thread callbacks such as connection
            // results run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            SystemClock.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    Stage stage() {
        // The stage is always the multiplexer's first processor.
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(0);
    }

    <T extends Actor> T find(Class<T> type) {
        return type.cast(find(type::isInstance));
    }

    /**
     * The visible label whose text starts with the prefix, or null.
     */
    Label label(String prefix) {
        // There is no input processor until the game has built its stage, so the method answers
        // null before then.
        return Gdx.input.getInputProcessor() == null ? null : (Label) find(
                actor -> actor instanceof Label && actor.ascendantsVisible()
                        && ((Label) actor).getText().toString().startsWith(prefix));
    }

    /**
     * The first actor in the stage's tree that matches, looked for on the render thread, which
     * builds the tree.
     */
    private Actor find(Predicate<Actor> matches) {
        Actor[] found = {null};
        awaitOnRenderThread(() -> found[0] = find(stage().getRoot(), matches));
        return found[0];
    }

    /**
     * The first actor in the group's tree, depth first, that matches.
     */
    private static Actor find(Group group, Predicate<Actor> matches) {
        // The loop goes over a copy of the children.
        for (Actor actor : group.getChildren().toArray(Actor.class)) {
            // The search is depth first, and a matching group is returned before its children.
            Actor found = matches.test(actor) ? actor
                    : actor instanceof Group ? find((Group) actor, matches) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String text(String prefix) {
        Label label = label(prefix);
        return label == null ? null : label.getText().toString();
    }

    /**
     * Taps the centre of the actor, in the next frame.
     */
    void tap(Actor actor) {
        // The centre is mapped from local to stage to screen coordinates, the space the touch
        // events use.
        Vector2 at = stage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        touch(MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(MotionEvent.ACTION_UP, at.x, at.y);
    }

    /**
     * A horizontal drag of dx pixels across the middle of the screen.
     */
    void drag(float dx) {
        // The drag is centred on x 360 at y 900. For example, dx 400 runs from 160 to 560 in 10
        // steps of 40.
        float x = 360 - dx / 2;
        touch(MotionEvent.ACTION_DOWN, x, 900);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, 900);
        }
        touch(MotionEvent.ACTION_UP, x + dx, 900);
    }

    private void touch(int action, float x, float y) {
        // The content view's first child is a FrameLayout, and its first child is the GL view.
        View glView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        glView = ((ViewGroup) glView).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        glView.dispatchTouchEvent(event);
        event.recycle();
    }

    void back() {
        activity.onBackPressed();
    }

    MainGame game() {
        return (MainGame) Gdx.app.getApplicationListener();
    }

    MenuGroup menu() {
        return find(MenuGroup.class);
    }

    /**
     * The menu's buttons in the order it adds them: play, score, achievements, help, sound.
     */
    Actor button(MenuGroup.ButtonType type) {
        return menu().getChildren().get(type.ordinal());
    }

    Ship ship() {
        return find(Ship.class);
    }

    /**
     * Whether the sound has been started since it was loaded (libGDX keeps its streams' ids).
     */
    boolean started(Resources.Sounds sound) {
        IntArray streams = ReflectionHelpers.getField(game().getAssetController().get(sound), "streamIds");
        return streams.size > 0;
    }

    /**
     * Runs the task on the game's render thread and waits for it and for the frame that ran it to
     * end.
     */
    void onRenderThread(Runnable task) {
        awaitOnRenderThread(task);
        // The second empty task waits for the frame that ran the first to end.
        awaitOnRenderThread(() -> { });
    }

    void close() {
        // Back may already have finished and destroyed the activity.
        if (!activity.isDestroyed()) {
            // Only a resumed activity is paused, because pausing one that is not resumed is not a
            // valid lifecycle step.
            if (ReflectionHelpers.<Boolean>callInstanceMethod(activity, "isResumed")) {
                controller.pause();
            }
            controller.stop().destroy();
        }
    }
}
