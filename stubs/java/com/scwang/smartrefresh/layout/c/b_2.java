// Stand-in for the SmartRefreshLayout pull-to-refresh library (no registry serves it): load-more listener.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j_2;

public interface b_2 {
    void b(j_2 refreshLayout);
}
