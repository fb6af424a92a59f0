/*
 * Binds fund flow detail records to one row layout along two paths. Records with no operate status
 * are flow records: flowTunDataShow fills them from call date, callback status and sequence
 * number, and takes the flow size from the productValue given to the constructor, which every row
 * shares. Records with a status go through foudUseDs, which picks a use display or a buy-back
 * display by operate type. chooseOpreatorName, setCallbackStatus and setFlowUnit turn codes into
 * an operator label, status text with colour, and a G or M size.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.FinancialFlowDetailsInfo;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;

public class FinancialFlowDetailsAdapter extends BGARecyclerViewAdapter<FinancialFlowDetailsInfo> {
    /**
     * Flow size used for every row on the flow-record path. Rows on the use path read their own
     * product value instead.
     */
    String productValue;

    public FinancialFlowDetailsAdapter(RecyclerView recyclerView,String productValue) {
        super(recyclerView, R.layout.item_financial_flow_details);
        this.productValue=productValue;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FinancialFlowDetailsInfo model) {
             if(model.getOperateStatus()==null){
                 flowTunDataShow(helper,model);
             }else{
                 foudUseDs(helper,model);
             }
    }

    private void foudUseDs(BGAViewHolderHelper helper, FinancialFlowDetailsInfo model) {
       if(!StringUtils.isEmpty(model.getOperateType()))
       {
           // An operate type other than USE or ATONEFOR leaves the row's views untouched.
           if(model.getOperateType().equals("USE")){
               foudDsShow(helper, model);
           }else if(model.getOperateType().equals("ATONEFOR")){
               foudBackBuyShow(helper,model);
           }
       }
    }

    private void foudBackBuyShow(BGAViewHolderHelper helper, FinancialFlowDetailsInfo model) {
       if(!StringUtils.isEmpty(model.getPrincipal())){
           helper.setText(R.id.phone_tv,mContext.getResources().getString(R.string.price_unit_RMB)+ DealPriceUtil.showDoubleStr(model.getPrincipal()));
       }

        if(!StringUtils.isEmpty(model.getOperateTime())){
            helper.setText(R.id.time_tv, StringUtils.stringToDateDay(model.getOperateTime()));
        }

        // Whatever the actual status value, the text is the fixed buy-back success string.
        if(!StringUtils.isEmpty(model.getOperateStatus())){
            helper.setText(R.id.call_status_tv,mContext.getResources().getString(R.string.foud_flow_back_buy_success));
            helper.setTextColor(R.id.call_status_tv,mContext.getResources().getColor(R.color.black_80));

        }
        helper.setText(R.id.product_value_tv,mContext.getResources().getString(R.string.foud_flow_back_buy_all_money));
        // This display has no order number, so the field is blanked rather than left showing a
        // recycled row's value.
        helper.setText(R.id.ordersn_tv,"");

    }

    private void foudDsShow(BGAViewHolderHelper helper, FinancialFlowDetailsInfo model) {
        if(!StringUtils.isEmpty(model.getPhone())){
            helper.setText(R.id.phone_tv,model.getPhone());
        }
        if(!StringUtils.isEmpty(model.getOperateTime())){
            helper.setText(R.id.time_tv, StringUtils.stringToDateDay(model.getOperateTime()));
        }

        if(!StringUtils.isEmpty(model.getOperateStatus())){
            setCallbackStatus(helper,model.getOperateStatus(),mContext);
        }

        if(!StringUtils.isEmpty(model.getOperatorCode())){
            // The text is the operator name followed by the size from this record's own product
            // value, for example a name plus "2G".
            helper.setText(R.id.product_value_tv,chooseOpreatorName(model.getOperatorCode())+setFlowUnit(model.getProductValue()));
        }

        if(!StringUtils.isEmpty(model.getSpNo())){
            helper.setText(R.id.ordersn_tv,mContext.getResources().getString(R.string.foud_flow_use_record_spNo)+model.getSpNo());
        }



    }

    private void flowTunDataShow(BGAViewHolderHelper helper, FinancialFlowDetailsInfo model) {
        if(!StringUtils.isEmpty(model.getPhone())){
            helper.setText(R.id.phone_tv,model.getPhone());
        }

        if(!StringUtils.isEmpty(model.getCallDate())){
            helper.setText(R.id.time_tv, StringUtils.stringToDateDay(model.getCallDate()));
        }

        if(!StringUtils.isEmpty(model.getCallbackStatus())){
            setCallbackStatus(helper,model.getCallbackStatus(),mContext);
        }

        if(!StringUtils.isEmpty(model.getOperatorCode())){
            // Uses the adapter-wide productValue, not one from the record.
            helper.setText(R.id.product_value_tv,chooseOpreatorName(model.getOperatorCode())+setFlowUnit(productValue));
        }

        if(!StringUtils.isEmpty(model.getSequenceNBR())){
            helper.setText(R.id.ordersn_tv,mContext.getResources().getString(R.string.foud_flow_use_record_spNo)+model.getSequenceNBR());
        }

    }

    //选择运营商
    private String chooseOpreatorName(String operatorCode) {
        // Returns an empty string for any code other than the three known ones, so only the size
        // text appears.
        String operatorName="";
        if(operatorCode.equals("10086")){
            operatorName= mContext.getResources().getString(R.string.coupon_operater_move);
        }else if(operatorCode.equals("10000")){
            operatorName= mContext.getResources().getString(R.string.coupon_operater_telecom);
        }else if(operatorCode.equals("10010")){
            operatorName= mContext.getResources().getString(R.string.coupon_operater_link);
        }
        return  operatorName;
    }

    //设置回调状态
    private void setCallbackStatus(BGAViewHolderHelper helper, String callbackStatus, Context context) {
        int colorId= R.color.black_80;
        String contnet=callbackStatus;
        TextView statusTv=helper.getView(R.id.call_status_tv);
        // Callers pass only non-empty statuses, since a switch on a null String throws
        // NullPointerException. An unknown status is shown as its raw text in the default black_80
        // colour, and only CALL_FAIL turns red.
        switch (callbackStatus){
            case "CALL_SUCCESS":
                contnet= "成功";
                break;
            case "CALL_FAIL":
                contnet= "失败";
                colorId= R.color.main_direct_red_color;
                break;
            case "WAIT_FOR_CALL":
                contnet= "等待回调";
                break;

        }
        statusTv.setTextColor(context.getResources().getColor(colorId));
        statusTv.setText(contnet);
    }


    //设置流量单位
    private String setFlowUnit(String productValue) {
        // Integer division picks the unit. 1500 gives 1500/1000 = 1, so "1G" with the remainder
        // dropped. 999 gives 0, so the original string plus M, "999M".
        int value= StringUtils.toInt(productValue);
        if(value/1000>=1){
            String flow=value/1000+"G";
            return flow;
        }else{
            return productValue+"M";
        }

    }

}
