/*
 * A serializable base that gives every subclass a long id, 0 until set; each subclass declares its
 * own serialVersionUID.
 */
package com.dralarex.education.entity;

import java.io.Serializable;

/**
 * Base of the entities: serializable, with the id that most of them carry.
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
