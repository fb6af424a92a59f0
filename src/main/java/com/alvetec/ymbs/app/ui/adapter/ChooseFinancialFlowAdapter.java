/*
 * Renders fund product coupons for selection. setCouponTop chooses a top-line drawable and an
 * operator caption from the operator code, and greys the row out when the product status is not
 * NORMAL. setContent then writes the flow amount and the used/total count. fillData calls them in
 * that order, and setContent never sets colours, so a grey state set first stays.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.FoudProductInfo;
import com.alvetec.ymbs.app.utils.StringUtils;

/**
 * Rows inflate item_list_choose_financial_flow, and no child listener is registered.
 */
public class ChooseFinancialFlowAdapter extends BGARecyclerViewAdapter<FoudProductInfo> {
	public ChooseFinancialFlowAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.item_list_choose_financial_flow);
	}

	@Override
	protected void fillData(BGAViewHolderHelper helper, int position, FoudProductInfo model) {

		setCouponTop(helper, model);
		setContent(helper, model);

	}

	private void setContent(BGAViewHolderHelper helper, FoudProductInfo foudProductInfo){

		TextView flowText = helper.getView(R.id.foud_product_flow_tv);
		String flowStr = StringUtils.setFlowUnit(""+foudProductInfo.getProductValue());

		SpannableString ss = new SpannableString(flowStr);
		// Only the final character of the flow string is drawn at half size; for a five-character
		// string the span covers index 4 up to 5.
		ss.setSpan(new RelativeSizeSpan(0.5f), flowStr.length()-1, flowStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		flowText.setText(ss);

		// The count is shown as the label followed by productCount/originalCount in full-width
		// parentheses; 2 of 5 gives "（2/5）".
		helper.setText(R.id.foud_product_use_num_tv, mContext.getResources().getString(R.string.choose_foud_product_user_num) + "（" + foudProductInfo.getProductCount() + "/" + foudProductInfo.getOriginalCount() + "）");

	}

	//设置不同运营商优惠券上方的线条颜色和字体颜色
	private void setCouponTop(BGAViewHolderHelper helper, FoudProductInfo foudProductInfo){
		ImageView topImage = helper.getView(R.id.coupon_top_iv);
		// Only the codes 10086, 10000 and 10010 are recognised; for any other code neither the
		// line nor the caption is set here.
		if(foudProductInfo.getOperatorCode().equals("10086")){
			topImage.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_green);
			helper.setText(R.id.foud_product_operater_tv, mContext.getResources().getString(R.string.choose_foud_product_oparter) + "-" + mContext.getResources().getString(R.string.coupon_operater_move));
		}else if(foudProductInfo.getOperatorCode().equals("10000")){
			topImage.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_blue);
			helper.setText(R.id.foud_product_operater_tv, mContext.getResources().getString(R.string.choose_foud_product_oparter) + "-" + mContext.getResources().getString(R.string.coupon_operater_telecom));
		}else if(foudProductInfo.getOperatorCode().equals("10010")){
			topImage.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_red);
			helper.setText(R.id.foud_product_operater_tv, mContext.getResources().getString(R.string.choose_foud_product_oparter) + "-" + mContext.getResources().getString(R.string.coupon_operater_link));
		}
		// The texts start from the usable colour, as a recycled row may still be grey.
		helper.setTextColor(R.id.foud_product_operater_tv, mContext.getResources().getColor(R.color.black_80));
		helper.setTextColor(R.id.foud_product_flow_tv, mContext.getResources().getColor(R.color.black_80));
		helper.setTextColor(R.id.foud_product_use_num_tv, mContext.getResources().getColor(R.color.black_80));
		// A missing or empty status keeps the usable look; any other value except an exact,
		// case-sensitive "NORMAL" turns the line grey and all three texts black_50.
		if(!StringUtils.isEmpty(foudProductInfo.getFundProductStatus())) {
			if (!foudProductInfo.getFundProductStatus().equals("NORMAL")) {
				topImage.setBackgroundResource(R.drawable.coupon_popup_top_line_repeat_gray);

				helper.setTextColor(R.id.foud_product_operater_tv, mContext.getResources().getColor(R.color.black_50));
				helper.setTextColor(R.id.foud_product_flow_tv, mContext.getResources().getColor(R.color.black_50));
				helper.setTextColor(R.id.foud_product_use_num_tv, mContext.getResources().getColor(R.color.black_50));
			}
		}
	}
}
