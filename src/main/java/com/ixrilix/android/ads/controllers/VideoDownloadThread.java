/*
 * Downloads the video at url through the controller's HTTP engine into a file under
 * /sdcard/ad/video, then sends message 6 with the url and the file's absolute path. A write
 * failure deletes the partial file, and any failure is logged instead. A null or empty url does
 * nothing.
 */
package com.ixrilix.android.ads.controllers;

import android.util.Log;

import com.ixrilix.android.ads.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class VideoDownloadThread extends Thread
{
	private VideoAdController controller = null;
	
	private String url = null;
	
	public VideoDownloadThread(VideoAdController controller, String url)
	{
		super();
		this.controller = controller;
		this.url = url;
	}
	
	public final void run()
	{
		InputStream is = null;
		FileOutputStream fos = null;
		File videoFile = null;
		if (url != null && url.length() > 0)
		{
			try
			{
				controller.logger.writeLog(Utils.concatString("++ start to download video file", url));
				is = controller.mHttpEngine.requestGet(url);
				
				File dir = new File("/sdcard/ad/video");
				if(!dir.exists())
					dir.mkdirs();
				// The name is the current time as yyyyMMddHHmmss followed by video.tmp; any file
				// already holding that name is deleted before writing.
				videoFile= new File(dir, Utils.concatString(Utils.getNowTime("yyyyMMddHHmmss"), 
						"video.tmp"));
				if(videoFile.exists())
					videoFile.delete();
				
				try
				{
					fos = new FileOutputStream(videoFile);
					byte[] buffer = new byte[16 * 1024];
					int readLen = 0;
					while ((readLen = is.read(buffer)) > 0)
					{
						fos.write(buffer, 0, readLen);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					//failed to write video file.
					if(videoFile.exists())
						videoFile.delete();
					// Rethrows so the outer handler logs the error and message 6 below is skipped.
					throw e;
				}
				finally
				{
					Utils.closeStream(fos);
				}
				controller.sendMessage(6, new String[]{url, videoFile.getAbsolutePath()});
			}
			catch(Exception e)
			{
				String errorMsg = Utils.concatString("Failed to download video file, err = ", e.toString());
				controller.logger.writeLog(errorMsg);
				Log.e("IxriLixError", errorMsg);				
			}
			finally
			{
				controller.mHttpEngine.closeStream(is);
			}
		}
	}
}
