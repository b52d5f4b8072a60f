package com.beldator.heyi.h3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.beldator.heyi.h3.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the screens' tests share: the stored device number, paging, touching and the sent text. */
abstract class ScreenTest {

	/**
	 * sent() expects every message to be addressed to this number.
	 */
	static final String DEVICE = "5550100";

	@Before
	public void storeDevice() {
		// Runs before each test, so every screen opens with DEVICE as the stored number.
		storeDeviceNumber(DEVICE);
	}

	/** Stores the device's number where the rest of the app keeps it, as MessageCenter reads it. */
	static void storeDeviceNumber(String number) {
		// commit() writes synchronously, so the number is stored before the next screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("MessageCenter", Context.MODE_PRIVATE)
				.edit().putString("phoneNumber", number).commit();
	}

	static SharedPreferences savedFor(String number, Class<? extends Activity> screen) {
		// The file name is the number followed by the class name, e.g.
		// "5550100com.beldator.heyi.h3.activity.AlarmNumberActivity".
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences(number + screen.getName(), Context.MODE_PRIVATE);
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Moves one page at a time, as a user swipes, up to the given page. */
	static void swipeTo(Activity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.Content);
		// This only moves forward. A target at or before the current page does nothing.
		for (int i = pager.getCurrentItem() + 1; i <= page; i++) {
			pager.setCurrentItem(i);
			// Idling runs the page-change callbacks before the next step.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		// Idling runs the click that a view posts on ACTION_UP.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
	}

	static int selected(Activity activity, int spinnerId) {
		return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
	}

	/** Presses Submit and returns what it sends. */
	static String submit(Activity activity) {
		activity.findViewById(R.id.buttonSubmit).performClick();
		return sent(activity);
	}

	/** The text last handed to the messaging app, checked to be addressed to the device's number. */
	static String sent(Activity activity) {
		// This takes the intent off the queue. A second call with no new send returns null and
		// fails at getAction().
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("smsto:" + DEVICE, sent.getDataString());
		return sent.getStringExtra("sms_body");
	}
}
