/*
 * Starts shares to WeChat, WeChat Moments and QQ through ShareAction from a ShareModel, and routes
 * each result to one ShareResultListener built around this instance. Each share method stores the
 * model in shareModel before sharing, because the listener reads it afterwards to decide whether
 * sendShareContent runs. The Context must be an Activity, since it is cast for ShareAction and
 * later finished after the server report. A null model makes the share methods do nothing.
 */
package com.alvetec.ymbs.app.utils;

import android.app.Activity;
import android.content.Context;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ShareModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import cz.msebera.android.httpclient.Header;

public class ShareUtil {
	Context mContext;
	/**
	 * There is one listener per ShareUtil, and it reads mContext and shareModel from this instance
	 * when a result arrives, so the most recently stored model is the one reported.
	 */
	private UMShareListener umShareListener = new ShareResultListener(this);
	ShareModel shareModel;

	public ShareUtil(Context context) {
		this.mContext = context;
	}

	public void setWeChatShare(ShareModel sm) {
		if (sm != null) {
			shareModel = sm;
			UMImage image = new UMImage(mContext, sm.getImageUrl());
			new ShareAction((Activity) mContext)
					.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
					.withMedia(image).withText(sm.getText())
					.withTitle(sm.getTitle()).withTargetUrl(sm.getUrl())
					.share();
		}
	}

	public void setWechatMomentsShare(ShareModel sm) {
		if (sm != null) {
			shareModel = sm;
			UMImage image = new UMImage(mContext,
					sm.getImageUrl());
			// The Moments title joins title and text with two spaces, so "Sale" and "Half price"
			// give "Sale  Half price".
			new ShareAction((Activity) mContext)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withMedia(image)
					.withText(sm.getText())
					.withTitle(sm.getTitle() + "  " +sm.getText()).withTargetUrl(sm.getUrl())
					.share();
		}
	}

	public void setSinaShare(ShareModel sm) {
		
	}

	public void setQQsapce(ShareModel sm) {
		
	}

	public void setQQFriend(ShareModel sm) {
		if (sm != null) {
			shareModel = sm;
			UMImage image = new UMImage(mContext,  sm.getImageUrl());
			new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener).withMedia(image)
					.withText(sm.getText()).withTitle(sm.getTitle())
					.withTargetUrl(sm.getUrl()).share();
		}
	}

	/**
	 * Sends the stored model's entity sequence number through Lx_Api. Success and failure both
	 * finish the hosting Activity, and a failure response is also handed to RequestFailureUtil
	 * with callbacks that do nothing.
	 */
	public void sendShareContent() {
		Lx_Api.sendShareContent(
				mContext,
				shareModel.getEntitySequenceNbr(),
				new ToastAsyncHttpResposeHandler(
						new ToastAsyncHttpResposeHandler.ToastCallBack() {
							@Override
							public void ToastOnSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								TLog.error("sendShareContentsendShareContent"
										+ new String(responseBody));
								((Activity) mContext).finish();
							}

							@Override
							public void ToastOnStart() {

							}

							@Override
							public void ToastOnFailure(int statusCode,
									Header[] headers, byte[] responseBody) {
								((Activity) mContext).finish();
								TLog.error("sendShareContentfail");
								RequestFailureUtil.failureResolve(mContext,
										responseBody,
										new RequestFailureUtil.ErrorMesCallBack() {
											@Override
											public void failture() {
											}

											@Override
											public void errorMessage(
													String message) {

											}

											@Override
											public void timeout() {

											}
										});
							}
						}));
	}

}
