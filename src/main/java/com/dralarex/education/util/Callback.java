package com.dralarex.education.util;

/**
 * Generic callback
 * 
 * @param <T> type of the callback value
 */
public interface Callback<T> {
	/**
	 * Receives the single result value; its meaning is defined by each caller.
	 */
	void onCallback(T arg);
}
