/*
 * Login reply that carries the session token alongside the user info. info is the only field with
 * a setter, so code can replace the user info while status, msg and token stay as parsed.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

/**
 * Reply of the login, bind and user-info requests. status is "1" on success and "0" on failure.
 */
public class LoginResponse extends BaseModel {

    private String status;
    private String msg;
    private String token;
    private LoginInfoBean info;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public LoginInfoBean getInfo() {
        return info;
    }

    public void setInfo(LoginInfoBean info) {
        this.info = info;
    }
}
