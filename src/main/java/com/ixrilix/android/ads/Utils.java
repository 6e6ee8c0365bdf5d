/*
 * Static helpers for the controllers that close streams, decode bitmaps, join strings and format
 * the current time.
 */
package com.ixrilix.android.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils
{
	/**
	 * Closes a stream, if any, and ignores a failure to close it.
	 */
	public static final void closeStream(Closeable stream)
	{
		try
		{
			// A null stream is allowed, and any exception from close is swallowed, runtime ones
			// included, so finally blocks can call this without throwing.
			if (stream != null)
				stream.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns the decoded bitmap, or null when the bytes are no image.
	 */
	public static final Bitmap convertStreamToBitmap(InputStream is)
	{
		return BitmapFactory.decodeStream(is);
	}

	public static final String concatString(String first, String second)
	{
		// A null argument is joined as the text "null".
		return first + second;
	}

	public static final String getNowTime(String pattern)
	{
		// Uses the default locale and time zone, and an invalid pattern throws
		// IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
