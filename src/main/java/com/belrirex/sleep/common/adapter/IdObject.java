/*
 * Declares the contract for objects that expose a long identifier through getId.
 */
package com.belrirex.sleep.common.adapter;

/**
 * 带有长整型id的对象
 * 
 */
public interface IdObject {
	 long getId();
}
