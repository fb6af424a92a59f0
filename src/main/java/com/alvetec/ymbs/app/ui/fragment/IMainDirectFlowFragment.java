/*
 * Screen for buying a data package for a phone number: the user types or picks a number, the
 * screen looks up its operator, lists matching packages and passes the chosen one to the payment
 * page. Typed digits are regrouped as 3-4-4, and a valid 11-digit number starts queryHome through
 * the presenter. Replies arrive as EventBus events tagged "direct_flow": an OperatorInfo event
 * fills the operator label and requests products, and an ArrayObject event fills the grid and
 * preselects the first in-stock product. operatorInfo, infos, position and defaultPosition carry
 * that selection state to the pay button.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.OperatorInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.adapter.IMainDirectFlowAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.IMainDirectCallPresenter;
import com.alvetec.ymbs.app.ui.presenter.IMainDirectCallPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.TDevice;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 上网包资费查询
 */
public class IMainDirectFlowFragment extends BaseFragment implements BGAOnRVItemClickListener {

    /**
     * Cached layout root, also used to hide the soft keyboard when a lookup starts.
     */
    View root;
    @Bind(R.id.phont_et)
    ClearEditText phontEt;
    @Bind(R.id.mode_tv)
    TextView modeTv;//运营商
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fact_pay_tv)
    TextView fact_pay_tv;
    private Context mContext;

    private SharedPreferences sharedPreferences;
    ToastUtils toastUtils;

    private IMainDirectFlowAdapter adapter;
    /**
     * Last operator lookup result; its operator code is compared with the selected product's
     * before paying, and its province id is copied into the product sent to payment.
     */
    OperatorInfo operatorInfo;

    /**
     * Product list from the last ArrayObject event, shared with the adapter; null until the first
     * list arrives.
     */
    ArrayList<ProductInfo> infos;

    /**
     * position is the selected product index; defaultPosition is the first in-stock index, or -1
     * when there is none.
     */
    private int position = 0;
    private int defaultPosition = 0;

    private UserDatabase db;

    /**
     * Text the last lookup was made for; onTextChanged skips a new lookup while the text equals
     * it.
     */
    String firstPhone = "";

    private IMainDirectCallPresenter presenter;

    /**
     * Set when the contact list opens, so the next text change clears firstPhone and a picked
     * number always starts a lookup.
     */
    boolean isContactPhone = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, EventBus registration and presenter creation happen only on the
        // first call; later calls reuse root and the same state.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_imain_direct_flow, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            // Registered here and unregistered in onDestroy, so the three onEventMainThread
            // handlers get events for the fragment's whole lifetime.
            EventBus.getDefault().register(this);
            presenter = new IMainDirectCallPresenterIml(mContext,"direct_flow");
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();

        sharedPreferences = AppConfig
                .getSharedPreferences(mContext);
        // Only for a logged-in user, with AppContext.DFGetDataFlag false and an empty field, is
        // the field refilled with the first stored user's mobile.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            if(!AppContext.DFGetDataFlag){
                if(phontEt.getText().toString().length()<=0){
                    UserDatabase udb = new UserDatabase(mContext);
                    udb.createTable();
                    UserInfo userInfo = udb.query().get(0);
                    phontEt.setText(userInfo.getMobile());
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static IMainDirectFlowFragment getInstance() {
        IMainDirectFlowFragment fragment = new IMainDirectFlowFragment();
        return fragment;
    }


    public void initViews() {
        phontEt.requestFocus();
        phoneNumAddSpace(phontEt);
        initDatas();
        initRecyclerViews();
    }

    /**
     * 给手机号输入框增加分割
     *
     * @param editText
     */
    protected void phoneNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks of one edit: lengths before and during the
            // change, the space count before it, a buffer holding the new text, and isChanged,
            // which marks an edit that will be reformatted.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }

                // After a contact pick firstPhone is cleared, so the picked number never matches
                // it; otherwise it holds the old text without spaces.
                if (isContactPhone) {
                    firstPhone = "";
                    isContactPhone = false;
                } else {
                    firstPhone = StringUtils.removeAllSpace(s.toString());
                }


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting runs only when the length changed, the text is longer than 3 chars
                // and this is not the reformat's own setText; that re-entrant call lands in the
                // else branch and resets isChanged, which stops recursion.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    modeTv.setText("");
                    isChanged = true;
                    // A lookup starts only when the digits number exactly 11, pass checkTelephone,
                    // and the text differs from firstPhone.
                    if (StringUtils.removeAllSpace(s.toString()).length() == 11) {

                        if (!StringUtils.checkTelephone(StringUtils.removeAllSpace(s.toString()))) {
                            toastUtils.showToastInfo("login_user_phone_illegal");
                        } else {
                            if (!firstPhone.equals(s.toString())) {
                                TDevice.hideSoftKeyboard(root);
                                queryHome();
                            }
                        }
                    }
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the text as 3-4-4 groups: all spaces are stripped, then one is inserted
                // at index 3 and one at index 8. For "12345678901" the buffer becomes "123 4567
                // 8901"; after the insert at 3 the scan moves to 4, so the second space lands at
                // 8.
                if (isChanged) {
                    location = editText.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        if (index == 3 || index == 8) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // location moves right by the spaces gained, e.g. 0 spaces before and 2 after
                    // adds 2, and is then clamped to the new length.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // setText re-enters the watcher while isChanged is still true; the cursor is
                    // then placed at the end of the text.
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, etable.length());
                    isChanged = false;
                }
            }
        });
    }


    private void initDatas() {
        toastUtils = new ToastUtils(mContext);

        sharedPreferences = AppConfig
                .getSharedPreferences(mContext);
        // A logged-in user's stored mobile fills the field, which runs the watcher and can start a
        // lookup; without a login the product list is requested directly with the fixed code
        // "10086" and no operator lookup.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            db = new UserDatabase(mContext);
            db.createTable();
            UserInfo userInfo = db.query().get(0);
            phontEt.setText("");
            phontEt.setText(userInfo.getMobile());
        }else{
            queryChargeAmount("10086");
        }
    }


    private void initRecyclerViews() {
        adapter = new IMainDirectFlowAdapter(recyclerView);
        adapter.setOnRVItemClickListener(this);
        // Products show three per row; taps come back to onRVItemClick.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.pay_method_tv)
    public void onPayMethodClick() {
        // Paying requires a login; otherwise the login screen opens.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            setToastData();
        } else {
            UIHelper.showLoginActivity(mContext);
        }
    }

    private void setToastData() {
        // payFlag is set before any check, so it changes even when validation stops below.
        AppContext.payFlag = "direct_flow";
        String user_phone = StringUtils.removeAllSpace(phontEt.getText().toString());
        // Checks run in order: empty, fewer than 11 digits, failed checkTelephone, then an empty
        // operator label, which means no lookup has finished for the current text.
        if (user_phone.length() == 0) {
            toastUtils.showToastInfo("login_no_user_phone");
        } else if (user_phone.length() < 11) {
            toastUtils.showToastInfo("login_user_phone_short");
        } else if (!StringUtils.checkTelephone(user_phone)) {
            toastUtils.showToastInfo("login_user_phone_illegal");
        } else if (!modeTv.getText().toString().equals("")) {

            // This goes ahead if there is no lookup result or product list yet, if no product has
            // stock (position may then lie past a shorter list), or if the chosen product's
            // operator equals the looked-up one. A mismatch shows a toast and runs the lookup again.
            if (operatorInfo == null || infos == null || defaultPosition == -1 || operatorInfo.getOperatorCode().equals(infos.get(position).getOperatorCode())) {

                    // A value of -1 comes from setDefaultPosition and means no product has stock,
                    // or the list is empty.
                    if(defaultPosition==-1){
                        toastUtils.showToastInfo("imain_no_product");
                    }else {

                        SimpleBackPage.CHOOSEPAYMETHOD.setTitle(R.string.simple_direct_flow_title);
                        // With an empty list nothing opens; otherwise the selected product gets
                        // the digits-only phone, the looked-up province id and the "direct_flow"
                        // source flag, and is passed under the key "info".
                        if(infos != null && infos.size()>0){
                            Bundle bundle = new Bundle();
                            ProductInfo flowInfo = infos.get(position);
                            flowInfo.setPhone(user_phone);
                            flowInfo.setPhoneLocation(operatorInfo.getProvinceID());
                            flowInfo.setFromFlag("direct_flow");

                            bundle.putSerializable("info", flowInfo);
                            UIHelper.showSimpleBack(mContext, SimpleBackPage.CHOOSEPAYMETHOD, bundle);
                        }
                    }


            } else {
                toastUtils.showToastInfo("no_operater_code");
                queryHome();
            }
        }else{
            toastUtils.showToastInfo("no_operater_code");
            queryHome();
        }

    }

    @OnClick(R.id.mail_list_iv)
    public void onMailListClick() {
        // The picked number comes back through the EventString handler, and isContactPhone makes
        // the resulting text change start a lookup.
        isContactPhone = true;
        Bundle bundle = new Bundle();
        bundle.putString("from_flag", "direct_flow");
        UIHelper.showSimpleBack(mContext, SimpleBackPage.CONTANTS, bundle);
    }

    public void onEventMainThread(EventString event) {
        // Only contact picks for this screen are handled; an invalid number shows a toast and
        // leaves the field as it was, while a valid one is written to the field and so runs the
        // watcher.
        if (event.getFromFlag().equals("direct_flow") && event.getSignFrom().equals("contants")) {
            if (!StringUtils.checkTelephone(event.getData())) {
                toastUtils.showToastInfo("phone_illegal");
            } else {
                phontEt.setText(event.getData());

            }
        }
    }

    /**
     * 查询归属地，运营商
     */
    final void queryHome() {
        presenter.queryHome(StringUtils.removeAllSpace(phontEt.getText().toString()));
    }

    public void onEventMainThread(OperatorInfo event) {
        if (event != null) {
            if ("direct_flow".equals(event.getFromFlag())) {
                operatorInfo = event;
                // Recording the looked-up text means a later text change that yields the same text
                // does not query again.
                firstPhone = phontEt.getText().toString();
                modeTv.setText(!StringUtils.isEmpty(event.getOperatorName()) ? event.getOperatorName() : "");
                // A missing operator code becomes an empty string, which is still sent to
                // queryChargeAmount.
                String operatorCode = !StringUtils.isEmpty(event.getOperatorCode()) ? event.getOperatorCode() : "";
                queryChargeAmount(operatorCode);

            }
        }
    }

    /**
     * 请求上网包资费产品列表
     *
     * @param operatorCode
     */
    private void queryChargeAmount(String operatorCode) {
        presenter.queryChargeAmont(operatorCode,"FLOW","","N");
    }

    public void onEventMainThread(ArrayObject info) {
        if (info.getFlag().equals("direct_flow")) {
            // The adapter holds this same list, so choose flags set later appear after
            // notifyDataSetChanged.
            infos = (ArrayList<ProductInfo>) info.getObjectArray();
            adapter.setDatas(infos);
            setDefaultData();
        }
    }


    /*
    *  选中事件
    * */
    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // Stock that fails to parse counts as 0, so such a product cannot be selected.
        int rest_stock = StringUtils.toInt(infos.get(position).getStock(), 0);
        if (rest_stock == 0) {
            toastUtils.showToastInfo("not_stock_count");
        } else {
            for (ProductInfo flowInfo : infos) {
                flowInfo.setChoose(false);
            }
            this.position = position;
            setItemData();
        }
    }

    /**
     * 选中数据变化
     */
    private void setItemData() {
        for (ProductInfo flowInfo : infos) {
            flowInfo.setChoose(false);
        }
        infos.get(position).setChoose(true);
        adapter.notifyDataSetChanged();
        ProductInfo flowInfo = infos.get(position);
        // The shown price is the promotion price when isPromotion is "Y", else the sales price,
        // both formatted by showDoubleStr.
        if ("Y".equals(flowInfo.getIsPromotion())) {
            fact_pay_tv.setText(DealPriceUtil.showDoubleStr(flowInfo.getPromotionPrice()));
        } else {
            fact_pay_tv.setText(DealPriceUtil.showDoubleStr(flowInfo.getSalesPrice()));
        }
    }

    private void setDefaultData() {
        // Reset to 0 so a -1 left from an earlier list does not block the search; when no product
        // has stock, position keeps its previous value.
        defaultPosition = 0;
        setDefaultPosition(infos.size());
        if(defaultPosition!=-1){
            position = defaultPosition;
            setItemData();
        }
    }

    /**
     * 查找第一个有库存的产品，没有则置为-1
     */
    private void setDefaultPosition(int size) {

        // Finds the first item with nonzero stock. For stocks ["0", "", "5"], empty stock reads as
        // "0", so the result is 2. If every item has zero stock, or there is none, the result is -1.
        if (size == 0) {
            defaultPosition = -1;
        }
        // The last-index check turns a final zero-stock item into -1, so the loop never leaves
        // defaultPosition equal to size; three zero-stock items go 0, 1, 2, then -1.
        while (defaultPosition != -1 && defaultPosition != size){
            int rest_stock = StringUtils.toInt(infos.get(defaultPosition) == null ? "" : (!StringUtils.isEmpty(infos.get(defaultPosition).getStock()) ? infos.get(defaultPosition).getStock() : "0"), 0);

            // A null entry ends the search with -1.
            if(infos.get(defaultPosition) == null){
                defaultPosition=-1;
            }else if(rest_stock == 0){
                if(defaultPosition==size-1){
                    defaultPosition=-1;
                    break;
                }
                defaultPosition++;
            }else break;

        }
    }
}
