/*
 * Share sheet that builds one ShareModel up front from the constructor arguments and then waits
 * for a platform choice. The three platforms fill a three-column grid. The tapped position,
 * matched against the TYPE constants, picks which ShareUtil method receives the model. The window
 * closes before sharing starts.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.remote.Lx_URI;
import com.alvetec.ymbs.app.entity.ShareModel;
import com.alvetec.ymbs.app.entity.ShareType;
import com.alvetec.ymbs.app.ui.adapter.ShareTypeAdapter;
import com.alvetec.ymbs.app.utils.ShareUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

import java.util.ArrayList;

/**
 * 分享弹窗：选择分享平台后通过ShareUtil分享。
 * shareFlag为"share_app"时分享应用，第三个参数是图片地址；
 * 否则分享优惠券，第三个参数是优惠券的sequenceNBR，分享成功后上报
 */
public class SharePopupWindow extends PopupWindow implements BGAOnRVItemClickListener {

    /**
     * Positions in the list built by getShareTypes; reordering that list without changing these
     * values sends a tap to the wrong platform.
     */
    private static final int TYPE_WEIXIN = 0;
    private static final int TYPE_WEIXIN_CIRCLE = 1;
    private static final int TYPE_QQ = 2;

    private Context mContext;
    /**
     * Fixed at construction; every tap shares this same model.
     */
    private ShareModel shareModel;

    public SharePopupWindow(Context context, String shareFlag, String imageUrl, String text) {
        super(context);
        this.mContext = context;
        shareModel = new ShareModel();
        // imageUrl changes meaning by mode: it is an image address for app sharing and the
        // coupon's sequence number otherwise.
        if ("share_app".equals(shareFlag)) {
            shareModel.setTitle(context.getString(R.string.app_name));
            // An empty text falls back to the default app description.
            shareModel.setText(StringUtils.isEmpty(text) ? context.getString(R.string.widget_share_app_text) : text);
            shareModel.setImageUrl(imageUrl);
            // App shares link to the API host and carry no entity number.
            shareModel.setUrl(AppContext.LX_API_HOST);
            shareModel.setEntitySequenceNbr("");
        } else {
            // 好友通过分享链接领取优惠券
            shareModel.setTitle(context.getString(R.string.widget_share_coupon_title));
            shareModel.setText(StringUtils.isEmpty(text) ? context.getString(R.string.widget_share_coupon_text) : text);
            shareModel.setImageUrl("");
            // Coupon shares carry no image, and the link is host plus share path plus the number:
            // "123" gives LX_API_HOST + PUBLIC_AUTHORIZE_SHARE_URI + "123".
            shareModel.setUrl(AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SHARE_URI + imageUrl);
            shareModel.setEntitySequenceNbr(imageUrl);
        }

        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        RecyclerView recyclerView = (RecyclerView) menuView.findViewById(R.id.share_popup_rv);
        // Three columns fit all three platforms on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter is local; the window itself is its click listener.
        ShareTypeAdapter adapter = new ShareTypeAdapter(recyclerView);
        adapter.setOnRVItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setDatas(getShareTypes());
        menuView.findViewById(R.id.share_popup_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 分享平台，顺序与TYPE_*一致
     */
    private ArrayList<ShareType> getShareTypes() {
        ArrayList<ShareType> types = new ArrayList<ShareType>();
        types.add(newShareType(R.drawable.widget_share_weixin, R.string.widget_share_weixin));
        types.add(newShareType(R.drawable.widget_share_weixin_circle, R.string.widget_share_weixin_circle));
        types.add(newShareType(R.drawable.widget_share_qq, R.string.widget_share_qq));
        return types;
    }

    private ShareType newShareType(int imageId, int nameId) {
        ShareType type = new ShareType();
        type.setTypeImage(imageId);
        type.setTypeName(mContext.getString(nameId));
        return type;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Dismissed first so the popup is gone before the chosen share flow starts.
        dismiss();
        // A fresh ShareUtil is made for each tap, bound to the context given at construction.
        ShareUtil shareUtil = new ShareUtil(mContext);
        switch (position) {
            case TYPE_WEIXIN:
                shareUtil.setWeChatShare(shareModel);
                break;
            case TYPE_WEIXIN_CIRCLE:
                shareUtil.setWechatMomentsShare(shareModel);
                break;
            case TYPE_QQ:
                shareUtil.setQQFriend(shareModel);
                break;
            // Positions beyond the three platforms do nothing apart from closing the window.
            default:
                break;
        }
    }
}
