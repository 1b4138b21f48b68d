/*
 * Downloads an update APK from a URL passed in the start intent and reports progress in a single
 * notification. It then checks that the package is signed with the same certificates as the
 * running app before opening the system installer. onStartCommand sets up the notification and
 * target directory and starts the download. The OkHttp callback drives notifyUser, and each of its
 * outcomes ends by stopping the service and clearing isRuning. The request is tagged with the
 * service so onDestroy can cancel it.
 */
package com.belrirex.sleep.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.utils.InSdcardUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;

/**
 * app更新服务
 */
public class UpdateService extends Service{


    private String apkURL;
    private Uri apkUri;
    public static final String APP_NAME = "inwise";
    public static final String APK_FILE_NAME = "com_bm_sleep.apk";
    // 8.0 起通知须归属一个渠道
    private static final String CHANNEL_ID = "app_update";
    private NotificationCompat.Builder builder;
    /**
     * Holds the last percentage posted. Starting at -1 means the first 0% report counts as a
     * change and is posted.
     */
    private int mProceess=-1;
    private NotificationManager notificationManager;
    private static final String TAG = "UpdateService";
    /**
     * Set while a download is in flight so that further start commands are ignored. It is reset on
     * finish, on failure and in the null-intent case.
     */
    private boolean isRuning=false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRuning) {
            LogUtils.d(TAG, "UpdateService onStartCommand ");
            isRuning = true;
            // A null intent carries no URL, so the user is told the address is wrong and the
            // service stops. initNotify runs first because notifyUser does nothing without a
            // builder.
            if (intent == null) {
                initNotify();
                notifyUser("下载地址错误", 0);
                stopSelf();
                isRuning = false;
            } else {
                apkURL = intent
                        .getStringExtra("apkUrl");
                initNotify();
                initFileDir();
                notifyUser("下载开始", 0);
                ToastMgr.show("开始下载...");
                startDownload();
            }
        }
        // The inherited return value is the platform default, which lets the system restart the
        // service with a null intent, the case handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化文件目录
     */
    private void initFileDir(){
        // Without external storage the directory is not created and only an error is logged; the
        // download is still started.
        if (InSdcardUtils.isExistSdcard()){
            if (!new File(InSdcardUtils.IN_APK_DIR).exists()){
                new File(InSdcardUtils.IN_APK_DIR).mkdirs();
            }
        }else {
            LogUtils.e(TAG,"下载apk更新，sd卡不存在！");
        }
    }

    /**
     * 初始化通知
     */
    private void initNotify(){
        // Creating the channel again with the same id does not duplicate it, so this can run on
        // every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_update_channel), NotificationManager.IMPORTANCE_LOW));
        }
        builder= new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle(APP_NAME);// 设置通知标题
        builder.setSmallIcon(R.mipmap.logo_new).setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.logo_new));
        builder.setAutoCancel(true); //设置点击消失
        builder.setWhen(System.currentTimeMillis());
        // Until the download finishes, a tap targets a blank Intent; notifyUser swaps in the
        // install intent at 100%.
        builder.setContentIntent(PendingIntent.getActivity(
                this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * 下载更新包
     */
    private void startDownload(){
        OkHttpUtils.get().tag(this)
                .url(apkURL)
                .build()
                .execute(new FileCallBack(InSdcardUtils.IN_APK_DIR, APK_FILE_NAME) {

                    int fProgress=0;
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress arrives as a fraction, so 0.456 becomes 45 after truncation. An
                        // update is posted only when this whole percentage changes, which gives
                        // about one notification per percent.
                        fProgress = (int)(progress*100);
                        if (fProgress!=mProceess){
                            mProceess = fProgress;
                            notifyUser("正在下载", fProgress);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The bar stays at the last percentage reached and shows the failure text.
                        notifyUser("下载失败", fProgress);
                        stopSelf();// 停掉服务自身
                        isRuning = false;
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        File apkFile = new File(InSdcardUtils.IN_APK_DIR + "/" + APK_FILE_NAME);
                        // The APK must carry exactly the signing certificates of the running app;
                        // otherwise it is deleted and reported as a failed download.
                        if (!hasSameSignatures(apkFile)) {
                            LogUtils.e(TAG, "下载的apk签名与当前应用不一致");
                            apkFile.delete();
                            notifyUser("下载失败", fProgress);
                            stopSelf();// 停掉服务自身
                            isRuning = false;
                            return;
                        }
                        notifyUser("下载完成", 100);
                        // stopSelf only asks the service to stop and returns, so the rest of this
                        // callback still runs and launches the installer.
                        stopSelf();// 停掉服务自身
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is required because the activity is started from a service
                        // rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            apkUri = FileProvider.getUriForFile(UpdateService.this, "com.belrirex.sleep", apkFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            apkUri = Uri.fromFile(apkFile);
                        }
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        startActivity(intent);

                        if (notificationManager != null) {
                            // Clears all of this app's notifications, including the
                            // finished-download one, once the installer has been launched.
                            notificationManager.cancelAll();
                        }
                        isRuning = false;
                    }
                });
    }

    /**
     * 通知用户下载进度
     * @param title 通知内容
     * @param progress 进度数
     */
    private void notifyUser(String title,int progress){
        if (builder != null) {
            // Only 1 to 99 shows a determinate bar. At 0 or at 100 and above the bar is cleared,
            // so the start, finish and error messages appear as plain text.
            if (progress>0 && progress<100) {
                builder.setProgress(100, progress, false);
            }else {
                builder.setProgress(0, 0, false);
            }
            if (progress>=100) {
                builder.setContentIntent(getContentIntent());
            }
            builder.setContentInfo(progress+"%");
            builder.setContentText(title);
            // Id 0 is reused on every call, so each update replaces the single notification.
            notificationManager.notify(0,builder.build());
        }
    }

    /**
     * 判断apk文件的签名是否与当前应用一致
     */
    private boolean hasSameSignatures(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        // A file that cannot be parsed as a package, or that has no signatures, fails the check.
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so their order does not matter, but any extra
            // or missing certificate makes the sets unequal.
            return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 得到安装apk的intent
     *
     * @return 安装apk的PendingIntent
     */
    private PendingIntent getContentIntent() {

        // Builds the same installer intent as the download callback, for use when the notification
        // is tapped; it also overwrites apkUri.
        File file = new File(InSdcardUtils.IN_APK_DIR+ "/" + APK_FILE_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(UpdateService.this, "com.belrirex.sleep", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        return PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
