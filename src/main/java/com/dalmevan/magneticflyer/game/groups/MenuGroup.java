/*
 * Main menu screen. Five buttons each report their ButtonType to the OnClick listener. The sound
 * button also flips the stored sound preference and swaps its own drawables, passing the new value
 * as the second argument. Every other button passes false. The best and current score labels are
 * centered by setBest and setCurrent, and the current label stays hidden until setCurrent runs.
 */
package com.dalmevan.magneticflyer.game.groups;

import com.dalmevan.magneticflyer.PrefManager;
import com.dalmevan.magneticflyer.Resources;
import com.dalmevan.magneticflyer.base.AssetController;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class MenuGroup extends Group {
    private static final String LABEL_BEST   = "BEST: ";
    private static final String LABEL_CURRENT= "CURRENT: ";
    public enum ButtonType{ play, score, achive, help, sound}
    private final OnClick mListener;

    private final Button mPlay;
    private final Button mScore;
    private final Button mAchive;
    private final Button mHelp;
    private final Button mSound;
    private final Label mBest;
    private final Label mCurrent ;


    public MenuGroup(AssetController asset, float width, float height, OnClick listener){
        mListener=listener;
        setSize(width, height);

        Drawable up = new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.play));
        Drawable down = new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.playPress));
        mPlay = new Button(up, down);
        mPlay.setSize(300,300);
        // The 300 px play button is centered both ways.
        mPlay.setPosition(width/2-150, height/2-150);
        mPlay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.onClick(ButtonType.play, false);
            }
        });
        addActor(mPlay);

        up= new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.score));
        down= new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.scorePress));
        mScore = new Button(up, down);
        mScore.setSize(87,87);
        // Score and achive flank the horizontal center with a 75 px gap, 107 px below the top.
        // With width 720, score spans 235.5 to 322.5 and achive starts at 397.5. Help then sits at
        // 85.5 and sound at 559.5.
        mScore.setPosition((width-75)/2-87, height-107);
        mScore.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.onClick(ButtonType.score, false);
            }
        });
        addActor(mScore);

        up =new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.achive));
        down= new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.achivePress));
        mAchive = new Button(up, down);
        mAchive.setSize(87,87);
        mAchive.setPosition((width+75)/2, height-107);
        mAchive.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.onClick(ButtonType.achive, false);
            }
        });
        addActor(mAchive);

        up = new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.help));
        down= new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.help_press));
        mHelp = new Button(up, down);
        mHelp.setSize(75,75);
        // Placed 150 px left of the score button, which must be positioned first.
        mHelp.setPosition(mScore.getX()-150, height-107);
        mHelp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.onClick(ButtonType.help, false);
            }
        });
        addActor(mHelp);

        // All four sound drawables are final so the click listener can swap between the on and off
        // pairs.
        final Drawable up1 = new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.sound));
        final Drawable down1 = new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.sound_press));
        final Drawable up2 = new SpriteDrawable(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.sound_disable));
        final Drawable down2 = new SpriteDrawable(asset.get(Resources.Atlases.ui_mf,Resources.UiTags.sound_disable_press));

        // The initial look follows the stored preference: true uses the normal pair and false the
        // disabled pair.
        if (PrefManager.getInstance().getSoundValue()) {
            up=up1;
            down=down1;
        } else {
            up=up2;
            down=down2;
        }

        mSound = new Button(up, down);
        mSound.setSize(75,75);
        mSound.setPosition(mAchive.getX()+87+75, height-107);
        mSound.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The preference is written before the listener runs, and the listener receives
                // the same new value.
                boolean newVal=!PrefManager.getInstance().getSoundValue();
                PrefManager.getInstance().setSoundValue(newVal);
                if (newVal) {
                    // Changes the style the button draws from, so the new drawables appear on the
                    // next draw without rebuilding the button.
                    mSound.getStyle().up=up1;
                    mSound.getStyle().down=down1;
                } else {
                    mSound.getStyle().up=up2;
                    mSound.getStyle().down=down2;
                }
                mListener.onClick(ButtonType.sound, newVal);
            }
        });
        addActor(mSound);

        Label.LabelStyle tfs = new Label.LabelStyle(asset.get(Resources.Fonts.fnt32), new Color(1,1,1,1));
        mBest=new Label(LABEL_BEST, tfs);
        // Visible from construction but left at the group origin until setBest positions it.
        addActor(mBest);

        mCurrent =new Label(LABEL_CURRENT, tfs);
        addActor(mCurrent);
        mCurrent.setVisible(false);
    }

    public void setCurrent(int value) {
        mCurrent.setVisible(true);
        mCurrent.setText(LABEL_CURRENT+value);
        // Invalidated so getPrefWidth reflects the new text before centering.
        mCurrent.invalidate();
        // Placed 320 px below the top, under the best label at 250 px.
        mCurrent.setPosition((getWidth()-mCurrent.getPrefWidth())/2, getHeight()-320);
    }

    public void setBest(int value) {
        mBest.setVisible(true);
        mBest.setText(LABEL_BEST+value);
        mBest.invalidate();
        mBest.setPosition((getWidth()-mBest.getPrefWidth())/2, getHeight()-250);
    }

    public void show(){
        setVisible(true);
    }

    public void hide(){
        setVisible(false);
    }

    public interface OnClick {
        void onClick(ButtonType buttonType, boolean isActivate);
    }
}
