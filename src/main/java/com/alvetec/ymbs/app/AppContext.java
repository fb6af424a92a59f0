/*
 * Application subclass that the platform creates before any activity. onCreate stores the
 * instance, loads the server address into LX_API_HOST, installs one AsyncHttpClient in
 * ApiHttpClient and restarts LoginService when a userId is saved. The public static fields are
 * plain mutable values with no synchronisation. The accessors getProperty, set and getAppId all go
 * through AppConfig's single preferences file, so they see the same keys as the rest of the app.
 */
package com.alvetec.ymbs.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alvetec.ymbs.app.api.ApiHttpClient;
import com.alvetec.ymbs.app.ui.server.LoginService;
import com.alvetec.ymbs.app.utils.GetServerPhoneUtils;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.util.UUID;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static boolean DEBUGMODEL = false;
    /** 服务器地址，启动时从保存的设置读取 */
    public static String LX_API_HOST;
    /** 支付来源：direct_call, direct_flow, flow_tun, intelligent_pay, FUND */
    public static String payFlag = "";
    public static int couponToMain;
    public static int foudFlowCount;

    // 页面间的一次性标记
    public static boolean IPGetDataFlag;
    public static boolean DFGetDataFlag;
    public static boolean FTGetDataFlag;
    public static boolean isLoginClick;
    public static boolean isChangeNickName;
    public static boolean toMarketFragment;
    public static boolean useFlowTunFinishSuccess;
    public static boolean useFlowTunOnceSuccess;
    public static boolean manageMoneySuccess;
    public static boolean buySuccess;
    public static boolean thirdPayFail;
    public static boolean mainToUserBooth;
    public static boolean mainToMarket;
    public static boolean mainToManageMoney;
    public static boolean buyCouponSuccess;
    public static boolean lotteryTurnableSuccess;
    public static boolean fundBuyBackSuccess;
    public static boolean isBalanceCashSuccess;
    public static boolean toMainFragment;
    public static boolean isMainFirst = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: set() and getInstance() read this static, and before onCreate they see
        // null.
        instance = this;
        LX_API_HOST = RegexCheckUtil.getHostUri(this);
        ApiHttpClient.setHttpClient(new AsyncHttpClient());
        GetServerPhoneUtils.getPhone(this);
        // 已登录时继续计算授权码的有效期
        if (!AppConfig.getSharedPreferences(this).getString("userId", "").equals("")) {
            startService(new Intent(this, LoginService.class).putExtra("login", "login"));
        }
    }

    /**
     * 获得当前app运行的AppContext
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * 判断当前版本是否兼容目标版本的方法
     */
    public static boolean isMethodsCompat(int VersionCode) {
        // Example: on API 21, isMethodsCompat(19) is true and isMethodsCompat(23) is false.
        return Build.VERSION.SDK_INT >= VersionCode;
    }

    public static void set(String key, boolean value) {
        // Static, so it writes through the instance saved in onCreate; apply() stores
        // asynchronously and reports no result.
        AppConfig.getSharedPreferences(instance).edit().putBoolean(key, value).apply();
    }

    public String getProperty(String key) {
        // Yields null, not "", for a key never stored; getAppId depends on that null.
        return AppConfig.getSharedPreferences(this).getString(key, null);
    }

    /**
     * 获取App安装包信息
     */
    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup returns an empty PackageInfo, so callers get default fields instead
            // of null.
            return new PackageInfo();
        }
    }

    /**
     * 获取App唯一标识，首次调用时生成并保存
     */
    public String getAppId() {
        // The id is made once: a random UUID is generated only when none is stored, then saved
        // under APP_UNIQUEID so later calls return it.
        String uniqueID = getProperty("APP_UNIQUEID");
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            AppConfig.getSharedPreferences(this).edit().putString("APP_UNIQUEID", uniqueID).apply();
        }
        return uniqueID;
    }
}
