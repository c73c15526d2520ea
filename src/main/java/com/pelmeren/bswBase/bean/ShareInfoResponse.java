/*
 * Share reply parsed from JSON, with status and msg at the top level and a nested InfoBean that
 * carries the address, title and text to share. The nested getters return the parsed strings
 * unchanged.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

/**
 * Reply of the share-info request: the page to share with its title and text.
 */
public class ShareInfoResponse extends BaseModel {

    private String status;
    private String msg;
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Static, so parsing can create it without an enclosing ShareInfoResponse instance.
     */
    public static class InfoBean {

        private String url;
        private String title;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
