/*
 * Shows a prepaid data-traffic product and lets the user redeem some of its remaining uses on a
 * phone number. onCreateView inflates and caches the layout once, binds the views, registers on
 * the EventBus and builds a presenter tagged "use_financial_flow". Product fields from the "info"
 * argument fill the labels. Typing an 11-digit number starts a presenter lookup whose OperatorInfo
 * result arrives as an event, and submitStatus becomes 1 only when that operator code matches the
 * product's. Submit validates the number and submitStatus, then opens a password dialog with the
 * presenter, the product and the count set by the add and reduce buttons.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.OperatorInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.UseFinancialFlowPresenter;
import com.alvetec.ymbs.app.ui.presenter.UseFinancialFlowPresenterIml;
import com.alvetec.ymbs.app.ui.view.JustifyTextView;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

public class UseFinancialFlowFragment extends BaseFragment {
    @Bind(R.id.amount_tv)
    TextView amountTv;
    @Bind(R.id.product_amount_tv)
    TextView productAmountTv;
    @Bind(R.id.use_time)
    TextView useTime;
    @Bind(R.id.operater_type_tv)
    TextView operaterTypeTv;
    @Bind(R.id.flow_tv)
    TextView flowTv;
    @Bind(R.id.ll_operater_type)
    View operaterLayout;
    @Bind(R.id.phont_et)
    ClearEditText phontEt;
    @Bind(R.id.mail_list_iv)
    ImageView mailListIv;
    @Bind(R.id.mode_tv)
    TextView modeTv;
    @Bind(R.id.reduce_iv)
    ImageView reduceIv;
    @Bind(R.id.count_tv)
    TextView countTv;
    @Bind(R.id.add_iv)
    ImageView addIv;
    @Bind(R.id.commit_btn)
    Button submitBtn;
    @Bind(R.id.pay_success_result_tv)
    JustifyTextView paySuccessResultTv;
    private UseFinancialFlowPresenter presenter;
    private View root;
    private Context mContext;
    private ProductInfo info;
    private OperatorInfo operatorInfo;
    /**
     * Upper bound for count, parsed in setUseTime; it stays 0 when the product lacks either a used
     * or a remaining time.
     */
    private int remainTime = 0;
    /**
     * Number of uses to redeem, starting at 1 to match the countTv text set in setUseTime.
     */
    private int count = 1;
    private int submitStatus;//0 点击时默认不可用 1 数据都正确 可用
    /**
     * Created in initViews, before any watcher or click handler can use it.
     */
    ToastUtils toastUtils;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cached, so a recreated view reuses it, and binding, EventBus registration
        // and presenter setup run only once.
        if(root == null){
            root = inflater.inflate(R.layout.fragment_use_financial_flow, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            EventBus.getDefault().register(this);
            // The same tag is checked against the fromFlag of incoming events, so results
            // requested by other screens are ignored.
            presenter = new UseFinancialFlowPresenterIml(mContext,"use_financial_flow");
            initViews();
        }
        // A cached root may still be attached to its old parent, and returning it without
        // detaching it would make Android throw because the view already has a parent.
        ViewGroup parent = (ViewGroup) root.getParent();
        if(parent != null){
            parent.removeView(root);
        }
        return root;
    }
    private void initViews() {
        submitBtn.setBackgroundResource(R.drawable.balance_cash_submit_gray);
        initDatas();
        toastUtils =new ToastUtils(mContext);
        modeTv.setText("");
        phoneNumAddSpace(phontEt);
    }
    /**
     * Keeps the number grouped as 3-4-4 digits with spaces; for example, typing 13812345678 shows
     * as "138 1234 5678".
     */
    protected void phoneNumAddSpace(final EditText phoneNumber) {
        phoneNumber.addTextChangedListener(new TextWatcher() {
            private char[] tempChar;

            int beforeTextLength = 0;
            int onTextLength = 0;
            // isChanged marks that the watcher is rewriting the text itself, because setText in
            // afterTextChanged fires all three callbacks again.
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips edits that leave the length unchanged, text of three characters or fewer
                // (no space is needed yet), and the watcher's own setText echo; that last case
                // also resets the flag.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
                // A changed number needs its own operator lookup before submit is allowed again.
                submitStatus = 0;
                // The lookup starts only when the digits, with spaces removed, number exactly 11;
                // any other length just greys the button.
                if(StringUtils.removeAllSpace(s.toString()).length() == 11){
                    if(!StringUtils.checkTelephone(StringUtils.removeAllSpace(s.toString()))){
                        toastUtils.showToastInfo("login_user_phone_illegal");
                    }else {
                        queryHome();
                    }
                }else {
                    submitBtn.setBackgroundResource(R.drawable.balance_cash_submit_gray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                // The buffer is emptied before each edit, so onTextChanged appends only the new
                // text, and the spaces it held before the edit are counted first.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = phoneNumber.getSelectionEnd();
                    int index = 0;
                    // Strips every space first; then it inserts spaces at indexes 3 and 8. The
                    // second index already counts the first inserted space, giving positions after
                    // the 3rd and 7th digit.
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
                    // This setText re-enters the watcher while isChanged is true, so the nested
                    // onTextChanged returns early, and the cursor is then put at the end.
                    phoneNumber.setText(str);
                    Editable etable = phoneNumber.getText();
                    Selection.setSelection(etable, etable.length());
                    isChanged = false;
                }
            }
        });
    }
    private void initDatas() {
        // Without the "info" argument every label keeps its layout default.
        if(getArguments()!= null && getArguments().getSerializable("info") != null){
            info = (ProductInfo) getArguments().getSerializable("info");
            if(!StringUtils.isEmpty(info.getAmount())){
                amountTv.setText("￥"+info.getAmount());
            }
            if(!StringUtils.isEmpty(info.getProductAmount())){
                productAmountTv.setText("￥"+info.getProductAmount());
                // The second amount is drawn struck through, beside amountTv.
                productAmountTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
            }
            if(!StringUtils.isEmpty(info.getOperatorCode())){
                chooseOpreaterName(info.getOperatorCode());
            }
            if(!StringUtils.isEmpty(info.getProductValue())){
                flowTv.setText(setFlowUnit(info.getProductValue()));
            }
            // Both values are needed, because the total shown is used plus remaining.
            if(!StringUtils.isEmpty(info.getUsedTime()) && !StringUtils.isEmpty(info.getRemainTime())){
                setUseTime();
            }
        }
    }

    /**
     * 加载使用情况
     */
    private void setUseTime() {
        remainTime = StringUtils.toInt(info.getRemainTime());
        // For example, used "3" and remaining "7" shows 3/10 with 7 uses left.
        useTime.setText("使用情况"+info.getUsedTime()+"/"+(StringUtils.toInt(info.getUsedTime())+remainTime)+",还能使用"+info.getRemainTime()+"次");
        countTv.setText("1");
    }

    /**
     * 判定运营商
     */
    private void chooseOpreaterName(String s) {
        // Only these three operator codes change the label and background; any other code leaves
        // them as laid out.
        if (s.equals("10086")) {
            operaterTypeTv.setText(mContext.getResources().getString(R.string.coupon_operater_move));
            operaterLayout.setBackgroundColor(mContext.getResources().getColor(R.color.free_market_green_round_bg));
        } else if (s.equals("10000")) {
            operaterTypeTv.setText(mContext.getResources().getString(R.string.coupon_operater_telecom));
            operaterLayout.setBackgroundColor(mContext.getResources().getColor(R.color.free_market_blue_round_bg));
        } else if (s.equals("10010")) {
            operaterTypeTv.setText(mContext.getResources().getString(R.string.coupon_operater_link));
            operaterLayout.setBackgroundColor(mContext.getResources().getColor(R.color.free_market_red_round_bg));
        }
    }

    /**
     * 查询号码归属地
     */
    final void queryHome() {
        presenter.queryHome(StringUtils.removeAllSpace(phontEt.getText().toString()));
    }

    /**
     * 查询号码归属地返回
     */
    public void onEventMainThread(OperatorInfo homeInfo) {
        // Only a lookup requested by this screen is accepted; submit is enabled only if the
        // number's operator code equals the product's.
        if(null != homeInfo && "use_financial_flow".equals(homeInfo.getFromFlag())){
            modeTv.setText(!StringUtils.isEmpty(homeInfo.getOperatorName())?homeInfo.getOperatorName():"");
            operatorInfo = homeInfo;
            if(operatorInfo.getOperatorCode().equals(info.getOperatorCode())){
                submitBtn.setBackgroundResource(R.drawable.balance_cash_submit_selecter);
                submitStatus =1;
            }else {
                submitStatus =0;
                toastUtils.showToastInfo("operator_code_difference");
                submitBtn.setBackgroundResource(R.drawable.balance_cash_submit_gray);
            }

        }
    }
    /**
     * 添加流量单位
     */
    private String setFlowUnit(String productValue) {
        int flowValue = StringUtils.toInt(productValue);
        String flowstr = "";
        // Values of 1000 or more are shown in whole G by integer division, so "1500" becomes "1G",
        // while "500" stays "500M".
        if (flowValue / 1000 >= 1) {
            flowstr = flowValue / 1000+"G";
        } else {
            flowstr = productValue+"M";
        }
        return flowstr;
    }

    /**
     * 跳到手机联系人
     */
    @OnClick(R.id.mail_list_iv)
    public void onMailListClick(){
        // The from_flag lets the contacts page tag its reply, which comes back as an EventString
        // handled below.
        Bundle bundle = new Bundle();
        bundle.putString("from_flag","use_financial_flow");
        UIHelper.showSimpleBack(mContext, SimpleBackPage.CONTANTS,bundle);
    }
    /**
     * 接收跳转到联系人的事件
     */
    public void onEventMainThread(EventString data){
        // A valid number picked from contacts is written into the field, which runs the watcher
        // and so the operator lookup.
        if(data.getFromFlag().equals("use_financial_flow") && data.getSignFrom().equals("contants") ){
            if (!StringUtils.checkTelephone(data.getData())) {
                toastUtils.showToastInfo("phone_illegal");
            } else {
                phontEt.setText(data.getData());
            }
        }

    }

    /**
     * 提交
     */
    @OnClick(R.id.commit_btn)
    public void onCommitClick(){
        setToastData();
    }

    /**
     * 校验
     */
    private void setToastData() {

        // The checks run in order (empty, too short, invalid, then no matching operator), and the
        // first failure shows its toast.
        String phone = StringUtils.removeAllSpace(phontEt.getText().toString());
        if (phone.length() == 0) {
            toastUtils.showToastInfo("login_no_user_phone");
        } else if (phone.length() < 11) {
            toastUtils.showToastInfo("login_user_phone_short");
        } else if (!StringUtils.checkTelephone(phone)) {
            toastUtils.showToastInfo("login_user_phone_illegal");
        } else if(submitStatus == 0){
            toastUtils.showToastInfo("operator_code_difference");
        }else {
            // The province comes from the last successful lookup, which submitStatus 1 guarantees
            // was made for this screen.
            info.setPhone(phone);
            info.setPhoneLocation(operatorInfo.getProvinceID());
            CommonDialog.showPasswordDialog(mContext, presenter,info,count+"");
        }
    }

    @OnClick(R.id.reduce_iv)
    public void onReduceClick(){
        // The lower bound is 1; on reaching it, count resets and a toast is shown instead of
        // updating the label.
        count--;
        if(count<=0){
            count = 1;
            toastUtils.showToastInfo("flow_tun_use_bottom");
        }else {
            countTv.setText(count+"");
        }
    }
    @OnClick(R.id.add_iv)
    public void onAddClick(){
        // The upper bound is remainTime, the number of uses left on the product.
        count++;
        if(count>remainTime) {
            count = remainTime;
            toastUtils.showToastInfo("flow_tun_use_top");
        }else {
            countTv.setText(count+"");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onDestroyView, matches the single registration, since
        // the cached root outlives view recreation.
        EventBus.getDefault().unregister(this);
    }
}
