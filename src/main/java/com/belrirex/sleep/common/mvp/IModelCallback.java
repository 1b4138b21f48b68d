/*
 * Result callback; each call picks its own T, unchecked by the interface.
 */
package com.belrirex.sleep.common.mvp;

public interface IModelCallback {

    <T> void success(T data);

    <T> void failure(T data);

}
