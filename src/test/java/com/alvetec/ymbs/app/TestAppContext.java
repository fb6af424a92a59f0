package com.alvetec.ymbs.app;

import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.alvetec.ymbs.app.utils.qiniuUtil.QiniuHelper;

import java.io.IOException;

import stubserver.StubServer;

/**
 * The app as the tests start it: before AppContext's own start reads the settings, the host setting
 * and Qiniu's upload address are saved to point at the stand-in server on 127.0.0.1.
 */
public class TestAppContext extends AppContext {

    private static StubServer server;

    public static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        String host = "http://127.0.0.1:" + server().port();
        RegexCheckUtil.saveHostUri(this, host);
        AppConfig.getSharedPreferences(this).edit().putString(QiniuHelper.UPLOAD_HOST_KEY, host).commit();
        super.onCreate();
    }
}
