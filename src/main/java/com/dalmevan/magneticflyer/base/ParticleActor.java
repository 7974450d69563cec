/*
 * Wraps a ParticleEffect as a scene2d actor. act advances the effect by the frame time, and draw
 * moves it to the actor's position before drawing, so moving the actor moves the emitter. The
 * constructor works on its own copy, so one loaded effect can back many actors that play
 * independently.
 */
package com.dalmevan.magneticflyer.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleActor extends Actor
{
    private ParticleEffect mEffect;

    public ParticleActor(ParticleEffect effect)
    {
        mEffect = new ParticleEffect(effect);   // NOTE: COPY new !!!
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        mEffect.setPosition(getX(), getY());
        mEffect.draw(batch);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    public void reset()
    {
        mEffect.reset();
        // reset restarts the effect, then allowCompletion lets it run out instead of emitting
        // continuously.
        mEffect.allowCompletion();
    }

    public void setPlaying(boolean play)
    {
        // мягко погасить или активировать
        if(play){
            mEffect.start();
        }else{
            mEffect.allowCompletion();
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        mEffect.update(delta);
    }
}
