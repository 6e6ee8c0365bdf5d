/*
 * Decodes a whole image held in memory into a Drawable once, at creation, so views can show it
 * without decoding again.
 */
package com.ixrilix.android.ads;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A decoded GIF: an AnimatedImageDrawable where the GIF is animated.
 */
public final class GifEngine
{
	private Drawable drawable = null;

	private GifEngine(Drawable drawable)
	{
		this.drawable = drawable;
	}

	public static final GifEngine CreateGifImage(byte[] data) throws IOException
	{
		// Undecodable bytes throw IOException here, and an image that is not animated gives a
		// drawable that is not Animatable.
		return new GifEngine(ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data))));
	}

	public final Drawable getDrawable()
	{
		return drawable;
	}
}
