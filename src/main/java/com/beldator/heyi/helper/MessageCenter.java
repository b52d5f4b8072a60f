package com.beldator.heyi.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the command texts to the alarm panel. The text is handed to the phone's messaging app,
 * addressed to the device's number, so no SMS permission is needed.
 */
public class MessageCenter {

	// The preferences file and key under which the app keeps the device's phone number.
	private static final String PREFS_NAME = "MessageCenter";
	/**
	 * ScreenTest stores the number under these same two literals, so a rename here has to be made
	 * there as well.
	 */
	private static final String KEY_PHONE_NUMBER = "phoneNumber";

	private static MessageCenter instance;

	/** The screen in front; the number is read and the message sent through it. */
	public Context context;

	private MessageCenter() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized MessageCenter getInstance() {
		if (instance == null) {
			instance = new MessageCenter();
		}
		return instance;
	}

	/** The device's phone number, or "" when none is stored. */
	public String getPhoneNumber() {
		// The context has to be set before this is called; it is used without a null check.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PHONE_NUMBER, "");
	}

	/**
	 * Opens the messaging app with the text addressed to the device. It is started through the
	 * context that was set last, the screen in front.
	 */
	public void SendMessage(String message, Context sender) {
		// When no number is stored, the address after "smsto:" is empty.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + getPhoneNumber()));
		// The messaging app shows this extra as the prefilled text, and the tests read the sent
		// text back from it.
		intent.putExtra("sms_body", message);
		context.startActivity(intent);
	}
}
