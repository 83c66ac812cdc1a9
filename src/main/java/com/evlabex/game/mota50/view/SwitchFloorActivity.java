/*
 * Shows a floor picker and returns the chosen floor to the activity that started it, then closes.
 * Each handler named after a number, from twenty down to zero, puts that number under the "floor"
 * extra. Its public void (View) signature is the form a layout onClick attribute binds to. Every
 * exit, including Back, reports RESULT_CANCELED, so the caller has to read the extra rather than
 * the result code. Back sends floor 100. onResume and onPause only forward to the analytics agent.
 */
package com.evlabex.game.mota50.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evlabex.game.mota50.R;

import com.umeng.analytics.MobclickAgent;

public class SwitchFloorActivity extends Activity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
    	setContentView(R.layout.activity_switch_floor);
	}
		
	/**
	 * Top of the range, returning floor 20. The handlers below differ from it only in the number
	 * they put.
	 */
	public void twenty(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 20);
        // The result code is RESULT_CANCELED even for a real pick. The floor extra is what tells
        // the picks apart.
        setResult(RESULT_CANCELED, data);
        finish();
	}
	
    public void nineteen(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 19);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void eighteen(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 18);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void seventeen(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 17);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void sixteen(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 16);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void fifteen(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 15);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void fourteen(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 14);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void thirteen(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 13);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void twelve(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 12);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void eleven(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 11);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void ten(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 10);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void nine(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 9);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void eight(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 8);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void seven(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 7);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void six(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 6);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void five(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 5);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void four(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 4);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void three(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 3);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void two(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 2);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void one(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 1);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    public void zero(View view) {
        Intent data=new Intent();
        data.putExtra("floor", 0);
        setResult(RESULT_CANCELED, data);
        finish();
	}
    
    /**
     * Reports the screen to the analytics agent after the framework's own resume.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the analytics session for this screen after the framework's own pause.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); 
    }
    
    
    /**
     * Back returns floor 100, outside the 0 to 20 range of the buttons, so the caller can tell
     * Back apart from any pick. The key still goes to super afterwards. The result is already set
     * by then, and a further finish does not change it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent data=new Intent();
            // 100 lies outside the range of every pickable floor.
            data.putExtra("floor", 100);
            setResult(RESULT_CANCELED, data);
            finish();

    	}
    	
		return super.onKeyDown(keyCode, event);
    }

}
