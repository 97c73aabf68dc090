/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (SmartRefreshLayout 1.x): the
 * library is an AAR built on androidx. The footer handed to OnMultiPurposeListener callbacks;
 * the app reads nothing of it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
