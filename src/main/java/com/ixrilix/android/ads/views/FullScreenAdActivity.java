/*
 * The activity fills itself with one GifImageView, forwards taps on it to the controller as click
 * tracking, and asks the controller to display into it with a TimerJob. TimerJob's run schedules
 * finish after DISPLAY_TIME_MS on the view's queue, and onDestroy stops any running GIF.
 */
package com.ixrilix.android.ads.views;

import android.app.Activity;
import android.os.Bundle;

import com.ixrilix.android.ads.controllers.FullScreenAdController;

/**
 * Shows the ad of the controller that started it, full screen, until its display time runs out.
 */
public final class FullScreenAdActivity extends Activity
{
	public static final long DISPLAY_TIME_MS = 5000;

	/**
	 * Must be set before the activity is created, because onCreate dereferences it; every new
	 * instance uses the value set last.
	 */
	public static FullScreenAdController controller = null;

	private GifImageView imageView = null;

	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageView = new GifImageView(this);
		imageView.setOnClickListener(v -> controller.trackClick());
		setContentView(imageView);
		controller.display(imageView, new TimerJob());
	}

	protected final void onDestroy()
	{
		imageView.stopGif();
		super.onDestroy();
	}

	public final class TimerJob
	{
		/**
		 * Finishes the activity once the display time has run out.
		 */
		public final void run()
		{
			// Posting on the view runs finish on the UI thread, and with 5000 ms the activity
			// closes five seconds after run is called.
			imageView.postDelayed(() -> finish(), DISPLAY_TIME_MS);
		}
	}
}
