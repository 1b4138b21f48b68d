/*
 * Shows whether a newer app version exists and lets the user start its download or open a rating
 * page. Each onResume fetches a JSON version file from the server and compares its version name
 * with the installed one. It then updates the label and hint icon, and when the server's version
 * is newer it stores the download URL in newFileUrl. A tap on the update row hands that URL to
 * UpdateService, and does nothing while newFileUrl is null.
 */
package com.belrirex.sleep.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.service.UpdateService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppActivity extends BaseActivity {


    @BindView(R.id.text_version)
    TextView text_version;
    @BindView(R.id.img_tishi)
    ImageView img_tishi;

    /**
     * Set only when the server reports a newer version and reset to null otherwise, so it doubles
     * as the "update available" flag for the update row.
     */
    private String newFileUrl;
    private String versionName;
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, UpdateAppActivity.class);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_app;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so returning to this screen refreshes the label and the
        // stored URL.
        checkTheLastVersion();
    }

    private void downloadApkFile(String newFileUrl) {
        // The download itself happens in UpdateService, which receives the URL under the "apkUrl"
        // extra.
        Intent updateService = new Intent(this, UpdateService.class);
        updateService.putExtra("apkUrl",newFileUrl);
        startService(updateService);
    }


    @OnClick({R.id.img_back, R.id.rel_pingfen,R.id.rel_update})
    public void onClickData(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_pingfen:
                // The class name pins the intent to one specific store app; when that app is not
                // installed, startActivity throws ActivityNotFoundException and the toast is shown
                // instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    //使用应用宝打开评分页面
                    goToMarket.setClassName("com.tencent.android.qqdownloader",
                            "com.tencent.pangu.link.LinkProxyActivity");
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    ToastMgr.show("未检测到应用宝/百度手机助手，您可安装后再给示例科技评分，谢谢您的理解！");
                    e.printStackTrace();
                }
                break;
            case R.id.rel_update:
                if (newFileUrl != null) {
                    downloadApkFile(newFileUrl);
                }
                break;
        }
    }

    private void checkTheLastVersion() {
        // The request is tagged with this activity so OkHttpUtils can group it under that tag.
        String url = InwiseOkHttpUtil.getServerUrl() + "images/app_version.json";
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored, so the label and icon keep whatever the layout
                    // or an earlier check set.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The body must hold a RESULT object with versionName, downloadServer
                            // and apkFile; a missing key throws JSONException, which is printed
                            // and leaves the views and newFileUrl unchanged.
                            JSONObject result = json.getJSONObject("RESULT");
                            //版本名称
                            String versionName = result.getString("versionName");
                            String oldVersionName = InwiseUtils.getVersionName(UpdateAppActivity.this);

                            // Only a strictly positive result counts as newer, so an equal version
                            // shows the up-to-date text.
                            if (compareVersion(versionName, oldVersionName) > 0){
                                text_version.setText("下载最新版本 v"+versionName);
                                img_tishi.setVisibility(View.VISIBLE);
                                UpdateAppActivity.this.versionName = versionName;
                                // The download URL is the server base and the APK file name joined
                                // with no separator added.
                                newFileUrl = result.getString("downloadServer")+result.getString("apkFile");

                            }else{
                                text_version.setText("当前为最新版本");
                                img_tishi.setVisibility(View.GONE);
                                newFileUrl = null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 逐段比较版本号, 如 1.10 比 1.9 新: 位数多的段更大, 位数相同的段按字符串比较
     */
    private static int compareVersion(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        // Worked example for "1.10" against "1.9": the first segments "1" and "1" have equal
        // length and compare equal, then "10" is longer than "9", giving 1. That is positive, so
        // 1.10 counts as newer.
        for (int i = 0; i < parts.length && i < otherParts.length; i++) {
            int diff = parts[i].length() != otherParts[i].length() ? parts[i].length() - otherParts[i].length() : parts[i].compareTo(otherParts[i]);
            if (diff != 0) {
                return diff;
            }
        }
        // When all shared segments match, the longer version wins: "1.2.1" against "1.2" gives 3 -
        // 2 = 1. Only the sign of the result is used.
        return parts.length - otherParts.length;
    }



}
