/*
 * Binds one feed entry from a DongTaiBean to a row: the avatar, nickname, title and time go into
 * views looked up by id in the layout given to the constructor. ImageLoader fetches the avatar in
 * the background, while the three text fields are set at once.
 */
package com.pelmeren.bswBase.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelmeren.bswBase.bean.DongTaiBean;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.widget.CommonAdapter;
import com.pelmeren.bswBase.widget.CornerImageView;
import com.pelmeren.bswBase.widget.ViewHolder;
import com.dalvatro.xingyun.R;

import java.util.List;

/**
 * 动态列表适配器
 */

public class DynamicAdapter extends CommonAdapter<DongTaiBean> {

    public DynamicAdapter(Context context, List<DongTaiBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DongTaiBean dongTaiBean) {
        // The row layout must provide iv_avatar as a CornerImageView and tv_name, tv_title and
        // tv_time as TextViews.
        CornerImageView mIvAvatar=holder.findView(R.id.iv_avatar);
        mIvAvatar.setType(1);
        TextView mTvName=holder.findView(R.id.tv_name);
        TextView mTvTitle=holder.findView(R.id.tv_title);
        TextView mTvTime=holder.findView(R.id.tv_time);
        ImageLoader.load(context,dongTaiBean.getHeadimg(),mIvAvatar);
        mTvName.setText(dongTaiBean.getNickname());
        mTvTitle.setText(dongTaiBean.getTitle());
        mTvTime.setText(dongTaiBean.getFAddtime());
    }
    
}
