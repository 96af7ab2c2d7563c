/*
 * Maps three action strings from the notification to the player service's static play, pause and
 * stop calls; any other action does nothing.
 */
package com.callelin.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the notification's Play, Pause and Stop actions.
 */
public class PlayerActionsReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// getAction may be null; the literal-first equals calls then match nothing.
		String action = intent.getAction();
		if ("ACTION_PLAY".equals(action))
		{
			PlayForegroundService.resumePlayback();
		}
		else if ("ACTION_PAUSE".equals(action))
		{
			PlayForegroundService.pause();
		}
		else if ("ACTION_STOP".equals(action))
		{
			PlayForegroundService.stopPlayback();
		}
	}
}
