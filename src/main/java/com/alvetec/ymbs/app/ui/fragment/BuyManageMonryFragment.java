/*
 * Shows a flow-product purchase, totals its price and the saving, and starts payment by WeChat,
 * Alipay or account balance. The items come either from the shared cart list
 * MangeMoneyFragment.gwcList or from an unpaid order passed in the "foudAgainPay" argument.
 * onCreateView registers with EventBus, binds the views and calls initData, which resets the arc
 * bar and asks the presenter for the yearly profit; a DictionaryValue posted on EventBus then sets
 * the bar. onResume picks the repay path (payAgain) or the normal path, and both end in
 * initToData, which fills the preview lines and the button text. The submit button opens a pay-way
 * popup, whose choices route to the three payment methods; payAgain decides whether the stored
 * order amount or the computed price is charged.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.DictionaryValue;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.BuyManageMoneyPresenter;
import com.alvetec.ymbs.app.ui.presenter.BuyManageMoneyPresenterIml;
import com.alvetec.ymbs.app.ui.view.ColorArcProgressBar;
import com.alvetec.ymbs.app.ui.widget.SelectPayWayPopupWindow;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BuyManageMonryFragment extends Fragment{
	
	private Context mContext;
	private View root;
	@Bind(R.id.bar)
    public ColorArcProgressBar bar;
	@Bind(R.id.see_shop_list_tv)
    TextView see_shop_list_tv;
    @Bind(R.id.flow_one_tv)
    TextView flowOneTv;
    @Bind(R.id.flow_two_tv)
    TextView flowTwoTv;
    @Bind(R.id.flow_three_tv)
    TextView flowThreeTv;
    @Bind(R.id.more_info_tv)
    TextView moreInfoTv;
    @Bind(R.id.buy_submit_btn)
    Button buy_submit_btn;
    @Bind(R.id.product_list_text_tv)
    TextView product_list_text_tv;
    @Bind(R.id.under_line_view)
    View under_line_view;
    
    /**
     * On the normal path this is the sum of salesPrice times count, built in initToData; it is the
     * amount sent for payment and compared with the balance. The repay path leaves it unset.
     */
    private Double price;
    /**
     * Set to true by payAgain() and not reset anywhere in this class; once true, the display, the
     * totals and every payment method use productPay instead of price and info.
     */
    private Boolean payAgain=false;
	
	/**
	 * On the normal path this points at the shared cart list; on the repay path it holds the
	 * unpaid order's own item list.
	 */
	private ArrayList<ManageMoneyInfo> manageMoneyInfos;
	SelectPayWayPopupWindow payWayWindow;//支付方式弹框
	/**
	 * Rebuilt on each normal-path initToData around the shared cart list, and sent with WeChat and
	 * Alipay requests.
	 */
	private ProductInfo info;//数据总体
	private BuyManageMoneyPresenter buyManageMoneyPresenter;//接口
	/**
	 * The unpaid order read from the "foudAgainPay" argument in onResume.
	 */
	private ProductInfo productPay;
	

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		 root = inflater.inflate(R.layout.fragment_buy_manage_money, container, false);
		 mContext = getActivity();
		 buyManageMoneyPresenter = new BuyManageMoneyPresenterIml(mContext);
	     // unregister happens only in onDestroy, so onCreateView can run again while this instance
	     // is still registered; EventBus rejects a second registration of the same subscriber,
	     // hence the check.
	     if (!EventBus.getDefault().isRegistered(this)) {
	         EventBus.getDefault().register(this);
	     }
		 // Views must be bound before initData, because initData touches bar straight away.
		 ButterKnife.bind(this, root);
		 initData();
		 return root;
	 }
	 @Override
	 public void onDestroy() {
	     super.onDestroy();
	     EventBus.getDefault().unregister(this);
	 }
	 /**
	  * The dictionary value is parsed as a float and scaled by 100. For example, "0.065" becomes
	  * 6.5 on the 0–15 bar. A non-numeric value makes Float.valueOf throw.
	  */
	 public void onEventMainThread(DictionaryValue dictionaryValue) {
		 if (dictionaryValue!=null) {
			 bar.setCurrentValues((Float.valueOf(dictionaryValue.getDictDataValue())*100));
		 }
	 }
	private void initData() {
		bar.setMaxValues(15f);
		bar.setCurrentValues(0f);
		// Only the normal path takes the cart list here; the repay path fills manageMoneyInfos
		// later, in onResume through payAgain().
		if (getArguments()==null||getArguments().getSerializable("foudAgainPay")==null) {
			manageMoneyInfos = MangeMoneyFragment.gwcList;
		}
		buyManageMoneyPresenter.getYearProfit();
	}
	 @Override 
	 public void onResume() {
		super.onResume();
		// Runs on every return to the fragment, so the lines and totals are recomputed each time
		// from the current list.
		if (getArguments()!=null&&getArguments().getSerializable("foudAgainPay")!=null) {
			productPay = (ProductInfo) getArguments().getSerializable("foudAgainPay");
			payAgain();
		}else {
			initToData();
		}
	 }
	private void payAgain() {
		payAgain=true;
		manageMoneyInfos = productPay.getManageMoneyInfos();
		// This local price hides the field, so the field stays unset on this path. The local total
		// is marketPrice times originalCount for each item. For example, one item with market
		// price 10 and original count 2 against an amount of "15" gives a total of 20 and a shown
		// saving of 20 − 15 = 5.
		Double price = 0d;
		for (int i = 0; i < manageMoneyInfos.size(); i++) {
			price = price + DealPriceUtil.AddPrice(
					manageMoneyInfos.get(i).getMarketPrice()) * Integer.parseInt(manageMoneyInfos.get(i).getOriginalCount());
		}
		buy_submit_btn.setText(mContext.getResources().getString(R.string.coupon_pay_text)
                + DealPriceUtil.showDoubleStr(productPay.getAmount())
                + mContext.getResources().getString(R.string.coupon_dicount_money_unit)
                +"("+mContext.getResources().getString(R.string.manage_money_sub_money)+
                 mContext.getResources().getString(R.string.price_unit_RMB)
                + DealPriceUtil.showDoubleStr(
						(price - Double.valueOf(productPay.getAmount()))) + ")");
		// With payAgain already true, initToData only draws the lines using originalCount and
		// skips its own price computation.
		initToData();
	}
	/**
	  * 初始化数据
	  */
    private void initToData() {
    	moreInfoTv.setVisibility(View.GONE);
    	// An empty list blanks all three lines. One to three items fill that many lines. Beyond
    	// three items, only the first three are shown and moreInfoTv is made visible; for example,
    	// five items give three lines plus the "more" marker.
    	if (manageMoneyInfos.size()==0) {
    		flowOneTv.setText("");
			flowTwoTv.setText("");
			flowThreeTv.setText("");
		}
    	if (manageMoneyInfos.size()==1) {
			flowOneTv.setText(getProductInfo(manageMoneyInfos.get(0)));
			flowTwoTv.setText("");
			flowThreeTv.setText("");
		}else if (manageMoneyInfos.size()==2) {
			flowOneTv.setText(getProductInfo(manageMoneyInfos.get(0)));
			flowTwoTv.setText(getProductInfo(manageMoneyInfos.get(1)));
			flowThreeTv.setText("");
		}else if (manageMoneyInfos.size()==3) {
			flowOneTv.setText(getProductInfo(manageMoneyInfos.get(0)));
			flowTwoTv.setText(getProductInfo(manageMoneyInfos.get(1)));
			flowThreeTv.setText(getProductInfo(manageMoneyInfos.get(2)));
		}else if (manageMoneyInfos.size()>3) {
			flowOneTv.setText(getProductInfo(manageMoneyInfos.get(0)));
			flowTwoTv.setText(getProductInfo(manageMoneyInfos.get(1)));
			flowThreeTv.setText(getProductInfo(manageMoneyInfos.get(2)));
			moreInfoTv.setVisibility(View.VISIBLE);
		}
		see_shop_list_tv.setText(mContext.getResources().getString(R.string.manage_buy_list_size_front)
				+ manageMoneyInfos.size()
				+ mContext.getResources().getString(R.string.manage_buy_list_size_behind));
		
		// price sums salesPrice × count and money sums marketPrice × count; the button shows price
		// and the saving money − price. For example, items with sales price 8 and market price 10,
		// with counts 1 and 2, give price 24, money 30 and a saving of 6.
		if (!payAgain) {
			price = 0d;
			for (int i = 0; i < manageMoneyInfos.size(); i++) {
				price = price
						+ DealPriceUtil.AddPrice(""
								+ manageMoneyInfos.get(i).getSalesPrice())
						* manageMoneyInfos.get(i).getCount();
			}
			Double money = 0d;
			for (int i = 0; i < manageMoneyInfos.size(); i++) {
				money = money
						+ DealPriceUtil.AddPrice(""
								+ manageMoneyInfos.get(i).getMarketPrice())
						* manageMoneyInfos.get(i).getCount();
			}
			
			buy_submit_btn.setText(mContext.getResources().getString(
					R.string.coupon_pay_text)
					+ DealPriceUtil.showDoubleStr(price)
					+ mContext.getResources().getString(
							R.string.coupon_dicount_money_unit)
					+ "("
					+ mContext.getResources().getString(
							R.string.manage_money_sub_money)
					+ mContext.getResources().getString(
							R.string.price_unit_RMB)
					+ DealPriceUtil.showDoubleStr((money - price)) + ")");
			// info is built fresh on each pass and wraps the shared cart list for the WeChat and
			// Alipay requests.
			info = new ProductInfo();
			info.setManageMoneyInfos(MangeMoneyFragment.gwcList);
		}
	}
    /**
     * 单个流量产品的展示文字
     */
	private String getProductInfo(ManageMoneyInfo products) {
		// Both branches build operator name, unit text, flow value, "*", then a count; they differ
		// only in using originalCount when repaying and count otherwise.
		if (payAgain) {
			return StringUtils.operaterShow(mContext, products.getOperatorCode())
					+ mContext.getResources().getString(R.string.manage_bue_flow_unit_text)
					+ StringUtils.setFlowUnit(products.getProductValue() + "")
					+ "*"
					+ products.getOriginalCount();
		}else {
			return StringUtils.operaterShow(mContext, products.getOperatorCode())
					+ mContext.getResources().getString(R.string.manage_bue_flow_unit_text)
					+ StringUtils.setFlowUnit(products.getProductValue() + "")
					+ "*"
					+ products.getCount();
		}
	}

    /**
     *流量大鱼购清单
     */
    @OnClick(R.id.see_shop_list_tv)
    public void shopList() {
    	// The normal path opens the list page with no arguments, which leaves that page to use the
    	// shared cart; the repay path passes the order's items and its amount instead.
    	if (!payAgain) {
    		UIHelper.showSimpleBack(mContext, SimpleBackPage.MANAGEMONEYLIST);
		}else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", manageMoneyInfos);
			bundle.putString("allMoney", productPay.getAmount());
			UIHelper.showSimpleBack(mContext, SimpleBackPage.MANAGEMONEYLIST,bundle);
		}
    }

	/**
	 * 去购买按钮点击跳转
	 */
    @OnClick(R.id.buy_submit_btn)
    public void shopListBuy() {
    	// A new popup is made on each tap and kept in payWayWindow, because the item listener
    	// dismisses it and checkBalanceMoney reads the balance from it.
    	payWayWindow = new SelectPayWayPopupWindow(mContext, itemsOnClick);
		payWayWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each payment option dismisses the popup before acting; clicks on any other id are
			// ignored.
			switch (v.getId()) {
			case R.id.ll_weixin:
				payWayWindow.dismiss();
		    	weiXinPayChoose();
				break;
			case R.id.ll_zhifubao:
				payWayWindow.dismiss();
				aliPayPayChoose();
				break;
			case R.id.ll_balance:
				payWayWindow.dismiss();
				checkBalanceMoney();
				break;
			default:
				break;
			}
		}
	};
    
    /**
     * 判断余额
     */
    final void checkBalanceMoney(){
    	// The amount due is the order amount when repaying, otherwise price. The check passes when
    	// the balance minus the amount due is zero or more; for example, a balance of "20" against
    	// a price of 24 shows the no-balance toast.
    	Double price2 = 0d;
		if (payAgain) {
			price2 = StringUtils.toDouble(productPay.getAmount());
		}else {
			price2 = price;
		}
		if ((StringUtils.toDouble(payWayWindow.getBalance())
				- price2) >= 0) {
			balancePayPayChoose();
		} else {
			new ToastUtils(mContext).showToastInfo("no_balance_money");
		}
    }

	/**
	 * 微信支付统一下单
	 */
	final void weiXinPayChoose() {
		// Repaying sends the stored order amount and the order itself; otherwise the computed
		// price and info are sent.
		if (payAgain) {
			buyManageMoneyPresenter.sendRequest(CHANNEL_WECHAT,
					DealPriceUtil
							.showDoubleStr(productPay.getAmount()),
					productPay);
		}else {
			buyManageMoneyPresenter.sendRequest(CHANNEL_WECHAT,
					DealPriceUtil
							.showDoubleStr(price),
					info);
		}
	}
	/**
	 * 支付宝支付统一下单
	 */
	final void aliPayPayChoose() {
		// Follows the same branching as weiXinPayChoose, but with the Alipay channel code.
		if (payAgain) {
			buyManageMoneyPresenter.sendRequest(CHANNEL_ALIPAY,
					DealPriceUtil
					.showDoubleStr(productPay.getAmount()),
					productPay);
		}else {
			buyManageMoneyPresenter.sendRequest(CHANNEL_ALIPAY,
					DealPriceUtil
					.showDoubleStr(price),
					info);
		}
	}

	/**
	 * Channel codes passed to the presenter's sendRequest to select the payment service.
	 */
	private static final String CHANNEL_WECHAT = "wx";//微信
	private static final String CHANNEL_ALIPAY = "alipay";//支付宝

	private void balancePayPayChoose() {
		// Repaying clears the order's fromFlag and passes the order itself. The normal path builds
		// a new ProductInfo flagged "FUND" with the current items, and passes the rounded price as
		// fact_pay. Both paths also pass the popup's balance.
		if (payAgain) {
			productPay.setFromFlag("");
			Bundle bundle = new Bundle();
			bundle.putString("fact_pay", productPay.getAmount());
			bundle.putString("balance",
					payWayWindow.getBalance());
			bundle.putSerializable("info", productPay);
			UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYBALANCE,
					bundle);
		}else {
			ProductInfo info2 = new ProductInfo();
			info2.setFromFlag("FUND");
			info2.setManageMoneyInfos(manageMoneyInfos);
			Bundle bundle = new Bundle();
			bundle.putString("fact_pay", DealPriceUtil.round(price));
			bundle.putString("balance",
					payWayWindow.getBalance());
			bundle.putSerializable("info", info2);
			UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYBALANCE,
					bundle);
		}
	}

	/**
	 * Every activity result is handed unchanged to the presenter.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        buyManageMoneyPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
