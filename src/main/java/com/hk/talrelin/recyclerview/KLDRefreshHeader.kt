/*
 * Supplies a second SmartRefreshLayout header that inflates the same layout as HKRefreshHeader but
 * shows the kld_refresh_header drawable. The drawable is set once in init, and onStateChanged only
 * starts it when refreshing begins. No method here stops or replaces it, so the header keeps the
 * same drawable throughout. Labels come from this class's own companion-object strings.
 */
package com.hk.talrelin.recyclerview

import android.content.Context
import android.graphics.drawable.Animatable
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

class KLDRefreshHeader(context: Context) : FrameLayout(context), RefreshHeader {
    init {
        View.inflate(context, R.layout.hk_refresh_header, this)
        // The drawable is loaded once here, and every later refresh starts this same instance.
        val animationView = findViewById<AppCompatImageView>(R.id.animationView)
        val drawable = ContextCompat.getDrawable(context, R.drawable.kld_refresh_header)
        animationView.setImageDrawable(drawable)
    }

    /**
     * Returns 500, the delay in milliseconds before the layout retracts the header. The animation
     * is neither stopped nor swapped here.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 500
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Calls the empty onStartAnimator, so releasing the drag has no effect in this class.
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
     * FixedBehind leaves the header still behind the content while the content slides over it.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.FixedBehind
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Maps each refresh state to a label. States not listed reach the empty else branch and
        // leave the text unchanged.
        when (newState) {
            RefreshState.None -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_PULLING
            }

            RefreshState.PullDownToRefresh -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_PULLING
                findViewById<AppCompatImageView>(R.id.animationView).visibility = VISIBLE
            }

            // Starts the drawable set in init instead of loading a new one. The cast requires that
            // drawable to implement Animatable.
            RefreshState.Refreshing, RefreshState.RefreshReleased -> {
                findViewById<AppCompatTextView>(R.id.textView).text = REFRESH_HEADER_REFRESHING
                val animationView = findViewById<AppCompatImageView>(R.id.animationView)
                val drawable = animationView.drawable
                (drawable as Animatable).start()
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
