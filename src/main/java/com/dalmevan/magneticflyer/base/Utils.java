package com.dalmevan.magneticflyer.base;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Hit tests between actors laid out in the same parent coordinates. Touching edges do not count.
 */
public class Utils
{
    /**
     * True when the two actors' rectangles overlap.
     */
    public static boolean intersection(Actor a, Actor b)
    {
        // The comparisons are strict. For example, a at x 0 with width 100 and b at x 100 touch
        // but do not intersect.
        return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                && intersectionW(a, b);
    }

    /**
     * True when the actors share a row: their heights overlap, as if each spanned the whole
     * width.
     */
    public static boolean intersectionW(Actor a, Actor b)
    {
        return a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
    }
}
