/*
 * Turns a received ad description into a full-screen display. It saves the JSON in its buffer,
 * downloads the material named by the ad's "url" into one cache file, records the material's
 * "type" and path, and starts FullScreenAdActivity. The activity reads this controller from a
 * static field and calls display. display then picks a load job and a listener by type and runs
 * them through AdAsyncWorker.
 */
package com.ixrilix.android.ads.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixrilix.android.ads.AdAsyncWorker;
import com.ixrilix.android.ads.views.FullScreenAdActivity;
import com.ixrilix.android.ads.views.FullScreenAdActivity.TimerJob;
import com.ixrilix.android.ads.views.GifImageView;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FullScreenAdController extends BaseController
{
	private FullScreenBuffer buffer = null;

	private String type = null;

	private String imagePath = null;

	public FullScreenAdController(Context context, Handler handler, String adUrl)
	{
		super(context, handler, adUrl);
		buffer = new FullScreenBuffer(this);
	}

	/**
	 * Downloads the ad's material into the cache folder and starts FullScreenAdActivity on it.
	 */
	final void onAdReceived(JSONObject ad) throws Exception
	{
		buffer.setBuffer(new StringBuffer(ad.toString()));
		buffer.markFlag(true);
		File file = new File(context.getCacheDir(), "fullscreen_ad");
		// This runs within runRecvAdThreadJob, so a failed download throws out to its catch, and
		// then no activity is started.
		InputStream is = mHttpEngine.requestGet(ad.getString("url"));
		try
		{
			// Every ad reuses the same file name, so REPLACE_EXISTING is needed: without it a
			// second ad throws FileAlreadyExistsException.
			Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		finally
		{
			mHttpEngine.closeStream(is);
		}
		// type and imagePath are set only once the file is complete, and before the activity
		// exists to call display.
		type = ad.getString("type");
		imagePath = file.getAbsolutePath();
		// This is set before startActivity so that the new activity's onCreate finds this
		// controller. NEW_TASK is required when context is not an Activity, such as an application
		// context.
		FullScreenAdActivity.controller = this;
		context.startActivity(new Intent(context, FullScreenAdActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Loads the material off the UI thread and shows it in imageView with the pair of its type.
	 */
	public final void display(GifImageView imageView, TimerJob timer)
	{
		// Only "gif" and "png" are matched exactly; any other type, such as "jpeg", "webp" or
		// null, takes the JPEG path.
		if ("gif".equals(type))
			new AdAsyncWorker(new GifLoadJob(this, imagePath),
					new GifDisplayListener(this, imageView, timer)).start();
		else if ("png".equals(type))
			new AdAsyncWorker(new PngLoadJob(this, imagePath),
					new PngDisplayListener(this, imageView, timer)).start();
		else
			new AdAsyncWorker(new JpgLoadJob(this, imagePath),
					new JpgDisplayListener(this, imageView, timer)).start();
	}
}
