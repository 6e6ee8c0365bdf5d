/*
 * A thread that passes itself to the controller's runClkTrackJob, so the controller performs all
 * of its work.
 */
package com.ixrilix.android.ads.controllers;

final class ClkTrackThread extends Thread
{
	private BaseController controller = null;
	
	public boolean running = false;
	
	public ClkTrackThread(BaseController controller)
	{
		super();
		this.controller = controller;
	}
	
	public final void run()
	{
		controller.runClkTrackJob(this);				
	}
}
