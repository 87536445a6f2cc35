package com.pelvitro.iu.helpers

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.pelvitro.iu.ColoredDrawableHelper

/**
 * Shows the drawable in the image view, tinted with the colour.
 */
fun changeImageColor(context: Context, imageView: ImageView, drawableRes: Int, color: Int) {
    val drawable = ContextCompat.getDrawable(context, drawableRes)!!.mutate()
    imageView.setImageDrawable(ColoredDrawableHelper.colorDrawable(color, drawable))
}
