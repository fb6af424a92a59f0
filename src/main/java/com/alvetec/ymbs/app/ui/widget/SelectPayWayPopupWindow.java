/*
 * Payment-method chooser in which the three method rows share the caller's listener, which tells
 * them apart by view id, and the cancel row dismisses. The balance shown is read once from the
 * local user database when the window is built and is kept for getBalance.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;

/**
 * 选择支付方式弹窗：微信、支付宝、余额，点击交给调用者按id处理；显示本地保存的账户余额
 */
public class SelectPayWayPopupWindow extends PopupWindow {

    /**
     * 本地数据库里的账户余额，没有用户时为0
     */
    private String balance = "0";

    public SelectPayWayPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pay_way, null);
        menuView.findViewById(R.id.ll_weixin).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.ll_zhifubao).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.ll_balance).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.pay_way_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        UserInfo info = new UserDatabase(context).queryInfo();
        if (info != null && info.getAccountBalance() != null) {
            balance = info.getAccountBalance();
        }
        TextView balanceTv = (TextView) menuView.findViewById(R.id.pay_way_balance_tv);
        // Displayed as the currency unit followed by the formatted balance, while the field keeps
        // the raw string.
        balanceTv.setText(context.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(balance));

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a transparent background, like the other bottom popups here.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Returns the raw stored string, not the formatted text on screen; it does not change after
     * construction.
     */
    public String getBalance() {
        return balance;
    }
}
