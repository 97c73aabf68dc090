package com.hk.talrelin.util;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine the app hands to the Matisse picker (Glide 4 for its thumbnails). The picker
 * here calls nothing on it, so it has no members.
 */
public class Glide4Engine implements ImageEngine {
}
