/*
 * Loads images into ImageViews through the shared Picasso instance from Picasso.with, taking a
 * URL, a resource id or a local file. The head-image variants resize to a width-by-width square
 * and show a fallback mipmap while loading and on failure. The Good variants resize to width by
 * height, and their URL and File forms also apply CropSquareTransformation. The remaining loaders
 * pass the source through at its own size, unless a width and height are given. Each call only
 * starts an asynchronous request, and the bitmap reaches the view later.
 */
package com.belrirex.sleep.widget;

import android.content.Context;
import android.widget.ImageView;

import com.belrirex.sleep.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 加载图片
 */

public class PicassoImageViewUtil {


    //网络加载头像
    public static void loaderNetUseHeadImage(Context context, String url, ImageView imageView,int width) {
        // Passing width twice forces a square; for example, a width of 120 gives a 120 by 120
        // bitmap whatever the source's aspect ratio.
        Picasso.with(context)
                .load(url)
                .resize(width, width)
                .placeholder(R.mipmap.start_icon)
                .error(R.mipmap.start_icon)
                .into(imageView);
    }

    //用id资源文件加载图片
    public static void loaderRUseHeadImage(Context context, ImageView imageView, int id,int width) {
        Picasso.with(context)
                .load(id)
                .resize(width, width)
                .placeholder(R.mipmap.start_icon)
                .error(R.mipmap.start_icon)
                .into(imageView);
    }


    //用本地路径加载头像
    public static void loaderFileUseHeadImage(Context context, String path, ImageView imageView,int width) {
        // new File(path) throws NullPointerException on a null path before any request starts;
        // this loader falls back to def_touxiang rather than start_icon.
        File file = new File(path);
        Picasso.with(context)
                .load(file)
                .resize(width, width)
                .placeholder(R.mipmap.def_touxiang)
                .error(R.mipmap.def_touxiang)
                .into(imageView);
    }

    //用id资源文件加载图片
    public static void loaderRGoodImage(Context context, ImageView imageView, int id,int width,int height) {
        Picasso.with(context)
                .load(id)
                .resize(width, height)
                .into(imageView);
    }


    //用本地文件加载方形裁剪图片
    public static void loaderFileGoodImage(Context context, File path, ImageView imageView,int width , int height) {
        Picasso.with(context)
                .load(path)
                .transform(new CropSquareTransformation())
                .resize(width, height)
                .into(imageView);
    }


    //网络加载方形裁剪图片
    public static void loaderNetGoodImage(Context context, String url, ImageView imageView,int width, int height) {
        Picasso.with(context)
                .load(url)
                .transform(new CropSquareTransformation())
                .resize(width, height)
                .into(imageView);
    }

    //用本地路径加载图片
    public static void loaderLocalImage(Context context, String path, ImageView imageView) {
        // The path is wrapped in a File, so Picasso reads it from local storage; no resize is
        // applied.
        File file = new File(path);
        Picasso.with(context)
                .load(file)
                .into(imageView);
    }

    //加载网络图片
    public static void loaderNetImage(Context context, String path, ImageView imageView) {

        Picasso.with(context)
                .load(path)
                .into(imageView);
    }


    //加载网络图片
    public static void loaderNetImage(Context context, String path, ImageView imageView,int width, int height) {

        Picasso.with(context)
                .load(path)
                .resize(width, height)
                .into(imageView);
    }

    //加载圆形网络图片
    public static void loaderNetImage(Context context, String path, RoundImageView imageView) {

        // Overload resolution picks this version at compile time when the argument is declared as
        // a RoundImageView. It loads the URL at its own size, as the three-argument URL loader
        // does.
        Picasso.with(context)
                .load(path)
                .into(imageView);
    }
}
