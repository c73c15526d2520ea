/*
 * Binds one ranking entry from a RankBean to a row: a position label, a rounded avatar loaded
 * through ImageLoader, the nickname and the coin count.
 */
package com.pelmeren.bswBase.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelmeren.bswBase.bean.RankBean;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.widget.CommonAdapter;
import com.pelmeren.bswBase.widget.CornerImageView;
import com.pelmeren.bswBase.widget.ViewHolder;
import com.dalvatro.xingyun.R;

import java.util.List;

/**
 * 排行列表适配器
 */
public class RankAdapter extends CommonAdapter<RankBean> {

    public RankAdapter(Context context, List<RankBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RankBean rankBean) {
        TextView mTvNo=holder.findView(R.id.tv_no);
        // The avatar is a CornerImageView given setType(1), the same as the avatar in
        // DynamicAdapter.
        CornerImageView mIvAvatar=holder.findView(R.id.iv_avatar);
        mIvAvatar.setType(1);
        TextView mTvName=holder.findView(R.id.tv_name);
        TextView mTvNum=holder.findView(R.id.tv_num);
        // The number is appended to a fixed prefix, so entry 3 reads NO.3.
        mTvNo.setText("NO."+rankBean.getNo());
        ImageLoader.load(context,rankBean.getHeadimg(),mIvAvatar);
        mTvName.setText(rankBean.getNickname());
        mTvNum.setText(rankBean.getCoin());
    }
}
