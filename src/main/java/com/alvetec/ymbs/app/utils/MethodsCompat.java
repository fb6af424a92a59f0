/*
 * Wraps a Context call that needs API level 8; @TargetApi only silences lint and adds no runtime
 * check, so callers must test the version.
 */
package com.alvetec.ymbs.app.utils;

import android.annotation.TargetApi;
import android.content.Context;

import java.io.File;

/**
 * 只在较新系统版本上才有的方法，调用前先用 AppContext.isMethodsCompat 判断版本
 */
public class MethodsCompat {

    /**
     * 外部存储上的缓存目录，没有外部存储时为 null（2.2 起）
     */
    @TargetApi(8)
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
