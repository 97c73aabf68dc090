// Stand-in for Matisse's ImageEngine: Matisse is served only as an AAR that needs the support/androidx
// libraries. The picker stand-in draws no thumbnails, so the engine the app hands over (its own
// Glide4Engine) is only carried; nothing is called on it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
