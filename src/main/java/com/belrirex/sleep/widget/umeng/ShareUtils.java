/*
 * Shares a bitmap as an image to one chosen platform through Umeng's ShareAction. A single static
 * listener shows a toast for success, failure or cancel and ignores the start event.
 */
package com.belrirex.sleep.widget.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.belrirex.sleep.common.utils.ToastMgr;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享: 把截图分享到QQ、微信、朋友圈
 */
public class ShareUtils {

    public static void shareBitmap(Activity activity, Bitmap bitmap, SHARE_MEDIA media) {
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(new UMImage(activity, bitmap))
                .setCallback(shareListener)
                .share();
    }

    /**
     * Holds no per-call state, so one instance serves every share call.
     */
    private static final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastMgr.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastMgr.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastMgr.show("分享已取消");
        }
    };
}
