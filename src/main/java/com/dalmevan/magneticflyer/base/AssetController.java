/*
 * Wraps a libGDX AssetManager that resolves paths as internal files, with an extra loader so text
 * files can be loaded as String. Loading happens in two phases. loadAllResources queues every path
 * in the Resources enums and update advances loading a step per call. The typed get overloads then
 * fetch finished assets by enum constant. Atlas lookups cut a new Sprite from the named region on
 * each call.
 */
package com.dalmevan.magneticflyer.base;

import com.dalmevan.magneticflyer.Resources;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetController
{
    protected AssetManager mManager;

    public AssetController()
    {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        mManager = new AssetManager(resolver);
        // Registers TextLoader for String, so text files use the same load queue as other assets.
        mManager.setLoader(String.class, new TextLoader(resolver));
    }

    public boolean update()
    {
        // Returns true once everything queued has finished loading; ScreensController calls this
        // every frame.
        return mManager.update();
    }

    private <T> void load(final String name, Class<T> type)
    {
        mManager.load(name, type);
    }

    private <T> T get(final String name, Class<T> type)
    {
        // AssetManager.get throws if the asset has not finished loading. Callers must wait until
        // update returns true or isLoaded confirms the path.
        return mManager.get(name, type);
    }

    public Texture get(final Resources.Textures name)
    {
        return get(name.name, Texture.class);
    }

    public Sound get(final Resources.Sounds name)
    {
        return get(name.name, Sound.class);
    }

    public Sprite get(final Resources.Atlases atlas, final Resources.UiTags name)
    {
        // createSprite builds a new Sprite each time, so each caller can move or tint its own copy
        // of the region.
        return get(atlas.name, TextureAtlas.class).createSprite(name.name);
    }

    /**
     * Same lookup, but by a raw region name not listed in UiTags.
     */
    public Sprite get(final Resources.Atlases atlas, final String name)
    {
        return get(atlas.name, TextureAtlas.class).createSprite(name);
    }

    public BitmapFont get(final Resources.Fonts font)
    {
        return get(font.name, BitmapFont.class);
    }

    public ParticleEffect get(final Resources.ParticleEffects effect)
    {
        return get(effect.name, ParticleEffect.class);
    }

    public void dispose()
    {
        mManager.dispose();
    }

    public boolean isLoaded(final String name)
    {
        return mManager.isLoaded(name);
    }

    public TextManager getTextManager(){
        // Returns a new TextManager on each call; the class holds no state.
        return new TextManager();
    }

    /**
     * Only queues the loads; the assets become available as update is called.
     */
    public void loadAllResources()
    {
        for(Resources.Textures item : Resources.Textures.values())
        {
            load(item.name, Texture.class);
        }
        for(Resources.Sounds item : Resources.Sounds.values())
        {
            load(item.name, Sound.class);
        }
        for(Resources.Fonts item : Resources.Fonts.values())
        {
            load(item.name, BitmapFont.class);
        }
        for(Resources.ParticleEffects item : Resources.ParticleEffects.values())
        {
            load(item.name, ParticleEffect.class);
        }
        for(Resources.Atlases item : Resources.Atlases.values())
        {
            load(item.name, TextureAtlas.class);
        }

    }

}
