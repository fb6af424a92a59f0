/*
 * Binds sign-in rule records into rows of the item_sign layout; the BGA base adapter calls
 * fillData once per row with that row's SignRuleInfo. The row's single text joins a sign-in way
 * label, the accumulated day count and a reward description built from the rule's coupon type
 * model: an operator label, a suitable type label and the coupon name.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.SignRuleInfo;
import com.alvetec.ymbs.app.entity.couponTypeModel;
import com.alvetec.ymbs.app.utils.StringUtils;

public class SignAdapter extends BGARecyclerViewAdapter<SignRuleInfo> {

    /**
     * Passes the item_sign layout id so the base adapter inflates that layout for every row.
     */
    public SignAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_sign);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SignRuleInfo model) {
        // The label stays empty when the sign-in way is null or is neither "CONTINUOUS" nor
        // "ADD_UP", so the sentence then starts directly with the sign text.
        String text = "";
        if(model.getSignInWay()!=null){
            if(model.getSignInWay().equals("CONTINUOUS")){
                text = mContext.getResources().getString(R.string.sign_day_continous);
            }else if(model.getSignInWay().equals("ADD_UP")){
                text = mContext.getResources().getString(R.string.sign_day_add_up);
            }
        }
        // The row text is written only when a coupon type model exists and its string form is
        // non-empty; otherwise fillData leaves bill_transferAccount as it was.
        if(model.getCouponTypeModel()!=null && !StringUtils.isEmpty(model.getCouponTypeModel().toString())){
            couponTypeModel couponTypeModel = model.getCouponTypeModel();
            String operatorCodeText = "";
            String suitableType="";
            if (couponTypeModel != null && !StringUtils.isEmpty(couponTypeModel.toString())) {
                // Only the three codes "10086", "10000" and "10010" map to operator labels; any
                // other code leaves operatorCodeText empty.
                if (couponTypeModel.getOperatorCode().equals("10086")) {
                    operatorCodeText = mContext.getResources().getString(R.string.coupon_buy_operater_move);
                } else if (couponTypeModel.getOperatorCode().equals("10000")) {
                    operatorCodeText = mContext.getResources().getString(R.string.coupon_buy_operater_telecom);
                } else if (couponTypeModel.getOperatorCode().equals("10010")) {
                    operatorCodeText = mContext.getResources().getString(R.string.coupon_buy_operater_link);
                }
                // Only "CALL", "FLOW", "FLOWPACKAGE" and "INTELLIGENT" map to labels; any other
                // value contributes nothing.
                if (couponTypeModel.getSuitableType().equals("CALL")) {
                    suitableType = mContext.getResources().getString(R.string.coupon_phone_bill);
                } else if (couponTypeModel.getSuitableType().equals("FLOW")) {
                    suitableType = mContext.getResources().getString(R.string.coupon_phone_floe);
                } else if (couponTypeModel.getSuitableType().equals("FLOWPACKAGE")) {
                    suitableType = mContext.getResources().getString(R.string.order_type_phone_flow_package);
                } else if (couponTypeModel.getSuitableType().equals("INTELLIGENT")) {
                    suitableType = mContext.getResources().getString(R.string.order_type_auto_bill);
                }
                // Example: way "ADD_UP" with 5 accumulated days yields the add-up label, the sign
                // text, "5", the behind text, " , 送", then the operator label, the type label and
                // the coupon name.
                helper.setText(R.id.bill_transferAccount, text + mContext.getResources().getString(R.string.sign_day_sign_text)
                        +  model.getAccumulateDays() + mContext.getResources().getString(R.string.sign_day_already_behind) + " , 送"+operatorCodeText + suitableType + couponTypeModel.getCouponName());
            }
        }
    }
}
