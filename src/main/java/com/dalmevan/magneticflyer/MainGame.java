/*
 * Root controller of the game: after the base create runs, it pushes a Game screen built with the
 * shared asset controller.
 */
package com.dalmevan.magneticflyer;

import com.dalmevan.magneticflyer.base.ScreensController;
import com.dalmevan.magneticflyer.game.Game;

public class MainGame extends ScreensController {

    public static final int SCREEN_WIDTH = 720;
    public static final int SCREEN_HEIGHT = 1280;

    @Override
    public void create() {
        super.create();

        pushScreen(new Game(getAssetController()));
    }

}
