package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the game's activity that Unity runs the plug-ins in: it only makes itself UnityPlayer.currentActivity. */
public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
