/*
 * Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle (SmartRefreshLayout 1.x):
 * the library is an AAR built on androidx. How a header moves; the app's headers answer
 * FixedBehind (the header stays put and the content slides off it).
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedBehind
}
