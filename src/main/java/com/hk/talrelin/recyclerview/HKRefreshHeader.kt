/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout that inflates a label-and-image layout
 * and reacts to the layout's RefreshHeader callbacks. onStateChanged sets the label from the
 * companion-object strings and, once refreshing starts, loads and starts refresh_header_in.
 * onFinish then replaces that with refresh_header_out, so each later refresh reloads the
 * in-animation.
 */
package com.hk.talrelin.recyclerview

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.hk.talrelin.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class HKRefreshHeader(context: Context) : FrameLayout(context), RefreshHeader {

    private val TAG = "HKRefreshHeader"

    /**
     * Shows refresh_header_in as the resting image before any state change, without starting it.
     */
    init {
        View.inflate(context, R.layout.hk_refresh_header, this)
        val animationView = findViewById<AppCompatImageView>(R.id.animationView)
        val drawable = ContextCompat.getDrawable(context, R.drawable.refresh_header_in)
        animationView.setImageDrawable(drawable)
    }

    /**
     * Swaps in refresh_header_out and starts it, so that resource must inflate to an
     * AnimationDrawable or the cast throws ClassCastException. The returned 330 is the delay in
     * milliseconds before the layout retracts the header, which gives the out-animation that long
     * to play.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val animationView = findViewById<AppCompatImageView>(R.id.animationView)
        animationView.setImageResource(R.drawable.refresh_header_out)
        (findViewById<AppCompatImageView>(R.id.animationView).drawable as AnimationDrawable).start()
        return 330
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Forwards to onStartAnimator, whose body is empty, so releasing the drag does nothing here.
     */
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        onStartAnimator(refreshLayout, height, maxDragHeight)
    }

    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * FixedBehind keeps the header still beneath the content, which slides down to reveal it.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.FixedBehind
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Most states only change the label. States not listed, such as RefreshFinish, reach the
        // empty else branch and keep the last text.
        when (newState) {
            RefreshState.None -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_PULLING
            }

            RefreshState.PullDownToRefresh -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_PULLING
                findViewById<AppCompatImageView>(R.id.animationView).visibility = VISIBLE
            }

            // Both states take this branch. Each time, a newly loaded refresh_header_in replaces
            // the out-animation that onFinish left, so the animation plays from its start. The
            // Animatable cast requires that resource to be animatable.
            RefreshState.Refreshing, RefreshState.RefreshReleased -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_REFRESHING
                val animationView = findViewById<AppCompatImageView>(R.id.animationView)
                val drawable = ContextCompat.getDrawable(context, R.drawable.refresh_header_in)
                animationView.setImageDrawable(drawable)
                (findViewById<AppCompatImageView>(R.id.animationView).drawable as Animatable).start()
            }
            RefreshState.ReleaseToRefresh -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_RELEASE
            }

            RefreshState.ReleaseToTwoLevel -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_SECONDARY
            }

            RefreshState.Loading -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_LOADING
            }

            else -> {

            }
        }
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    companion object {
        const val REFRESH_HEADER_PULLING = "下拉可以刷新"
        const val REFRESH_HEADER_RELEASE = "释放立即刷新"
        const val REFRESH_HEADER_SECONDARY = "释放进入二楼"
        const val REFRESH_HEADER_REFRESHING = "正在刷新"
        const val REFRESH_HEADER_LOADING = "正在加载"
        const val REFRESH_HEADER_FINISH = "刷新完成"
        const val REFRESH_HEADER_FAILED = "刷新失败"
        const val REFRESH_HEADER_UPDATE = "上次更新 M-d HH:mm"
    }
}
