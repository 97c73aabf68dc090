// Stand-in for Matisse's CaptureStrategy: Matisse is served only as an AAR that needs the
// support/androidx libraries. Camera capture is not offered by the picker stand-in (no camera here), so
// the public flag and FileProvider authority are accepted and not used.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
