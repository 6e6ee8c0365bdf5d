/*
 * A thread that hands itself to the controller's runRecvAdThreadJob, so the controller does all of
 * its work.
 */
package com.ixrilix.android.ads.controllers;

final class RecvAdThread extends Thread
{
	private BaseController controller = null;
	
	public boolean running = false;
	
	public RecvAdThread(BaseController controller)
	{
		super();
		this.controller = controller;
	}
	
	public final void run()
	{
		controller.runRecvAdThreadJob(this);				
	}
}
