/*
 * Reply holding one page of goods inside a nested InfoBean. Only info has a getter, so callers
 * reach both the list and the total through getInfo().
 */
package com.pelmeren.bswBase.bean;

import com.pelmeren.bswBase.model.BaseModel;

import java.util.List;

/**
 * One page of goods; totalCount is the number of goods over all pages.
 */
public class MallGoodsListResponse extends BaseModel {

    private String status;
    private String msg;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private List<MallIndexGoodsBean> listItems;
        /**
         * Stays 0, the int default, if parsing never sets it.
         */
        private int totalCount;

        public List<MallIndexGoodsBean> getListItems() {
            return listItems;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
