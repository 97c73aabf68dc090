package com.hk.talrelin.bean

import java.io.Serializable

/**
 * One page of tutorial videos.
 */
class VideoListBean {
    var data: List<Data>? = null

    /**
     * A video: cover image, title and length in seconds. Serializable because it is passed to
     * VideoPlayActivity.
     */
    class Data : Serializable {
        var cover_chart: String? = null
        var video_name: String? = null
        var video_time: String? = null
    }
}
