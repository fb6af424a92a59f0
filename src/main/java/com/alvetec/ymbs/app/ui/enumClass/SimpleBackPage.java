/*
 * Describes each page that a shared host screen can show: an integer key, a title string resource,
 * the fragment class to create and whether the user must be logged in first. getPageByValue turns
 * a stored integer back into its page by scanning every constant. The keys run from 0x01 to 0x20
 * and then 0x28 to 0x2A, and no two constants share one. Each constant is a single instance for
 * the whole process, so a setter call changes that page for every caller.
 */
package com.alvetec.ymbs.app.ui.enumClass;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.fragment.AboutUsFragment;
import com.alvetec.ymbs.app.ui.fragment.AttationUsFragment;
import com.alvetec.ymbs.app.ui.fragment.BalanceBillListFragment;
import com.alvetec.ymbs.app.ui.fragment.BalanceCashFragment;
import com.alvetec.ymbs.app.ui.fragment.BalanceDetailFragment;
import com.alvetec.ymbs.app.ui.fragment.BuyCouponFragment;
import com.alvetec.ymbs.app.ui.fragment.BuyManageMonryFragment;
import com.alvetec.ymbs.app.ui.fragment.ChangePasswordFragment;
import com.alvetec.ymbs.app.ui.fragment.ChangePhoneFragment;
import com.alvetec.ymbs.app.ui.fragment.ChooseFinancialFlowFragment;
import com.alvetec.ymbs.app.ui.fragment.ChoosePayMethodFragment;
import com.alvetec.ymbs.app.ui.fragment.CommonProblemFragment;
import com.alvetec.ymbs.app.ui.fragment.ContantsFragment;
import com.alvetec.ymbs.app.ui.fragment.CouponListFragment;
import com.alvetec.ymbs.app.ui.fragment.FinancialFlowDetailsFragment;
import com.alvetec.ymbs.app.ui.fragment.FinancialFlowFragment;
import com.alvetec.ymbs.app.ui.fragment.FinancialIncomeFragment;
import com.alvetec.ymbs.app.ui.fragment.FlowBuyBackFragment;
import com.alvetec.ymbs.app.ui.fragment.IdentifyIDfragment;
import com.alvetec.ymbs.app.ui.fragment.IntegralDetailsFragment;
import com.alvetec.ymbs.app.ui.fragment.LotteryTurnAbleFragment;
import com.alvetec.ymbs.app.ui.fragment.ManageMoneyListFragment;
import com.alvetec.ymbs.app.ui.fragment.NickNameFragment;
import com.alvetec.ymbs.app.ui.fragment.OfficeWebSitFragment;
import com.alvetec.ymbs.app.ui.fragment.PayBalanceFragment;
import com.alvetec.ymbs.app.ui.fragment.PayResultFragment;
import com.alvetec.ymbs.app.ui.fragment.RecommendCodeFragment;
import com.alvetec.ymbs.app.ui.fragment.RegisterFragment;
import com.alvetec.ymbs.app.ui.fragment.SettingsFragment;
import com.alvetec.ymbs.app.ui.fragment.ShowFlowTunFragment;
import com.alvetec.ymbs.app.ui.fragment.SignFragment;
import com.alvetec.ymbs.app.ui.fragment.UseCouponFragment;
import com.alvetec.ymbs.app.ui.fragment.UseFinancialFlowFragment;
import com.alvetec.ymbs.app.ui.fragment.UserCenterFragment;

/**
 * Constants made with three arguments keep needLogin false, and those with a trailing true require
 * login. OFFICEWEBSIT and OFFICEWEIBO use the same fragment class and differ only in value and
 * title. BUYMANAGEMONEYINFO and MANAGEMONEYLIST share a title resource.
 */
public enum SimpleBackPage {
    ABOUTUS(0x01, R.string.simple_about_title, AboutUsFragment.class),// 关于我们

    FLOWBUGBACK(0x02, R.string.simple_flow_buy_back_title, FlowBuyBackFragment.class),// 流量商场购买

    REGISTER(0x03, R.string.simple_register_title, RegisterFragment.class),// 注册页面

    SETTING(0x04, R.string.simple_setting_title, SettingsFragment.class),// 我的设置

    USERCENTER(0x05, R.string.account_title_text, UserCenterFragment.class),// 个人信息

    CHANCENICKNAME(0x06, R.string.simple_nickName_title, NickNameFragment.class),// 修改昵称

    CHOOSEPAYMETHOD(0x07, R.string.simple_choose_pay_method, ChoosePayMethodFragment.class),// 支付方式选择

    PAYBALANCE(0x08, R.string.simple_pay_balance_title, PayBalanceFragment.class),// 确认购买

    PAYRESULT(0x09, R.string.simple_pay_result_title, PayResultFragment.class),// 支付结果

    FINANCIALINCOME(0x0A, R.string.simple_financial_income_title, FinancialIncomeFragment.class, true),// 理财收益

    RECOMMENDCODE(0x0B, R.string.simple_recommend_code_title, RecommendCodeFragment.class, true),// 邀请码

