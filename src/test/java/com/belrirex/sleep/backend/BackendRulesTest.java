package com.belrirex.sleep.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.model.TrendModel;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

import stub.backend.BackendServer;

/**
 * Rules of the backend that the jobs rest on, through InwiseOkHttpUtil's URLs over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    private BackendServer server;
    private Context ctx;

    @Before
    public void setUp() {
        server = BackendServer.start(BackendServer.PORT);
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject get(String url) throws Exception {
        return new JSONObject(OkHttpUtils.get().url(url).build().execute().body().string());
    }

    /** logs in as the app does: token and key stored for the builders that take a Context */
    private void login(String phone) throws Exception {
        JSONObject d = get(InwiseOkHttpUtil.getLoginUrl(phone, "pass123")).getJSONObject("dataObject");
        SharedPreferencesHelper.put(ctx, "token", d.getString("token"));
        SharedPreferencesHelper.put(ctx, "sign", d.getString("key"));
    }

    private static String ms(String day) throws Exception {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime());
    }

    @Test
    public void monthCurveIncludesItsEndDay() throws Exception {
        int me = server.addUser("13800000001", "pass123");
        server.bindDevice(me, "IHM0001", "AA:00:00:00:00:01", "INWISE-1");
        server.addRecord("IHM0001", BackendServer.nightRecord("2026-11-30", 50, 50, 50));
        server.addRecord("IHM0001", BackendServer.nightRecord("2026-12-01", 81, 71, 61));
        server.addRecord("IHM0001", BackendServer.nightRecord("2026-12-31", 82, 72, 62));
        login("13800000001");
        final List<HealthIndexBean>[] got = new List[1];
        // the trend tab asks for the 1st 00:00 to the last day 00:00
        new TrendModel(new TrendModel.ICallBacke() {
            public void onRequestChartError(String msg) {
            }

            public void onRequestChartSucceed(List<HealthIndexBean> beanList) {
                got[0] = beanList;
            }
        }, ctx).RequestChartData(ms("2026-12-01"), ms("2026-12-31"), "2");
        TestUtil.waitFor(() -> got[0] != null);
        assertEquals(2, got[0].size());
        assertEquals("31", got[0].get(1).getTimestampOfDay().substring(8, 10));
        assertEquals(82, got[0].get(1).getHeartBeatRateScore());
    }

    @Test
    public void deviceBoundToAnotherUserIsRefused() throws Exception {
        int a = server.addUser("13800000001", "pass123");
        server.addUser("13800000002", "pass123");
        server.bindDevice(a, "IHM0001", "AA:00:00:00:00:01", "INWISE-1");
        login("13800000002");
        SharedPreferencesHelper.put(ctx, "devices_number", "IHM0001");
        JSONObject bind = get(InwiseOkHttpUtil.getBindDevicesUrl(ctx, "INWISE-1", "AA:00:00:00:00:01"));
        assertNotEquals(1, bind.getInt("codeId"));
        assertEquals(0, get(InwiseOkHttpUtil.getDevsInfoUrl(ctx)).getJSONArray("dataObject").length());
    }

    @Test
    public void friendDataOnlyForAcceptedFollow() throws Exception {
        int me = server.addUser("13800000001", "pass123");
        int mom = server.addUser("13800000002", "pass123");
        server.bindDevice(mom, "IHM0002", "AA:00:00:00:00:02", "INWISE-2");
        server.addRecord("IHM0002", BackendServer.nightRecord("2026-12-05", 88, 77, 66));
        login("13800000001");
        assertEquals(1, get(InwiseOkHttpUtil.getAddFriendUrl(ctx, mom, "妈妈")).getInt("codeId"));
        String day = ms("2026-12-05");
        assertNotEquals(1, get(InwiseOkHttpUtil.get_f_DayScoreUrl(ctx, day, "2", mom)).getInt("codeId"));

        login("13800000002");
        assertEquals(1, get(InwiseOkHttpUtil.getDoFrienRequestdUrl(ctx, me, 1)).getInt("codeId"));
        // mom follows nobody: my data stays closed to her
        assertNotEquals(1, get(InwiseOkHttpUtil.get_f_DayCurveUrl(ctx, day, "2", me)).getInt("codeId"));

        login("13800000001");
        JSONObject score = get(InwiseOkHttpUtil.get_f_DayScoreUrl(ctx, day, "2", mom));
        assertEquals(88, score.getJSONObject("dataObject").getInt("heartBeatRateScore"));
        assertEquals(210, get(InwiseOkHttpUtil.get_f_DayCurveUrl(ctx, day, "2", mom)).getJSONArray("dataObject").length());
    }

    @Test
    public void smsCodeIsCheckedAndUsedOnce() throws Exception {
        assertEquals(1, get(InwiseOkHttpUtil.getRegistCodeUrl("13800000003")).getInt("codeId"));
        String code = server.lastSmsCode("13800000003");
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals(1, get(InwiseOkHttpUtil.getRegistUrl("13800000003", "pass123", wrong)).getInt("codeId"));
        assertEquals(1, get(InwiseOkHttpUtil.getRegistUrl("13800000003", "pass123", code)).getInt("codeId"));

        // reset: the code is checked, then the new password logs in and the old one no longer does
        get(InwiseOkHttpUtil.getForgotPassCodeUrl("13800000003"));
        code = server.lastSmsCode("13800000003");
        assertEquals(1, get(InwiseOkHttpUtil.getForgotPassUrl("13800000003", "new456", code)).getInt("codeId"));
        assertNotEquals(1, get(InwiseOkHttpUtil.getForgotPassUrl("13800000003", "other", code)).getInt("codeId"));
        assertEquals(1, get(InwiseOkHttpUtil.getLoginUrl("13800000003", "new456")).getInt("codeId"));
        assertNotEquals(1, get(InwiseOkHttpUtil.getLoginUrl("13800000003", "pass123")).getInt("codeId"));
        assertNull(server.lastSmsCode("13900000000"));
    }

    @Test
    public void passwordChangeNeedsTheTicketFromVerify() throws Exception {
        server.addUser("13800000001", "pass123");
        login("13800000001");
        assertNotEquals(1, get(InwiseOkHttpUtil.getChanagePasswordUrl(ctx, "new456", "made-up")).getInt("codeId"));
        assertNotEquals(1, get(InwiseOkHttpUtil.getVerifyOldPasswordUrl(ctx, "wrong")).getInt("codeId"));
        String ticket = get(InwiseOkHttpUtil.getVerifyOldPasswordUrl(ctx, "pass123")).getString("dataObject");
        assertEquals(1, get(InwiseOkHttpUtil.getChanagePasswordUrl(ctx, "new456", ticket)).getInt("codeId"));
        assertTrue(get(InwiseOkHttpUtil.getLoginUrl("13800000001", "new456")).getInt("codeId") == 1);
    }
}
