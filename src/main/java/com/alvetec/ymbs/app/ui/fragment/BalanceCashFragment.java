package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.BalanceCashDatabase;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.BalanceCashInfo;
import com.alvetec.ymbs.app.entity.LocationInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.presenter.BalanceCashPresenter;
import com.alvetec.ymbs.app.ui.presenter.BalanceCashPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.ui.widget.pickerview.CharacterPickerWindow;
import com.alvetec.ymbs.app.ui.widget.pickerview.OptionsWindowHelper;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户提现：提现到支付宝、银行卡或微信
 */
public class BalanceCashFragment extends BaseFragment {
    @Bind(R.id.balance_cash_balance_tv)
    TextView balanceTv;
    @Bind(R.id.balance_cash_type_rg)
    RadioGroup typeRg;
    @Bind(R.id.balance_cash_name_et)
    ClearEditText nameEt;
    @Bind(R.id.balance_cash_account_et)
    ClearEditText accountEt;
    @Bind(R.id.balance_cash_bank_ll)
    LinearLayout bankLinear;
    @Bind(R.id.balance_cash_bank_tv)
    TextView bankTv;
    @Bind(R.id.balance_cash_money_et)
    ClearEditText moneyEt;

    /**
     * 银行列表，由BalanceCashPresenterIml请求成功后写入
     */
    public static ArrayList<LocationInfo> infoList;

    private View root;
    private Context mContext;
    private BalanceCashPresenter presenter;
    private ToastUtils toastUtils;
    private CharacterPickerWindow window;
    /**
     * 上次提现成功时保存的收款信息，没有时为null
     */
    private BalanceCashInfo cashInfo;
    /**
     * 可提现余额
     */
    private double balance;
    // 提现方式：alipay、bank、wx_pub
    private String applayType = "alipay";
    // 选中的开户银行名称
    private String bankName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_balance_cash, container, false);
        ButterKnife.bind(this, root);
        mContext = getActivity();
        toastUtils = new ToastUtils(mContext);
        // 请求失败时presenter会关闭页面，所以传入Activity
        presenter = new BalanceCashPresenterIml(mContext);
        initView();
        presenter.getBankInfo();
        return root;
    }

    private void initView() {
        UserDatabase userDatabase = new UserDatabase(mContext);
        userDatabase.createTable();
        UserInfo userInfo = userDatabase.queryInfo();
        balance = userInfo != null ? StringUtils.toDouble(userInfo.getCashoutBalance()) : 0;
        balanceTv.setText(getString(R.string.screen_balance_cash_can_use) + DealPriceUtil.showDoubleStr(balance));

        BalanceCashDatabase db = new BalanceCashDatabase(mContext);
        db.createTable();
        List<BalanceCashInfo> infos = db.query();
        if (infos.size() > 0) {
            cashInfo = infos.get(0);
        }
        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeType(checkedId);
            }
        });
        changeType(typeRg.getCheckedRadioButtonId());
    }

    /**
     * 三种方式共用姓名和账号输入框，用保存的收款信息填好；银行卡还要选开户银行
     */
    final void changeType(int checkedId) {
        if (checkedId == R.id.balance_cash_bank_rb) {
            applayType = "bank";
            nameEt.setHint(R.string.screen_balance_cash_bank_name_hint);
            accountEt.setHint(R.string.screen_balance_cash_bank_account_hint);
            nameEt.setText(cashInfo != null ? cashInfo.getBankAccountName() : "");
            accountEt.setText(cashInfo != null ? cashInfo.getBankAccount() : "");
            bankName = cashInfo != null && !StringUtils.isEmpty(cashInfo.getBankName()) ? cashInfo.getBankName() : "";
            if (StringUtils.isEmpty(bankName)) {
                bankTv.setText(R.string.screen_balance_cash_choose_bank);
            } else {
                bankTv.setText(bankName);
            }
            bankLinear.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.balance_cash_wx_rb) {
            applayType = "wx_pub";
            nameEt.setHint(R.string.screen_balance_cash_wx_name_hint);
            accountEt.setHint(R.string.screen_balance_cash_wx_account_hint);
            nameEt.setText("");
            accountEt.setText("");
            bankLinear.setVisibility(View.GONE);
        } else {
            applayType = "alipay";
            nameEt.setHint(R.string.screen_balance_cash_alipay_name_hint);
            accountEt.setHint(R.string.screen_balance_cash_alipay_account_hint);
            nameEt.setText(cashInfo != null ? cashInfo.getAlipayName() : "");
            accountEt.setText(cashInfo != null ? cashInfo.getAlipayAccount() : "");
            bankLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 选择开户银行，银行列表未返回时不弹出
     */
    @OnClick(R.id.balance_cash_bank_ll)
    public void chooseBankClick() {
        if (infoList != null && infoList.size() > 0 && (window == null || !window.isShowing())) {
            window = OptionsWindowHelper.builder(mContext, "", "type_change", infoList, new OptionsWindowHelper.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(LocationInfo options1, LocationInfo options2, LocationInfo options3) {
                    bankName = options1.getLocationName();
                    bankTv.setText(bankName);
                }
            });
            window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            window.setOutsideTouchable(true);
        }
    }

    /**
     * 开户银行的代码，按名称从银行列表中查找；列表中没有时用名称
     */
    private String getBankCode() {
        if (infoList != null) {
            for (LocationInfo info : infoList) {
                if (bankName.equals(info.getLocationName())) {
                    return info.getLocationCode();
                }
            }
        }
        return bankName;
    }

    /**
     * 提交提现，银行卡提现时发送开户银行代码，名称保存在本地
     */
    @OnClick(R.id.balance_cash_submit_btn)
    public void submitClick() {
        String name = nameEt.getText().toString().trim();
        String account = StringUtils.removeAllSpace(accountEt.getText().toString());
        String money = moneyEt.getText().toString().trim();
        String bankCode = "";
        String bank = "";
        if (applayType.equals("bank")) {
            bankCode = getBankCode();
            bank = bankName;
        }
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(account) || StringUtils.toDouble(money) <= 0
                || (applayType.equals("bank") && StringUtils.isEmpty(bankName))) {
            toastUtils.showToastInfo("no_complite_balance_cash");
        } else if (StringUtils.toDouble(money) > balance) {
            toastUtils.showToastInfo("no_enough_balance_cash");
        } else {
            presenter.sendSubmit(applayType, name, account, money, bankCode, bank);
        }
    }
}
