/*
 * Mutable holder for one goods record: identifiers, texts, prices, counts and status flags. Each
 * private field has a getter that returns it and a setter that stores the argument unchanged.
 * Nothing here validates, converts or links fields, so any rule between them, such as stock
 * against salesCnt, is not kept by this class.
 */
package com.pelmeren.bswBase.bean;

public class MallIndexGoodsBean {

    /**
     * Identifiers are Strings and stay null when never set, and no method checks for that.
     */
    private String goodsId;
    private String categoryId;
    private String shopId;
    private String name;
    private String description;
    private String thumbnailUrl;
    /**
     * This is held as one String rather than a List, and the class does no splitting, so whoever
     * reads it must split the entries themselves.
     */
    private String imgUrlList;
    private String detailsUrlList;
    private String tip;
    /**
     * price and postPrice are doubles while marketPrice is a String, so the three cannot be
     * compared or summed until marketPrice is parsed. As doubles, adding 0.1 and 0.2 gives
     * 0.30000000000000004, not 0.3.
     */
    private double price;
    private String remark;
    /**
     * The status-like fields are plain ints with no named constants or range checks, and a field
     * never set reads as 0, which cannot be told apart from a sent 0.
     */
    private int saleStatus;
    private double postPrice;
    private int useScore;
    private String marketPrice;
    private String keyWord;
    private int issend;
    /**
     * stock, salesCnt and reviewsCnt are independent ints: setting one does not adjust another,
     * and nothing stops negative values.
     */
    private int stock;
    private int salesCnt;
    private int reviewsCnt;
    private String addid;
    /**
     * addtime is a long while updatetime is a String, so the two times need different handling
     * before they can be compared.
     */
    private long addtime;
    private String updateid;
    private String updatetime;
    private int status;
    private int isuse;
    /**
     * isvirtual is an int and virtualinfo a separate String, and this class does not tie one to
     * the other or require virtualinfo when isvirtual is non-zero.
     */
    private int isvirtual;
    private String virtualinfo;

    public String getAddid() {
        return addid;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailsUrlList() {
        return detailsUrlList;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImgUrlList() {
        return imgUrlList;
    }

    public int getIssend() {
        return issend;
    }

    public int getIsuse() {
        return isuse;
    }

    public int getIsvirtual() {
        return isvirtual;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public double getPostPrice() {
        return postPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public int getReviewsCnt() {
        return reviewsCnt;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public int getSalesCnt() {
        return salesCnt;
    }

    public String getShopId() {
        return shopId;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTip() {
        return tip;
    }

    public String getUpdateid() {
        return updateid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public int getUseScore() {
        return useScore;
    }

    public String getVirtualinfo() {
        return virtualinfo;
    }

    public void setAddid(String addid) {
        this.addid = addid;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailsUrlList(String detailsUrlList) {
        this.detailsUrlList = detailsUrlList;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImgUrlList(String imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setIssend(int issend) {
        this.issend = issend;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public void setIsvirtual(int isvirtual) {
        this.isvirtual = isvirtual;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Takes the market price as text, unlike setPrice, which takes a double.
     */
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostPrice(double postPrice) {
        this.postPrice = postPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReviewsCnt(int reviewsCnt) {
        this.reviewsCnt = reviewsCnt;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSalesCnt(int salesCnt) {
        this.salesCnt = salesCnt;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUpdateid(String updateid) {
        this.updateid = updateid;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUseScore(int useScore) {
        this.useScore = useScore;
    }

    public void setVirtualinfo(String virtualinfo) {
        this.virtualinfo = virtualinfo;
    }
}
