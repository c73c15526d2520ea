/*
 * Mutable holder for one user's login details: text fields for nickname, image URL, ucode and
 * phone, two double amounts, and three int fields. Each is read and written through its own getter
 * and setter, with no checks or conversion.
 */
package com.pelmeren.bswBase.bean;

public class LoginInfoBean {

    private String nickname;
    private String headimgurl;
    private String ucode;
    /**
     * balance and starcoin are binary doubles, so decimal amounts are not exact: 0.1 plus 0.2
     * gives 0.30000000000000004, so round before comparing or showing them.
     */
    private double balance;
    private double starcoin;
    private String phone;
    /**
     * This is a plain int with no range check, and when left unset it reads as 0, the same as an
     * explicit 0.
     */
    private int isBind;
    private int directNum;
    private int indirectNum;

    public double getBalance() {
        return balance;
    }

    public int getDirectNum() {
        return directNum;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getIndirectNum() {
        return indirectNum;
    }

    public int getIsBind() {
        return isBind;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public double getStarcoin() {
        return starcoin;
    }

    public String getUcode() {
        return ucode;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setDirectNum(int directNum) {
        this.directNum = directNum;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setIndirectNum(int indirectNum) {
        this.indirectNum = indirectNum;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStarcoin(double starcoin) {
        this.starcoin = starcoin;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }
}
