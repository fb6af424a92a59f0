package com.alvetec.ymbs.app;

import com.alvetec.ymbs.app.api.ApiHttpClient;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.alvetec.ymbs.app.utils.qiniuUtil.QiniuHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * The app as the tests start it. Each test is a fresh start of the app: the static state a new
 * process would not have (the app's static fields, the default EventBus with the last test's screens on
 * it, ButterKnife's double-click guard) is put back, and before AppContext's own start reads the settings, the host setting and
 * Qiniu's upload address are saved to point at the stand-in server on 127.0.0.1.
 */
public class TestAppContext extends AppContext {

    private static StubServer server;
    private static Map<Field, Object> initialStatics;

    public static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        try {
            resetStatics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String host = "http://127.0.0.1:" + server().port();
        RegexCheckUtil.saveHostUri(this, host);
        AppConfig.getSharedPreferences(this).edit().putString(QiniuHelper.UPLOAD_HOST_KEY, host).commit();
        super.onCreate();
        // One request at a time: the app's AsyncHttpClient runs all requests in one shared HttpContext, and
        // two at once (the two tabs of a list page reloading together) can take each other's connection
        // from it; the one whose connection was just released fails ("Connection has been shut down").
        ApiHttpClient.getHttpClient().setThreadPool(Executors.newFixedThreadPool(1));
    }

    private static void resetStatics() throws Exception {
        if (initialStatics == null) {
            initialStatics = new HashMap<>();
            Path app = Paths.get(AppContext.class.getResource("AppContext.class").toURI()).getParent();
            Path classes = app.getParent().getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(app)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, AppContext.class.getClassLoader());
                    for (Field f : c.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                            f.setAccessible(true);
                            initialStatics.put(f, f.get(null));
                        }
                    }
                }
            }
        } else {
            for (Map.Entry<Field, Object> e : initialStatics.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }
}
