/*
 * Writes informational log lines under the fixed tag IxriLix.
 */
package com.ixrilix.android.ads;

import android.util.Log;

public final class Logger
{
	public final void writeLog(String msg)
	{
		Log.i("IxriLix", msg);
	}
}
