/*
 * Holder pairing string status, message, token and error code with an InfoBean. That InfoBean
 * carries three lists, one of MallIndexAdBean and two of MallIndexGoodsBean. Getters hand back the
 * stored objects directly and setters store the given references.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

import java.util.List;

public class MallIndexResponse extends BaseModel {

    /**
     * status is a String, so checks against it must compare text, not numbers, and it stays null
     * if never set.
     */
    private String status;
    private String msg;
    private String token;
    private String errorCode;

    private InfoBean info;

    public String getErrorCode() {
        return errorCode;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * As a static nested class, it can be created and filled without any MallIndexResponse
     * instance, then attached with setInfo.
     */
    public static class InfoBean {

        private List<MallIndexAdBean> adList;

        private List<MallIndexGoodsBean> remaiList;
        private List<MallIndexGoodsBean> likeList;

        /**
         * Returns the stored list reference, not a copy, so changes made through it show up in
         * this object, and it is null until set.
         */
        public List<MallIndexAdBean> getAdList() {
            return adList;
        }

        public List<MallIndexGoodsBean> getLikeList() {
            return likeList;
        }

        public List<MallIndexGoodsBean> getRemaiList() {
            return remaiList;
        }

        public void setAdList(List<MallIndexAdBean> adList) {
            this.adList = adList;
        }

        public void setLikeList(List<MallIndexGoodsBean> likeList) {
            this.likeList = likeList;
        }

        public void setRemaiList(List<MallIndexGoodsBean> remaiList) {
            this.remaiList = remaiList;
        }
    }
}
