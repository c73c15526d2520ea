/*
 * Read-only leaderboard row parsed from JSON. no holds the rank as an int and stays 0 if the reply
 * lacks it.
 */
package com.pelmeren.bswBase.bean;

/**
 * One leaderboard row; coin is kept as the server's string.
 */
public class RankBean {

    private int no;
    private String headimg;
    private String nickname;
    private String coin;

    public int getNo() {
        return no;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCoin() {
        return coin;
    }
}
