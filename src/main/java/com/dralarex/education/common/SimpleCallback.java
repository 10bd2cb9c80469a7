package com.dralarex.education.common;

/**
 * callback wrapper, this callback often used for simple callback, just via
 * onCallback method.
 * 
 */
public interface SimpleCallback extends Callback<Object> {

}
