/*
 * Holds a replaceable StringBuffer and a flag for the video ad controller; the flag starts false,
 * and markFlag sets it to true.
 */
package com.ixrilix.android.ads.controllers;

final class VideoBuffer 
{
	private StringBuffer buffer = new StringBuffer();
	private boolean 	 flag 	= false;
	
	VideoBuffer(VideoAdController controller)
	{
		
	}

	public final StringBuffer getBuffer() {
		return buffer;
	}

	public final void setBuffer(StringBuffer buffer) {
		this.buffer = buffer;
	}

	public final void markFlag(final boolean flag) {
		this.flag = true;
	}

	public final boolean isFlag() {
		return flag;
	}
}
