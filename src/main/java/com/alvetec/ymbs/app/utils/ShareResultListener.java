/*
 * Receives the outcome of a share started by ShareUtil and shows a toast for success, error or
 * cancel. On success it first asks ShareUtil to report the share to the server, but only when the
 * stored model carries a non-empty entity sequence number.
 */
package com.alvetec.ymbs.app.utils;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

	final ShareUtil shareUtil;

	ShareResultListener(ShareUtil shareUtil) {
		this.shareUtil = shareUtil;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		if (!StringUtils.isEmpty(shareUtil.shareModel.getEntitySequenceNbr()))
			shareUtil.sendShareContent();
		Toast.makeText(shareUtil.mContext, "分享成功", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		Toast.makeText(shareUtil.mContext, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(shareUtil.mContext, "分享取消", Toast.LENGTH_SHORT).show();
	}
}
