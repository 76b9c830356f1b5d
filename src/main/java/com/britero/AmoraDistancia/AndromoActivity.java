/*
 * The abstract base that PhotoContentActivity extends. Each subclass answers a set of hook
 * methods, and the shared onCreate reads only three of them, in a fixed order: content, toolbar,
 * then parent. NavigationHelper works apart from that flow. It tests whether any of a screen's
 * parent class names can be loaded, and onCreate does not call it.
 */
package com.britero.AmoraDistancia;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate sets the content through the subclass's setContentView()
 * hook, then shows the action bar when isToolbarEnabled(), with the up arrow when
 * isParentReachable().
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar gives null when the theme supplies no action bar and none was set,
		// and then the toolbar hooks are not asked.
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			}
			else {
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	/**
	 * The up arrow returns to the screen before.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		// Up only finishes this screen, so the user lands on whatever is below it on the back
		// stack, not on a named parent.
		finish();
		return true;
	}

	public void onDelayedAdLoad() {
	}

	public static class NavigationHelper {

		/**
		 * True when a class named in the activity's parent class names exists.
		 */
		public boolean isParentReachable(AndromoActivity activity, String navigationStyle) {
			// The first class that loads ends the search; an empty array, or names of which none
			// load, gives false.
			for (String className : activity.getParentClassNamesArray()) {
				try {
					Class.forName(className);
					return true;
				} catch (ClassNotFoundException e) {
					// Not in this build: try the next one.
				}
			}
			return false;
		}
	}
}
