package com.belrirex.sleep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

/**
 * Test helpers: logs in as the app does, and waits for work that other threads post to the main
 * looper (HTTP callbacks, the monitor's replies).
 */
public class TestUtil {

    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(50);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** From now on every URL the app asks for lands in the returned list. */
    public static List<String> recordUrls() {
        final List<String> urls = new ArrayList<>();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());
        return urls;
    }

    /** The server's answer to a login, sent as the app sends it. */
    public static JSONObject loginReply(String phone, String password) throws Exception {
        return new JSONObject(OkHttpUtils.post().url(InwiseOkHttpUtil.getLoginUrl(phone))
                .addParams("password", password).build().execute().body().string());
    }

    /** Logs in over HTTP as the app does and stores token and sign for the URL builders. */
    public static void login(Context context, String phone, String password) throws Exception {
        JSONObject d = loginReply(phone, password).getJSONObject("dataObject");
        SharedPreferencesHelper.put(context, "token", d.getString("token"));
        SharedPreferencesHelper.put(context, "sign", d.getString("key"));
    }
}
