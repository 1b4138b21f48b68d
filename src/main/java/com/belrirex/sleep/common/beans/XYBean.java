/*
 * Holds one serializable point with float x and y values, both 0 until set.
 */
package com.belrirex.sleep.common.beans;

import java.io.Serializable;

public class XYBean implements Serializable{
	private float VaX;
	private float VaY;

	public float getVaX() {
		return VaX;
	}

	public void setVaX(float vaX) {
		VaX = vaX;
	}

	public float getVaY() {
		return VaY;
	}

	public void setVaY(float vaY) {
		VaY = vaY;
	}
}
