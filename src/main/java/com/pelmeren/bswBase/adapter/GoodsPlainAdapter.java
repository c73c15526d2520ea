/*
 * Binds a mall goods item without a rounded cover or tip. A plain ImageView gets the thumbnail
 * through ImageLoader, and two TextViews get the name and price. The row layout therefore needs
 * only iv_cover, tv_name and tv_price.
 */
package com.pelmeren.bswBase.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeren.bswBase.bean.MallIndexGoodsBean;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.widget.CommonAdapter;
import com.pelmeren.bswBase.widget.ViewHolder;
import com.dalvatro.xingyun.R;

import java.util.List;

/**
 * 描述: 无圆角、无提示
 */
public class GoodsPlainAdapter extends CommonAdapter<MallIndexGoodsBean> {

    public GoodsPlainAdapter(Context context, List<MallIndexGoodsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MallIndexGoodsBean mallIndexGoodsBean) {
        ImageView mIvCover=holder.findView(R.id.iv_cover);
        TextView mTvName=holder.findView(R.id.tv_name);
        TextView mTvPrice=holder.findView(R.id.tv_price);
        ImageLoader.load(context,mallIndexGoodsBean.getThumbnailUrl(),mIvCover);
        mTvName.setText(mallIndexGoodsBean.getName());
        // The yuan sign goes in front of the price's string form, so 30 shows as ¥30.
        mTvPrice.setText("¥"+mallIndexGoodsBean.getPrice());
    }

}
