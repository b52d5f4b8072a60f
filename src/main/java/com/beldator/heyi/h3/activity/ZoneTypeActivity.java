/*
 * Shows two swipeable pages of eight spinners each, restores every spinner's last saved position
 * from SharedPreferences, and on submit saves the visible page's positions and sends them as one
 * comma-separated message through the MessageCenter singleton. The preference file name is the
 * phone number from MessageCenter joined to the running activity name, so saved choices are kept
 * apart per number. onCreate must fill tagString and tel before initView, because the pager
 * adapter's constructor already reads preferences. The page-change listener keeps pageNumber
 * current, and the submit handler uses it to pick which eight spinners to save and which message
 * prefix to send.
 */
package com.beldator.heyi.h3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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

public class ZoneTypeActivity extends Activity{
    /**
     * Index of the page now shown (0 or 1), written only by onPageSelected; it starts at 0 so a
     * submit before any swipe acts on the first page, which setCurrentItem(0) also shows.
     */
    private Integer pageNumber = 0;
    
    
    /**
     * These stay null until the MyAdapter constructor inside initView assigns them from the two
     * inflated page layouts.
     */
    private Spinner spinner1,spinner2,spinner3,spinner4,spinner5,spinner6,spinner7,spinner8;
    private Spinner spinner9,spinner10,spinner11,spinner12,spinner13,spinner14,spinner15,spinner16;
    
