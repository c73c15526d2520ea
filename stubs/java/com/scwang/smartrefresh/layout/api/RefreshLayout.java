// Stand-in for the SmartRefreshLayout pull-to-refresh library (no registry serves it): the
// refresh layout type handed to the listeners.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's interface, which has finishRefresh and the rest.
 */
public interface RefreshLayout {
}
