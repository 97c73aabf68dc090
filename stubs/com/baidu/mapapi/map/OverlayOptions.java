/*
 * Stand-in for the Baidu map SDK's OverlayOptions: the Baidu map SDK is not served as a plain jar (and its renderer and servers are not here).
 * What BaiduMap.addOverlay takes.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