    /**
     * tel + tagString is the SharedPreferences file name used by every save and get helper below.
     */
    String         tagString;
    String         tel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zonetype);
        
        // Set before initView, since the adapter constructor calls setSpinnerValue, which opens
        // the file named from this value and tel.
        tagString   = GlobalFun.getRunningActivityName(this);
        // The singleton's context is pointed at this activity before getPhoneNumber is called on
        // it.
        MessageCenter.getInstance().context =ZoneTypeActivity.this;
        tel         = MessageCenter.getInstance().getPhoneNumber();
        
        
        initView();
        bindLinstener();
        MessageCenter.getInstance().context = this;
    }
    
    @Override
    protected void onResume () {
        super.onResume();
        
        // Puts this activity back as the singleton's context whenever it becomes visible again, so
        // later messages are sent with it.
        if(MessageCenter.getInstance().context != this){
            MessageCenter.getInstance().context = this;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn = false;
        
        // Back finishes the activity and reports the key as not handled by returning false; every
        // other key goes to the default handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
        } else {
            bReturn = super.onKeyDown( keyCode, event );
        }
        return bReturn;
    }
    
    
    /**
     * After each selection, child 0 of the spinner (the view showing the chosen item) is cast to
     * TextView and made white; this cast assumes the item layout is a TextView.
     */
    private AdapterView.OnItemSelectedListener spinnerSelectColor = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);
            
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            
        }
    };
    
    /**
     * Same white coloring for the first display; a spinner that has not been laid out yet has no
     * child, so getChildAt(0) returns null and nothing happens.
     */
    private void setSpinnerTextColor(Spinner tempSpinner){
        if(tempSpinner != null){
            TextView oTextView = (TextView)tempSpinner.getChildAt(0);
            
            if(oTextView != null){
                oTextView.setTextColor(Color.WHITE);
            }
        }
    }
    
    public void bindLinstener(){
        findViewById(R.id.buttonBack).setOnTouchListener(GlobalFun.addPressedEffect);
        findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        findViewById(R.id.buttonSubmit).setOnTouchListener(GlobalFun.addPressedEffect);
        findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only 0 and 1 are handled; any other pageNumber makes the button do nothing.
                switch (pageNumber) {
                case 0: {

                    // Positions are saved under keys "spinner1" to "spinner8", the same keys
                    // setSpinnerValue reads, so they are restored the next time the activity
                    // opens.
                    saveSetInt("spinner1", spinner1.getSelectedItemPosition());
                    saveSetInt("spinner2", spinner2.getSelectedItemPosition());
                    saveSetInt("spinner3", spinner3.getSelectedItemPosition());
                    saveSetInt("spinner4", spinner4.getSelectedItemPosition());
                    saveSetInt("spinner5", spinner5.getSelectedItemPosition());
                    saveSetInt("spinner6", spinner6.getSelectedItemPosition());
                    saveSetInt("spinner7", spinner7.getSelectedItemPosition());
                    saveSetInt("spinner8", spinner8.getSelectedItemPosition());
                    // Values come from getSpinnerValue by view id, not from the saved positions.
                    // For example, positions 0,1,2,3,0,0,1,5 send "231,1,0,2,3,1,1,0,5".
                    MessageCenter.getInstance().SendMessage("231,"+getSpinnerValue(R.id.spinner1)+","+getSpinnerValue(R.id.spinner2)+","+getSpinnerValue(R.id.spinner3)+","
                                                             +getSpinnerValue(R.id.spinner4)+","+getSpinnerValue(R.id.spinner5)+","+getSpinnerValue(R.id.spinner6)+","
                                                             +getSpinnerValue(R.id.spinner7)+","+getSpinnerValue(R.id.spinner8), ZoneTypeActivity.this);
                    break;
                }
                case 1: {
                    
                    // Second page uses keys "spinner9" to "spinner16" and the prefix "232";
                    // otherwise the steps match case 0.
                    saveSetInt("spinner9", spinner9.getSelectedItemPosition());
                    saveSetInt("spinner10", spinner10.getSelectedItemPosition());
                    saveSetInt("spinner11", spinner11.getSelectedItemPosition());
                    saveSetInt("spinner12", spinner12.getSelectedItemPosition());
                    saveSetInt("spinner13", spinner13.getSelectedItemPosition());
                    saveSetInt("spinner14", spinner14.getSelectedItemPosition());
                    saveSetInt("spinner15", spinner15.getSelectedItemPosition());
                    saveSetInt("spinner16", spinner16.getSelectedItemPosition());
                    MessageCenter.getInstance().SendMessage("232,"+getSpinnerValue(R.id.spinner9)+","+getSpinnerValue(R.id.spinner10)+","+getSpinnerValue(R.id.spinner11)+","
                                                             +getSpinnerValue(R.id.spinner12)+","+getSpinnerValue(R.id.spinner13)+","+getSpinnerValue(R.id.spinner14)+","
                                                             +getSpinnerValue(R.id.spinner15)+","+getSpinnerValue(R.id.spinner16), ZoneTypeActivity.this);
                    break;
                }
               }
            }

        });
    }
    
    /**
     * Finds the spinner through the activity's view tree by id; it fails with an exception if the
     * id is not found or nothing is selected. Worked values: position 0 gives "1", 1 gives "0", 4
     * gives "4".
     */
    public String getSpinnerValue(int id) {
        Spinner	spinner = (Spinner) findViewById(id);
        Log.i("hjr", "" + spinner.getSelectedItem().toString());
        
        // positions 0 and 1 are sent swapped; other positions are sent as-is
        return spinner.getSelectedItemPosition() == 0 ? "1" : spinner.getSelectedItemPosition() == 1 ? "0": (spinner.getSelectedItemPosition()+"");
    }
    
    
    
    public void initView(){
        ViewPager Content = (ViewPager)findViewById(R.id.Content);
        
        // Builds both pages once in its constructor, keeps them in ViewList, and also fills the
        // activity's spinner fields. The same two views are added and removed for the whole life
        // of the adapter.
        class MyAdapter extends PagerAdapter{
            private LayoutInflater mInflater    = LayoutInflater.from(ZoneTypeActivity.this);
            /**
             * Fixed at two entries; getCount returns this length, so pager positions are always 0
             * or 1.
             */
            View ViewList[] = new View[2];
            
            public MyAdapter() {
                
                // Inflated without a parent; the view is only attached when instantiateItem adds
                // it to the pager.
                ViewList[0] = mInflater.inflate(R.layout.activity_zonetype_page1, null);
                
                spinner1  = (Spinner)ViewList[0].findViewById(R.id.spinner1);
                spinner2  = (Spinner)ViewList[0].findViewById(R.id.spinner2);
                spinner3  = (Spinner)ViewList[0].findViewById(R.id.spinner3);
                spinner4  = (Spinner)ViewList[0].findViewById(R.id.spinner4);
                spinner5  = (Spinner)ViewList[0].findViewById(R.id.spinner5);
                spinner6  = (Spinner)ViewList[0].findViewById(R.id.spinner6);
                spinner7  = (Spinner)ViewList[0].findViewById(R.id.spinner7);
                spinner8  = (Spinner)ViewList[0].findViewById(R.id.spinner8);
                
                // Selects each saved position before the listener is attached; keys with nothing
                // saved keep the layout's default choice.
                setSpinnerValue(spinner1, "spinner1");
                setSpinnerValue(spinner2, "spinner2");
                setSpinnerValue(spinner3, "spinner3");
                setSpinnerValue(spinner4, "spinner4");
                setSpinnerValue(spinner5, "spinner5");
                setSpinnerValue(spinner6, "spinner6");
                setSpinnerValue(spinner7, "spinner7");
                setSpinnerValue(spinner8, "spinner8");
                
                // Usually finds no child yet, because the spinner has not been laid out; the
                // listener set below colors the text once a selection is reported.
                setSpinnerTextColor(spinner1);
                setSpinnerTextColor(spinner2);
                setSpinnerTextColor(spinner3);
                setSpinnerTextColor(spinner4);
                setSpinnerTextColor(spinner5);
                setSpinnerTextColor(spinner6);
                setSpinnerTextColor(spinner7);
                setSpinnerTextColor(spinner8);
                
                // One shared listener instance serves all sixteen spinners, since it only acts on
                // the parent it is given.
                spinner1.setOnItemSelectedListener(spinnerSelectColor);
                spinner2.setOnItemSelectedListener(spinnerSelectColor);
                spinner3.setOnItemSelectedListener(spinnerSelectColor);
                spinner4.setOnItemSelectedListener(spinnerSelectColor);
                spinner5.setOnItemSelectedListener(spinnerSelectColor);
                spinner6.setOnItemSelectedListener(spinnerSelectColor);
                spinner7.setOnItemSelectedListener(spinnerSelectColor);
                spinner8.setOnItemSelectedListener(spinnerSelectColor);
                
                // Second page is built the same way as the first, with spinners 9 to 16.
                ViewList[1] = mInflater.inflate(R.layout.activity_zonetype_page2, null);
                
                spinner9  = (Spinner)ViewList[1].findViewById(R.id.spinner9);
                spinner10  = (Spinner)ViewList[1].findViewById(R.id.spinner10);
                spinner11  = (Spinner)ViewList[1].findViewById(R.id.spinner11);
                spinner12  = (Spinner)ViewList[1].findViewById(R.id.spinner12);
                spinner13  = (Spinner)ViewList[1].findViewById(R.id.spinner13);
                spinner14  = (Spinner)ViewList[1].findViewById(R.id.spinner14);
                spinner15  = (Spinner)ViewList[1].findViewById(R.id.spinner15);
                spinner16  = (Spinner)ViewList[1].findViewById(R.id.spinner16);
                
                setSpinnerValue(spinner9, "spinner9");
                setSpinnerValue(spinner10, "spinner10");
                setSpinnerValue(spinner11, "spinner11");
                setSpinnerValue(spinner12, "spinner12");
                setSpinnerValue(spinner13, "spinner13");
                setSpinnerValue(spinner14, "spinner14");
                setSpinnerValue(spinner15, "spinner15");
                setSpinnerValue(spinner16, "spinner16");
                
                setSpinnerTextColor(spinner9);
                setSpinnerTextColor(spinner10);
                setSpinnerTextColor(spinner11);
                setSpinnerTextColor(spinner12);
                setSpinnerTextColor(spinner13);
                setSpinnerTextColor(spinner14);
                setSpinnerTextColor(spinner15);
                setSpinnerTextColor(spinner16);
                
                spinner9.setOnItemSelectedListener(spinnerSelectColor);
                spinner10.setOnItemSelectedListener(spinnerSelectColor);
                spinner11.setOnItemSelectedListener(spinnerSelectColor);
                spinner12.setOnItemSelectedListener(spinnerSelectColor);
                spinner13.setOnItemSelectedListener(spinnerSelectColor);
                spinner14.setOnItemSelectedListener(spinnerSelectColor);
                spinner15.setOnItemSelectedListener(spinnerSelectColor);
                spinner16.setOnItemSelectedListener(spinnerSelectColor);
            }
            
            @Override
            public int getCount() {
                return ViewList.length;
            }
            
            /**
             * Adds the stored view at index 0 and returns that view itself as the page key, which
             * isViewFromObject then compares by identity.
             */
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager)container).addView(ViewList[position], 0);
                return ViewList[position];
            }
            
            /**
             * Only detaches the view; it stays in ViewList, so re-adding it later keeps its
             * spinner selections and the fields stay valid.
             */
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager)container).removeView(ViewList[position]);
            }
            
            @Override
            public boolean isViewFromObject(View container, Object object) {
                return container == object;
            }
            
            @Override
            public void finishUpdate(View container) {}
            
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {}
            
            /**
             * Returning null means the pager keeps no adapter state of its own; selections survive
             * only through the preference file.
             */
            @Override
            public Parcelable saveState() {
                return null;
            }
            
            @Override
            public void startUpdate(View container) {}
            
        }
        
        Content.setAdapter(new MyAdapter());
        // Each selection first sets both indicators to page_sel, then sets the current one to
        // page_nor, updates the title, and records pageNumber.
        Content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                ((ImageView)findViewById(R.id.pageControl1)).setImageResource(R.drawable.page_sel);
                ((ImageView)findViewById(R.id.pageControl2)).setImageResource(R.drawable.page_sel);
                
                switch (position) {
                case 0: {
                    Log.i("hjr", "页面1");
                    
                    ((TextView)findViewById(R.id.navBarTitle)).setText(getResources().getString(R.string.Zone_type_1));
                    
                    ((ImageView)findViewById(R.id.pageControl1)).setImageResource(R.drawable.page_nor);
                    pageNumber = 0;
                    break;
                }
                case 1: {
                    Log.i("hjr", "页面2");
                    
                    ((TextView)findViewById(R.id.navBarTitle)).setText(getResources().getString(R.string.Zone_type_2));
                        
                    ((ImageView)findViewById(R.id.pageControl2)).setImageResource(R.drawable.page_nor);
                    pageNumber = 1;
                    break;
                }
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        
        // Starts on the first page, which matches pageNumber's starting value.
        Content.setCurrentItem(0);
    }
    
    
    /**
     * Every preference helper opens the file named tel + tagString with MODE_APPEND; commit writes
     * synchronously, and its boolean result is not checked.
     */
    private void saveSetBool(String keyString, boolean value){
        SharedPreferences settings  = getSharedPreferences(tel+tagString, Context.MODE_APPEND);
        SharedPreferences.Editor editor  = settings.edit();
        editor.putBoolean(keyString, value);
        editor.commit();
    }
    
    /**
     * A key never saved reads as false.
     */
    private Boolean getSetBool(String key){
        SharedPreferences settings  = getSharedPreferences(tel+tagString, Context.MODE_APPEND);
        return settings.getBoolean(key, false);
    }
    
    /**
     * A checkbox is stored as int 1 (checked) or 0 (unchecked) through saveSetInt, so setCheckBox
     * can read it back; a null checkbox is skipped.
     */
    private void saveCheckBox(CheckBox tempCheckBox, String key){
        if(tempCheckBox != null){
            if(tempCheckBox.isChecked()){
                saveSetInt(key, 1);
            }
            else{
                saveSetInt(key, 0);
            }
        }
    }
    
    /**
     * -1 means the key was never saved and leaves the box unchanged; stored values other than 0 or
     * 1 are also ignored.
     */
    private void setCheckBox(CheckBox tempCheckBox, String key){
        if(tempCheckBox != null){
            int    iTemp = getSetInt(key);
            
            if(iTemp != -1){
                if(iTemp == 0){
                    tempCheckBox.setChecked(false);
                }
                else if(iTemp == 1){
                    tempCheckBox.setChecked(true);
                }
            }
        }
    }
    
    
    private void saveSetString(String keyString, String value){
        SharedPreferences settings  = getSharedPreferences(tel+tagString, Context.MODE_APPEND);
        SharedPreferences.Editor editor  = settings.edit();
        editor.putString(keyString, value);
        editor.commit();
    }
    
    private String getSetString(String key){
        SharedPreferences settings  = getSharedPreferences(tel+tagString, Context.MODE_APPEND);
        // A missing key reads as the empty string.
        return settings.getString(key, "");
    }
    
    /**
     * An empty stored string leaves the field unchanged, so a saved empty value and a missing key
     * act the same.
     */
    private void setEditText(EditText tempEditText, String key){
        if(tempEditText != null){
            String str  = getSetString(key);
            if(str.length() != 0){
                tempEditText.setText(str);
            }
        }
    }
    
    private void saveSetInt(String key, int value){
        SharedPreferences settings  = getSharedPreferences(tel+tagString, Context.MODE_APPEND);
        SharedPreferences.Editor editor  = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    
    /**
     * -1 is the missing-key sentinel checked by setCheckBox and setSpinnerValue; a value of -1
     * that really was saved cannot be told apart from one that is missing.
     */
    private int  getSetInt(String key){
        SharedPreferences settings  = getSharedPreferences(tel+tagString, Context.MODE_APPEND);
        return settings.getInt(key, -1);
    }
    
    /**
     * Only a found key changes the selection; otherwise the spinner keeps its current item.
     */
    private void setSpinnerValue(Spinner tempSpinner, String key){
        if(tempSpinner != null){
            int     iValue  = getSetInt(key);
            
            if(iValue != -1){
                tempSpinner.setSelection(iValue);
            }
        }
    }
}
