/*
 * A controller fetches one JSON ad description from adUrl, keeps its "clk" URL for click tracking,
 * and passes the JSON to its subclass through onAdReceived. requestAd and trackClick each start a
 * thread, and runRecvAdThreadJob and runClkTrackJob take such a thread and clear its running flag
 * when they finish. Overlapping ad requests therefore collapse into one. Subclasses share context,
 * logger and mHttpEngine, and they report back through sendMessage.
 */
package com.ixrilix.android.ads.controllers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixrilix.android.ads.HttpEngine;
import com.ixrilix.android.ads.Logger;
import com.ixrilix.android.ads.Utils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Receives ads from the ad server at adUrl and reports to the app's Handler.
 */
public abstract class BaseController
{
	Logger logger = new Logger();

	HttpEngine mHttpEngine = new HttpEngine();

	Context context = null;

	private Handler handler = null;

	private String adUrl = null;

	private String clkUrl = null;

	private RecvAdThread recvAdThread = null;

	public BaseController(Context context, Handler handler, String adUrl)
	{
		this.context = context;
		this.handler = handler;
		this.adUrl = adUrl;
	}

	/**
	 * Starts receiving an ad, unless the last request is still running.
	 */
	public final void requestAd()
	{
		// The flag is set before start, so a second call made right after this one sees the
		// request as running. runRecvAdThreadJob clears the flag in finally, after success or
		// failure, and that lets the next call start a new thread.
		if (recvAdThread == null || !recvAdThread.running)
		{
			recvAdThread = new RecvAdThread(this);
			recvAdThread.running = true;
			recvAdThread.start();
		}
	}

	public final void trackClick()
	{
		// Every call starts a new thread with no guard, so each tap is sent, using the clk URL of
		// the most recently received ad.
		new ClkTrackThread(this).start();
	}

	final void sendMessage(int what, Object obj)
	{
		// obtainMessage fills in what and obj, and the message is handled on the Handler's own
		// looper, not on the calling thread.
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	/**
	 * Handles the description of a received ad.
	 */
	abstract void onAdReceived(JSONObject ad) throws Exception;

	final void runRecvAdThreadJob(RecvAdThread thread)
	{
		InputStream is = null;
		try
		{
			is = mHttpEngine.requestGet(adUrl);
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// body as one string. An empty body throws NoSuchElementException, which the catch
			// below logs.
			JSONObject ad = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
			// clkUrl is stored before onAdReceived, so a click on the shown ad already has its
			// URL. A missing "clk" throws JSONException, and the ad is never handed on.
			clkUrl = ad.getString("clk");
			onAdReceived(ad);
		}
		catch (Exception e)
		{
			// Any failure ends up here, including exceptions thrown by onAdReceived, and it is
			// logged under both IxriLix and IxriLixError.
			String errorMsg = Utils.concatString("Failed to receive ad, err = ", e.toString());
			logger.writeLog(errorMsg);
			Log.e("IxriLixError", errorMsg);
		}
		finally
		{
			mHttpEngine.closeStream(is);
			thread.running = false;
		}
	}

	final void runClkTrackJob(ClkTrackThread thread)
	{
		thread.running = true;
		try
		{
			// Only the request matters, so the response stream is closed unread, and a failure
			// here is logged under IxriLix only.
			mHttpEngine.closeStream(mHttpEngine.requestGet(clkUrl));
			logger.writeLog(Utils.concatString("Tracked click ", clkUrl));
		}
		catch (Exception e)
		{
			logger.writeLog(Utils.concatString("Failed to track click, err = ", e.toString()));
		}
		thread.running = false;
	}
}
