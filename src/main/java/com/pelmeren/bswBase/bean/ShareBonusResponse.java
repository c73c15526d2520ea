/*
 * Reaching the bonus takes getInfo().getFenrunInfo(), so each step needs a null check. status and
 * msg are parsed but have no getters.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

/**
 * Reply of the share-bonus request; info and fenrunInfo may be null.
 */
public class ShareBonusResponse extends BaseModel {

    private String status;
    private String msg;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private ShareBonusBean fenrunInfo;

        public ShareBonusBean getFenrunInfo() {
            return fenrunInfo;
        }
    }
}
