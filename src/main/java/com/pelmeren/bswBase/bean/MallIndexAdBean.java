/*
 * Single-field holder parsed from JSON; getImgUrl returns the banner image address as sent.
 */
package com.pelmeren.bswBase.bean;

/**
 * One banner page of the mall.
 */
public class MallIndexAdBean {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
