/*
 * Keeps the received ad JSON in its buffer, marks it, and hands the download of the video at the
 * ad's "url" to a separate thread, so receiving returns without waiting for the file.
 */
package com.ixrilix.android.ads.controllers;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

public final class VideoAdController extends BaseController
{
	private VideoBuffer buffer = null;

	public VideoAdController(Context context, Handler handler, String adUrl)
	{
		super(context, handler, adUrl);
		buffer = new VideoBuffer(this);
	}

	final void onAdReceived(JSONObject ad) throws Exception
	{
		buffer.setBuffer(new StringBuffer(ad.toString()));
		buffer.markFlag(true);
		new VideoDownloadThread(this, ad.getString("url")).start();
	}
}
