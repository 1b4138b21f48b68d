/*
 * Describes one list item built from a text and an image URL given at construction, plus a number
 * and a slideView that can be assigned later.
 */
package com.belrirex.sleep.common.beans;

import com.belrirex.sleep.widget.listDelete.SlideView;

/**
 * 发现界面bean类
 * 
 */
public class FindBean {
	private String ImageUrl;
	private String TextWords;
	/**
	 * The number is 0 until setNumber is called.
	 */
	private int Number;
	/**
	 * This field is public and not set by the constructor, so it stays null until assigned
	 * directly.
	 */
	public SlideView slideView;
	public FindBean(String text, String url) {
		this.TextWords = text;// 文字
		this.ImageUrl = url;// 图片地址
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}

	public String getTextWords() {
		return TextWords;
	}

	public void setTextWords(String textWords) {
		this.TextWords = textWords;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		this.Number = number;
	}
}
