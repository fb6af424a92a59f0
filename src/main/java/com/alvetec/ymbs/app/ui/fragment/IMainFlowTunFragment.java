/*
 * Shows data-package offers in three grids: operators at the top, products of the chosen operator
 * in the middle, and offers matching the chosen middle row's package count at the bottom, then
 * opens payment for the chosen offer. Choosing an operator asks the presenter for products; the
 * result arrives as an ArrayObject event on the main thread, which rebuilds the middle list from
 * allList, selects its first row and filters allList into the bottom list. The first in-stock
 * bottom offer becomes the default and fills the price hint and the amount to pay.
 * initRecyclerViews needs the views and presenter that onCreateView sets up.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.adapter.IMainFlowTunAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.IMainFlowTunPresenter;
import com.alvetec.ymbs.app.ui.presenter.IMainFlowTunPresenterIml;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class IMainFlowTunFragment extends BaseFragment {

    private Context mContext;
    private View root;

    @Bind(R.id.problem_tv)
    TextView problemTv;
    @Bind(R.id.recyclerView_top)
    RecyclerView recyclerViewTop;
    @Bind(R.id.recyclerView_in)
    RecyclerView recyclerViewIn;
    @Bind(R.id.recyclerView_bottom)
    RecyclerView recyclerViewBottom;
    @Bind(R.id.fact_pay_tv)
    TextView fact_pay_tv;
    @Bind(R.id.hint_price_tv)
    TextView hint_price_tv;

    private IMainFlowTunPresenter presenter;

    //底层适配器组合显示
    IMainFlowTunAdapter adapter_top;
    IMainFlowTunAdapter adapter_in;
    IMainFlowTunAdapter adapter_bottom;

    //底层显示的数据
    ArrayList<ProductInfo> topInfos;//运营商(头部展示的数据)
    ArrayList<ProductInfo> inInfos;//中部展示的数据
    ArrayList<ProductInfo> bottomInfos;//底部展示的数据
    ArrayList<ProductInfo> allList;//所有网络接口返回来的数据
    ArrayList<ProductInfo> tmpList;

    ToastUtils toastUtils;
    //查询条件
    String operator_code = "10086";

    /**
     * 底部选中的位置
     */
    private int position = -1;

    //记录默认选中的行--取第一条有库存的
    private int defaultPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept, so binding, EventBus registration and presenter creation
        // happen once per fragment instance; later calls only detach root from its old parent
        // before returning it, because a view can have only one parent.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_imain_flow_tun, container, false);
            mContext = getActivity();
            //view绑定
            ButterKnife.bind(this, root);

            //EventBus注册
            EventBus.getDefault().register(this);
            //加载布局控件及数据
            toastUtils = new ToastUtils(mContext);
            presenter = new IMainFlowTunPresenterIml(mContext, "flow_tun");

        }

        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }


    /**
     * This pairs with the single registration in onCreateView; events keep reaching
     * onEventMainThread until here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //EventBus反注册
        EventBus.getDefault().unregister(this);
    }

    public static IMainFlowTunFragment getInstance() {
        return new IMainFlowTunFragment();
    }

    /**
     * The top setup already sends the first query, and the event handler uses adapter_in and
     * adapter_bottom, so the middle and bottom adapters must exist by the time a result is
     * delivered.
     */
    public void initRecyclerViews() {
        initRecyclerViewTop();
        initRecyclerViewIn();
        initRecyclerViewBottom();
    }

    private void initRecyclerViewTop() {
        adapter_top = new IMainFlowTunAdapter(recyclerViewTop, 0);
        setTopData();
        recyclerViewTop.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerViewTop.setAdapter(adapter_top);
    }

    //加载rv_top布局数据
    private void setTopData() {
        topInfos = new ArrayList<>();
        allList = new ArrayList<>();
        // The two arrays are read in parallel by index, so operator_code needs at least as many
        // entries as operator_name.
        String[] names = getResources().getStringArray(R.array.operator_name);
        String[] codes = getResources().getStringArray(R.array.operator_code);
        ProductInfo info;
        for (int index = 0; index < names.length; index++) {
            info = new ProductInfo();
            info.setOperatorName(names[index]);
            info.setOperatorCode(codes[index]);
            if (index == 0) {
                info.setChoose(true);
            }
            topInfos.add(info);
        }

        //查询移动数据方法
        queryProduct("flow_tun_in", operator_code, "");
        adapter_top.setDatas(topInfos);
        adapter_top.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // A tap on the operator already chosen does nothing; otherwise the choice moves,
                // operator_code changes and the new query's result later replaces the middle and
                // bottom lists.
                if (!topInfos.get(position).isChoose()) {
                    for (int i = 0; i < topInfos.size(); i++) {
                        topInfos.get(i).setChoose(false);
                    }
                    topInfos.get(position).setChoose(true);

                    operator_code = topInfos.get(position).getOperatorCode();
                    queryProduct("flow_tun_in", operator_code, "");
                    adapter_top.notifyDataSetChanged();
                }
            }
        });
    }


    private void initRecyclerViewIn() {
        adapter_in = new IMainFlowTunAdapter(recyclerViewIn, 1);
        setInData();
        recyclerViewIn.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerViewIn.setAdapter(adapter_in);
    }

    //加载rv_in布局数据
    private void setInData() {
        // This list is only a starting value: onEventMainThread replaces inInfos, and the listener
        // reads the field, so it always indexes the list currently shown.
        inInfos = new ArrayList<>();
        adapter_in.setDatas(inInfos);
        adapter_in.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                //判断库存量是否为0
                int count = StringUtils.toInt(inInfos.get(position).getStock(), 0);
                // An out-of-stock row only shows a toast and keeps the current choice; 0 is also
                // the fallback given to toInt.
                if (count == 0) {
                    toastUtils.showToastInfo("not_stock_count");
                } else {
                    if (!inInfos.get(position).isChoose()) {
                        for (int i = 0; i < inInfos.size(); i++) {
                            inInfos.get(i).setChoose(false);
                        }
                        inInfos.get(position).setChoose(true);
                        // Choosing a row rebuilds the bottom list from allList by its package
                        // count and picks a new default offer.
                        dealWithBottomInfos(inInfos.get(position).getPackageCount());
                        adapter_in.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initRecyclerViewBottom() {
        // Starting empty gives setToastData and the bottom listener a list before the first result
        // arrives.
        bottomInfos = new ArrayList<>();
        adapter_bottom = new IMainFlowTunAdapter(recyclerViewBottom, 2);
        setBottomData();
        recyclerViewBottom.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerViewBottom.setAdapter(adapter_bottom);
    }

    private void setBottomData() {
        adapter_bottom.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                //判断库存量是否为0
                int count = StringUtils.toInt(bottomInfos.get(position).getStock(), 0);
                if (count == 0) {
                    toastUtils.showToastInfo("not_stock_count");
                } else {
                    // Offers use bottomChoose rather than choose because the same ProductInfo
                    // objects from allList can sit in both inInfos and bottomInfos, and one flag
                    // would mix the two selections. Re-tapping the chosen offer still refreshes
                    // the hint.
                    for (int i = 0; i < bottomInfos.size(); i++) {
                        bottomInfos.get(i).setBottomChoose(false);
                    }
                    bottomInfos.get(position).setBottomChoose(true);
                    setHintPrice(position);
                    adapter_bottom.notifyDataSetChanged();
                }
            }
        });
    }

    //设置底部提示信息
    final void setHintPrice(int position) {
        //记录选中的产品
        this.position = position;
        // The stored position is what setToastData later sends to payment, so it always names the
        // offer shown in the hint.
        String discount;
        ProductInfo info = bottomInfos.get(position);
        double dbCount = StringUtils.toDouble(info.getPackageCount());
        double dbPrice = StringUtils.toDouble(info.getSalesPrice());
        //优惠率--10
        double dbTenRate = StringUtils.toDouble(info.getPackageDiscount(), 10.0);
        // The paid amount is count × sales price × discount / 10, with a missing discount falling
        // back to 10.0. Example: count 2, price 5.0, discount 8 gives 2 × 5.0 × 8 / 10 = 8.0; with
        // the fallback it gives 10.0.
        discount = dbCount * dbPrice * dbTenRate / 10.0 + "";

        //原价
        double dbMarketPrice = StringUtils.toDouble(info.getMarketPrice());
        // The original price is count × market price, e.g. 2 × 6.0 = 12.0, shown before the
        // discounted amount in the hint.
        String marketPrice = dbCount * dbMarketPrice + "";
        hint_price_tv.setText(info.getPackageCount() + getString(R.string.imain_flow_tun_hint_01) +
                DealPriceUtil.showDoubleStr(marketPrice)
                + getString(R.string.imain_flow_tun_hint_02) + DealPriceUtil.showDoubleStr(discount));
        fact_pay_tv.setText(DealPriceUtil.showDoubleStr(discount));
    }


    @OnClick({R.id.problem_tv})
    public void onProblemClick() {
        CommonDialog.showHintMsgDialog(mContext, getResources().getString(R.string.imain_flow_tun_problem_hint_title),
                getResources().getString(R.string.imain_flow_tun_problem_hint_msg));
    }

    @OnClick({R.id.pay_method_tv})
    public void onPayMethodClick() {
        // An empty stored userId counts as not logged in and opens the login screen instead of
        // payment.
        if (!AppConfig.getSharedPreferences(mContext).getString("userId", "").equals("")) {
            setToastData();
        } else {
            UIHelper.showLoginActivity(mContext);
        }
    }

    //设置点击事件
    private void setToastData() {
        //判断是否有默认选中的记录
        if (this.defaultPosition == -1) {
            // -1 means the current bottom list has no in-stock offer, so payment is refused.
            toastUtils.showToastInfo("imain_no_product");
        } else {
            if (bottomInfos == null || bottomInfos.size() <= 0) {
                return;
            }
            //定义支付方式--移动数据流量
            AppContext.payFlag = "flow_tun";
            SimpleBackPage.CHOOSEPAYMETHOD.setTitle(R.string.simple_flow_tun_title);

            Bundle bundle = new Bundle();
            // When defaultPosition is not -1, setDefaultData has already called setHintPrice on
            // the current bottom list, so position is a valid index into it.
            ProductInfo info = bottomInfos.get(position);
            // This changes the ProductInfo shared with allList, so the cleared phone fields and
            // the flag stay on that object after returning.
            info.setPhone("");
            info.setPhoneLocation("");
            info.setFromFlag("flow_tun");
            bundle.putSerializable("info", info);
            UIHelper.showSimpleBack(mContext, SimpleBackPage.CHOOSEPAYMETHOD, bundle);
        }
    }

    /**
     * 根据运营商查询流量产品信息
     *
     * @param flag
     * @param operatorCode
     * @param extra
     */
    final void queryProduct(String flag, String operatorCode, String extra) {
        // The flag passed here comes back on the ArrayObject event, which is how onEventMainThread
        // recognises the result.
        presenter.queryChargeAmont(flag, operatorCode, "FLOWPACKAGE", extra, "N");
    }

    public void onEventMainThread(ArrayObject event) {
        // Events with any other flag are ignored.
        if (event.getFlag().equals("flow_tun_in")) {
            allList = (ArrayList<ProductInfo>) event.getObjectArray();
            dealWithinInfos();
            // An empty list leaves no size row, so no offer matches and none is chosen.
            dealWithBottomInfos(inInfos.size() > 0 ? inInfos.get(0).getPackageCount() : "");
            // The middle adapter gets the new list only after the bottom list and its default have
            // been rebuilt from the same allList.
            adapter_in.setDatas(inInfos);
        }
    }

    //中部数据处理
    private void dealWithinInfos() {
        // The HashSet drops entries that ProductInfo's equality treats as duplicates and loses
        // allList's order, so the sort below restores a fixed order.
        Set<ProductInfo> mInfos = new HashSet<>();
        mInfos.addAll(allList);
        inInfos = new ArrayList<>(mInfos);

        //按照product_id升序排序
        Collections.sort(inInfos, new Comparator<ProductInfo>() {
            @Override
            public int compare(ProductInfo lhs, ProductInfo rhs) {
                // Sorting is numeric on product_id, so "3" comes before "12", unlike a string
                // compare.
                return StringUtils.toInt(lhs.getProduct_id()) - StringUtils.toInt(rhs.getProduct_id());
            }
        });

        // The flags are cleared first because the same objects may still carry choices from an
        // earlier result; only row 0 ends up chosen.
        for (int i = 0; i < inInfos.size(); i++) {
            inInfos.get(i).setChoose(false);
            if (i == 0) {
                inInfos.get(0).setChoose(true);
            }
        }
    }

    //底部数据处理
    final void dealWithBottomInfos(String packageCount) {
        // Example: package counts "100", "100" and "500" with "100" chosen give a two-offer bottom
        // list in allList order.
        bottomInfos = new ArrayList<>();
        //取相同的PackageCount数据
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).getPackageCount().equals(packageCount)) {
                ProductInfo bottomInfo = allList.get(i);
                bottomInfos.add(bottomInfo);
            }
        }

        //设置默认选中值
        setDefaultPosition(bottomInfos.size());
        // setDefaultData reads the defaultPosition just computed, so it must come after
        // setDefaultPosition.
        setDefaultData();
        adapter_bottom.setDatas(bottomInfos);
    }

    //查找默认选中值位置
    private void setDefaultPosition(int size) {
        // Finds the first row with non-zero stock, or -1 if every row is out of stock or there is
        // none. Example: stocks "0", "", "3" give 2; "0", "0" give -1. An empty stock counts as "0".
        this.defaultPosition = size > 0 ? 0 : -1;
        for (; ; ) {
            if (this.defaultPosition == size || this.defaultPosition == -1) {
                break;
            } else {
                ProductInfo info = bottomInfos.get(this.defaultPosition);
                // A null row ends the search with -1.
                if (info == null) {
                    defaultPosition = -1;
                } else {
                    int count = StringUtils.toInt(!StringUtils.isEmpty(info.getStock())
                            ? info.getStock() : "0", 0);
                    //判断库存量是否为0
                    if (count == 0) {
                        // On the last row an empty stock sets -1 and stops here, so the index
                        // never reaches size.
                        if (this.defaultPosition == size - 1) {
                            this.defaultPosition = -1;
                            break;
                        }
                        this.defaultPosition++;
                    } else {
                        break;
                    }
                }
            }
        }
    }

    //加载默认数据
    private void setDefaultData() {
        // With -1 no flag is set and setHintPrice is skipped, so the hint texts and position keep
        // the values of the previous offer.
        if (this.defaultPosition != -1) {
            for (int i = 0; i < this.bottomInfos.size(); i++) {
                if (i == defaultPosition) {
                    bottomInfos.get(i).setBottomChoose(true);
                } else {
                    bottomInfos.get(i).setBottomChoose(false);
                }
            }
            setHintPrice(this.defaultPosition);
        }
    }
}
