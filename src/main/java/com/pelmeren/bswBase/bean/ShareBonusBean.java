/*
 * Mutable holder for share title and content texts plus a bonus value and a status int, read and
 * written through plain getters and setters with no checks.
 */
package com.pelmeren.bswBase.bean;

public class ShareBonusBean {

    /**
     * shareBonus is kept as a String, not a number, so any arithmetic needs parsing first, while
     * shareBonusStatus is an int that reads 0 if never set.
     */
    private String shareBonus;
    private String shareTitle;
    private int shareBonusStatus;
    private String shareContent;

    public String getShareBonus() {
        return shareBonus;
    }

    public int getShareBonusStatus() {
        return shareBonusStatus;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareBonus(String shareBonus) {
        this.shareBonus = shareBonus;
    }

    public void setShareBonusStatus(int shareBonusStatus) {
        this.shareBonusStatus = shareBonusStatus;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
