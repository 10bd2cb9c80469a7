/*
 * Has getters only, so the fields are set by the JSON parsing elsewhere. message is typed T, yet
 * callers convert it again into a concrete class, as UpdateController does with VersionEntity.
 */
package com.dralarex.education.entity;

import java.io.Serializable;

/**
 * Every answer of the server: { "result" : true, "code" : 0, "message" : ... }, where message is
 * the payload, or the error text when result is false.
 */
public class JsonResultEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean result;
    private int code;
    private T message;

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public T getMessage() {
        return message;
    }
}
