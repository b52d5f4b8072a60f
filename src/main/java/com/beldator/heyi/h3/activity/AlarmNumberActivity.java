/*
 * Lets the user edit two pages of four alarm phone numbers and a page of eight spinner choices,
 * shown one page at a time in a ViewPager, then sends each page to a device through MessageCenter.
 * The pager's adapter inflates all three pages up front, binds the widget fields and fills them
 * from SharedPreferences. The submit button reads pageNumber, which the page-change listener keeps
 * current, to decide which page to save and which command to send. Every saved value goes into one
 * preferences file named by the device phone number joined to the activity name.
 */
package com.beldator.heyi.h3.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldator.heyi.h3.R;
import com.beldator.heyi.helper.GlobalFun;
import com.beldator.heyi.helper.MessageCenter;

public class AlarmNumberActivity extends Activity {

	/**
	 * Phone fields one to four live on the first pager page; they are assigned in the adapter
	 * constructor, not in onCreate.
	 */
	EditText editText1;
	EditText editText2;
	EditText editText3;
	EditText editText4;

	/**
	 * Phone fields five to eight live on the second pager page.
	 */
	EditText editText5;
	EditText editText6;
	EditText editText7;
	EditText editText8;

	/**
	 * Spinners on the third page; the page-change listener reassigns them from that page's view
	 * each time page three is shown.
	 */
	Spinner spinner1;
	Spinner spinner2;
	Spinner spinner3;
	Spinner spinner4;
	Spinner spinner5;
	Spinner spinner6;
	Spinner spinner7;
	Spinner spinner8;

	/**
	 * Together with tel, forms the preferences file name, so saved values are kept apart per
	 * device number and per screen.
	 */
	String tagString;
	String tel;

