package com.dalmevan.magneticflyer.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * SpriteBatch that can ignore chosen colour channels of the texture: an ignored channel takes the
 * batch colour alone, as if the texture were full in it.
 */
public class CustomSpriteBatch extends SpriteBatch
{
    /**
     * The alpha is scaled by 255/254, as in the libGDX default SpriteBatch shader, so that a full
     * alpha packed into the vertex colour reaches 1.0.
     */
    private static final String VERTEX =
            "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main()\n"
            + "{\n"
            + "    v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "    v_color.a = v_color.a * (255.0/254.0);\n"
            + "    v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "    gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";

    /**
     * Each u_ignore component is 0 or 1. At 0, mix keeps the texel. At 1, it swaps in 1.0, so that
     * channel is the batch colour alone. For example, (1, 1, 1, 0) gives the batch RGB with the
     * texture's alpha.
     */
    private static final String FRAGMENT =
            "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform vec4 u_ignore;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = v_color * mix(texture2D(u_texture, v_texCoords), vec4(1.0), u_ignore);\n"
            + "}\n";

    public CustomSpriteBatch()
    {
        // GL uniforms start at zero after linking, so every texture channel is used until
        // setColorIgnoring is called.
        super(1000, new ShaderProgram(VERTEX, FRAGMENT));
    }

    /**
     * Call between begin() and end(). What was batched before is drawn with the previous setting.
     */
    public void setColorIgnoring(boolean r, boolean g, boolean b, boolean a)
    {
        // Sprites already batched have not been drawn yet. Without this flush they would be drawn
        // with the new u_ignore.
        flush();
        getShader().setUniformf("u_ignore", r ? 1 : 0, g ? 1 : 0, b ? 1 : 0, a ? 1 : 0);
    }

    @Override
    public void dispose()
    {
        // A SpriteBatch built with a given shader does not dispose that shader, so it is disposed
        // here after the batch.
        super.dispose();
        getShader().dispose();
    }
}
