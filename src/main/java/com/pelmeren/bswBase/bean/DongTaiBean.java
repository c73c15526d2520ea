/*
 * Read-only row of the dynamics list, filled from the reply JSON. There are no setters, so each
 * getter returns exactly what parsing stored.
 */
package com.pelmeren.bswBase.bean;

/**
 * One dynamic entry; fAddtime is shown as the server sends it.
 */
public class DongTaiBean {

    private String headimg;
    private String nickname;
    private String title;
    private String fAddtime;

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getFAddtime() {
        return fAddtime;
    }
}
