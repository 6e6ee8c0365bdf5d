/*
 * Background job that reads the whole file at imagePath into memory and decodes it with
 * GifEngine.CreateGifImage. It returns the GifEngine, or null when the file is empty or any step
 * throws.
 */
package com.ixrilix.android.ads.controllers;

import com.ixrilix.android.ads.AdAsyncWorker.AsyncJob;
import com.ixrilix.android.ads.GifEngine;
import com.ixrilix.android.ads.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

final class GifLoadJob implements AsyncJob
{
	private FullScreenAdController controller = null;
	
	private String imagePath = null;
	
	GifLoadJob(FullScreenAdController controller, String imagePath)
	{
		this.controller = controller;
		this.imagePath = imagePath;
	}
	
	public final Object run() 
	{
		FileInputStream gfs = null;
        ByteArrayOutputStream out = null;
        GifEngine gifEngine = null;
        try
        {
	        gfs = new FileInputStream(this.imagePath);
	        out = new ByteArrayOutputStream();
	        int b = 0;
	        // Copies one byte per read call until read returns -1 at the end of the file.
	        while ((b = gfs.read()) != -1) 
	        {
	            out.write(b);
	        }
	        byte[] resource = out.toByteArray();
	
	        // An empty file skips the decoder and gives a null result.
	        if (resource != null  && resource.length > 0)
	        {
	            gifEngine = GifEngine.CreateGifImage(resource);
	        }
	        else
	        {
	        	gifEngine = null;
	        }
        }
        catch (Exception e)
        {
        	// Failures are reported to the controller as message 18 here, and the caller also
        	// receives null.
        	controller.sendMessage(18, "Gif AdMaterial is null");
            gifEngine = null;
        }
        finally
        {
        	// Both streams are closed on every path; gfs is still null if the file could not be
        	// opened.
        	Utils.closeStream(gfs);
        	Utils.closeStream(out);
        }
		
		return gifEngine;
	}
}