    COUPONLIST(0x0C, R.string.simple_coupon_list_title, CouponListFragment.class, true),// 优惠券列表

    USECOUPON(0x0D, R.string.simple_use_coupon_title, UseCouponFragment.class),// 使用优惠券

    FINANCIALFLOW(0x0E, R.string.simple_financial_flow_title, FinancialFlowFragment.class, true),// 理财可使用流量

    CHOOSEFINANCIALFLOW(0x0F, R.string.simple_choose_financial_flow_title, ChooseFinancialFlowFragment.class),// 选择流量宝

    USEFINANCIALFLOW(0x10, R.string.simple_use_financial_flow_title, UseFinancialFlowFragment.class),// 使用流量

    BALANCEDETAIL(0x11, R.string.simple_balance_detail_title, BalanceDetailFragment.class, true),// 账户流水

    BALANCECASH(0x12, R.string.simple_balance_cash_title, BalanceCashFragment.class),// 账户提现

    BALANCEBILLLIST(0x13, R.string.simple_balance_bill_list_title, BalanceBillListFragment.class),// 消费账单

    SHOWFLOWTUN(0x14, R.string.simple_show_flow_tun_title, ShowFlowTunFragment.class, true),// 流量宝转动页面

    CHANGEPHONE(0x15, R.string.account_change_phone, ChangePhoneFragment.class), // 设置页面->更改手机号

    CHANGEPASSWORD(0x16, R.string.account_changePassword, ChangePasswordFragment.class), // 设置页面->修改密码

    IDENTIFYID(0x17, R.string.account_fname_identify, IdentifyIDfragment.class), // 设置页面->身份认证

    BUYMANAGEMONEYINFO(0x18, R.string.simple_buy_manage_money_title, BuyManageMonryFragment.class),// 理财记录

    LOTTERYTURNABLE(0x19, R.string.simple_lottary_turnable_title, LotteryTurnAbleFragment.class, true), // 大转盘

    COMMONPROBLEM(0x1A, R.string.simple_common_problem_title, CommonProblemFragment.class),// 流量商城->常见问题(签到)

    INTEGRALDETAILS(0x1B, R.string.simple_integral_detail_title, IntegralDetailsFragment.class,true),// 流量商城->常见问题->积分明细

    SIGN(0x1C, R.string.simple_sign_title, SignFragment.class, true),// 流量商城->常见问题->签到规则

    MANAGEMONEYLIST(0x1D, R.string.simple_buy_manage_money_title, ManageMoneyListFragment.class),// 我的理财->理财详情

    FINANCIALFLOWDETAILS(0x1E, R.string.simple_financial_flow_details_title, FinancialFlowDetailsFragment.class),// 流量宝详情

    BUYCOUPON(0x1F, R.string.simple_buy_coupon_title, BuyCouponFragment.class),// 购买优惠券

    CONTANTS(0x20, R.string.simple_contants_title, ContantsFragment.class), // 合约详情

    /**
     * The gap after 0x20 does no harm, because lookup compares values for equality and never uses
     * them as array indexes.
     */
    ATTATIONUS(0x28, R.string.setting_link_us, AttationUsFragment.class), // 关注我们

    //官网与微博展示
    OFFICEWEBSIT(0x29, R.string.attation_us_net, OfficeWebSitFragment.class), // 官网

    OFFICEWEIBO(0x2A, R.string.attation_us_weibo, OfficeWebSitFragment.class), // 微博


    /**
     * The lone semicolon ends the constant list so that the constructors, fields and methods can
     * follow.
     */
    ;

    /**
     * needLogin is not set here, so its field initializer leaves it false.
     */
    private SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    /**
     * Instance field initializers run before this body, so the default false is overwritten here
     * and the passed flag is kept.
     */
    private SimpleBackPage(int value, int title, Class<?> clz, boolean needIsLogin) {
        this.value = value;
        this.title = title;
        this.clz = clz;
        this.needLogin = needIsLogin;
    }

    // 是否需要登录才能跳转
    private boolean needLogin = false;

    /**
     * A string resource id used as the page title, not the text itself.
     */
    private int title;

    /**
     * The class to create when this page is shown; any type is accepted, and nothing here checks
     * that it is a fragment.
     */
    private Class<?> clz;

    /**
     * The lookup key for getPageByValue, which returns the first match, so a duplicate value would
     * hide the later constant.
     */
    private int value;

    public boolean isNeedIsLogin() {
        return needLogin;
    }

    /**
     * This changes the shared constant, so the new flag holds for every later use of this page
     * until it is set again.
     */
    public void setNeedIsLogin(boolean needIsLogin) {
        this.needLogin = needIsLogin;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public Class<?> getClz() {
        return clz;
    }

    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    // 根据 value 算出枚举对象
    public static SimpleBackPage getPageByValue(int value) {
        // This is a linear scan in declaration order. For example, 0x1E stops at
        // FINANCIALFLOWDETAILS, and 0x21 matches nothing.
        for (SimpleBackPage p : values()) {
            if (p.getValue() == value)
                return p;
        }
        // An unknown value yields null rather than an exception, so the caller must check before
        // calling getClz or getTitle.
        return null;
    }

}
