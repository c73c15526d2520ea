/*
 * Same status, msg and info-list shape as the other list replies, here with RankBean rows. status
 * and msg have getters, so callers can report a failure.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

import java.util.List;

/**
 * Reply of the leaderboard request, best first.
 */
public class RankResponse extends BaseModel {

    private String status;
    private String msg;
    private List<RankBean> info;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<RankBean> getInfo() {
        return info;
    }
}
