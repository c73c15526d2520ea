/*
 * Reply parsed from JSON. Only info has a getter, so status and msg are filled but cannot be read.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

import java.util.List;

/**
 * Reply of the watch-video reward: the new list of stars.
 */
public class AwardWatchVideoResponse extends BaseModel {

    private String status;
    private String msg;
    private List<StarBean> info;

    public List<StarBean> getInfo() {
        return info;
    }
}
