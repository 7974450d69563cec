/*
 * A game screen that builds its scene on the first frame after the colors atlas is loaded: a
 * stretched background, a dimming shadow, and the game, menu and help groups. Menu clicks start
 * play, or open help on the first run, and show leaderboards, achievements or help. When a level
 * restarts, the game group reports the count, which is recorded as the current and best result,
 * submitted and followed by the menu. Horizontal pan deltas are forwarded to the game as force.
 * The best score is kept in preferences and reconciled with the leaderboard callback. mNeedUpdate
 * defers the menu's best-score refresh to render.
 */
package com.dalmevan.magneticflyer.game;

import static com.dalmevan.magneticflyer.Resources.Atlases.colors;

import com.dalmevan.magneticflyer.PrefManager;
import com.dalmevan.magneticflyer.Resources.Textures;
import com.dalmevan.magneticflyer.base.AbstractScreen;
import com.dalmevan.magneticflyer.base.AssetController;
import com.dalmevan.magneticflyer.game.GoogleApiHelper.OnUpdateScore;
import com.dalmevan.magneticflyer.game.groups.GameGroup;
import com.dalmevan.magneticflyer.game.groups.HelpGroup;
import com.dalmevan.magneticflyer.game.groups.MenuGroup;
import com.dalmevan.magneticflyer.game.groups.MenuGroup.ButtonType;
import com.dalmevan.magneticflyer.game.groups.MenuGroup.OnClick;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class Game extends AbstractScreen {

    private GameGroup mGame;
    private HelpGroup mHelp;
    private MenuGroup mMenu;
    private Image mShadow;
    /**
     * mBestResult starts from preferences. mCurrentResult holds the count from the last restart.
     */
    private int mBestResult = 0, mCurrentResult = 0;
    /**
     * Set by the leaderboard callback and consumed in render, which then refreshes the menu's best
     * label.
     */
    private boolean mNeedUpdate = false;
    /**
     * True when help was opened from play, so closing help starts the game instead of returning to
     * the menu.
     */
    private boolean mHelpByPlay = false;

    public Game(AssetController assetController) {
        super(assetController);
    }

    @Override
    public void create() {
        super.create();

        mStage.addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // Pans before the scene is built are ignored.
                if (mGame != null)
                    mGame.addForce(deltaX);
            }
        });

        mBestResult = PrefManager.getInstance().getScoreValue();

        GoogleApiHelper.getInstance().setUpdateScoreListener(new OnUpdateScore() {
            @Override
            public void onUpdateScore(long score) {
                // The higher score wins: local 120 against remote 90 submits 120, while remote 150
                // replaces and persists the local best.
                if (mBestResult > (int) score)
                    GoogleApiHelper.getInstance().submit(mBestResult);
                else {
                    mBestResult = (int) score;
                    PrefManager.getInstance().setScoreValue(mBestResult);
                }
                mNeedUpdate = true;
            }
        });
    }

    @Override
    public void render(float delta) {
        // The mGame null check makes this build run once, and it waits for the colors atlas that
        // the shadow and game use.
        if (mGame == null && mAssetController.isLoaded(colors.name)) {
            Texture texture = mAssetController.get(Textures.bg);
            texture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
            TextureRegion tr = new TextureRegion(texture);
            // The margin is expressed in texture coordinates. For stage 480 and centre 400: 80 /
            // 800 = 0.1, so u runs from -0.1 to 1.1 and ClampToEdge fills the extra width with
            // edge pixels.
            float offset = (mStage.getWidth() - mGroupCenter.getWidth()) / (mGroupCenter.getWidth() * 2);
            tr.setRegion(-offset, 0, 1 + offset, 1);
            Image bg = new Image(tr);
            bg.setSize(mStage.getWidth(), mStage.getHeight());
            // Index 0 keeps the background behind every other actor.
            mStage.getRoot().addActorAt(0, bg);

            mShadow = new Image(mAssetController.get(colors, "white"));
            mShadow.setSize(mStage.getWidth(), mStage.getHeight());
            // The shadow is shifted left by half the margin so it covers the whole stage while
            // parented to mGroupCenter.
            mShadow.setPosition(-(mStage.getWidth() - mGroupCenter.getWidth()) / 2, 0);
            // Black at 40% alpha dims the game behind the menu.
            mShadow.setColor(0, 0, 0, 0.4f);

            mGame = new GameGroup(mAssetController, mStageWidth, mStageHeight, new GameGroup.OnGameEvent() {

                @Override
                public void onLvlRestart(int count) {
                    GoogleApiHelper.getInstance().unlockCrashTest(count);
                    GoogleApiHelper.getInstance().unlockFly();
                    mCurrentResult = count;
                    // Keeps the maximum of the old best and this run, e.g. best 40 and count 55
                    // gives 55.
                    mBestResult = mBestResult < mCurrentResult ? mCurrentResult : mBestResult;
                    PrefManager.getInstance().setScoreValue(mBestResult);
                    // Zero-count runs are not submitted.
                    if (mCurrentResult > 0)
                        GoogleApiHelper.getInstance().submit(mCurrentResult);
                    showMenu();
                }
            });

            mHelp = new HelpGroup(mAssetController, mStageWidth, mStageHeight, new HelpGroup.OnClick() {

                @Override
                public void onClick() {
                    // Clicks are ignored while help is hidden.
                    if (mHelp != null && mHelp.isVisible()) {
                        mHelp.hide();
                        if (mHelpByPlay) {
                            mShadow.setVisible(false);
                            mGame.show(true);
                            mGame.start();
                        } else {
                            mMenu.show();
                            mGame.hide();
                        }
                    }
                }
            });

            mMenu = new MenuGroup(mAssetController, mStageWidth, mStageHeight, new OnClick() {

                @Override
                public void onClick(ButtonType type, boolean isSwitched) {

                    switch (type) {

                    case play: {
                        // On the first run, play opens help. showHelp clears the first-run flag,
                        // so later plays go straight to the game.
                        if (PrefManager.getInstance().getFirstRunValue()) {
                            mHelpByPlay = true;
                            showHelp();
                        } else {
                            hideMenu();
                            mGame.start();
                        }
                        break;
                    }
                    case score:
                        GoogleApiHelper.getInstance().showLeaderboards();
                        break;
                    case achive:
                        GoogleApiHelper.getInstance().showAchievements();
                        break;
                    case help:
                        mHelpByPlay = false;
                        showHelp();
                        break;
                    }
                }
            });

            // The add order sets the draw order: game at the bottom, then shadow, menu and help on
            // top.
            mGroupCenter.addActor(mGame);
            mGroupCenter.addActor(mShadow);
            mGroupCenter.addActor(mMenu);
            mGroupCenter.addActor(mHelp);
            showMenu();
        }
        if (mGame != null) {
            // The game is advanced here before the stage draws.
            mGame.update(delta);
            if (mNeedUpdate) {
                mNeedUpdate = false;
                mMenu.setBest(mBestResult);
            }
        }
        super.render(delta);
    }

    private void hideMenu() {
        mShadow.setVisible(false);
        mMenu.hide();
        mGame.show(true);
    }

    private void showHelp() {
        if(PrefManager.getInstance().getFirstRunValue())
            PrefManager.getInstance().setFirstRunValue(false);
        mMenu.hide();
        mGame.show(false);
        mHelp.show();
    }

    private void showMenu() {
        mShadow.setVisible(true);
        mMenu.show();
        mMenu.setBest(mBestResult);
        mMenu.setCurrent(mCurrentResult);
        mGame.hide();
        mHelp.hide();
    }

    @Override
    public boolean onBackPressed() {
        boolean result = true;
        // Back while the menu is hidden restarts the level, returns to the menu and consumes the
        // event. Otherwise the base screen decides.
        if (mMenu != null && !mMenu.isVisible()) {
            mGame.restartLvl(true);
            showMenu();
        } else
            result = super.onBackPressed();
        return result;
    }
}