	/**
	 * Index of the page the submit button acts on; it starts at 0 to match the page shown first
	 * and changes only in onPageSelected.
	 */
	private Integer pageNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmnumber);

		// Must be set before initView, because the adapter constructor reads saved values from the
		// file named by tel and tagString.
		tagString = GlobalFun.getRunningActivityName(this);

		MessageCenter.getInstance().context = this;
		// Read after the context is set, and before initView, for the same reason.
		tel = MessageCenter.getInstance().getPhoneNumber();
		initView();
		bindLinstener();

		MessageCenter.getInstance().context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Points MessageCenter back at this screen when it returns to the front, since other
		// screens set the shared context too.
		MessageCenter.getInstance().context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;

		switch (keyCode) {
		// Back closes the screen and returns false rather than passing the key to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			flag=false;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;

	};

	public void bindLinstener() {
		// Tapping empty space on the main layout closes the soft keyboard.
		findViewById(R.id.AlarmNumberActivity_MainLL).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GlobalFun.HideInput(AlarmNumberActivity.this);
					}
				});

		findViewById(R.id.buttonBack).setOnTouchListener(GlobalFun.addPressedEffect);
		findViewById(R.id.buttonBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.buttonSubmit).setOnTouchListener(GlobalFun.addPressedEffect);
		findViewById(R.id.buttonSubmit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each page saves only its own widgets and sends a single command: 211 for
						// numbers one to four, 212 for five to eight, 213 for the spinner choices.
						switch(pageNumber){
							case 0:
								// The trimmed text is stored, while the message below is built
								// from the field text as typed.
								saveSetString("editText1",editText1.getText().toString().trim());
								saveSetString("editText2",editText2.getText().toString().trim());
								saveSetString("editText3",editText3.getText().toString().trim());
								saveSetString("editText4",editText4.getText().toString().trim());
								
								// Fields are joined by commas and empty ones stay as empty slots;
								// for example 123, 456 and two blank fields give "211,123,456,,".
								MessageCenter.getInstance().SendMessage(
										"211," + ((EditText) findViewById(R.id.phoneNumber1)).getText().toString() + ","
												+ ((EditText) findViewById(R.id.phoneNumber2)).getText().toString() + ","
												+ ((EditText) findViewById(R.id.phoneNumber3)).getText().toString() + ","
												+ ((EditText) findViewById(R.id.phoneNumber4)).getText().toString(),
										AlarmNumberActivity.this);
								break;
							case 1:
								saveSetString("editText5",editText5.getText().toString().trim());
								saveSetString("editText6",editText6.getText().toString().trim());
								saveSetString("editText7",editText7.getText().toString().trim());
								saveSetString("editText8",editText8.getText().toString().trim());
								MessageCenter.getInstance().SendMessage(
										"212," + ((EditText) findViewById(R.id.phoneNumber5)).getText().toString() + ","
												+ ((EditText) findViewById(R.id.phoneNumber6)).getText().toString() + ","
												+ ((EditText) findViewById(R.id.phoneNumber7)).getText().toString() + ","
												+ ((EditText) findViewById(R.id.phoneNumber8)).getText().toString(),
										AlarmNumberActivity.this);
								break;
							case 2:
								// Stores selection positions, not item text, so restoring them
								// depends on each spinner's entry list keeping its order.
								saveSetInt("spinner1", spinner1.getSelectedItemPosition());
								saveSetInt("spinner2", spinner2.getSelectedItemPosition());
								saveSetInt("spinner3", spinner3.getSelectedItemPosition());
								saveSetInt("spinner4", spinner4.getSelectedItemPosition());
								saveSetInt("spinner5", spinner5.getSelectedItemPosition());
								saveSetInt("spinner6", spinner6.getSelectedItemPosition());
								saveSetInt("spinner7", spinner7.getSelectedItemPosition());
								saveSetInt("spinner8", spinner8.getSelectedItemPosition());
								// Sends the eight positions in spinner order; positions
								// 0,1,0,2,0,0,1,0 give "213,0,1,0,2,0,0,1,0".
								MessageCenter.getInstance()
										.SendMessage(
												"213," + getSpinnerValue(R.id.spinner1) + "," + getSpinnerValue(R.id.spinner2)
														+ "," + getSpinnerValue(R.id.spinner3) + ","
														+ getSpinnerValue(R.id.spinner4) + "," + getSpinnerValue(R.id.spinner5)
														+ "," + getSpinnerValue(R.id.spinner6) + ","
														+ getSpinnerValue(R.id.spinner7) + "," + getSpinnerValue(R.id.spinner8), AlarmNumberActivity.this);
								break;
						}
					}
				});
	}

	/**
	 * Looks the spinner up through the activity's view tree and returns its selected position as
	 * text, which is -1 when nothing is selected.
	 */
	public String getSpinnerValue(int id) {
		Spinner spinner = (Spinner) findViewById(id);
		return String.valueOf(spinner.getSelectedItemPosition());
	}

	/**
	 * Shared by all eight spinners: after a selection it turns the shown item, the spinner's first
	 * child, white.
	 */
	private AdapterView.OnItemSelectedListener spinnerSelectColor = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	private void setSpinnerTextColor(Spinner tempSpinner) {
		if (tempSpinner.getChildAt(0) != null)
			((TextView) tempSpinner.getChildAt(0)).setTextColor(Color.WHITE);
	}

	public void initView() {
		ViewPager Content = (ViewPager) findViewById(R.id.Content);

		// Local adapter so its constructor can assign the activity's widget fields directly.
		class MyAdapter extends PagerAdapter {

			private LayoutInflater mInflater = LayoutInflater
					.from(AlarmNumberActivity.this);

			/**
			 * Holds the three pages built once; the pager adds and removes these same views
			 * instead of inflating new ones.
			 */
			private View ViewList[] = new View[3];

			/**
			 * Inflates every page here, so all widget fields are non-null as soon as the adapter
			 * exists, even for pages not yet on screen.
			 */
			public MyAdapter() {

				// 第一个页面
				ViewList[0] = mInflater.inflate(R.layout.activity_alarmnumber_page1,
						null);

				editText1 = (EditText) ViewList[0].findViewById(R.id.phoneNumber1);
				editText2 = (EditText) ViewList[0].findViewById(R.id.phoneNumber2);
				editText3 = (EditText) ViewList[0].findViewById(R.id.phoneNumber3);
				editText4 = (EditText) ViewList[0].findViewById(R.id.phoneNumber4);
				
				// Fills each field from its saved string; a missing or empty value leaves the
				// layout's own text.
				setEditText( editText1, "editText1");
				setEditText( editText2, "editText2");
				setEditText( editText3, "editText3");
				setEditText( editText4, "editText4");
				

				// 第二个页面
				ViewList[1] = mInflater.inflate(R.layout.activity_alarmnumber_page2,
						null);
				editText5 = (EditText) ViewList[1].findViewById(R.id.phoneNumber5);
				editText6 = (EditText) ViewList[1].findViewById(R.id.phoneNumber6);
				editText7 = (EditText) ViewList[1].findViewById(R.id.phoneNumber7);
				editText8 = (EditText) ViewList[1].findViewById(R.id.phoneNumber8);
				
				setEditText( editText5, "editText5");
				setEditText( editText6, "editText6");
				setEditText( editText7, "editText7");
				setEditText( editText8, "editText8");

				// 第三个页面
				ViewList[2] = mInflater.inflate(R.layout.activity_alarmnumber_page3,
						null);

				spinner1 = (Spinner) ViewList[2].findViewById(R.id.spinner1);
				spinner2 = (Spinner) ViewList[2].findViewById(R.id.spinner2);
				spinner3 = (Spinner) ViewList[2].findViewById(R.id.spinner3);
				spinner4 = (Spinner) ViewList[2].findViewById(R.id.spinner4);
				spinner5 = (Spinner) ViewList[2].findViewById(R.id.spinner5);
				spinner6 = (Spinner) ViewList[2].findViewById(R.id.spinner6);
				spinner7 = (Spinner) ViewList[2].findViewById(R.id.spinner7);
				spinner8 = (Spinner) ViewList[2].findViewById(R.id.spinner8);
				
				// Restores each saved position; a missing key, read as -1, leaves the spinner's
				// default selection.
				setSpinnerValue(spinner1, "spinner1");
				setSpinnerValue(spinner2, "spinner2");
				setSpinnerValue(spinner3, "spinner3");
				setSpinnerValue(spinner4, "spinner4");
				setSpinnerValue(spinner5, "spinner5");
				setSpinnerValue(spinner6, "spinner6");
				setSpinnerValue(spinner7, "spinner7");
				setSpinnerValue(spinner8, "spinner8");
				
				// Tapping blank space on a number page closes the keyboard, like the main layout
				// does.
				ViewList[0].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GlobalFun.HideInput(AlarmNumberActivity.this);
					}

				});

				ViewList[1].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GlobalFun.HideInput(AlarmNumberActivity.this);
					}

				});

			}

			@Override
			public int getCount() {
				return ViewList.length;
			}

			/**
			 * Returns the page view itself as the item key, which is what lets isViewFromObject
			 * compare by identity.
			 */
			@Override
			public Object instantiateItem(View collection, int position) {

				((ViewPager) collection).addView(ViewList[position], 0);

				return ViewList[position];
			}

			/**
			 * Removes the stored view but keeps it in ViewList, so its typed text is still there
			 * when the page comes back.
			 */
			@Override
			public void destroyItem(View collection, int position, Object view) {
				((ViewPager) collection).removeView(ViewList[position]);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			/**
			 * Returning null means the adapter keeps no pager state of its own; page contents come
			 * from the stored views and preferences.
			 */
			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}
		}

		// Final so the page-change listener can reach ViewList on page three.
		final MyAdapter adapter = new MyAdapter();
		Content.setAdapter(adapter);

		Content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			// Resets all three page dots, then marks the current one, sets the title and records
			// the page so submit acts on what is shown.
			@Override
			public void onPageSelected(int position) {
				((ImageView) findViewById(R.id.pageControl1))
						.setImageResource(R.drawable.page_sel);
				((ImageView) findViewById(R.id.pageControl2))
						.setImageResource(R.drawable.page_sel);
				((ImageView) findViewById(R.id.pageControl3))
						.setImageResource(R.drawable.page_sel);

				switch (position) {
					case 0:
						((TextView) findViewById(R.id.navBarTitle))
								.setText(getResources().getString(R.string.Alarm_phone_number1));
						((ImageView) findViewById(R.id.pageControl1))
								.setImageResource(R.drawable.page_nor);
						// Submit uses this value, so it must be updated in every case branch for
						// the matching page to be saved.
						pageNumber = 0;
						break;
					case 1:
						((TextView) findViewById(R.id.navBarTitle))
								.setText(getResources().getString(R.string.Alarm_phone_number2));
						((ImageView) findViewById(R.id.pageControl2))
								.setImageResource(R.drawable.page_nor);
						pageNumber = 1;
						break;
					case 2:
						((TextView) findViewById(R.id.navBarTitle))
								.setText(getResources().getString(R.string.Alarm_phone_type));
						((ImageView) findViewById(R.id.pageControl3))
								.setImageResource(R.drawable.page_nor);
						pageNumber = 2;

						// These lookups go through page three's own view, so they find the same
						// spinners created in the adapter constructor even before the pager has
						// attached that page, as when a recreated screen restores page three.
						spinner1 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner1);
						spinner2 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner2);
						spinner3 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner3);
						spinner4 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner4);
						spinner5 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner5);
						spinner6 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner6);
						spinner7 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner7);
						spinner8 = (Spinner) adapter.ViewList[2].findViewById(R.id.spinner8);

						// Recolours the spinner's first child, which is the shown selection. A
						// spinner not laid out yet has no child; the listener set below colours it
						// at its first layout and after each new selection.
						setSpinnerTextColor(spinner1);
						setSpinnerTextColor(spinner2);
						setSpinnerTextColor(spinner3);
						setSpinnerTextColor(spinner4);
						setSpinnerTextColor(spinner5);
						setSpinnerTextColor(spinner6);
						setSpinnerTextColor(spinner7);
						setSpinnerTextColor(spinner8);

						spinner1.setOnItemSelectedListener(spinnerSelectColor);
						spinner2.setOnItemSelectedListener(spinnerSelectColor);
						spinner3.setOnItemSelectedListener(spinnerSelectColor);
						spinner4.setOnItemSelectedListener(spinnerSelectColor);
						spinner5.setOnItemSelectedListener(spinnerSelectColor);
						spinner6.setOnItemSelectedListener(spinnerSelectColor);
						spinner7.setOnItemSelectedListener(spinnerSelectColor);
						spinner8.setOnItemSelectedListener(spinnerSelectColor);
						break;
				}

			}
		});

		// Shows the first number page at start, matching the initial value of pageNumber.
		Content.setCurrentItem(0);

	}
	
	//保存checkBox
	private void saveSetBool(String keyString, boolean bo) {
		// Writes the flag at once with commit; the boolean result of commit is ignored.
		SharedPreferences pref = getSharedPreferences(tel+tagString,
				MODE_APPEND);

		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(keyString, bo);
		edit.commit();
	}

	/**
	 * A missing key reads as false.
	 */
	private Boolean getSetBool(String keyString) {
		SharedPreferences pref = getSharedPreferences(tel+tagString,
				MODE_APPEND);
		return pref.getBoolean(keyString, false);
	}
	
	/**
	 * Stores the checked state as 1 or 0 in the same int store the spinners use; a null box stores
	 * nothing.
	 */
	private void saveCheckBox(CheckBox tempCheckBox, String keyString){
		if (tempCheckBox!= null) {
			if(tempCheckBox.isChecked()){
				saveSetInt(keyString,1);					
			}else{
				saveSetInt(keyString,0);					
			}

		}
	}
	
	/**
	 * Only 0 and 1 change the box; -1 (no saved value) or any other number leaves it as it is.
	 */
	private void setCheckBox(CheckBox tempCheckBox, String keyString){
		if (tempCheckBox!= null){
			int result=getSetInt(keyString);
			
			if(result!=-1){
				if(result==0){
					tempCheckBox.setChecked(false);					
				}else if(result==1){
					tempCheckBox.setChecked(true);					
				}
			}
		}
	}

	//保存EditText
	private void saveSetString(String keyString, String stringValue) {
		// Every setter opens the same file by name, so values written here are read back by the
		// getters and the fill-in helpers.
		SharedPreferences pref = getSharedPreferences(tel+tagString,
				MODE_APPEND);

		SharedPreferences.Editor edit = pref.edit();
		edit.putString(keyString, stringValue);
		edit.commit();
	}	

	/**
	 * Returns an empty string for a missing key, which setEditText treats as nothing saved.
	 */
	private String getSetString(String keyString) {
		SharedPreferences pref = getSharedPreferences(tel+tagString,
				MODE_APPEND);
		return pref.getString(keyString, "");
	}
	
	private void setEditText(EditText tempEditText, String keyString){
		if(tempEditText!=null){
			String saveString=getSetString(keyString);
			// An empty saved string does not clear the field, so a blank value can never overwrite
			// the layout's text.
			if(saveString.length()!=0){
				tempEditText.setText(saveString);
			}
		}
	}

	//保存Spinner
	private void saveSetInt(String key, int value) {
		// Commits right away, so the value is stored before the command is sent.
		SharedPreferences pref = getSharedPreferences(tel+tagString,
				MODE_APPEND);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * Returns -1 for a missing key, so -1 means "not saved" to its callers.
	 */
	private int getSetInt(String keyString) {
		SharedPreferences pref = getSharedPreferences(tel+tagString,
				MODE_APPEND);
		return pref.getInt(keyString, -1);
	}
	
	private void setSpinnerValue(Spinner tempSpinner, String key){
		if(tempSpinner!=null){
			int value=getSetInt(key);
			// A stored -1, such as a spinner saved with nothing selected, is treated the same as
			// no saved value.
			if(value!=-1)
				tempSpinner.setSelection(value);
		}
	}
}
