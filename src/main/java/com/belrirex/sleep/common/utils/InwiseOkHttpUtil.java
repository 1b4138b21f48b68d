/*
 * Builds server endpoint URLs and JSON form bodies as strings and sends nothing itself. Each URL
 * is serverUrl plus a path plus URL-encoded query pairs. The Context variants read the token and
 * sign stored in SharedPreferences at call time, so each URL carries the current login. init must
 * run before any builder, or the URLs use the built-in default.
 */
package com.belrirex.sleep.common.utils;

import android.content.Context;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器接口地址。服务器地址来自字符串资源 server_url(init 时读取);
 * 带 Context 的接口会附上登录保存的 token 和 sign(key)。
 */
public class InwiseOkHttpUtil {

    /**
     * A mutable static shared by every builder; the default stays until init replaces it.
     */
    private static String serverUrl = "http://127.0.0.1:8089/";

    public static void init(Context context) {
        String url = context.getString(R.string.server_url);
        // Ensures exactly one trailing slash so that paths, which have no leading slash, join
        // cleanly: a value ending in "x" becomes "x/".
        serverUrl = url.endsWith("/") ? url : url + "/";
    }

    /** 服务器地址,以 "/" 结尾 */
    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Turns any value into text before encoding it, so ints pass through as digits and null
     * becomes "null". UTF-8 is always available on the platform, so the fallback to raw text is
     * not expected to run.
     */
    private static String enc(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /** path 加上参数 k1, v1, k2, v2 ... */
    private static String url(String path, Object... params) {
        // Keys are appended raw and only values are encoded. Params are taken in pairs, with "?"
        // before the first pair and "&" before the rest: "api/v2/friend/list" with "page", 1,
        // "size", 20 gives serverUrl + "api/v2/friend/list?page=1&size=20". A trailing key with no
        // value is dropped, because i + 1 must stay in range.
        StringBuilder sb = new StringBuilder(serverUrl).append(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(enc(params[i + 1]));
        }
        return sb.toString();
    }

    /** 加上 token 和 sign */
    private static String url(Context context, String path, Object... params) {
        // token and sign take slots 0 to 3, so they always lead the query, as in
        // "?token=T&sign=S&ticket=X", and the caller's pairs follow. If nothing is stored, an
        // empty value is sent.
        Object[] all = new Object[params.length + 4];
        all[0] = "token";
        all[1] = SharedPreferencesHelper.get(context, "token", "");
        all[2] = "sign";
        all[3] = SharedPreferencesHelper.get(context, "sign", "");
        System.arraycopy(params, 0, all, 4, params.length);
        return url(path, all);
    }

    /**
     * Builds the same token and sign pair as a JSON object, for endpoints that take their
     * parameters in a form field instead of the query.
     */
    private static JsonObject signed(Context context) {
        JsonObject o = new JsonObject();
        o.addProperty("token", (String) SharedPreferencesHelper.get(context, "token", ""));
        o.addProperty("sign", (String) SharedPreferencesHelper.get(context, "sign", ""));
        return o;
    }

    // 账户
    /** 密码放在 POST 表单里,不进 URL */
    public static String getLoginUrl(String phone) {
        return url("api/v2/shopService/login", "phoneNo", phone);
    }

    /**
     * The register and password-reset builders use the plain url overload, so, as with login, no
     * token or sign is attached.
     */
    public static String getRegistCodeUrl(String phone) {
        return url("api/v2/shopService/registCode", "phoneNo", phone);
    }

    public static String getRegistUrl(String phone, String code) {
        return url("api/v2/shopService/regist", "phoneNo", phone, "code", code);
    }

    public static String getForgotPassCodeUrl(String phone) {
        return url("api/v2/shopService/forgotPassCode", "phoneNo", phone);
    }

    public static String getForgotPassUrl(String phone, String code) {
        return url("api/v2/shopService/forgotPass", "phoneNo", phone, "code", code);
    }

    public static String getUserInfoUrl(Context context) {
        return url(context, "api/v2/shopService/userInfo");
    }

    /** updateUser 的表单字段 "json":token、sign 和用户的字段 */
    public static String getUpdateUserInfoParams(Context context, UserInfo info) {
        // Gson turns each field of info into JSON and skips null fields by default. token and sign
        // are then added at the top level and replace any key with the same name, giving for
        // example {"userId":1,"nickname":"n",...,"token":"T","sign":"S"}.
        JsonObject o = new Gson().toJsonTree(info).getAsJsonObject();
        JsonObject s = signed(context);
        o.add("token", s.get("token"));
        o.add("sign", s.get("sign"));
        return o.toString();
    }

    /** uploadImage 的表单字段 "json":token、sign 和 base64 图片 */
    public static String getUpImageParams(Context context, String base64img) {
        // Adds an "image" key holding the base64 text to the signed object, so the whole image
        // ends up inside this one string.
        JsonObject o = signed(context);
        o.addProperty("image", base64img);
        return o.toString();
    }

    public static String getVerifyOldPasswordUrl(Context context) {
        return url(context, "api/v2/shopService/verifyPassword");
    }

    public static String getChanagePasswordUrl(Context context, String ticket) {
        return url(context, "api/v2/shopService/changePassword", "ticket", ticket);
    }

    // 设备
    public static String getBindDevicesUrl(Context context, String deviceName, String deviceMac) {
        // The device number comes from the stored "devices_number" preference, not from the
        // caller, and is sent as deviceNo after the name and the MAC.
        return url(context, "api/v2/device/bind", "deviceName", deviceName, "deviceMac", deviceMac,
                "deviceNo", SharedPreferencesHelper.get(context, "devices_number", ""));
    }

    public static String getDevsInfoUrl(Context context) {
        return url(context, "api/v2/device/list");
    }

    // 睡眠数据
    public static String getDayScoreUrl(Context context, String timestampOfDay, String sensorChannel) {
        return url(context, "api/v2/data/dayScore", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel);
    }

    public static String getDayCurveUrl(Context context, String timestampOfDay, String sensorChannel) {
        return url(context, "api/v2/data/dayCurve", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel);
    }

    public static String getMonthCurveUrl(Context context, String start, String end, String sensorChannel) {
        return url(context, "api/v2/data/monthCurve", "start", start, "end", end, "sensorChannel", sensorChannel);
    }

    /**
     * The _f_ builders call the same endpoints as the three above and differ only in adding
     * friendId as the last pair.
     */
    public static String get_f_DayScoreUrl(Context context, String timestampOfDay, String sensorChannel, int friendId) {
        return url(context, "api/v2/data/dayScore", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel, "friendId", friendId);
    }

    public static String get_f_DayCurveUrl(Context context, String timestampOfDay, String sensorChannel, int friendId) {
        return url(context, "api/v2/data/dayCurve", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel, "friendId", friendId);
    }

    public static String get_f_MonthCurveUrl(Context context, String start, String end, String sensorChannel, int friendId) {
        return url(context, "api/v2/data/monthCurve", "start", start, "end", end, "sensorChannel", sensorChannel, "friendId", friendId);
    }

    // 家人
    public static String getFindFriendUrl(Context context, String phone) {
        return url(context, "api/v2/friend/find", "phoneNo", phone);
    }

    public static String getAddFriendUrl(Context context, int friendId, String memoName) {
        // A null memo is sent as an empty value, "friendMemoName=", instead of the text "null"
        // that enc would produce.
        return url(context, "api/v2/friend/add", "friendId", friendId, "friendMemoName", memoName == null ? "" : memoName);
    }

    public static String getFriendListByPageUrl(Context context, int page, int size) {
        return url(context, "api/v2/friend/list", "page", page, "size", size);
    }

    public static String getFriendRequestListByPageUrl(Context context, int page, int size) {
        return url(context, "api/v2/friend/requests", "page", page, "size", size);
    }

    /** status 1 同意, -1 拒绝 */
    public static String getDoFrienRequestdUrl(Context context, int userId, int status) {
        return url(context, "api/v2/friend/doRequest", "userId", userId, "status", status);
    }

    public static String getDeleteFrienUrl(Context context, int friendId) {
        return url(context, "api/v2/friend/delete", "friendId", friendId);
    }

    public static String getSetNickNameUrl(Context context, int friendId, String name) {
        return url(context, "api/v2/friend/memo", "friendId", friendId, "friendMemoName", name);
    }

    // 文章
    public static String getFindTextListByPageUrl(Context context, int page, int size) {
        return url(context, "api/v2/article/list", "page", page, "size", size);
    }

    public static String getFindTextHeadByPageUrl(Context context) {
        return url(context, "api/v2/article/banners");
    }

    public static String getOpenUrl(Context context, int articleId) {
        return url(context, "api/v2/article/open", "articleId", articleId);
    }

    public static String getDolikeUrl(Context context, int articleId) {
        return url(context, "api/v2/article/like", "articleId", articleId);
    }
}
