/*
 * Parsed by HttpRequest for the dynamics path. DongTaiActivity compares getStatus with "0" and
 * passes getInfo straight to its list adapter.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

import java.util.List;

/**
 * Reply of the dynamics request.
 */
public class DongTaiResponse extends BaseModel {

    private String status;
    private String msg;
    private List<DongTaiBean> info;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DongTaiBean> getInfo() {
        return info;
    }
}
