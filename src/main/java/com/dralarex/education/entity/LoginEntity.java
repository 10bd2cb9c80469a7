/*
 * The result of a login, holding userId and the imgServer string next to the inherited id, with
 * plain accessors and no logic.
 */
package com.dralarex.education.entity;

/**
 * 登录结果
 */
public class LoginEntity extends BaseEntity {
    private static final long serialVersionUID = 6504032431539841009L;

    private long userId;
    private String imgServer;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getImgServer() {
        return imgServer;
    }

    public void setImgServer(String imgServer) {
        this.imgServer = imgServer;
    }
}
