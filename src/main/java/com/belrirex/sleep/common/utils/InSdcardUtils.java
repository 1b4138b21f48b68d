/*
 * Manages the app's hidden folder on external storage and its apk and image subfolders. The paths
 * are fixed when the class loads; init creates any missing folder when storage is mounted, and the
 * delete helpers clear single files or whole subfolders.
 */
package com.belrirex.sleep.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * in目录
 */
public class InSdcardUtils {

    /**
     * Built from getExternalStorageDirectory at class load; a later change of storage location is
     * not seen.
     */
    public static final String IN_TOP_DIR = Environment.getExternalStorageDirectory() + "/.com.belrirex.sleep";
    public static final String IN_APK_DIR = IN_TOP_DIR + "/apk";
    public static final String IN_IMAGE_DIR = IN_TOP_DIR + "/image";

    /**
     * 初始化APP目下录目录
     *
     * @return 初始化是否成功
     */
    public static boolean init() {
        boolean result;
        // Returns true whenever storage is mounted; whether mkdirs succeeded is not reported.
        if (isExistSdcard()) {
            File file = new File(IN_TOP_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }

            File apkDir = new File(IN_APK_DIR);
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }

            File imageDir = new File(IN_IMAGE_DIR);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }

            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 判断sdcard是否存在
     *
     * @return
     */
    public static boolean isExistSdcard() {
        // True only in the MEDIA_MOUNTED state; read-only mounted storage gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件是否存在
     *
     * @return 是否存在
     */
    public static boolean isFileExit(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted; directories and missing paths are left alone.
        if (file.isFile()) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 删除APK目录下的所有文件
     */
    public static void deleteApkDirAllFile() {
        File apkDir = new File(IN_APK_DIR);
        if (!apkDir.exists() && !apkDir.isDirectory()) {
            return;
        }
        File[] files = apkDir.listFiles();
        // listFiles gives null when the path is not a readable directory.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // File.delete removes files and empty folders only; a non-empty subfolder stays.
            files[i].delete();
        }
    }

    /**
     * 删除IMAGE目录下的所有文件
     * 除了以android_开头的文件
     */
    public static void deleteImageDirFile() {
        File imageDir = new File(IN_IMAGE_DIR);
        if (!imageDir.exists() && !imageDir.isDirectory()) {
            return;
        }
        File[] files = imageDir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Files whose names start with android_ are kept; all others are deleted.
            if (!file.getName().startsWith("android_")) {
                files[i].delete();
            }
        }
    }

}
