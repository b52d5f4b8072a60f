package com.beldator.heyi.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class GlobalFun {

	/**
	 * The activity's class name. Together with the device phone number it names the screen's
	 * preferences file.
	 */
	public static String getRunningActivityName(Activity activity) {
		// The fully qualified name, so screens with the same simple name in different packages get
		// different preferences files.
		return activity.getClass().getName();
	}

	/**
	 * Hides the soft keyboard opened for the activity's focused view; nothing to do when no view
	 * has focus.
	 */
	public static void HideInput(Activity activity) {
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	/**
	 * Dims a button while it is touched. It returns false, so the view still handles the touch
	 * and its click listener runs.
	 */
	public static final View.OnTouchListener addPressedEffect = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only down, up and cancel change the alpha; moves and other actions leave it as it
			// is.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.5f);
				break;
			case MotionEvent.ACTION_UP:
			// Cancel also restores full alpha, so a touch that is taken away from the view does
			// not leave it dimmed.
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1f);
				break;
			}
			return false;
		}
	};
}
