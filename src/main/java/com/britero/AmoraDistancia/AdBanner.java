/*
 * Loads nothing: the only work is hiding the given ad layout, and a null layout is ignored.
 */
package com.britero.AmoraDistancia;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: no ad is loaded, and the ad area stays
 * empty and hidden.
 */
public final class AdBanner {

	private AdBanner() {
	}

	public static void load(Activity activity, LinearLayout adLayout) {
		if (adLayout != null) {
			// GONE, not INVISIBLE, so the empty area takes no room in the screen's layout.
			adLayout.setVisibility(View.GONE);
		}
	}
}
