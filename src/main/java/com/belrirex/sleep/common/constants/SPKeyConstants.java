/*
 * String keys under which values are stored and read back: last connected Bluetooth device name
 * and address, firmware number, text and friend lists, login sign, login token, user info and
 * password.
 */
package com.belrirex.sleep.common.constants;

public class SPKeyConstants {

    public static final String SF_VERSION = "sf_version";

    //上次连接的蓝牙设备名称
    public static final String CONNECT_BT_NAME = "connect_bt_name";
    //上次连接的蓝牙设备mac地址
    public static final String CONNECT_BT_ADDRESS = "connect_bt_address";
    //固件版本号
    public static final String DEV_NUMBER = "devices_number";

    public static final String TEXT_LIST = "text_list";
    //好友列表
    public static final String FRIEND_LIST = "friend_list";
    //文本集合
    public static final String HEAD_TEXT_LIST = "head_text_list";

    //并发登录成功后被记录的标识
    public static final String LOGIN_SIGN = "sign";
    //用户token标识
    public static final String LOGIN_TOKEN = "token";
    public static final String USER_INFO = "user_info";
    public static final String PASSWORD = "password";

}
