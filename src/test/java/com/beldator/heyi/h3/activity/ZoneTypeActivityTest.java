/*
 * Checks the zone-type screen: the text Submit sends for each of its two pages, that the last
 * submitted types are shown again on reopening, and that the press effect and back key work.
 */
package com.beldator.heyi.h3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beldator.heyi.h3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoneTypeActivityTest extends ScreenTest {

	@Test
	public void zonesOneToEightAreSentWithPositionsZeroAndOneSwapped() {
		ZoneTypeActivity activity = open(ZoneTypeActivity.class);
		select(activity, R.id.spinner2, 1);
		select(activity, R.id.spinner3, 3);

		// Sent values swap positions 0 and 1: untouched spinners at 0 send 1, spinner2 at 1 sends
		// 0, and spinner3 at 3 sends 3 unchanged.
		assertEquals("231,1,0,3,1,1,1,1,1", submit(activity));
	}

	@Test
	public void zonesNineToSixteenAreSentFromPageTwo() {
		ZoneTypeActivity activity = open(ZoneTypeActivity.class);
		swipeTo(activity, 1);
		assertEquals(activity.getString(R.string.Zone_type_2),
				((TextView) activity.findViewById(R.id.navBarTitle)).getText().toString());
		select(activity, R.id.spinner16, 4);

		// Page 1 sends prefix 232 for zones nine to sixteen; position 4 on the last spinner passes
		// through unchanged.
		assertEquals("232,1,1,1,1,1,1,1,4", submit(activity));
	}

	@Test
	public void reopeningShowsTheLastSubmittedZoneTypes() {
		ZoneTypeActivity first = open(ZoneTypeActivity.class);
		select(first, R.id.spinner5, 2);
		submit(first);

		ZoneTypeActivity again = open(ZoneTypeActivity.class);
		assertEquals(2, selected(again, R.id.spinner5));
		assertEquals(0, selected(again, R.id.spinner9));
	}

	@Test
	public void submitShowsItsPressedLookAndStillSends() {
		ZoneTypeActivity activity = open(ZoneTypeActivity.class);
		View submit = activity.findViewById(R.id.buttonSubmit);

		touch(submit, MotionEvent.ACTION_DOWN);
		assertTrue(submit.getAlpha() < 1f);
		touch(submit, MotionEvent.ACTION_UP);
		assertEquals(1f, submit.getAlpha(), 0f);
		// With every spinner untouched each sends 1, so this text proves the click ran after the
		// press effect.
		assertEquals("231,1,1,1,1,1,1,1,1", sent(activity));
	}

	@Test
	public void backKeyClosesTheScreen() {
		ZoneTypeActivity activity = open(ZoneTypeActivity.class);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
