/*
 * Shows a single non-cancelable loading dialog with an animated image and tip text, then closes it
 * through delayed steps. creatSubmitLoading must run first, because it fills the static fields
 * that the other methods read; a later call replaces them, so only the newest dialog is affected.
 * The success, timeout and failure paths wait 800 ms, check that the dialog is still showing, swap
 * in a result image and text 300 ms later, and dismiss 1200 ms after that. Handlers are created on
 * the calling thread, so calls need a thread with a Looper.
 */
package com.alvetec.ymbs.app.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;

public class SubmitLodingUtils {
	/**
	 * This listener is read when the final step fires, not when that step is scheduled, so any
	 * pending run that reaches its end notifies the listener passed most recently.
	 */
	static SuccessListener mSuccessListener;
	static Context mContext;
	static Dialog loadingDialog ;
	static ImageView spaceshipImage;
	static TextView tipTextView;
	
	@SuppressLint("InflateParams")
	public static void  creatSubmitLoading(Context pContext,String text){
		mContext = pContext;
		loadingDialog = new Dialog(mContext, R.style.loading_dialog);
		View dialogview = LayoutInflater.from(mContext).inflate(R.layout.view_progressdialog, null);
		LinearLayout layout = (LinearLayout) dialogview.findViewById(R.id.dialog_view);
		spaceshipImage = (ImageView) dialogview.findViewById(R.id.img);    
		tipTextView = (TextView) dialogview.findViewById(R.id.tipTextView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(text);
		// The back key cannot close the dialog, so one of the dismiss methods below must be
		// called.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		loadingDialog.show();
	}
    public interface SuccessListener{

    	void success();
    }
    
    /**
     * Ends about 2300 ms after the call (800 + 300 + 1200): it shows the success image and text,
     * then dismisses and calls the listener. If the dialog is already gone at the 800 ms check,
     * nothing happens and the listener is never called.
     */
    public static void loadingSuccess(SuccessListener pSuccessListener){
    	mSuccessListener = pSuccessListener;
    	Handler handlerSuccess = new Handler();
    	handlerSuccess.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					Handler handlerSuccess = new Handler();
			    	handlerSuccess.postDelayed(new Runnable() {
						@Override
						public void run() {
							spaceshipImage.setImageResource(R.drawable.ll_loading_success);
					    	spaceshipImage.clearAnimation();
					    	tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_success));
					    	Handler handlerSuccess = new Handler();
					    	handlerSuccess.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
									mSuccessListener.success();
								}
							}, 1200);
						}
					}, 300);
				}
			}
		}, 800);
    }
    /**
     * Dismisses and notifies after 800 ms without showing a result image; the listener is skipped
     * when the dialog is no longer showing.
     */
    public static void setOtherLoadingSuccess(SuccessListener pSuccessListener){
    	mSuccessListener = pSuccessListener;
    	Handler handlerSuccess = new Handler();
    	handlerSuccess.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
					mSuccessListener.success();
				}
			}
		}, 800);
    }
    
    /**
     * Uses the same timing as loadingSuccess, but shows the failure image with the timeout text
     * and calls no listener.
     */
    public static void loadingTimeout(){
    	Handler handlerTimeout = new Handler();
    	handlerTimeout.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					Handler handlerSuccess = new Handler();
			    	handlerSuccess.postDelayed(new Runnable() {
						@Override
						public void run() {
							spaceshipImage.setImageResource(R.drawable.ll_loading_fail);
					    	spaceshipImage.clearAnimation();
					    	tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_timeout));
					    	Handler handlerSuccess = new Handler();
					    	handlerSuccess.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
								}
							}, 1200);
						}
					}, 300);
				}
			}
		}, 800);
    }
    
    /**
     * Identical to loadingTimeout except for the failure tip text.
     */
    public static void loadingFailure(){
    	Handler handlerFailure = new Handler();
    	handlerFailure.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					Handler handlerSuccess = new Handler();
			    	handlerSuccess.postDelayed(new Runnable() {
						@Override
						public void run() {
							spaceshipImage.setImageResource(R.drawable.ll_loading_fail);
					    	spaceshipImage.clearAnimation();
					    	tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_failure));
					    	Handler handlerSuccess = new Handler();
					    	handlerSuccess.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
								}
							}, 1200);
						}
					}, 300);
					
				}
			}
		}, 800);
    	
    }
    
    /**
     * Plain dismissal after 800 ms, matching the first wait of the other paths.
     */
    public static void loadingDismiss(){
    	Handler handlerSuccess = new Handler();
    	handlerSuccess.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
		}, 800);
    }
    /**
     * Dismisses at once on the calling thread, with no delay and no listener call.
     */
    public static void loadingDismissQuckly(){
    	if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
    }
    
}
