/*
 * General reply with status, msg and a string info. FanKuiActivity uses it for feedback: it always
 * shows msg and closes only on status "1".
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

/**
 * Reply whose info is a plain string, e.g. the coins a collected star adds.
 */
public class InfoAsStringBean extends BaseModel {

    private String status;
    private String msg;
    private String info;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getInfo() {
        return info;
    }
}
