/*
 * Wraps a list of XYBean points for serialization; the list is also a public field and starts as
 * null.
 */
package com.belrirex.sleep.common.beans;

import java.io.Serializable;
import java.util.List;

public class XYAllBean implements Serializable{
	public List<XYBean> listxy;

	public List<XYBean> getListxy() {
		return listxy;
	}

	public void setListxy(List<XYBean> listxy) {
		this.listxy = listxy;
	}

}
