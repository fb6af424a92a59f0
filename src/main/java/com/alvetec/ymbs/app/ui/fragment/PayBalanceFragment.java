/*
 * Shows a balance payment summary read from the fragment arguments: the amount to pay, the
 * available balance, and what the balance would be after paying. The view is inflated once and
 * cached in root, and initDatas fills the texts and builds the presenter only on that first
 * inflation. Tapping commit opens a password dialog with the presenter, product info and amount,
 * but only when a ProductInfo argument was supplied.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.presenter.PayBalancePresenter;
import com.alvetec.ymbs.app.ui.presenter.PayBalancePresenterIml;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

public class PayBalanceFragment extends BaseFragment {
    @Bind(R.id.fact_pay_tv)
    TextView factPayTv;
    @Bind(R.id.can_use_tv)
    TextView canUseTv;
    @Bind(R.id.surplus_tv)
    TextView surplusTv;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    private View root;
    private String fact_pay;
    private String balance;
    private Context mContext;
    private PayBalancePresenter presenter;
    private ProductInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later onCreateView calls reuse the cached root, so initDatas runs once and the texts
        // keep the values from the first arguments.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_pay_balance, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            initDatas();
        }
        // A cached root may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        // Binding runs on every call because onDestroyView unbinds and nulls the fields.
        ButterKnife.bind(this, root);
        return root;
    }

    private void initDatas() {
        // The arguments are read here without a null check, so the fragment must be created with a
        // Bundle holding fact_pay and balance.
        fact_pay = getArguments().getString("fact_pay");
        balance = getArguments().getString("balance");
        //实付64.50元
        factPayTv.setText(DealPriceUtil.showDoubleStr(fact_pay) + mContext.getString(R.string.price_unit_yuan));
        //可用00.00
        canUseTv.setText(mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(balance));
        //剩余-64.50
        surplusTv.setText(mContext.getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(StringUtils.roundValue(StringUtils.toDouble(balance) - StringUtils.toDouble(fact_pay))));
        // Without an info argument, both info and presenter stay null and onCommitClick does
        // nothing.
        if (getArguments() != null && getArguments().getSerializable("info") != null) {
            info = (ProductInfo) getArguments().getSerializable("info");
            if (info != null) {
                // The presenter gets the product's from-flag so it knows which purchase flow the
                // payment belongs to.
                presenter = new PayBalancePresenterIml(mContext, info.getFromFlag());

            }
        }
    }

    @OnClick(R.id.commit_btn)
    public void onCommitClick() {
        if (info != null) {
            CommonDialog.showPasswordDialog(mContext, presenter, info, fact_pay);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields become null here and are bound again when onCreateView returns the
        // cached root.
        ButterKnife.unbind(this);
    }


}
