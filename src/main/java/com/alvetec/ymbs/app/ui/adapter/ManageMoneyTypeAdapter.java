/*
 * Lists product groups; each row is titled from its operater type and holds its own three-column
 * grid of ManageMoneyInfo cells served by a new ManageMoneyAdapter. Tapping a cell runs
 * moveRvClickItem. It enforces the cart limits, raises the item's count and hands the cell's
 * anim_start_iv view and the item to the FoodGWCOnClickListener given by the host. The cart-wide
 * limit reads the static MangeMoneyFragment.buyNum, which this adapter never changes. Rows whose
 * operater type equals "10086" also show a problem hint that opens a dialog when tapped.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.entity.ManageMoneyType;
import com.alvetec.ymbs.app.ui.fragment.MangeMoneyFragment;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;

import java.util.ArrayList;

public class ManageMoneyTypeAdapter extends BGARecyclerViewAdapter<ManageMoneyType> {

    /**
     * Called directly on every accepted tap with no null check, so the constructor must receive a
     * non-null listener.
     */
    private FoodGWCOnClickListener listener;

    public ManageMoneyTypeAdapter(RecyclerView recyclerView,FoodGWCOnClickListener listener) {
        super(recyclerView, R.layout.item_list_manage_money_type);
        this.listener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ManageMoneyType model) {
        helper.setText(R.id.type_name_tv, StringUtils.operaterShow(mContext,model.getOperaterType()));
        setProblemDialog(helper,model);
        // Each bind creates a new inner adapter and layout manager for the recycled row's grid, so
        // the grid always shows the current model's items.
        RecyclerView recyclerView = helper.getView(R.id.type_rv);

        final ArrayList<ManageMoneyInfo> manageMoneyInfos = model.getManageMoneyInfos();
        final ManageMoneyAdapter mManageMoneyAdapter = new ManageMoneyAdapter(recyclerView);
        mManageMoneyAdapter.setDatas(manageMoneyInfos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mManageMoneyAdapter);
        // The listener captures this row's list, so the position it receives indexes the same list
        // the grid displays.
        mManageMoneyAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                moveRvClickItem(manageMoneyInfos, itemView, position);
            }
        });
    }


    final void moveRvClickItem(ArrayList<ManageMoneyInfo> manageMoneyInfos, View view, int position) {
        View animView =view.findViewById(R.id.anim_start_iv);
        ManageMoneyInfo manageMoneyInfo = manageMoneyInfos.get(position);
        // The cart-wide cap is checked before the per-item cap, and both return before the count
        // changes. With buyNum at 9999 nothing can be added, and an item at count 99 is refused
        // with "shop_full". Otherwise the count is raised before the listener runs, so the
        // listener sees the new value.
        if(MangeMoneyFragment.buyNum+1>9999){
            new ToastUtils(mContext).showToastInfo("shop_list_full");
            return;
        }
        if (manageMoneyInfo.getCount() == 99) {
            new ToastUtils(mContext).showToastInfo("shop_full");
            return;
        }
        manageMoneyInfo.setCount(manageMoneyInfo.getCount() + 1);
        listener.GWCAddOnClick(animView,manageMoneyInfo);
    }

    private void changeItemClickbg(View itemView,Boolean isChecked) {
        View llLayout = itemView.findViewById(R.id.ll_layout);
        TextView originalPriceTv = (TextView)itemView.findViewById(R.id.original_price_tv);
        TextView priceTv = (TextView)itemView.findViewById(R.id.price_tv);
        if(isChecked){
            llLayout.setBackgroundResource(R.drawable.item_list_manage_money_pressed_round_bg);
            originalPriceTv.setTextColor(mContext.getResources().getColor(R.color.white));
            priceTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            llLayout.setBackgroundResource(R.drawable.item_list_manage_money_normol_round_bg);
            originalPriceTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            priceTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Visibility is written in both branches so a recycled row never keeps the hint. The click
     * listener is attached only in the visible branch, where it opens a dialog with the title and
     * message resources.
     */
    private void setProblemDialog(BGAViewHolderHelper helper,ManageMoneyType model) {
        final TextView problemTv = helper.getView(R.id.problem_tv);
        if(!StringUtils.isEmpty(model.getOperaterType()) && model.getOperaterType().equals("10086")){
            problemTv.setVisibility(View.VISIBLE);
            problemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.showHintMsgDialog(mContext,
                            mContext.getResources().getString(R.string.imain_find_manage_money_problem_hint_title),
                            mContext.getResources().getString(R.string.imain_find_manage_money_problem_hint_msg));
                }
            });
        }else {
            problemTv.setVisibility(View.GONE);
        }
    }

    /**
     * Host callbacks. GWCAddOnClick gets the tapped cell's anim_start_iv view and the item after
     * its count has already been raised.
     */
    public interface FoodGWCOnClickListener {
        void GWCAddOnClick(View startView, ManageMoneyInfo manageMoneyInfo);

        void GWCJianOnClick(View startView, ManageMoneyInfo manageMoneyInfo);

    }
}
