/*
 * Shows a cart list of ManageMoneyInfo items in a RecyclerView with a running total price and a
 * total item count. The list comes from the "info" argument or, when that is absent, is the very
 * ArrayList held in MangeMoneyFragment.gwcList, shared static state. Add and subtract clicks from
 * the adapter store the clicked item in model and post a message to mHandler. The handler rebuilds
 * the total from the price text on screen, adjusts count and MangeMoneyFragment.buyNum, and drops
 * items whose count has reached zero. The static mContext lets clickBack finish the host activity
 * without an instance.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.ui.adapter.BuyManageMoneyAdapter;
import com.alvetec.ymbs.app.utils.DealPriceUtil;

import java.util.ArrayList;

public class ManageMoneyListFragment extends Fragment {

    private View root;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;// 列表
    BuyManageMoneyAdapter gwcAdapter;//列表
    ArrayList<ManageMoneyInfo> gwcList;//购物车列表
    @Bind(R.id.all_price_tv)
    TextView priceTv;//商品价格
    @Bind(R.id.allShop_num_tv)
    TextView allCountTv;//商品数量
    int count;
    /**
     * Static so clickBack can reach the activity; set in onCreateView and cleared in onDestroy
     * only if it still refers to this page's activity.
     */
    static Context mContext;
    /**
     * 购物车增加类型
     */
    private static final int SHOPCART_ADD = 0x03e9;
    /**
     * 购物车减少类型
     */
    private static final int SHOPCART_SUBTRACT = 0x03ea;
    /**
     * Holds the last total computed on a click; the handler re-reads the running total from
     * priceTv's text, not from this field.
     */
    double allPrice = 0;
    /**
     * Item from the latest add or subtract click, handed to mHandler through this field rather
     * than through the message.
     */
    ManageMoneyInfo model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_manage_money_list, container, false);
        // mContext and the bound views must both be set before initData, which uses them for the
        // layout manager and the total texts.
        mContext = getActivity();
        ButterKnife.bind(this, root);
        initData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field lets go of this page's activity, unless a newer page has taken it.
        if (mContext == getActivity()) {
            mContext = null;
        }
    }

    private void initData() {

        // Without an "info" argument the shared list is used by reference, so removals made here
        // also change MangeMoneyFragment.gwcList.
        if(getArguments() == null || getArguments().getSerializable("info") == null) {
            gwcList = MangeMoneyFragment.gwcList;
        } else {
            gwcList = (ArrayList<ManageMoneyInfo>)getArguments().getSerializable("info");
        }

        // Both callbacks only record the item and post a message; the totals are updated later,
        // when mHandler handles it.
        gwcAdapter = new BuyManageMoneyAdapter(recyclerView, new BuyManageMoneyAdapter.FoodGWCOnClickListener() {

            @Override
            public void GWCAddOnClick(ManageMoneyInfo newGoodModel) {
                model = newGoodModel;
                mHandler.sendEmptyMessage(SHOPCART_ADD);
            }

            @Override
            public void GWCJianOnClick(ManageMoneyInfo newGoodModel) {
                model = newGoodModel;
                mHandler.sendEmptyMessage(SHOPCART_SUBTRACT);

            }
        });
        gwcAdapter.setDatas(gwcList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(gwcAdapter);
        // Runs after the adapter is set so the totals reflect the same gwcList the list shows.
        initeNumShow();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOPCART_ADD:
                    // The new total is the clicked item's price plus the value parsed from the
                    // text now shown, so priceTv must always show the last total; count then goes
                    // up by one, e.g. 2 becomes 3.
                    allPrice = DealPriceUtil.AddPrice(model.getSalesPrice() + "") + DealPriceUtil.AddPrice(priceTv.getText().toString());
                    priceTv.setText("￥" + DealPriceUtil.showDoubleStr(allPrice));
                    count = count + 1;
                    allCountTv.setText("(" + mContext.getResources().getString(R.string.buy_managemoney_all_count_text) + count + ")");
                    // Static counter shared with MangeMoneyFragment, kept in step with count on
                    // every click.
                    MangeMoneyFragment.buyNum++;
                    break;
                case SHOPCART_SUBTRACT:
                    // Mirror of the add case: the item's price is taken off the shown total and
                    // count drops by one.
                    allPrice = DealPriceUtil.AddPrice(priceTv.getText().toString()) - DealPriceUtil.AddPrice(model.getSalesPrice() + "");
                    priceTv.setText("￥" + DealPriceUtil.showDoubleStr(allPrice));
                    count = count - 1;
                    allCountTv.setText("(" + mContext.getResources().getString(R.string.buy_managemoney_all_count_text) + count + ")");
                    MangeMoneyFragment.buyNum --;
                    // Index is taken before removal because notifyItemRemoved needs the position
                    // the item had.
                    int positi = gwcList.indexOf(model);
                    // The item is removed only when its own count reads zero at the moment the
                    // message is handled.
                    if (model.getCount() == 0) {
                        gwcList.remove(model);//删除返回对象
                        gwcAdapter.notifyItemRemoved(positi);
                    }
                    // Once the list is empty buyNum is forced to 0, whatever the decrements left
                    // it at.
                    if (gwcList.size() == 0) {
                        MangeMoneyFragment.buyNum = 0;
                    }
                    break;
            }
        }
    };

    /**购物车数量总记数*/
    private void initeNumShow() {
        // Same argument test as initData, so the branch matches where gwcList came from.
        if(getArguments() == null || getArguments().getSerializable("info") == null) {
            count = 0;
            // A local that shadows the field, so this sum never updates the allPrice field.
            double allPrice = 0;
            for (int i = 0; i < gwcList.size(); i++) {
                // Sums counts and price times count, e.g. counts 2 and 1 at parsed prices 3 and 5
                // give count 3 and total 11.
                count = count + gwcList.get(i).getCount();
                double price = DealPriceUtil.AddPrice(gwcList.get(i).getSalesPrice() + "");
                allPrice += price * gwcList.get(i).getCount();//总的价格
            }
            allCountTv.setText("(" + mContext.getResources().getString(R.string.buy_managemoney_all_count_text) + count + ")");
            priceTv.setText("￥" + DealPriceUtil.showDoubleStr(allPrice));
        } else {
            count = 0;
            for (int i = 0; i < gwcList.size(); i++) {
                // Here the count comes from each item's original count text, and Integer.parseInt
                // throws if that text is not a whole number.
                count = count + Integer.parseInt(gwcList.get(i).getOriginalCount());
            }
            allCountTv.setText("(" + mContext.getResources().getString(R.string.buy_managemoney_all_count_text) + count + ")");
            // In this branch the total is taken from the "allMoney" argument instead of being
            // computed from the items.
            priceTv.setText("￥" + DealPriceUtil.showDoubleStr(getArguments().getString("allMoney")));
        }
    }

    /**
     * Finishes whatever activity mContext holds; it is null after that page's onDestroy, so this
     * must be called only while a page is shown.
     */
    public static void clickBack(){
        ((Activity)mContext).finish();
    }
}
