// Stand-in for the SmartRefreshLayout pull-to-refresh library (no registry serves it): refresh listener.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j_2;

public interface d_2 {
    void a(j_2 refreshLayout);
}
