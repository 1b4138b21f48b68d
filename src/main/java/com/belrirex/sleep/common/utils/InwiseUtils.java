/*
 * Stateless helpers for hex and ASCII conversion of byte data, number and date formatting, network
 * and version lookups, image compression to a file, file to base64 and QR code rendering. Only the
 * ASCII pair depends on other methods here; it goes through the hex converters.
 */
package com.belrirex.sleep.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InwiseUtils {

    /**
     * Also treats whitespace-only strings and the literal text "null" as empty, so "  " and "null"
     * return true while " null " returns false.
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 prints as
            // "ff". A null or empty array returns null, not "".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        // Reads two characters per byte, so "0a1f" gives {10, 31}. length / 2 rounds down, so a
        // final odd character is not read.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            d[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }

    /**
     * 高字节的最高位是符号位，这里只取数值部分
     */
    public static int byteToInt(byte high, byte low) {
        // Example: high 0x81 and low 0x02 give (0x01 << 8) | 0x02 = 258. The low byte is masked so
        // that it adds 0 to 255.
        return ((high & 0x7F) << 8) | (low & 0xFF);
    }

    /**
     * 字符串转成其ASCII码的十六进制字符串
     */
    public static String stringToAscii(String value) {
        // Each character becomes its ASCII code as two hex digits, so "AB" gives "4142"; the
        // charset encodes any character outside ASCII as '?'. An empty string returns null through
        // bytesToHexString.
        return bytesToHexString(value.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * ASCII码的十六进制字符串转回字符串
     */
    public static String asciiToString(String value) {
        byte[] bytes = hexStringToBytes(value);
        return bytes == null ? "" : new String(bytes, StandardCharsets.US_ASCII);
    }

    /**
     * "a.b.c.d" 转成四个字节的十六进制字符串
     */
    public static String formeIpAddress(String ip) {
        StringBuilder sb = new StringBuilder();
        for (String part : ip.split("\\.")) {
            sb.append(String.format("%02x", Integer.parseInt(part.trim()) & 0xFF));
        }
        return sb.toString();
    }

    public static double formatDouble(double value, int scale) {
        // new BigDecimal(double) uses the exact binary value, so 2.675 at scale 2 rounds to 2.67,
        // because the stored value is just below 2.675.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getCurDate(String format) {
        // Uses the default locale and time zone; making a new formatter on each call avoids
        // sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 服务器的毫秒时间戳转 "yyyy-MM-dd HH:mm:ss"(模型按 substring(14,16)、(0,14)、(8,10) 读取)
     */
    public static String timeMillisToDateStr(String timeMillis) {
        // Formats in the device's default time zone; a non-numeric string throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(timeMillis)));
    }

    /**
     * 日期字符串转毫秒数（字符串）
     */
    public static String dateStrToTimeMillis(String date, String format) throws ParseException {
        return String.valueOf(new SimpleDateFormat(format).parse(date).getTime());
    }

    /**
     * @return 无网络时 -1，否则为 ConnectivityManager 的网络类型
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also returns -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * @return 应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 压缩图片到300KB以内，返回压缩后文件的路径
     */
    public static String compressImage(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100 while the JPEG is over 300 KB and stops at 10, so a large
        // image can still be over the limit. The output is written next to the source as
        // "compress_" plus the file name, replacing any earlier file; null means that decoding or
        // writing failed.
        while (baos.size() > 300 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File out = new File(new File(filePath).getParentFile(), "compress_" + new File(filePath).getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.getAbsolutePath();
    }

    public static String fileToBase64String(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than requested, so the loop continues until the buffer
            // is full or the stream ends. NO_WRAP produces a single line with no line breaks.
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at y * width + x, black where the matrix bit is set and
            // white elsewhere.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
