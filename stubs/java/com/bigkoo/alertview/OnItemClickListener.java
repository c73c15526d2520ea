// Stand-in for the AlertView dialog library (no registry serves it): click callback of AlertView.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: index of the button (destructive ones first, then the others); -1 for cancel. */
    void onItemClick(Object o, int position);
}
