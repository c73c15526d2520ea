/*
 * Read-only star row parsed from the reply; coin is a string, not a number, exactly as sent.
 */
package com.pelmeren.bswBase.bean;

/**
 * One collectable star: its id is sent back when collected, coin is the amount it shows.
 */
public class StarBean {

    private String id;
    private String coin;

    public String getId() {
        return id;
    }

    public String getCoin() {
        return coin;
    }
}
