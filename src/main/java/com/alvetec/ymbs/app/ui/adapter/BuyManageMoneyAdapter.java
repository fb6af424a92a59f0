/*
 * Drives a quantity picker for each product row. The add and minus buttons change the model's
 * count in place, redraw the row's count and total, and then hand the model to the
 * FoodGWCOnClickListener given to the constructor. Rows flagged for payment again hide both
 * buttons and show the original count and price. The add limit reads the static
 * MangeMoneyFragment.buyNum, which this adapter never changes.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.ui.fragment.MangeMoneyFragment;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;

import java.util.List;

/**
 * 购买页面adapter
 */
public class BuyManageMoneyAdapter extends BGARecyclerViewAdapter<ManageMoneyInfo> {
	/**
	 * Called on every add or minus click, only after the model's count has been updated.
	 */
	FoodGWCOnClickListener listener;
	public BuyManageMoneyAdapter(RecyclerView recyclerView, FoodGWCOnClickListener listener) {
		super(recyclerView, R.layout.item_list_buy_manae_money);
		this.listener=listener;
	}

	@Override
	protected void fillData(BGAViewHolderHelper helper, int position, final ManageMoneyInfo model) {
		helper.setText(R.id.item_name_tv, getProductInfo(model));
		final ImageView add_image= helper.getView(R.id.add_iv_s);
		final ImageView minus_image=helper.getView(R.id.minus_iv_s);
		final TextView count_text=helper.getView(R.id.item_number_tv_s);
		final TextView money_text=helper.getView(R.id.item_show_price_tv_s);
		if (model.getAgainPay()) {//支付失败重新支付
			add_image.setVisibility(View.GONE);
			minus_image.setVisibility(View.GONE);
			count_text.setText(""+model.getOriginalCount());
			// Retry rows multiply the product price, after DealPriceUtil.AddPrice, by the original
			// count read with Integer.parseInt, so a non-numeric count throws
			// NumberFormatException.
			money_text.setText("\uffe5"+ DealPriceUtil.showDoubleStr(DealPriceUtil.AddPrice(model.getProductPrice()).doubleValue()*Integer.parseInt(model.getOriginalCount())));
		} else {
			add_image.setVisibility(View.VISIBLE);
			minus_image.setVisibility(View.VISIBLE);
			minus_image.setEnabled(true);
			count_text.setText(""+model.getCount());
			// Normal rows use getPrice times the current count; for example, a price of 5 and a
			// count of 3 give 15, which showDoubleStr formats after the full-width yen sign.
			money_text.setText("\uffe5"+ DealPriceUtil.showDoubleStr(DealPriceUtil.AddPrice(""+model.getPrice()).doubleValue()*model.getCount()));
		}
		add_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Adding is refused once buyNum plus one would pass 9999: a buyNum of 9998 still
				// allows one more, while 9999 blocks.
				if (MangeMoneyFragment.buyNum+1>9999) {
					new ToastUtils(mContext).showToastInfo("shop_list_full");
				}else {
					int count = model.getCount();
					// Each item is capped at 99; at the cap a toast is shown and the model is left
					// unchanged.
					if (count==99) {
						new ToastUtils(mContext).showToastInfo("shop_full");
					}else{
						count++;
						model.setCount(count);
						if (model.getCount() > 0) {
							minus_image.setVisibility(View.VISIBLE);
							minus_image.setEnabled(true);
						} else {
							minus_image.setVisibility(View.GONE);
						}
						count_text.setText(""+model.getCount());
						money_text.setText("\uffe5"+ DealPriceUtil.showDoubleStr(DealPriceUtil.AddPrice(""+model.getSalesPrice()).doubleValue()*model.getCount()));
						listener.GWCAddOnClick(model);
					}
				}
			}
		});
		minus_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = model.getCount();
				// At zero the count stays 0 and only the button is hidden; the listener is still
				// notified below.
				if(count == 0){
					minus_image.setVisibility(View.GONE);
				}else {
					count--;
				}
				model.setCount(count);
				if(count>0) {
					count_text.setText("" + model.getCount());
				}else {
					minus_image.setEnabled(false);
					count_text.setText(0+"");
				}
				// Totals after a click use getSalesPrice times the new count.
				money_text.setText("\uffe5"+ DealPriceUtil.showDoubleStr(DealPriceUtil.AddPrice(""+model.getSalesPrice()).doubleValue()*model.getCount()));
				listener.GWCJianOnClick(model);
			}
		});
	}
	/**
	 * Sets the count of every item in the given list to 0 in place; no views are refreshed here.
	 */
	public static void deleteAllFood(List<ManageMoneyInfo> list){
		for (int i=0;i<list.size();i++){
			list.get(i).setCount(0);
		}
	}
	private String getProductInfo(ManageMoneyInfo info) {

		return (StringUtils.operaterShow(mContext, info.getOperatorCode())
				+ mContext.getResources().getString(R.string.manage_bue_flow_unit_text)
				+ StringUtils.setFlowUnit(""+info.getProductValue()));
	}
	public interface FoodGWCOnClickListener{
		public void GWCAddOnClick(ManageMoneyInfo manageMoneyInfo);
		public void GWCJianOnClick(ManageMoneyInfo manageMoneyInfo);
	}
}
