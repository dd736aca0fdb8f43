package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player (the host engine, which is not rebuilt): only the members the plug-ins call.
 * UnitySendMessage prints one line and keeps each call, so the start and the tests can read what reached Unity.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	/** Each call as {gameObject, method, message}, in order. */
	public static final List<String[]> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (messages) {
			messages.add(new String[]{gameObject, method, message});
		}
		System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
	}
}
