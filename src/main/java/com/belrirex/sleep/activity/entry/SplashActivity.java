/*
 * Runs at app launch: sets up the shared OkHttp client, then chooses between the login screen and
 * the main screen. When a user record and a password are both stored, it also re-sends them to the
 * login endpoint in the background to refresh the stored token and sign. The navigation runs in a
 * Runnable posted on a Handler, and doDestroy removes it if it is still pending. That posted step
 * does not wait for the login reply, so the callback may write its values after this screen has
 * already moved on.
 */
package com.belrirex.sleep.activity.entry;

import android.os.Bundle;
import android.os.Handler;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds for the posted start step; at 0 it runs on the next pass of the main
     * looper rather than inline during init.
     */
    public static final int TIME_APP_START_UP = 0;

    private Handler handler;
    private Runnable start = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    /**
     * Reads prefs again instead of reusing init's values; both the user object and the password
     * must be non-null to go to MainActivity with argument 1, otherwise LoginActivity opens.
     */
    private void start() {

        UserInfo info = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
        String password = (String) SharedPreferencesHelper.get(this,"password",null);
        if (info == null||password==null){
            startActivity(LoginActivity.getLaunchIntent(this));
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }else{
            startActivity(MainActivity.getLaunchIntent(this,1));
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must come before login, because login sends its request through OkHttpUtils, which uses
        // the client set up here.
        initOkHttp();

        UserInfo info = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
        String password = (String) SharedPreferencesHelper.get(this,"password",null);
        if(info!=null&&password!=null){
            login(info.getPhoneNo(),password);
        }

        handler = new Handler();
        // Assigned before posting because doDestroy dereferences handler to cancel the pending
        // start.
        handler.postDelayed(start, TIME_APP_START_UP);
    }

    @Override
    protected void doDestroy() {
        // Drops a start step that has not run yet, so no navigation is started once this hook has
        // been called.
        handler.removeCallbacks(start);
    }


    private void initOkHttp(){
        // Both connect and read timeouts are 15000 ms, that is 15 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L,  TimeUnit.MILLISECONDS)
                .readTimeout(15000L,      TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void login(final String account, final String password){
        // The account (the stored phone number) goes into the URL, and the password is sent as a
        // form parameter.
        String url = InwiseOkHttpUtil.getLoginUrl(account);
        OkHttpUtils.post().url(url).addParams("password", password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only codeId 1 updates prefs, for example dataObject token "t" and key "k"
                    // store "t" under token and "k" under sign. Any other codeId changes nothing,
                    // and malformed or missing fields are caught below.
                    if (obj.getInt("codeId")==1){
                        JSONObject dataObj = obj.getJSONObject("dataObject");
                        String key = dataObj.getString("key");
                        String token = dataObj.getString("token");
                        SharedPreferencesHelper.put(SplashActivity.this,"token",token);
                        SharedPreferencesHelper.put(SplashActivity.this,"sign",key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




}
