/*
 * Opens a GET on a URL as a stream and closes it later; the caller reads the body and passes the
 * stream back to closeStream.
 */
package com.ixrilix.android.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class HttpEngine
{
	/**
	 * Sends a GET and returns the response body; throws for an error status.
	 */
	public final InputStream requestGet(String url) throws IOException
	{
		return new URL(url).openStream();
	}

	public final void closeStream(InputStream is)
	{
		Utils.closeStream(is);
	}
}
