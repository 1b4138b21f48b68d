package com.belrirex.sleep.common.constants;

import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;

/**
 * Endpoints for update checks (on the server setting) and the netty server connection.
 */
public class InwiseConstants {

    public static final String APP_UPDATE_URL = InwiseOkHttpUtil.getServerUrl() + "images/version.json";

    //netty 服务器地址
    public static final String NETTY_SERVER_IP = "203.0.113.10";
    public static final int NETTY_SERVER_PORT = 7219;
}
