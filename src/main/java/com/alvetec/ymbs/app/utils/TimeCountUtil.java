/*
 * Counts down on a button: each tick disables it and shows the whole seconds left, and the finish
 * callback re-enables it with retry text.
 */
package com.alvetec.ymbs.app.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

public class TimeCountUtil extends CountDownTimer {
	 private Button checking;
	 
	 public TimeCountUtil(long millisInFuture, long countDownInterval, View view) {
		 super(millisInFuture, countDownInterval);
		    // The view must be a Button, or this cast throws ClassCastException.
		    checking = (Button) view;
		 }
	 
	 @Override
	 public void onFinish() {
	  checking.setText("重新验证");
	  checking.setClickable(true);
	 }
	 
	 @Override
	 public void onTick(long millisUntilFinished) {
	  checking.setClickable(false);
	  // Integer division truncates, so 59900 ms shows "59s".
	  checking.setText(millisUntilFinished / 1000 + "s");
	 }
	
}
