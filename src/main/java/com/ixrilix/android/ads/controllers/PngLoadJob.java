/*
 * Background job that opens the file at imagePath and decodes it to a Bitmap with
 * Utils.convertStreamToBitmap. An exception from either step sends message 18 to the controller
 * and makes the result null.
 */
package com.ixrilix.android.ads.controllers;

import android.graphics.Bitmap;

import com.ixrilix.android.ads.AdAsyncWorker.AsyncJob;
import com.ixrilix.android.ads.Utils;

import java.io.FileInputStream;

final class PngLoadJob implements AsyncJob
{
	private FullScreenAdController controller = null;
	
	private String imagePath = null;
	
	PngLoadJob(FullScreenAdController controller, String imagePath)
	{
		this.controller = controller;
		this.imagePath = imagePath;
	}
	
	public final Object run() 
	{
		FileInputStream gfs = null;
		Bitmap bitmap = null;
		try
        {
			gfs = new FileInputStream(this.imagePath);
			bitmap = Utils.convertStreamToBitmap(gfs);
        }
        catch (Exception e)
        {
            controller.sendMessage(18, "Gif AdMaterial is null");
            bitmap = null;
        }
        finally
        {
        	// The stream is closed on success and on failure; gfs remains null if the open threw.
        	Utils.closeStream(gfs);
        }
		
		return bitmap;
	}
}
