/*
 * Plays a video from the intent's data bean in a VideoView and reports the view through browseNum
 * once per creation. It also passes the bean's product and video ids to the feedback screen. The
 * view-count subscription sits in a composite that onDestroy disposes before stopping playback;
 * onPause only pauses.
 */
package com.hk.talrelin.ui.activity

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.MediaController

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.VideoListBean
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.http.RetrofitFactory
import com.hk.talrelin.util.CommonSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_video_play.*

/**
 * Plays one tutorial video from NoticeFragment (the "data" extra, a VideoListBean.Data), counts
 * the view with browseNum, and opens VideoFeedbackActivity for it.
 */
class VideoPlayActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.activity_video_play

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A nullable cast: a missing extra gives null instead of throwing, and each later use goes
        // through a safe call.
        val data = intent.getSerializableExtra("data") as VideoListBean.Data?
        tb_toolbar.title = data?.video_name ?: "视频"
        setSupportActionBar(tb_toolbar)
        tv_avp_title.text = data?.video_name

        val url = data?.video_url
        // Without a URL the player is never given a source or started, so only the title shows.
        if (!url.isNullOrEmpty()) {
            vv_avp.setMediaController(MediaController(this))
            vv_avp.setVideoURI(Uri.parse(url))
            vv_avp.start()
        }

        // Runs on each onCreate, so a recreated activity, for example after rotation, counts the
        // view again.
        data?.id?.let { browseNum(it) }

        tv_avp_btn_feedback.clicksFirst {
            val bundle = Bundle()
            bundle.putString("productId", data?.product_id)
            bundle.putString("videoId", data?.id)
            startActivity(VideoFeedbackActivity::class.java, bundle)
        }
    }

    /**
     * Counts one view; the reply is not shown and a failure stays silent.
     */
    private fun browseNum(videoId: String) {
        RetrofitFactory.getInstance().api().browseNum(videoId)
            .compose(CommonSchedulers.io2main())
            .subscribe(object : ObserverPro<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: JSONObject?) {
                }

                override fun onFailed(code: String, msg: String) {
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // This class has no onResume, so playback stays paused when the screen returns.
        vv_avp.pause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        disposables.dispose()
        // Playback is stopped after the pending request is disposed and before super.onDestroy,
        // while the view still exists.
        vv_avp.stopPlayback()
        super.onDestroy()
    }
}
