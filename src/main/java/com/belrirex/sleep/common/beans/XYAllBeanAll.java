/*
 * Wraps a list of XYAllBean series for serialization, exposed through getListxyAll/setListxyAll
 * and as a public field that starts as null.
 */
package com.belrirex.sleep.common.beans;

import java.io.Serializable;
import java.util.List;

public class XYAllBeanAll implements Serializable{
	public List<XYAllBean> listxy;

	public List<XYAllBean> getListxyAll() {
		return listxy;
	}

	public void setListxyAll(List<XYAllBean> listxy) {
		this.listxy = listxy;
	}

}
