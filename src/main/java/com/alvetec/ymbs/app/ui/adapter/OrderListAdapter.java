/*
 * Binds each OrderListInfo to an item_list_order row and wires its pay and cancel buttons.
 * fillData fills the time, order number, deductions, amount and buttons itself, and hands the type
 * label to orderTypeChoose and the product area to productTypeChoose. orderTypeChoose also writes
 * the shared static AppContext.payFlag and the CHOOSEPAYMETHOD page title, and payAgain later
 * branches on that same flag, so what it sees depends on which row was handled last. Cancelling is
 * not done here: the order number is posted on the default EventBus for a subscriber to act on.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.entity.OrderCancleInfo;
import com.alvetec.ymbs.app.entity.OrderListInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 交易订单适配器
 */
public class OrderListAdapter extends BGARecyclerViewAdapter<OrderListInfo> {
    String flag;

    public OrderListAdapter(RecyclerView recyclerView, String flag) {

        super(recyclerView, R.layout.item_list_order);
        this.flag = flag;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Registering back_rule_rv as an item-child click target lets taps on the return-rule view
        // reach any item-child click listener attached to this adapter.
        helper.setItemChildClickListener(R.id.back_rule_rv);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper helper, int position, OrderListInfo model) {
        final OrderListInfo info = model;
        if (!StringUtils.isEmpty(info.getCreateTime())) {
            helper.setText(R.id.time_tv, StringUtils.stringToDateHour(info.getCreateTime()));
        }
        //选择图标
        if (!StringUtils.isEmpty(info.getOrderType())) {
            // Besides setting the type label, this call rewrites AppContext.payFlag and the
            // payment page title for this row's type, so after scrolling those globals reflect the
            // last bound row.
            orderTypeChoose(helper, info.getOrderType());
        }
        if (!StringUtils.isEmpty(info.getOperatorName())) {
            helper.setText(R.id.operater_type_tv, info.getOperatorName());
            //选择运营商
            opraterChoose(helper, info.getOperatorCode());
        }
        if (!StringUtils.isEmpty(info.getOrderSn())) {
            helper.setText(R.id.ordersn_tv, info.getOrderSn());
        }
        //选择展示数量还是话费流量
        productTypeChoose(helper, info);
        //展示优惠券抵扣
        if (StringUtils.isEmpty(info.getCouponTicketDeduction()) || info.getCouponTicketDeduction().equals("0")) {
            helper.setVisibility(R.id.coupon_discount_linear, View.GONE);
        } else {
            helper.setVisibility(R.id.coupon_discount_linear, View.VISIBLE);
            helper.setText(R.id.counpon_discount_tv, mContext.getResources().getString(R.string.price_unit_RMB) + info.getCouponTicketDeduction());
        }

        if (StringUtils.isEmpty(info.getScoreDeduction()) || info.getScoreDeduction().equals("0")) {
            helper.setVisibility(R.id.interal_discount_linear, View.GONE);
        } else {
            helper.setVisibility(R.id.interal_discount_linear, View.VISIBLE);
            helper.setText(R.id.integral_discount_tv, mContext.getResources().getString(R.string.price_unit_RMB) + info.getScoreDeduction());
        }
        //交易金额
        if (!StringUtils.isEmpty(info.getAmount())) {
            helper.setText(R.id.price_tv, mContext.getResources().getString(R.string.price_unit_RMB) + DealPriceUtil.showDoubleStr(info.getAmount()));
        }
        // Status "0" shows the pay button and hides cancel, and "1" hides both; any other status,
        // or an empty one, leaves both buttons as they were.
        if (!StringUtils.isEmpty(info.getPayStatus())) {
            if (info.getPayStatus().equals("0")) {//未支付
                //展示去支付，隐藏取消
                helper.setVisibility(R.id.go_pay_tv, View.VISIBLE);
                helper.setVisibility(R.id.cancel_order_tv, View.GONE);
            } else if (info.getPayStatus().equals("1")) {//已支付
                //隐藏去支付和取消
                helper.setVisibility(R.id.go_pay_tv, View.GONE);
                helper.setVisibility(R.id.cancel_order_tv, View.GONE);
            }
        }

        //去支付
        TextView goPayTv = helper.getView(R.id.go_pay_tv);
        // A new listener is attached on every bind and captures this row's info, so a recycled
        // view pays for the order it currently shows.
        goPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payFlag is shared by all rows and holds the type of whichever row was bound
                // last, so it is recomputed from this row's type right before payAgain reads it;
                // without this a tap could open the wrong payment page.
                orderTypeChoose(helper, info.getOrderType());
                payAgain(info);
            }
        });

        //取消
        TextView cancleTv = helper.getView(R.id.cancel_order_tv);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order number is sent; the adapter itself does no cancelling.
                OrderCancleInfo cancleInfo = new OrderCancleInfo();
                cancleInfo.setOrderSn(info.getOrderSn());

                EventBus.getDefault().post(cancleInfo);
            }
        });
    }

    /**
     * 支付中的订单重新支付（FUND为资金流信息列表支付）
     *
     * @param info
     */
    final void payAgain(OrderListInfo info) {
        // Branches on the global payFlag set by orderTypeChoose: "FUND" opens BUYMANAGEMONEYINFO
        // with the order under key "foudAgainPay", and every other value opens CHOOSEPAYMETHOD
        // with the flag under "flag" and the order under "info". Both branches mark the
        // ProductInfo with setPayAgain(true) and carry the existing order number.
        if (AppContext.payFlag.equals("FUND")) {
            Bundle bundle = new Bundle();
            // Stays null when the order has no product list, so the page then receives a null
            // ManageMoneyInfo list.
            ArrayList<ManageMoneyInfo> manageMoneyInfos = null;
            if (!StringUtils.isEmpty(info.getProductList())) {

                manageMoneyInfos = ManageMoneyInfo.parses(info.getProductList());

            }

            ProductInfo manageInfo = new ProductInfo();
            manageInfo.setOrderSn(info.getOrderSn());
            manageInfo.setAmount(info.getAmount());
            manageInfo.setPhone(info.getMobile());
            manageInfo.setPhoneLocation(info.getPhoneLocation());
            manageInfo.setPayAgain(true);
            manageInfo.setManageMoneyInfos(manageMoneyInfos);
            bundle.putSerializable("foudAgainPay", manageInfo);
            UIHelper.showSimpleBack(mContext, SimpleBackPage.BUYMANAGEMONEYINFO, bundle);
        } else {
            ProductInfo productInfo = new ProductInfo();
            productInfo.setSalesPrice(info.getAmount());
            productInfo.setRecDate(info.getRecDate());
            productInfo.setPhone(info.getMobile());
            productInfo.setOperatorCode(info.getOperatorCode());
            productInfo.setFromFlag(AppContext.payFlag);
            // String concatenation turns the count and discount into text, e.g. a count of 3
            // becomes "3".
            productInfo.setPackageCount("" + info.getPackageCount());
            productInfo.setPackageDiscount("" + info.getPackageDiscount());
            productInfo.setProductValue(info.getProductValue());
            productInfo.setMarketPrice("" + info.getMarketPrice());//市场价
            productInfo.setPhoneLocation(info.getPhoneLocation());
            productInfo.setSequenceNBR(info.getSequenceNBR());
            productInfo.setOrderSn(info.getOrderSn());
            productInfo.setPayAgain(true);
            Bundle bundle = new Bundle();
            bundle.putString("flag", AppContext.payFlag);
            bundle.putSerializable("info", productInfo);
            UIHelper.showSimpleBack(mContext, SimpleBackPage.CHOOSEPAYMETHOD, bundle);
        }
    }

    /**
     * 选择流量还是话费
     *
     * @param helper
     * @param model
     */
    private void productTypeChoose(BGAViewHolderHelper helper, OrderListInfo model) {
        final OrderListInfo info = model;
        // FUND rows show only the subscription count as remain/total, e.g. remainCount 2 and
        // totalCount 5 give "2/5"; phone, product type and return rule are hidden.
        if ("FUND".equals(info.getOrderType())) {
            //隐藏手机号以及产品类型
            helper.setVisibility(R.id.mobile_linear, View.GONE);
            helper.setVisibility(R.id.product_type_linear, View.GONE);
            helper.setVisibility(R.id.back_rule_rv, View.GONE);
            //展示申购数量
            helper.setVisibility(R.id.product_num_linear, View.VISIBLE);
            helper.setText(R.id.product_num_tv, info.getRemainCount() + "/" + info.getTotalCount());
        } else {
            //隐藏申购数量
            helper.setVisibility(R.id.product_num_linear, View.GONE);
            // The return-rule view is shown only for INTELLIGENT rows, so it is hidden here first
            // for every non-FUND row, as it is for FUND rows above.
            helper.setVisibility(R.id.back_rule_rv, View.GONE);
            //只有非资金流订单才展示流量
            if (!StringUtils.isEmpty(info.getProductValue())) {
                String typeName = "";
                String value = "";
                // CALL gives the bill label, RMB unit and value; INTELLIGENT with value "50" and
                // packageCount 2 gives the bill label, RMB unit and "50*2"; FLOW and FLOWPACKAGE
                // format the value with StringUtils.setFlowUnit, and FLOWPACKAGE appends "*" and
                // the count.
                if ("CALL".equals(info.getOrderType())) {
                    typeName = mContext.getResources().getString(R.string.coupon_phone_bill) + mContext.getResources().getString
                            (R.string.price_unit_RMB);
                    value = info.getProductValue();
                } else if ("FLOW".equals(info.getOrderType())) {
                    typeName = mContext.getResources().getString(R.string.coupon_phone_floe);
                    value = StringUtils.setFlowUnit(info.getProductValue());
                } else if ("FLOWPACKAGE".equals(info.getOrderType())) {
                    typeName = mContext.getResources().getString(R.string.coupon_phone_floe);
                    value = StringUtils.setFlowUnit(info.getProductValue()) + "*" + info.getPackageCount();
                } else if ("INTELLIGENT".equals(info.getOrderType())) {
                    typeName = mContext.getResources().getString(R.string.coupon_phone_bill) + mContext.getResources().getString
                            (R.string.price_unit_RMB);
                    value = info.getProductValue() + "*" + info.getPackageCount();
                    //显示返券规则
                    helper.setVisibility(R.id.back_rule_rv, View.VISIBLE);

                }
                // An order type outside these four leaves both parts empty, so the row is shown
                // with empty text.
                helper.setText(R.id.product_type_tv, typeName + value);
                helper.setVisibility(R.id.product_type_linear, View.VISIBLE);
            }

            //手机号
            if (!StringUtils.isEmpty(info.getOrderPostscript())) {
                helper.setText(R.id.mobile_tv, info.getOrderPostscript());
                helper.setVisibility(R.id.mobile_linear, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.mobile_linear, View.GONE);
            }
        }
    }

    /**
     * 选择运营商
     *
     * @param helper
     * @param operaterCode
     */
    private void opraterChoose(BGAViewHolderHelper helper, String operaterCode) {
        // The code must not be null, since equals is called on it; codes other than these three
        // leave the background as it was.
        if (operaterCode.equals("10086")) {
            //yd
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.green_round_bg);
        } else if (operaterCode.equals("10000")) {
            //dx
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.blue_round_bg);
        } else if (operaterCode.equals("10010")) {
            //lt
            helper.setBackgroundRes(R.id.operater_type_tv, R.drawable.red_round_bg);
        }
    }

    /**
     * 选择订单类型
     *
     * @param helper
     * @param orderType
     */
    final void orderTypeChoose(BGAViewHolderHelper helper, String orderType) {
        //先展示运营商，资金流的订单不显示运营商
        helper.setVisibility(R.id.operater_type_tv, View.VISIBLE);
        String typeName = "";
        // Each known type sets the label and the global payFlag read by payAgain, and every type
        // except FUND also sets the title of the shared CHOOSEPAYMETHOD page. FUND instead makes
        // the operator badge INVISIBLE, which unlike GONE keeps its space. An unknown or null type
        // gets an empty label and leaves payFlag and the title as the previous call set them.
        if ("CALL".equals(orderType)) {
            typeName = mContext.getResources().getString(R.string.order_type_phone_bill);
            AppContext.payFlag = "direct_call";
            //切换选择支付界面的标题
            SimpleBackPage.CHOOSEPAYMETHOD.setTitle(R.string.simple_direct_call_title);
        } else if ("FLOW".equals(orderType)) {
            typeName = mContext.getResources().getString(R.string.order_type_phone_flow);
            AppContext.payFlag = "direct_flow";
            //切换选择支付界面的标题
            SimpleBackPage.CHOOSEPAYMETHOD.setTitle(R.string.simple_direct_flow_title);
        } else if ("FLOWPACKAGE".equals(orderType)) {
            typeName = mContext.getResources().getString(R.string.order_type_phone_flow_package);
            AppContext.payFlag = "flow_tun";
            //切换选择支付界面的标题
            SimpleBackPage.CHOOSEPAYMETHOD.setTitle(R.string.simple_flow_tun_title);
        } else if ("INTELLIGENT".equals(orderType)) {
            typeName = mContext.getResources().getString(R.string.order_type_auto_bill);
            AppContext.payFlag = "intelligent_pay";
            //切换选择支付界面的标题
            SimpleBackPage.CHOOSEPAYMETHOD.setTitle(R.string.simple_intelligent_pay_title);
        } else if ("FUND".equals(orderType)) {
            typeName = mContext.getResources().getString(R.string.order_type_manage_money_flow);
            AppContext.payFlag = "FUND";
            //隐藏运营商
            helper.setVisibility(R.id.operater_type_tv, View.INVISIBLE);
        }
        helper.setText(R.id.type_tv, typeName);
    }

    /**
     * 将毫秒时间戳转换成 "年月日  HH:mm" 的显示
     *
     * @param dataStr
     * @return
     */
    private String changeTimeshow(String dataStr) {
        // dataStr must be a decimal millisecond count, or Long.parseLong throws
        // NumberFormatException.
        long time = Long.parseLong(dataStr);
        String str = StringUtils.longToDate(time);
        // Characters 11 to 15 of longToDate's text are taken as the time, so that text must be at
        // least 16 characters long or substring throws.
        String timeStr = str.substring(11, 16);
        // The date part is reformatted by changeYearMonthDayShow and separated from the time by
        // two spaces.
        String dataEndStr = StringUtils.changeYearMonthDayShow(str) + "  ";
        return dataEndStr + timeStr;

    }


}
