/*
 * Base for a game screen built on a scene2d Stage, driven by ScreensController through create,
 * show, resize, render, hide and dispose. create sizes a viewport to the device aspect ratio so
 * that the game's design area fits inside it. It centres that area as mGroupCenter, which
 * subclasses fill with actors. show routes input to the stage plus any processors a subclass adds.
 * hide and show fade the stage root between dimmed and full opacity as the screen is covered and
 * uncovered. The constructor queues every listed asset through the shared AssetController.
 */
package com.dalmevan.magneticflyer.base;

import com.dalmevan.magneticflyer.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class AbstractScreen
{
    /**
     * Viewport size in world units, set by calculateStageDimensions. One side equals the design
     * size and the other stretches to the device ratio.
     */
    protected float mVieportWidth;
    protected float mVieportHeight;
    /**
     * Play-area size and its offset inside the viewport, chosen so the area sits centred;
     * mGroupCenter takes these values.
     */
    protected float mStageWidth;
    protected float mStageHeight;
    protected float mStageX;
    protected float mStageY;

    protected Stage mStage;
    protected Stage mStageDebug;
    protected Group mGroupCenter;

    /**
     * When true, create builds a separate debug stage and marks the play area with squares. render
     * draws that stage beneath mStage.
     */
    private boolean mIsDebug = false;

    /**
     * The fade currently running on the stage root. It is kept so the next fade can finish it
     * first, leaving only one alpha action on the root.
     */
    protected AlphaAction mAlphaAction;
    /**
     * Set by hide and cleared by show, so show fades back in only after the screen was hidden, not
     * on its first show.
     */
    protected boolean mIsSadow = false;

    protected Label mFps;

    public AssetController mAssetController;

    public AbstractScreen(final AssetController assetController)
    {
        mAssetController = assetController;
        // This only queues the files. They load over the frames in which ScreensController.render
        // calls AssetController.update.
        mAssetController.loadAllResources();
    }

    public void show()
    {
        // Before create, or after dispose, there is no stage to route input to or fade.
        if(null != mStage){
            // The stage is added first, so it sees each input event before the processors a
            // subclass adds in createInputMultiplexer.
            InputMultiplexer  inputMultiplexer = new InputMultiplexer();
            inputMultiplexer.addProcessor(mStage);
            createInputMultiplexer(inputMultiplexer);
            Gdx.input.setInputProcessor(inputMultiplexer);
            if(mIsSadow){
                mIsSadow = false;
                // Ends the previous fade, for instance hide's dimming, so it cannot keep acting on
                // the root alongside the new one.
                if (null != mAlphaAction){
                    mAlphaAction.finish();
                }
                // Fades the root from its current alpha back to fully opaque over 0.1 s.
                mAlphaAction = new AlphaAction();
                mAlphaAction.setAlpha(1);
                mAlphaAction.setDuration(0.1f);
                mStage.getRoot().addAction(mAlphaAction);
            }
        }
    }

    /**
     * Hook for subclasses to add input processors after the stage; the base adds none.
     */
    protected void createInputMultiplexer(  InputMultiplexer  inputMultiplexer  ){

    }

    public void resize(int width, int height)
    {

    }

    public void hide()
    {
        // Remembered so the next show restores full opacity.
        mIsSadow = true;

        if (null != mAlphaAction){
            mAlphaAction.finish();
        }
        // Dims the root to 25% alpha over 0.25 s. ScreensController keeps rendering a current
        // screen hidden under a modal one, so that screen shows dimmed. Unlike show, this assumes
        // mStage exists, so it must run only between create and dispose.
        mAlphaAction = new AlphaAction();
        mAlphaAction.setAlpha(0.25f);
        mAlphaAction.setDuration(0.25f);
        mStage.getRoot().addAction(mAlphaAction);
    }

    public void pause()
    {

    }

    public void resume()
    {

    }

    public void render(float delta)
    {
        // The debug stage is drawn first, so its content lies beneath the main stage.
        if( null != mStageDebug ){
            mStageDebug.act(delta);
            mStageDebug.draw();
        }

        if( null != mStage ){
            // mFps is made in create, so render must not run before create.
            mFps.setText("fps2: "+Gdx.graphics.getFramesPerSecond());
            mStage.act(delta);
            // act can run actions or listeners that dispose this screen, and dispose sets mStage
            // to null, so it is checked again before drawing.
            if( null != mStage ) {
                mStage.draw();
            }
        }
    }

    public void create()
    {
        calculateStageDimensions();

        // The computed viewport size already has the device's aspect ratio, so Scaling.fill scales
        // it evenly without cropping either side.
        Viewport viewport = new ScalingViewport(Scaling.fill, (int) mVieportWidth,  (int) mVieportHeight);
        mStage = new Stage(viewport, new CustomSpriteBatch());

        // All play content goes in this group, so children use play-area coordinates with (0,0) at
        // its lower-left corner whatever the margins.
        mGroupCenter = new Group();
        mGroupCenter.setSize(mStageWidth, mStageHeight);
        mGroupCenter.setPosition(mStageX, mStageY);
        mStage.addActor(mGroupCenter);

        Label.LabelStyle labelStyle1 = new Label.LabelStyle(new BitmapFont(),
                new Color(0.6f, 0.6f, 0.6f, 1));
        mFps = new Label("fps1: 00 ", labelStyle1);
        // Right-aligned along the bottom of the play area, 10 units up.
        mFps.setPosition(mStageWidth - mFps.getWidth(), 10);

        if( mIsDebug ){
            // The debug stage takes the raw screen pixel size as its world size.
            Viewport viewporDebug = new ScalingViewport(Scaling.fill, Gdx.graphics.getWidth(),
                    Gdx.graphics.getHeight());
            mStageDebug = new Stage(viewporDebug);

            // 1x1 textures coloured by drawPixel; an Image stretches them to any size.
            Pixmap pixmapRed = new Pixmap(  1, 1, Pixmap.Format.RGBA8888);
            pixmapRed.drawPixel( 0, 0, Color.argb8888(  1, 0, 0, 1 ));
            Texture textureDebugR = new Texture(pixmapRed);

            Pixmap pixmapGreen = new Pixmap(  1, 1, Pixmap.Format.RGBA8888);
            pixmapGreen.drawPixel( 0, 0, Color.argb8888(  0, 1, 0, 1 ));
            Texture textureDebugG = new Texture(pixmapGreen);

            quads( mGroupCenter, mStageWidth, mStageHeight, 40,  textureDebugG);
        }
    }

    // Marks the corners and edge midpoints of the area with debug squares
    private void quads(Group group, float width, float height, float size, Texture texture){
        Image imageQuad = new Image(texture);
        imageQuad.setSize(size, size);
        group.addActor(imageQuad);

        Image imageQuad1 = new Image(texture);
        imageQuad1.setSize(size, size);
        imageQuad1.setPosition( width - size , 0 );
        group.addActor(imageQuad1);

        Image imageQuad2 = new Image(texture);
        imageQuad2.setSize(size, size);
        imageQuad2.setPosition( width - size, height - size );
        group.addActor(imageQuad2);

        Image imageQuad3 = new Image(texture);
        imageQuad3.setSize(size, size);
        imageQuad3.setPosition( 0, height - size );
        group.addActor(imageQuad3);

        Image imageQuad4 = new Image(texture);
        imageQuad4.setSize(size, size);
        // (width - size)/2 centres a square on that axis. E.g. width 540 and size 40 give x = 250,
        // so the square spans 250 to 290 around the midpoint 270.
        imageQuad4.setPosition( (width - size)/2, height - size );
        group.addActor(imageQuad4);

        Image imageQuad5 = new Image(texture);
        imageQuad5.setSize(size, size);
        imageQuad5.setPosition( (width - size)/2, 0 );
        group.addActor(imageQuad5);

        Image imageQuad6 = new Image(texture);
        imageQuad6.setSize(size, size);
        imageQuad6.setPosition( width - size, (height - size)/2 );
        group.addActor(imageQuad6);

        Image imageQuad7 = new Image(texture);
        imageQuad7.setSize(size, size);
        imageQuad7.setPosition( 0, (height - size)/2 );
        group.addActor(imageQuad7);
    }

    public void dispose()
    {
        mIsSadow = false;

        // Only the main stage is released here. Nulling it makes render and show skip it
        // afterwards.
        if( null != mStage ) {
            mStage.dispose();
            mStage = null;
        }
    }

    /**
     * Returning false lets ScreensController pop this screen; a subclass returns true to consume
     * the back press itself.
     */
    public boolean onBackPressed(){
        return false;
    }

    /**
     * Compares the device ratio width/height with 9:16 to decide which side of the viewport
     * stretches.
     */
    private void calculateStageDimensions()
    {
        float fStageDestinationRatio = 9.0f / 16.0f;
        float fStageOriginalWidth = MainGame.SCREEN_WIDTH;
        float fStageOriginalHeight = MainGame.SCREEN_HEIGHT;
        float fCurrentRatio = Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();

        // The device is narrower than 9:16. The viewport keeps design width W and grows to W /
        // ratio tall, e.g. 2W at ratio 0.5. The play area becomes design height H by H * 0.5625,
        // leaving margins above and below.
        if( fStageDestinationRatio > fCurrentRatio ) {
            mVieportWidth = fStageOriginalWidth;
            mVieportHeight = fStageOriginalWidth / fCurrentRatio;

            mStageWidth = fStageOriginalHeight * fStageDestinationRatio;
            mStageHeight = fStageOriginalHeight;

        } else {
            // The device is 9:16 or wider. The viewport keeps design height H and widens to H *
            // ratio, while the play area stays at the design size, leaving side margins.
            mVieportHeight = fStageOriginalHeight;
            mVieportWidth = fStageOriginalHeight * fCurrentRatio;

            mStageWidth = fStageOriginalWidth;
            mStageHeight = fStageOriginalHeight;
        }

        // Half the spare space goes on each side to centre the play area, e.g. viewport width 1000
        // and play width 540 give mStageX = 230.
        mStageX = (mVieportWidth-mStageWidth)/2;
        mStageY = (mVieportHeight-mStageHeight)/2;
    }
}
