/*
 * Tints a drawable by wrapping it with DrawableCompat and setting the given color on the wrapper,
 * which is returned instead of the original icon.
 */
package com.pelvitro.iu;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import javax.annotation.Nonnull;

public class ColoredDrawableHelper {

    public static Drawable colorDrawable(int color, @Nonnull Drawable icon) {
        final Drawable wrap = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(wrap, color);
        return wrap;
    }
}
