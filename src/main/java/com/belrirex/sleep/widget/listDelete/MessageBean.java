/*
 * Plain data holder for one message row, including the SlideView that currently shows it.
 */
package com.belrirex.sleep.widget.listDelete;

public class MessageBean {
    public String title;
    public String msg;
    public String time;
    public int iconRes;
    public SlideView slideView;
}
