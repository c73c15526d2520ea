// Stand-in for the MZBannerView banner library (no registry serves it): makes one holder per page.
package com.zhouwei.mzbanner.a;

public interface a_2<VH extends b_2<?>> {
    VH a();
}
