/*
 * Keeps a static stack of activities registered through addActivity; AppExit finishes each one,
 * empties the stack and kills the process, so the next launch starts fresh.
 */
package com.alvetec.ymbs.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        // Created lazily on first call, without locking.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity并退出应用程序，下次启动时重新读取设置
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
        // Killing the process also discards every static field, including AppContext's flags.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
