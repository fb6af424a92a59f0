/*
 * Keeps one lazily created UploadManager and rebuilds it whenever the upload-host setting differs
 * from the host it was built with. A changed setting therefore takes effect on the next
 * getUploadManager call, without a restart.
 */
package com.alvetec.ymbs.app.utils.qiniuUtil;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 七牛上传：全局共用一个 UploadManager
 */
public class QiniuHelper {

    /**
     * 上传地址的设置项（完整地址，如 "http://up.example.com:8080"）；没有设置时用 SDK 默认的上传地址
     */
    public static final String UPLOAD_HOST_KEY = "qiniuUploadHost";

    private static QiniuHelper instance;

    private UploadManager uploadManager;
    /** 当前 uploadManager 所用的上传地址 */
    private String uploadHost;

    public static QiniuHelper getInstance() {
        if (instance == null) {
            instance = new QiniuHelper();
        }
        return instance;
    }

    /**
     * 上传地址的设置改变后重新创建 UploadManager
     */
    public UploadManager getUploadManager() {
        String host = AppConfig.getSharedPreferences(AppContext.getInstance()).getString(UPLOAD_HOST_KEY, "");
        // uploadHost starts null and never equals the non-null setting, so the first call always
        // builds a manager.
        if (uploadManager == null || !host.equals(uploadHost)) {
            // An empty setting means none is set, and the SDK's default upload address is used.
            if (host.equals("")) {
                uploadManager = new UploadManager();
            } else {
                ServiceAddress address = new ServiceAddress(host);
                Configuration config = new Configuration.Builder()
                        .zone(new Zone(address, address)).build();
                uploadManager = new UploadManager(config);
            }
            // The host is recorded only after a manager is built, so if construction throws the
            // next call tries again.
            uploadHost = host;
        }
        return uploadManager;
    }
}
