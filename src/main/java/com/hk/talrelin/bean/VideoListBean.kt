package com.hk.talrelin.bean

import java.io.Serializable

/**
 * One page of tutorial videos.
 */
class VideoListBean {
    var data: List<Data>? = null

    /**
     * A video: cover image, title and length in seconds; VideoPlayActivity plays video_url and
     * sends id and product_id with a feedback. Serializable because it is passed to
     * VideoPlayActivity.
     */
    class Data : Serializable {
        var id: String? = null
        var product_id: String? = null
        var video_url: String? = null
        var cover_chart: String? = null
        var video_name: String? = null
        var video_time: String? = null
    }
}
