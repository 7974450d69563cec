/*
 * Draws a 400×70 bar for one combined life-and-shield value: a red background, a green health
 * segment, a blue shield segment and a centered text label. Inside a 2-pixel border, the full
 * widths of the two segments split the inner width in the ratio MAX_LIFE to MAX_SHIELD. setValue
 * scales the green segment up to MAX_LIFE and the blue one for the part above it.
 */
package com.dalmevan.magneticflyer.game;

import com.dalmevan.magneticflyer.Resources;
import com.dalmevan.magneticflyer.base.AssetController;
import com.dalmevan.magneticflyer.game.groups.GameGroup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class HealthBar extends Group{
	
	private Image mBG;
	private Image mHealth;
	private Image mShield;
	/**
	 * Full widths that the segments reach at MAX_SHIELD extra and at MAX_LIFE; setValue scales
	 * against these.
	 */
	private float mShieldWidth;
	private float mHealthWidth;
	private final Label mLife;

	public HealthBar(AssetController assetController) {
		super();		
		
		mBG =  new Image(assetController.get(Resources.Atlases.colors, "red"));
		mHealth=  new Image(assetController.get(Resources.Atlases.colors, "green"));
		mShield =  new Image(assetController.get(Resources.Atlases.colors, "blue"));	
		
		float health = GameGroup.MAX_LIFE;
		float shield= GameGroup.MAX_SHIELD;	
		
		float w = 400;
		float h = 70;
		setSize(w, h);
		mBG.setSize(w, h);
		addActor(mBG);
		// Inner width is w-4 = 396. If MAX_LIFE were 100 and MAX_SHIELD 50, health would span 264
		// and shield 132.
		mHealthWidth = (w-4)* health /(health + shield); 
		mShieldWidth = (w-4)- mHealthWidth;
		
		mHealth.setPosition(2, 2);
		mHealth.setSize(mHealthWidth, h-4);	
		addActor(mHealth);
			
		mShield.setPosition(2+ mHealthWidth, 2);
		mShield.setSize(mShieldWidth, h-4);	
		addActor(mShield);
		
	Label.LabelStyle tfs = new Label.LabelStyle(assetController.get(Resources.Fonts.fnt32), new Color(1, 1, 1, 1) );
		// The first text is MAX_LIFE without the " %" suffix that setValue adds.
		mLife= new Label(String.valueOf(GameGroup.MAX_LIFE), tfs);
		mLife.setPosition((getWidth() - mLife.getPrefWidth() )/2, (getHeight() - mLife.getPrefHeight())/2);
		addActor(mLife);
	}
	

	
	public void setValue(float value){
		
		// The value is cut to an int, and the label is centered again because its width changes
		// with the text.
		mLife.setText(String.valueOf((int)value) + " %");
		mLife.setPosition((getWidth() - mLife.getPrefWidth() )/2, (getHeight() - mLife.getPrefHeight())/2);
		
				
		// Above MAX_LIFE, health stays full and the shield shows the excess. With a 132-wide
		// shield and MAX_SHIELD 50, a value of MAX_LIFE+25 gives a width of 66, clamped to the
		// range 0 to mShieldWidth.
		if(value > GameGroup.MAX_LIFE){
		mHealth.setWidth(mHealthWidth);
			float shieldWidth = mShieldWidth *  (value - GameGroup.MAX_LIFE)/GameGroup.MAX_SHIELD;

			if (shieldWidth <0 ){
				shieldWidth = 0;
			}else if (shieldWidth > mShieldWidth){
				shieldWidth = mShieldWidth;
			}
			mShield.setWidth(shieldWidth);
			
			
		}else{
			// At or below MAX_LIFE the shield is hidden. Health scales linearly and is clamped at
			// 0 for negative values.
			mShield.setWidth(0);
			float healthWidth = mHealthWidth * value /GameGroup.MAX_LIFE ;
			if (healthWidth < 0){
				healthWidth = 0;
			}
			mHealth.setWidth(healthWidth);			
		
		}	
		
	
	}

}
