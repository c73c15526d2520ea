// Stand-in for the MZBannerView banner library (no registry serves it): makes one holder per page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder<?>> {
    VH createViewHolder();
}
