/*
 * Shows the confirmation screen for buying one coupon with points and submits that purchase.
 * onCreateView inflates and binds the layout once, then reuses it. initViews reads the
 * "couponModel" argument, fills the summary views and copies the coupon into a ProductInfo that
 * both the pay-method adapter and the presenter use. A commit tap with no stored userId opens the
 * login screen. Otherwise a password dialog passes the entry to checkPassword, which calls the
 * presenter only when the entry matches the stored password.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.FreeMarketInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.adapter.ChoosePayMethodAdapter;
import com.alvetec.ymbs.app.ui.presenter.BuyCouponPresenter;
import com.alvetec.ymbs.app.ui.presenter.BuyCouponPresenterIml;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.ui.widget.SelectPayWayPopupWindow;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

public class BuyCouponFragment extends BaseFragment implements View.OnClickListener {


    private Context mContext;
    /**
     * The cached inflated layout is kept across onCreateView calls, so the values initViews wrote
     * into its views survive when the fragment's view is recreated.
     */
    private View root;
    private ChoosePayMethodAdapter adapter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.fact_pay_tv)
    TextView pay_money_tv;
    @Bind(R.id.fact_pay_unit_tv)
    TextView fact_pay_unit_tv;
    @Bind(R.id.type_tv)
    TextView type_tv;
    @Bind(R.id.time_tv)
    TextView time_tv;
    @Bind(R.id.phone_tv)
    TextView phone_tv;
    @Bind(R.id.operator_iv)
    ImageView operator_iv;
    private SelectPayWayPopupWindow payWayWindow;


    private BuyCouponPresenter buyCouponPresenter;
    private ToastUtils toastUtils;
    private SharedPreferences sharedPreferences;
    private String flag;
    /**
     * This is the purchase payload copied from couponModel; it stays an empty ProductInfo when no
     * coupon argument was given.
     */
    private ProductInfo productInfo;

    public BuyCouponFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls reuse root and skip initViews, so
        // arguments changed after that are not shown.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_buy_coupon, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            toastUtils = new ToastUtils(mContext);
            sharedPreferences = AppConfig.getSharedPreferences(mContext);
            buyCouponPresenter = new BuyCouponPresenterIml(mContext, getActivity());
            initViews();
        }
        // A view can have only one parent; the cached root may still be attached to the previous
        // container, and returning it unreleased would make the framework's addView throw.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        // Binding on every call keeps the annotated fields pointing at root's views on the reuse
        // path as well.
        ButterKnife.bind(this, root);
        return root;
    }

    private void initViews() {
        productInfo = new ProductInfo();
        flag = getArguments().getString("flag");
        // Without a couponModel argument the summary views keep their layout defaults and
        // productInfo stays empty, but the adapter is still built.
        if (getArguments().getSerializable("couponModel") != null) {
            String userId = AppConfig.getSharedPreferences(mContext).getString("userId", "");
            // An empty stored userId means no one is logged in, so the phone view is left as laid
            // out.
            if (!userId.equals("")) {
                phone_tv.setText(userId);
            }
            FreeMarketInfo couponModel = (FreeMarketInfo) getArguments().getSerializable("couponModel");
            pay_money_tv.setText(couponModel.getSalesPrice());
            fact_pay_unit_tv.setText(mContext.getResources().getString(R.string.lottery_score_text));
            type_tv.setText(mContext.getResources().getString(R.string.coupon_text));
            time_tv.setText(StringUtils.getTodayTime());

            //buy coupon data
            productInfo.setOperatorCode(couponModel.getOperatorCode());
            productInfo.setSuitableType(couponModel.getSuitableType());
            productInfo.setCouponType(couponModel.getCouponType());
            productInfo.setCouponValue(couponModel.getCouponValue());
            productInfo.setOfficalPrice(couponModel.getOfficalPrice());
            productInfo.setStartTime(couponModel.getStartTime());
            productInfo.setEndTime(couponModel.getEndTime());
            productInfo.setSalesPrice(couponModel.getSalesPrice());
            productInfo.setSequenceNBR(couponModel.getSequenceNBR());
            productInfo.setMinOrderAmount(couponModel.getMinOrderAmount());

            // The button label joins the pay prefix, the price and the score unit with no spaces,
            // so a sales price of "50" gives prefix + "50" + unit.
            commitBtn.setText(mContext.getResources().getString(R.string.coupon_pay_text) + couponModel.getSalesPrice() + mContext.getResources().getString(R.string.lottery_score_text));

            // Only three fixed operator codes choose an icon; any other code leaves operator_iv
            // with its layout image.
            if (couponModel.getOperatorCode().equals("10086")) {
                operator_iv.setImageResource(R.drawable.ic_operator_moble_img);
            } else if (couponModel.getOperatorCode().equals("10000")) {
                operator_iv.setImageResource(R.drawable.ic_operator_telecom_img);
            } else if (couponModel.getOperatorCode().equals("10010")) {
                operator_iv.setImageResource(R.drawable.ic_operator_unicom_img);
            }
        }
        initRecyclerViews();
    }

    private void initRecyclerViews() {
        // The adapter receives the same productInfo instance that checkPassword later submits.
        adapter = new ChoosePayMethodAdapter(mContext, flag, productInfo);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }


    public String getFlag() {
        return flag;
    }



    @OnClick(R.id.commit_btn)
    public void onCommitClick() {
        // This is the same empty-userId test as in initViews; without an id the user is sent to
        // log in before buying.
        if (sharedPreferences.getString("userId", "").equals("")) {
            UIHelper.showLoginActivity(mContext);
        } else {
            // The purchase continues only when the dialog hands back a password through
            // passwordInfo.
            CommonDialog.showPasswordDialog(mContext, new CommonDialog.PasswordEditLinstener() {
                @Override
                public void passwordInfo(String password) {
                    checkPassword(password);
                }

            });
        }
    }

    final void checkPassword(String password) {
        // The typed entry is compared with the password saved in shared preferences; on a match
        // the entry and productInfo go to the presenter.
        if (sharedPreferences.getString("password", "").equals(password)) {
            if (productInfo != null) {
                buyCouponPresenter.buyCoupon(password, productInfo);
            }
        } else {
            // A mismatch only shows a toast built from this key and sends nothing, so the user
            // must tap commit again to retry.
            toastUtils.showToastInfo("login_password_illegal");
        }
    }



}
