/*
 * An ImageView that shows either a bitmap or a decoded GIF, and keeps the running animation so
 * that stopGif can end it.
 */
package com.ixrilix.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixrilix.android.ads.GifEngine;

public final class GifImageView extends ImageView
{
	private Animatable gif = null;

	public GifImageView(Context context)
	{
		super(context);
	}

	public final void setBmp(Bitmap bmp)
	{
		setImageBitmap(bmp);
	}

	/**
	 * Shows the GIF and starts it when it is animated.
	 */
	public final void setGif(GifEngine gifEngine)
	{
		Drawable drawable = gifEngine.getDrawable();
		setImageDrawable(drawable);
		// Still images decode to drawables that are not Animatable, so they are shown but nothing
		// is started.
		if (drawable instanceof Animatable)
		{
			gif = (Animatable)drawable;
			gif.start();
		}
	}

	public final void stopGif()
	{
		// Clearing gif after stopping it makes repeated calls do nothing.
		if (gif != null)
		{
			gif.stop();
			gif = null;
		}
	}
}
