/*
 * Binds free-market coupon listings to item_list_free_market rows and wires each row's buy button.
 * A belongSystem value of "Y" marks a platform listing. For these rows the avatar, display name
 * and count are taken differently from user listings. Coupon category, operator badge, discount,
 * guide price, minimum order, validity period and sale price are each written only when their
 * source field is non-empty. The logged-in user id in shared preferences controls two things:
 * whether the buy button is hidden on the viewer's own listing, and whether a click opens the buy
 * page or the login screen.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.FreeMarketInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import org.kymjs.kjframe.KJBitmap;


public class FreeMarketListAdapter extends BGARecyclerViewAdapter<FreeMarketInfo> {


    public FreeMarketListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_free_market);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, final FreeMarketInfo model) {
        // This flag drives the avatar, name and count choices below, so it is computed once per
        // bind.
        Boolean isSystem = false;
        if (model.getBelongSystem().equals("Y")) {
            isSystem = true;
        }
        // Platform rows always show the platform default head. User rows load the avatar URL
        // through KJBitmap, or fall back to the person default head when no URL is set.
        ImageView headImg = bgaViewHolderHelper.getView(R.id.people_head_image);
        if (isSystem) {
            headImg.setImageResource(R.drawable.image_platform_frag_head_default);
        } else {
            if (!StringUtils.isEmpty(model.getAvatar())) {
                new KJBitmap().display(headImg, model.getAvatar());
            } else {
                headImg.setImageResource(R.drawable.image_person_frag_head_default);
            }
        }

        // Platform rows show the app name in place of a nickname.
        if (isSystem) {
            bgaViewHolderHelper.setText(R.id.user_name_tv, mContext.getResources().getString(R.string.app_name));
        } else {
            if (!StringUtils.isEmpty(model.getNickName())) {
                bgaViewHolderHelper.setText(R.id.user_name_tv, model.getNickName());
            }
        }

        if (!StringUtils.isEmpty(model.getSuitableType())) {
            bgaViewHolderHelper.setText(R.id.item_type_tv, chooseCouponType(model));
        }
        if (!StringUtils.isEmpty(model.getOperatorCode())) {
            chooseOpreaterName(bgaViewHolderHelper, model.getOperatorCode());
        }
        if (!StringUtils.isEmpty(model.getCouponValue())) {
            chooseDiscountType(bgaViewHolderHelper, model);
        }

        if (!StringUtils.isEmpty(model.getOfficalPrice())) {
            bgaViewHolderHelper.setText(R.id.guide_price_tv, model.getOfficalPrice() + mContext.getResources().getString(R.string.coupon_dicount_minut));
        }

        if (!StringUtils.isEmpty(model.getMinOrderAmount())) {
            bgaViewHolderHelper.setText(R.id.start_money_tv, model.getMinOrderAmount() + mContext.getResources().getString(R.string.coupon_dicount_money_unit));
        }
        // Platform rows show their real remaining count. User rows show a fixed "1" whenever a
        // remaining count is present.
        if (isSystem) {
            if (!StringUtils.isEmpty(model.getRemainCount())) {
                bgaViewHolderHelper.setText(R.id.count_tv, model.getRemainCount());
            }
        } else {
            if (!StringUtils.isEmpty(model.getRemainCount())) {
                bgaViewHolderHelper.setText(R.id.count_tv, "1");
            }
        }
        if (!StringUtils.isEmpty(model.getStartTime()) && !StringUtils.isEmpty(model.getEndTime())) {
            timeShow(bgaViewHolderHelper, model);
        }
        if (!StringUtils.isEmpty(model.getSalesPrice())) {
            bgaViewHolderHelper.setText(R.id.interal_tv, model.getSalesPrice() + mContext.getResources().getString(R.string.lottery_score_text));
        }

        // The owner check runs only for a logged-in user. When no user id is stored, submit_tv
        // keeps whatever visibility it already had.
        String str = AppConfig.getSharedPreferences(mContext).getString("userId", "");
        if (!str.equals("")) {
            // Hides the buy button when the stored user's id equals the listing owner's id, so
            // users cannot buy their own listing.
            UserInfo user = new UserDatabase(mContext).queryInfo();
            if (user != null && user.getUserId().equals(model.getUserId())) {
                bgaViewHolderHelper.setVisibility(R.id.submit_tv, View.GONE);
            } else {
                bgaViewHolderHelper.setVisibility(R.id.submit_tv, View.VISIBLE);
            }
        }

        // A new listener is set on every bind and captures this row's model. The parameter is
        // declared final so the anonymous class can use it.
        bgaViewHolderHelper.getView(R.id.submit_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login state is read again at click time, so a login that happens after
                        // binding is honoured. The model is passed as a Serializable under
                        // "couponModel" with flag "buy_coupon".
                        String str = AppConfig.getSharedPreferences(mContext).getString("userId", "");
                        if (!str.equals("")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("flag", "buy_coupon");
                            bundle.putSerializable("couponModel", model);

                            UIHelper.showSimpleBack(mContext, SimpleBackPage.BUYCOUPON, bundle);
                        } else {
                            UIHelper.showLoginActivity(mContext);
                        }
                    }
                }
        );
    }

    /**
     * Start and end are parsed as long values, so a non-numeric string makes Long.parseLong throw
     * NumberFormatException. The shown text is the formatted start, a "-", then the formatted end.
     */
    private void timeShow(BGAViewHolderHelper helper, FreeMarketInfo model) {

        helper.setText(R.id.enable_time_tv, StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(model.getStartTime())))
                + "-" + StringUtils.changeTimeNumberShow(StringUtils.longToDate(Long.parseLong(model.getEndTime()))));
    }

    /**
     * VOUCHER_TICKET shows the money label with the value and a money unit. DISCOUNT_TICKET shows
     * the percent label with a percent unit. Any other type leaves both views unchanged.
     */
    private void chooseDiscountType(BGAViewHolderHelper helper, FreeMarketInfo model) {
        if (model.getCouponType().equals("VOUCHER_TICKET")) {
            helper.setText(R.id.discount_type_tv, mContext.getResources().getString(R.string.coupon_diccount_money));
            helper.setText(R.id.discount_tv, model.getCouponValue() + mContext.getResources().getString(R.string.coupon_dicount_money_unit));
        } else if (model.getCouponType().equals("DISCOUNT_TICKET")) {
            helper.setText(R.id.discount_type_tv, mContext.getResources().getString(R.string.coupon_diccount_percent));
            helper.setText(R.id.discount_tv, model.getCouponValue() + mContext.getResources().getString(R.string.coupon_dicount_percent_unit));
        }
    }

    /**
     * Each known code sets both the badge text and a coloured round background. An unknown code
     * changes neither.
     */
    private void chooseOpreaterName(BGAViewHolderHelper helper, String operaterCode) {
        if (operaterCode.equals("10086")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_move));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.green_round_bg);
        } else if (operaterCode.equals("10000")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_telecom));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.blue_round_bg);
        } else if (operaterCode.equals("10010")) {
            helper.setText(R.id.operater_type_tv, mContext.getResources().getString(R.string.coupon_operater_link));
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.red_round_bg);
        }
    }

    /**
     * Builds the label from two parts: the suitable-type label, then the coupon-type label. For
     * example, FLOW with DISCOUNT_TICKET gives the flow label immediately followed by the discount
     * label. A part that matches nothing adds nothing, so two unknown values give "".
     */
    private String chooseCouponType(FreeMarketInfo model) {
        String string = "";
        if (model.getSuitableType().equals("FLOW")) {
            string += mContext.getResources().getString(R.string.order_type_phone_flow);
        } else if (model.getSuitableType().equals("FLOWPACKAGE")) {
            string += mContext.getResources().getString(R.string.order_type_phone_flow_package);
        } else if (model.getSuitableType().equals("CALL")) {
            string += mContext.getResources().getString(R.string.order_type_phone_bill);
        } else if (model.getSuitableType().equals("INTELLIGENT")) {
            string += mContext.getResources().getString(R.string.order_type_auto_bill);
        }

        if (model.getCouponType().equals("VOUCHER_TICKET")) {
            string += mContext.getResources().getString(R.string.coupon_type_money);
        } else if (model.getCouponType().equals("DISCOUNT_TICKET")) {
            string += mContext.getResources().getString(R.string.coupon_dicount_money);
        }

        return string;
    }

}
