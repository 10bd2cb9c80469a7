/*
 * Generic listener that receives one result of type T.
 */
package com.dralarex.education.common;

/**
 * 回调
 */
public interface Callback<T> {
	public void onCallback(T data);
}
