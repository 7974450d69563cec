/*
 * Full-screen help page built from four atlas images. A click anywhere on the group or its images
 * forwards to the OnClick listener, and show and hide only toggle visibility.
 */
package com.dalmevan.magneticflyer.game.groups;

import com.dalmevan.magneticflyer.Resources;
import com.dalmevan.magneticflyer.base.AssetController;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HelpGroup extends Group {
    private final OnClick mListener;

    public HelpGroup(AssetController asset, float width, float height, OnClick listener) {
        setSize(width, height);
        mListener=listener;
        Image image=new Image(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.help1.name));
        image.setSize(676,78);
        // Each image is centered horizontally, and this first one sits 66 px below the top. Images
        // three and four stack 30 px apart beneath it, while image two is fixed at y 255. With
        // height 1280 they land at y 1136, 879 and 419, leaving image two (255 to 355) lowest.
        image.setPosition(width/2-338,height-66-78);
        addActor(image);

        Image image2=new Image(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.help2.name));
        image2.setSize(600, 100);
        image2.setPosition(width/2-300,255);
        addActor(image2);

        Image image3 =new Image(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.help3.name));
        image3.setSize(700,227);
        image3.setPosition(width/2-350,image.getY()-227-30);
        addActor(image3);

        Image image4=new Image(asset.get(Resources.Atlases.ui_mf, Resources.UiTags.help4.name));
        image4.setSize(700,430);
        image4.setPosition(width/2-350,image3.getY()-430-30);
        addActor(image4);

        // Registered on the group itself, so a click that lands on any child image bubbles up to
        // this listener.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mListener.onClick();
            }
        });
    }

    public void show(){
        setVisible(true);
    }

    public void hide(){
        setVisible(false);
    }

    public interface OnClick {
        void onClick();
    }
}
