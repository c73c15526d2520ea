/*
 * Binds a mall goods item to a row with a rounded cover. ImageLoader puts the thumbnail into a
 * CornerImageView, and the name, price and tip go into TextViews. The binding matches
 * GoodsCornerTipsAdapter line for line, so a change meant for both has to be made in each.
 */
package com.pelmeren.bswBase.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelmeren.bswBase.bean.MallIndexGoodsBean;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.widget.CommonAdapter;
import com.pelmeren.bswBase.widget.CornerImageView;
import com.pelmeren.bswBase.widget.ViewHolder;
import com.dalvatro.xingyun.R;

import java.util.List;

/**
 * 商城--商品适配器（圆角封面、带提示）
 */
public class GoodsCornerAdapter extends CommonAdapter<MallIndexGoodsBean> {

    public GoodsCornerAdapter(Context context, List<MallIndexGoodsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MallIndexGoodsBean mallIndexGoodsBean) {
        // setType(1) is applied on every bind, before the image load starts.
        CornerImageView mIvCover=holder.findView(R.id.iv_cover);
        mIvCover.setType(1);
        TextView mTvName=holder.findView(R.id.tv_name);
        TextView mTvPrice=holder.findView(R.id.tv_price);
        TextView mTvTips=holder.findView(R.id.tv_tips);
        ImageLoader.load(context,mallIndexGoodsBean.getThumbnailUrl(),mIvCover);
        mTvName.setText(mallIndexGoodsBean.getName());
        // The yuan sign is prefixed to the price's string form, so a price of 12 shows as ¥12.
        mTvPrice.setText("¥"+mallIndexGoodsBean.getPrice());
        mTvTips.setText(mallIndexGoodsBean.getTip());
    }

}
