package com.belrirex.sleep.device;

import static org.junit.Assert.assertEquals;

import com.belrirex.sleep.common.utils.InwiseUtils;
import com.bm.sleep.protocol.ProtocolNative;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame codec: checksum, parse errors, bad builder input. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolNativeTest {

    @Test
    public void checksumAndErrors() throws Exception {
        // the raw "get device id" frame in BtConnectService
        assertEquals("F4F50A01000B", ProtocolNative.packageCmd(0x0A, "00"));
        String id = ProtocolNative.packageCmd(0x0A, InwiseUtils.stringToAscii("IHM42"));
        JSONObject o = new JSONObject(ProtocolNative.parseReceiveCmd(InwiseUtils.hexStringToBytes(id)));
        assertEquals("getDevicesId", o.getString("CMD"));
        assertEquals("IHM42", InwiseUtils.asciiToString(o.getString("RESULT")));

        String bad = id.substring(0, id.length() - 2) + "00";
        assertEquals("parseCmdError", ProtocolNative.parseReceiveCmd(InwiseUtils.hexStringToBytes(bad)));
        assertEquals("parseCmdError", ProtocolNative.parseReceiveCmd(InwiseUtils.hexStringToBytes("F4F50A02000B")));
        assertEquals("packageCmdError", ProtocolNative.packageSetServerInfo("7f0001", 7219));
        assertEquals("packageCmdError", ProtocolNative.packageSyncTime(26, 13, 1, 0, 0, 0, "C0FFEE000001"));
    }
}
