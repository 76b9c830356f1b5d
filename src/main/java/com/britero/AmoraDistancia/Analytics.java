/*
 * Writes each event to the Android log at info level, as category, action and label joined by
 * colons.
 */
package com.britero.AmoraDistancia;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: events are written to the log.
 */
public final class Analytics {

	private Analytics() {
	}

	public static void logEvent(String category, String action, String label) {
		Log.i("Analytics", category + ": " + action + ": " + label);
	}
}
