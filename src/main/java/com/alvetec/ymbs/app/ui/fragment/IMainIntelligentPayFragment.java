/*
 * Drives the intelligent top-up screen: a phone number is typed or picked from contacts, its
 * operator is looked up, and that operator's packages and goods are fetched. A chosen package and
 * face value are then handed to the payment page. Requests go through the presenter, and replies
 * come back as EventBus events filtered by the "intelligent_pay" flags, so registration in
 * onCreateView must happen before initViews starts the first query. A text watcher formats the
 * number 3-4-4 and starts the operator lookup at eleven digits. The operator reply triggers the
 * package query, the package reply selects a package and triggers the goods query, and the goods
 * reply fills the price texts.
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
import android.widget.ImageView;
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
import com.alvetec.ymbs.app.ui.adapter.IMainIntelligentPayAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.IMainIntelligentPresenter;
import com.alvetec.ymbs.app.ui.presenter.IMainIntelligentPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.TDevice;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 充话费页面界面逻辑层
 * </pre>
 */
public class IMainIntelligentPayFragment extends BaseFragment implements
        BGAOnRVItemClickListener {
    @Bind(R.id.phont_et)
    ClearEditText phontEt;
    @Bind(R.id.mode_tv)
    TextView modeTv;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fact_pay_tv)
    TextView fact_pay_tv;
    @Bind(R.id.cost_pay_tv)
    TextView cost_pay_tv;
    @Bind(R.id.pay_method_tv)
    TextView pay_method_tv;
    @Bind(R.id.add_iv)
    ImageView addIv;
    @Bind(R.id.reduce_iv)
    ImageView reduceIv;
    @Bind(R.id.count_tv)
    TextView countTv;
    @Bind(R.id.hint_tv)
    TextView hintTv;

    /**
     * Created in initDatas, so any path that shows a toast, including the watcher, depends on
     * initViews having run.
     */
    ToastUtils toastUtils;



    private Context mContext;

    /**
     * Cached inflated layout; keeping it means inflation, binding, EventBus registration and
     * presenter creation happen once per instance.
     */
    View root;
    /**
     * 套餐列表适配器
     */
    private IMainIntelligentPayAdapter adapter;
    /**
     * 选中的套餐值
     */
    private int position = 0;
    /**
     * 手动添加的日志信息
     */
    private String TAG = "IMainIntelligentPayFragment";

    /**
     * Face values of the goods list, parsed as double and int, in the same order as productInfos;
     * both are rebuilt on every goods reply.
     */
    private double[] productDouble;
    private int[] productCostInt;
    private OperatorInfo operatorInfo;
    private IMainIntelligentPresenter presenter;
    /**
     * Operator code sent with both the package query and the goods query; it stays "10086" until
     * an operator reply supplies a non-empty code.
     */
    private String operatorCode = "10086";
    /**
     * Cursor into the goods list that is never bounded upward; readers take it modulo productSize,
     * so 5 with 3 goods selects index 2. productSize starts at 1 so that the modulo has a divisor
     * before any goods arrive.
     */
    private int productPosition = 0;
    private int productSize = 1;
    /**
     * 充值的份数，默认为 1 份
     */
    private int productValue = 1;
    /**
     * 充值的折扣，10 表示不打折
     */
    private double productDiscout = 10;
    /**
     * 优惠价格
     */
    private String productFactPay = "1";
    /**
     * True once a package has been applied by setItemData, and false while a new package list is
     * being applied; add and reduce do nothing while it is false.
     */
    private boolean isChooseItem = false;
    private SharedPreferences sharedPreferences;
    private UserDatabase db;
    /**
     * 智能组序号
     */
    private String intelligentSequenceNBR = "";
    /**
     * 份数类型
     */
    private String productMonthCount = "";

    /**
     * The number without spaces as it stood before the current edit; it is emptied instead when
     * the edit comes from a contact pick, so that number always counts as new.
     */
    String firstPhone = "";

    /**
     * Set when the contacts page is opened and consumed by the next beforeTextChanged.
     */
    boolean isContactPhone = false;

    private boolean isFirstResume = true;

    /**
     * 储存充值信息
     */
    private ArrayList<ProductInfo> infos;
    /**
     * 智能组列表
     */
    private ArrayList<ProductInfo> productInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds, registers and builds the presenter, so registration
        // happens once, matching the single unregister in onDestroy.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_imain_intelligent_pay, container,
                    false);
            mContext = getActivity();

            ButterKnife.bind(this, root);
            // 注册 EventBus
            EventBus.getDefault().register(this);
            presenter = new IMainIntelligentPresenterIml(mContext, "intelligent_pay");

        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        sharedPreferences = AppConfig.getSharedPreferences(mContext);
        // The stored number is refilled only for a logged-in user, when AppContext.IPGetDataFlag
        // is false and the field is empty, so a number already typed or picked is kept.
        if (!sharedPreferences.getString("userId", "").equals("")
                && AppContext.IPGetDataFlag == false && phontEt.getText().toString().length()<=0) {
            UserDatabase database = new UserDatabase(mContext);
            // 创建表
            database.createTable();
            // The first stored user supplies the mobile number. Setting it runs the watcher, which
            // formats it and looks up the operator once it has eleven digits.
            UserInfo userInfo = database.query().get(0);
            // 设置Edittext的值
            phontEt.setText(userInfo.getMobile());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; after this, no replies reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    public static IMainIntelligentPayFragment getInstance() {
        return new IMainIntelligentPayFragment();
    }

    public void initViews() {
        // The watcher is attached before initDatas sets the stored number, so that number goes
        // through formatting and the operator lookup.
        phoneNumAddSpace(phontEt);
        initDatas();
        initRecyclerViews();
    }

    /**
     * 输入手机号时按 3-4-4 的格式插入空格
     *
     * @param editText
     */
    protected void phoneNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;

            // Guards re-entry: afterTextChanged rewrites the text with setText, which calls the
            // watcher again. The flag makes that nested onTextChanged return at once and reset
            // itself.
            boolean isChanged = false;
            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and the number of spaces before the edit, and empties buffer
                // so it holds only this edit's result.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
                if (isContactPhone){
                    firstPhone = "";
                    isContactPhone=false;
                }else
                    firstPhone = StringUtils.removeAllSpace(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // There is nothing to reformat when the length is unchanged, when no space
                // position has been reached yet (three characters or fewer), or during the nested
                // call caused by this watcher's own setText.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                // Clearing the operator name makes setToastData treat the operator as unknown
                // until queryHome is answered.
                modeTv.setText("");
                isChanged = true;
                // At eleven digits, an invalid number only shows a toast. A valid number that
                // differs from the one before the edit hides the keyboard and starts the operator
                // lookup.
                if (StringUtils.removeAllSpace(s.toString()).length() == 11) {
                    if (!StringUtils.checkTelephone(StringUtils.removeAllSpace(s
                            .toString()))){
                        toastUtils.showToastInfo("login_user_phone_illegal");
                    } else if(!firstPhone.equals(s.toString())){
                        TDevice.hideSoftKeyboard(root);
                        queryHome();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // Removes every space so that the positions below count digits only.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts a space at index 3 and then at index 8, where the index already
                    // includes the first space. For example, 13812345678 becomes 138 1234 5678.
                    while (index < buffer.length()) {
                        if (index == 3 || index == 8) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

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

                    // The formatted text replaces the field's content, and the cursor is placed at
                    // its end.
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, etable.length());

                    isChanged = false;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        toastUtils = new ToastUtils(mContext);

        sharedPreferences = AppConfig.getSharedPreferences(mContext);
        // When logged in, setting the number drives the watcher and the operator lookup. Otherwise
        // products are queried for the default operator code "10086", as on the other tabs.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            db = new UserDatabase(mContext);
            // 创建表
            db.createTable();
            // The field is cleared before the number is set, so the second setText is a real
            // change even when the same number is already shown, and the watcher runs the lookup
            // again.
            UserInfo userInfo = db.query().get(0);
            // 设置Edittext的值
            phontEt.setText("");
            phontEt.setText(userInfo.getMobile());
        } else {
            // With no logged-in user there is no number to look up, so packages are queried for
            // the default operator code.
            queryChargeAmount("intelligent_pay");
        }
    }

    private void initRecyclerViews() {
        adapter = new IMainIntelligentPayAdapter(recyclerView);
        // Taps on package cells are delivered to onRVItemClick.
        adapter.setOnRVItemClickListener(this);
        // 设置新的布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 手机号码跳转获取套餐数据
     */
    private void setToastData() {
        // The global pay flag is set before validation, so it changes even when a check below
        // stops the payment.
        AppContext.payFlag ="intelligent_pay";
        String phoneNum = StringUtils.removeAllSpace(phontEt.getText().toString());
        // The checks run in order: empty, short, invalid, no packages or no goods list yet,
        // operator unknown or different from the selected package's operator.
        if (phoneNum.length() == 0){
            toastUtils.showToastInfo("login_no_user_phone");
        } else if (phoneNum.length() < 11){
            toastUtils.showToastInfo("login_user_phone_short");
        } else if (!StringUtils.checkTelephone(phoneNum)){
            toastUtils.showToastInfo("login_user_phone_illegal");
        } else if (infos == null || infos.size() == 0 || productInfos == null){
            toastUtils.showToastInfo("imain_no_product");
        } else if (modeTv.getText().toString().equals("") || (operatorInfo != null && infos != null && infos.size() > 0
                && !operatorInfo.getOperatorCode().equals(infos.get(position).getOperatorCode()))){
            toastUtils.showToastInfo("no_operater_code");
            queryHome();
        } else {
            SimpleBackPage.CHOOSEPAYMETHOD
                    .setTitle(R.string.simple_intelligent_pay_title);
            if (infos != null && infos.size() > 0) {
                Bundle bundle = new Bundle();
                // The goods item is picked by the cursor modulo the list size, the same index that
                // setHintText displays.
                ProductInfo productInfo = productInfos.get(productPosition
                        % productSize);
                productInfo.setPhone(phoneNum);
                // The price is the face value times the package count, rounded, then times
                // discount/10 and rounded again. For example, face value 50, count 3 and discount
                // 9.5 give 150 × 0.95 = 142.5.
                productInfo
                        .setSalesPrice("" + StringUtils.roundValue(StringUtils.roundValue(productDouble[productPosition
                                % productSize] * productValue) * productDiscout / 10));
                // 价格为页签的合计，不取该面值单月的促销价
                productInfo.setIsPromotion("N");
                productInfo.setPhoneLocation(operatorInfo.getProvinceID());
                productInfo.setFromFlag("intelligent_pay");
                productInfo.setIntelligentSequenceNBR(intelligentSequenceNBR);
                productInfo.setProductMonthCount(productMonthCount);
                productInfo.setPackageCount("" + productValue);
                // The edited ProductInfo comes from the goods list itself and is passed to the
                // payment page under the key "info".
                bundle.putSerializable("info", productInfo);
                UIHelper.showSimpleBack(mContext,
                        SimpleBackPage.CHOOSEPAYMETHOD, bundle);
            }
        }
    }

    /**
     * 点击进入通讯录，选择手机号码
     */
    @OnClick(R.id.mail_list_iv)
    public void onMailListClick() {
        // Marks the next text change as a contact pick, so the watcher treats the picked number as
        // new.
        isContactPhone = true;
        Bundle bundle = new Bundle();
        bundle.putString("from_flag", "intelligent_pay");
        UIHelper.showSimpleBack(mContext, SimpleBackPage.CONTANTS, bundle);
    }

    /**
     * 接收通讯录选中的手机号码
     */
    public void onEventMainThread(EventString params) {
        // Only contact picks addressed to this tab are handled. Setting the text runs the watcher,
        // which formats the number and looks up the operator.
        if (params.getFromFlag().equals("intelligent_pay") && params.getSignFrom().equals("contants")) {
            if (StringUtils.checkTelephone(params.getData())) {
                phontEt.setText(params.getData());
            } else
                toastUtils.showToastInfo("phone_illegal");
        }
    }

    /**
     * 查询手机号码归属地，返回运营商和运营商代码
     */
    final void queryHome() {
        // Spaces are stripped before the query; the answer comes back through the OperatorInfo
        // handler below.
        presenter.queryHome(StringUtils.removeAllSpace(phontEt.getText()
                .toString()));
    }

    /**
     * 查询手机号码归属地，返回运营商和运营商代码
     */
    public void onEventMainThread(OperatorInfo info) {
        // Replies meant for other tabs are ignored by their fromFlag.
        if (info != null && "intelligent_pay".equals(info.getFromFlag())) {
            operatorInfo = info;
            operatorCode = !StringUtils.isEmpty(info.getOperatorCode()) ? info
                    .getOperatorCode() : "10086";
            modeTv.setText(!StringUtils.isEmpty(info.getOperatorName()) ? info
                    .getOperatorName() : "");
            // Each operator reply starts a new package query for the operator code just stored.
            queryChargeAmount("intelligent_pay");

        }
    }

    private void queryChargeAmount(String flagName) {
        // Queries packages of type "INTELLIGENT"; the ArrayObject handler reads the result under
        // the flag passed here.
        presenter.queryChargeAmont(flagName, operatorCode, "INTELLIGENT", "", "N");
    }

    /**
     * 根据不同界面回调，展示数据
     *
     * @param params 查询结果
     */
    public void onEventMainThread(ArrayObject params) {
        if (params.getFlag().equals("intelligent_pay")) {
            // Cleared while the new list is applied; setItemData sets it again once a package is
            // selected.
            isChooseItem = false;
            if (params.getObjectArray() != null) {
                infos = (ArrayList<ProductInfo>) params.getObjectArray();
                adapter.setDatas(infos);
                // A shorter list than the one the position was chosen in starts from its first
                // package.
                if (position >= infos.size()) position = 0;
                setItemData();
            } else {
                // A missing list becomes an empty one, so setToastData reports that no product is
                // available.
                infos = new ArrayList<ProductInfo>();
                adapter.setDatas(infos);
            }
        }
        // Goods reply for the selected package. productSize, both price arrays and the hint texts
        // are rebuilt from it.
        if (params.getFlag().equals("intelligent_pay_product")) {

            if (params.getObjectArray() != null) {
                productInfos = (ArrayList<ProductInfo>) params
                        .getObjectArray();
                productSize = productInfos.size();
                productDouble = new double[productSize];
                productCostInt = new int[productSize];
                // Each face value is parsed twice: the double feeds the price sums, and the int
                // feeds the displayed count.
                for (int i = 0; i < productInfos.size(); i++) {
                    productDouble[i] = StringUtils.toDouble(productInfos
                            .get(i).getProductValue());
                    productCostInt[i] = StringUtils.toInt(productInfos.get(i)
                            .getProductValue());
                }
                setHintText();
            }
        }

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        this.position = position;
        // A package whose stock reads as 0 cannot be selected and only shows a toast.
        if (StringUtils.toInt(infos.get(position).getStock(), 0) == 0) {
            toastUtils.showToastInfo("not_stock_count");
            return;
        }
        setItemData();
    }

    private void setItemData() {
        isChooseItem = true;
        adapter.notifyDataSetChanged();
        // Every package is unmarked, then only the selected one is marked chosen.
        for (int i = 0; i < infos.size(); i++) {
            infos.get(i).setChoose(false);
        }
        infos.get(position).setChoose(true);
        ProductInfo info = infos.get(position);
        // The package count multiplies the face value. The discount is in tenths: 10 means full
        // price and 8 means 80 percent.
        productValue = StringUtils.toInt(info.getPackageCount());
        productDiscout = StringUtils.toDouble(info.getPackageDiscount());
        productFactPay = info.getSalesPrice();
        intelligentSequenceNBR = info.getSequenceNBR();
        productMonthCount = info.getPackageCount();
        /**根据充值金额，查询智能组商品*/
        presenter.queryChargeAmont("intelligent_pay_product", operatorCode,"CALL", "", "N");
    }

    @OnClick(R.id.pay_method_tv)
    public void onPayMethodClick() {
        // A logged-in user goes through validation to payment; a user who is not logged in is sent
        // to the login page.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            setToastData();
        } else {
            UIHelper.showLoginActivity(mContext);
        }
    }

    @OnClick(R.id.reduce_iv)
    public void onReduceClick() {
        // The goods list must have arrived too, since setHintText reads its prices.
        if (isChooseItem && productInfos != null) {
            productPosition--;
            // Stepping below 0 wraps to the last goods item; for example, with 4 goods, 0 becomes
            // 3.
            if (productPosition < 0)
                productPosition = productSize - 1;
            setHintText();
        }
    }

    @OnClick(R.id.add_iv)
    public void onAddClick() {
        if (isChooseItem && productInfos != null) {
            // No upper wrap is needed here, because every read takes the cursor modulo
            // productSize.
            productPosition++;
            setHintText();
        }
    }

    private void setHintText() {
        // Example: face value 30 with package count 3 gives a total of 90, and discount 8 then
        // gives a payable amount of 90 × 8 / 10 = 72.
        double costCount = StringUtils.roundValue(productDouble[productPosition
                % productSize]
                * productValue);
        double costCountInt = StringUtils.roundValue(productCostInt[productPosition
                % productSize] * productValue);
        countTv.setText("" + productCostInt[productPosition
                % productSize]);
        // The hint joins the package count, the hint string, the total from the int face value and
        // the currency unit.
        hintTv.setText(productValue +
                mContext.getString(R.string.imain_intelligent_pay_hint) +
                DealPriceUtil.showDoubleStr(costCountInt)+
                mContext.getString(R.string.price_unit_yuan));
        fact_pay_tv.setText(DealPriceUtil.showDoubleStr("" + StringUtils.roundValue(costCount
                * productDiscout / 10)));

    }

}
