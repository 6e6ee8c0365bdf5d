/*
 * Receives the Bitmap from an asynchronous PNG load job. A non-null bitmap replaces the view's
 * content fit-centred, the TimerJob is run, and message 17 goes to the controller. A null result
 * sends message 18 instead.
 */
package com.ixrilix.android.ads.controllers;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixrilix.android.ads.AdAsyncWorker.AsyncJobListener;
import com.ixrilix.android.ads.views.FullScreenAdActivity.TimerJob;
import com.ixrilix.android.ads.views.GifImageView;

final class PngDisplayListener implements AsyncJobListener
{
	private FullScreenAdController controller = null;

	private GifImageView imageView = null;
	
	private TimerJob timerJob = null;
	
	PngDisplayListener(FullScreenAdController controller, GifImageView imageView, TimerJob timer)
	{
		this.controller = controller;
		this.imageView = imageView;
		this.timerJob = timer;
	}
	
	public final void CallBack(Object params) 
	{
		if (params != null)
		{
			// Halts any GIF still animating before the static bitmap is set.
			imageView.stopGif();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBmp((Bitmap)params);
            timerJob.run();
            controller.sendMessage(17, "Displayd FullScreen Ad");
		}
		else
		{
			controller.sendMessage(18, "PNG AdMaterial is null");
        }
	}	
}
