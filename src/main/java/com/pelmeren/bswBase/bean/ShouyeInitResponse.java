/*
 * Holder for a status, message and error code beside an InfoBean that nests the rest. The InfoBean
 * has a float myCoin, a yunxingbao String, one ApvBean, one FenrunInfoBean, and lists of
 * ButtonListBean, TipListBean and StarBean. Each nested type is a static class of plain fields
 * with getter and setter pairs, so it can be built and filled on its own and then attached through
 * its parent's setter. No method validates or cross-checks values: unset object and list fields
 * stay null, and numeric ones read as zero.
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

import java.util.List;

public class ShouyeInitResponse extends BaseModel {

    /**
     * status is a String, so success checks must compare text, and it is null until set.
     */
    private String status;
    private String msg;
    private String errorCode;
    private InfoBean info;

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Callers must null-check the result, because info and each list inside it are null until a
     * setter stores one.
     */
    public InfoBean getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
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

    public static class InfoBean {

        /**
         * A float holds about seven significant digits: 16777217 stored here reads back as
         * 16777216, and 0.1 is not exact either.
         */
        private float myCoin;
        private String yunxingbao;
        private ApvBean apv;
        private FenrunInfoBean fenrunInfo;
        /**
         * Lists are stored and returned by reference, so adding to a list obtained from a getter
         * changes this InfoBean.
         */
        private List<ButtonListBean> buttonList;
        private List<TipListBean> tipList;
        /**
         * Unlike the other two lists, its element type StarBean is not one of the classes nested
         * here.
         */
        private List<StarBean> coinList;

        public ApvBean getApv() {
            return apv;
        }

        public List<ButtonListBean> getButtonList() {
            return buttonList;
        }

        public List<StarBean> getCoinList() {
            return coinList;
        }

        public FenrunInfoBean getFenrunInfo() {
            return fenrunInfo;
        }

        public float getMyCoin() {
            return myCoin;
        }

        public List<TipListBean> getTipList() {
            return tipList;
        }

        /**
         * yunxingbao is returned as the raw String, with no parsing here.
         */
        public String getYunxingbao() {
            return yunxingbao;
        }

        public void setApv(ApvBean apv) {
            this.apv = apv;
        }

        public void setButtonList(List<ButtonListBean> buttonList) {
            this.buttonList = buttonList;
        }

        public void setCoinList(List<StarBean> coinList) {
            this.coinList = coinList;
        }

        public void setFenrunInfo(FenrunInfoBean fenrunInfo) {
            this.fenrunInfo = fenrunInfo;
        }

        public void setMyCoin(float myCoin) {
            this.myCoin = myCoin;
        }

        public void setTipList(List<TipListBean> tipList) {
            this.tipList = tipList;
        }

        public void setYunxingbao(String yunxingbao) {
            this.yunxingbao = yunxingbao;
        }

        /**
         * ApvBean keeps version as a String and status as an int. Comparing versions as text puts
         * "1.10" before "1.9", since the character 1 sorts before 9.
         */
        public static class ApvBean {

            private String id;
            private String title;
            private String device;
            private String version;
            private int status;
            private String url;

            public String getDevice() {
                return device;
            }

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getVersion() {
                return version;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * Holds only one int, and a missing value reads as 0, the same as a sent 0.
         */
        public static class FenrunInfoBean {

            private int shareBonusStatus;

            public int getShareBonusStatus() {
                return shareBonusStatus;
            }

            public void setShareBonusStatus(int shareBonusStatus) {
                this.shareBonusStatus = shareBonusStatus;
            }
        }

        /**
         * ButtonListBean keeps seq as a plain int, and nothing in this class sorts buttonList by
         * it, so list order is whatever was stored.
         */
        public static class ButtonListBean {

            private String id;
            private String title;
            private String url;
            private int status;
            private String imgurl;
            /**
             * twinkle is an int flag with no constants or range check, so any int value is
             * accepted.
             */
            private int twinkle;
            private int seq;

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public int getSeq() {
                return seq;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public int getTwinkle() {
                return twinkle;
            }

            public String getUrl() {
                return url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setSeq(int seq) {
                this.seq = seq;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTwinkle(int twinkle) {
                this.twinkle = twinkle;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * TipListBean stores addtime as a long with no unit attached, and the class does not
         * convert it to a date.
         */
        public static class TipListBean {

            private String id;
            private String title;
            private long addtime;
            public long getAddtime() {
                return addtime;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setAddtime(long addtime) {
                this.addtime = addtime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }


    }
}
