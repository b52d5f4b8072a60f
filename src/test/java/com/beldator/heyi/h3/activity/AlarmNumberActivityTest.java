/*
 * Opens the alarm-number screen under Robolectric and checks what Submit sends to the messaging
 * app, what is stored and restored per device number, and how the title, page dots, back button
 * and keyboard respond. Pages 0 and 1 hold numbers one to eight, and page 2 holds the eight alarm
 * types. swipeTo reaches later pages one step at a time.
 */
package com.beldator.heyi.h3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldator.heyi.h3.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlarmNumberActivityTest extends ScreenTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void numbersOneToFourAreSentUntrimmedWithEmptyFieldsAndSavedTrimmed() {
		AlarmNumberActivity activity = open(AlarmNumberActivity.class);
		type(activity, R.id.phoneNumber1, "123");
		type(activity, R.id.phoneNumber3, " 456 ");

		// Expected text: prefix 211, then the four fields joined by commas exactly as typed. Empty
		// fields 2 and 4 leave adjacent commas, and field 3 keeps its spaces.
		assertEquals("211,123,, 456 ,", submit(activity));
		// Stored values, unlike sent ones, are trimmed, and an untouched field is stored as an
		// empty string rather than left absent.
		assertEquals("456", savedFor(DEVICE, AlarmNumberActivity.class).getString("editText3", null));
		assertEquals("", savedFor(DEVICE, AlarmNumberActivity.class).getString("editText2", null));
	}

	@Test
	public void numbersFiveToEightAreSentFromPageTwo() {
		AlarmNumberActivity activity = open(AlarmNumberActivity.class);
		swipeTo(activity, 1);
		type(activity, R.id.phoneNumber5, "555");
		type(activity, R.id.phoneNumber8, "888");

		assertEquals("212,555,,,888", submit(activity));
	}

	@Test
	public void alarmTypesAreSentAsZeroBasedPositionsAlsoAfterTheScreenIsRecreated() {
		ActivityController<AlarmNumberActivity> screen = Robolectric.buildActivity(AlarmNumberActivity.class).setup();
		swipeTo(screen.get(), 2);
		select(screen.get(), R.id.spinner2, 1);
		select(screen.get(), R.id.spinner8, 2);
		// The types go out with prefix 213 as the spinners' positions, eight in order; untouched
		// spinners send 0.
		assertEquals("213,0,1,0,0,0,0,0,2", submit(screen.get()));

		// Recreating the screen and draining the main looper must keep both selections, so the
		// same text is sent again.
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("213,0,1,0,0,0,0,0,2", submit(screen.get()));
	}

	@Test
	public void reopeningShowsWhatWasLastSubmittedForThatDeviceOnly() {
		AlarmNumberActivity first = open(AlarmNumberActivity.class);
		type(first, R.id.phoneNumber1, "123");
		submit(first);
		swipeTo(first, 2);
		select(first, R.id.spinner3, 2);
		submit(first);

		AlarmNumberActivity again = open(AlarmNumberActivity.class);
		assertEquals("123", shown(again, R.id.phoneNumber1));
		swipeTo(again, 2);
		assertEquals(2, selected(again, R.id.spinner3));

		// A different device number selects a different preferences file (number plus class name),
		// so this screen starts blank with every type at position 0.
		storeDeviceNumber("5550199");
		AlarmNumberActivity other = open(AlarmNumberActivity.class);
		assertEquals("", shown(other, R.id.phoneNumber1));
		swipeTo(other, 2);
		assertEquals(0, selected(other, R.id.spinner3));
	}

	/**
	 * Resource id the dot's drawable was loaded from, letting the test tell the selected and
	 * normal dot images apart.
	 */
	private static int dot(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void titleAndDotsFollowThePageShown() {
		AlarmNumberActivity activity = open(AlarmNumberActivity.class);
		assertEquals(activity.getString(R.string.Alarm_phone_number1), shown(activity, R.id.navBarTitle));
		assertEquals(R.drawable.page_nor, dot(activity, R.id.pageControl1));

		// On page 2 the title changes to the type heading; the first two dots show the selected
		// image and the third the normal one.
		swipeTo(activity, 2);
		assertEquals(activity.getString(R.string.Alarm_phone_type), shown(activity, R.id.navBarTitle));
		assertEquals(R.drawable.page_sel, dot(activity, R.id.pageControl1));
		assertEquals(R.drawable.page_sel, dot(activity, R.id.pageControl2));
		assertEquals(R.drawable.page_nor, dot(activity, R.id.pageControl3));
	}

	@Test
	public void backButtonShowsItsPressedLookAndClosesTheScreen() {
		AlarmNumberActivity activity = open(AlarmNumberActivity.class);
		View back = activity.findViewById(R.id.buttonBack);

		// Touch down dims the button. Touch up restores full opacity, and since the touch listener
		// returns false, the click still runs and closes the screen.
		touch(back, MotionEvent.ACTION_DOWN);
		assertTrue(back.getAlpha() < 1f);
		touch(back, MotionEvent.ACTION_UP);
		assertEquals(1f, back.getAlpha(), 0f);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyClosesTheScreen() {
		AlarmNumberActivity activity = open(AlarmNumberActivity.class);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOnAnEmptyAreaHidesTheKeyboard() {
		AlarmNumberActivity activity = open(AlarmNumberActivity.class);
		EditText field = (EditText) activity.findViewById(R.id.phoneNumber1);
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		field.requestFocus();
		// The hide step reads the activity's current focus and does nothing without it, so focus
		// is also set on the shadow.
		shadowOf(activity).setCurrentFocus(field);
		View page = (View) field.getParent().getParent();

		// Both the outer layout and the field's pager page are clicked, and the keyboard is shown
		// again before each, so each area must hide it on its own.
		for (View empty : new View[] {activity.findViewById(R.id.AlarmNumberActivity_MainLL), page}) {
			keyboard.showSoftInput(field, 0);
			assertTrue(shadowOf(keyboard).isSoftInputVisible());
			empty.performClick();
			assertFalse(shadowOf(keyboard).isSoftInputVisible());
		}
	}

	@Test
	public void bothScreensAreLauncherEntries() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> started = new ArrayList<>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			started.add(info.activityInfo.name);
		}
		assertTrue(started.contains(AlarmNumberActivity.class.getName()));
		assertTrue(started.contains(ZoneTypeActivity.class.getName()));
	}
}
