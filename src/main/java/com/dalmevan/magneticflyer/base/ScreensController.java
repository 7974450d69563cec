/*
 * libGDX application entry that manages three screen slots: a background screen, a current screen
 * with a stack of earlier ones behind it, and a modal screen above. Each frame it advances asset
 * loading and TaskTime tasks, clears to black, then renders background, current and modal in that
 * order, so later ones draw on top. pushScreen hides and stacks the current screen. popScreen
 * closes the modal or current screen and restores the last stacked one. Back presses reach the
 * topmost screen first. create must run before any screen is built, since screens take its
 * AssetController.
 */
package com.dalmevan.magneticflyer.base;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.LinkedList;

public abstract class ScreensController implements ApplicationListener
{
    private AbstractScreen                          mScreen;
    private AbstractScreen                          mModalScreen;
    private AbstractScreen                          mBgScreen;
    /**
     * Screens pushed under the current one, most recent last. They stay created but hidden, and
     * are not rendered.
     */
    private LinkedList<AbstractScreen>              mQueue = new LinkedList<AbstractScreen>();
    private AssetController                         mAssetController;

    public AssetController getAssetController(){
        return mAssetController;
    }

    @Override
    public void create()
    {
        mAssetController = new AssetController();
    }

    @Override
    public void dispose()
    {
        // Active screens are hidden before disposal, just as a normal pop does. Stacked screens
        // were already hidden when pushed.
        if (null != mBgScreen)
        {
            mBgScreen.hide();
            mBgScreen.dispose();
            mBgScreen = null;
        }

        if (null != mModalScreen)
        {
            mModalScreen.hide();
            mModalScreen.dispose();
            mModalScreen = null;
        }

        if (null != mScreen)
        {
            mScreen.hide();
            mScreen.dispose();
            mScreen = null;
        }

        for (AbstractScreen screen : mQueue)
        {
            screen.dispose();
        }
        mQueue.clear();

        // Assets are released last, after every screen that might use them.
        mAssetController.dispose();
    }

    @Override
    public void pause()
    {
        if (null != mScreen)
        {
            mScreen.pause();
        }
        if (null != mModalScreen)
        {
            mModalScreen.pause();
        }
        if (null != mBgScreen)
        {
            mBgScreen.pause();
        }
    }

    @Override
    public void resume()
    {
        if (null != mScreen)
        {
            mScreen.resume();
        }
        if (null != mModalScreen)
        {
            mModalScreen.resume();
        }
        if (null != mBgScreen)
        {
            mBgScreen.resume();
        }
    }

    @Override
    public void render()
    {
        // Loading advances one step per frame, whatever screen is shown.
        mAssetController.update();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        float delta = Gdx.graphics.getDeltaTime();
        // Timed tasks run before any screen renders, so their changes appear in this same frame.
        TaskTime.actTasks(delta);

        if (null != mBgScreen)
        {
            mBgScreen.render(delta);
        }

        if (null != mScreen)
        {
            mScreen.render(delta);
        }

        if (null != mModalScreen)
        {
            mModalScreen.render(delta);
        }
    }

    @Override
    public void resize(int width, int height)
    {
        if (null != mScreen)
        {
            mScreen.resize(width, height);
        }
        if (null != mModalScreen)
        {
            mModalScreen.resize(width, height);
        }
        if (null != mBgScreen)
        {
            mBgScreen.resize(width, height);
        }
    }

    public void pushScreen(AbstractScreen screen)
    {
        if (null != mScreen)
        {
            mScreen.hide();
            // The old screen is kept alive, not disposed, so popScreen can return to it.
            mQueue.addLast(mScreen);
        }

        mScreen = screen;

        if (null != mScreen)
        {
            // create runs on every push, including when popScreen brings back a stacked screen, so
            // a screen's create runs again each time it returns.
            mScreen.create();
            mScreen.show();
            // Sized to the current window immediately, since no resize event arrives for a screen
            // added mid-run.
            mScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public boolean popScreen()
    {
        // false tells the caller that nothing is left to show.
        boolean res = true;
        if (null != mModalScreen)
        {
            mModalScreen.hide();
            mModalScreen.dispose();
            mModalScreen = null;

            // Closing the modal uncovers the current screen, and show undoes the fade that hide
            // applied.
            if (null != mScreen)
            {
                mScreen.show();
            }
            else
            {
                res = false;
            }
        }
        else
        {
            if (null != mScreen)
            {
                mScreen.hide();
                mScreen.dispose();
                mScreen = null;
            }

            if (mQueue.size() > 0)
            {
                // The previous screen comes back through pushScreen. mScreen is null at this
                // point, so nothing is pushed onto the stack.
                AbstractScreen previous = mQueue.removeLast();
                pushScreen(previous);
            }
            else
            {
                res = false;
            }
        }
        return res;
    }

    public void setModalScreen(AbstractScreen screen)
    {
        // A replaced modal is disposed. The current screen was hidden when the first modal opened,
        // so it is hidden only when no modal is present.
        if (null != mModalScreen)
        {
            mModalScreen.hide();
            mModalScreen.dispose();
        }
        else if (null != mScreen)
        {
            mScreen.hide();
        }

        mModalScreen = screen;

        if (null != mModalScreen)
        {
            mModalScreen.create();
            mModalScreen.show();
            mModalScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public void setBgScreen(AbstractScreen screen)
    {
        // screen must not be null; it is created, shown and sized at once.
        mBgScreen = screen;

        mBgScreen.create();
        mBgScreen.show();
        mBgScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

    }

    public void removeScreen(AbstractScreen screen)
    {
        // Disposes the screen only if it was waiting on the stack; the current and modal screens
        // are left alone.
        if (mQueue.remove(screen))
        {
            screen.dispose();
        }
    }

    public AbstractScreen getScreen()
    {
        return mScreen;
    }

    /**
     * The back press goes to the modal screen if there is one, else to the current screen, and a
     * pop follows if that screen does not consume it. false means nothing remained, e.g. popping
     * the last screen with an empty stack.
     */
    public boolean onBackPressed(){
        boolean result = true;

        if (null != mModalScreen)
        {
            if (!mModalScreen.onBackPressed()) {
                result = popScreen();
            }
        }
        else if (null != mScreen)
        {
            if ( !mScreen.onBackPressed() ) {
                result = popScreen();
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

}
