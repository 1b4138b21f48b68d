/*
 * STAND-IN for the Umeng share SDK (not served): the share targets the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
