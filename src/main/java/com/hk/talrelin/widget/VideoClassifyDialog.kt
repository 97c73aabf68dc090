/*
 * Shows a full-screen, top-anchored dialog listing VideoClassifyBean categories in a three-column
 * grid, and reports the tapped item's id and product_name through selectCallback. onCreate sizes
 * the window, styles the status bar and wires the close area, then initRv builds the grid, its
 * spacing and the adapter. The adapter keeps the selected index itself, so the highlight survives
 * rebinding while the dialog is open.
 */
package com.hk.talrelin.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.VideoClassifyBean
import com.hk.talrelin.util.DividerGridItemDecoration
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.StatusBarUtils

/**
 * 选择微门户分类弹窗
 */
class VideoClassifyDialog( context: Context,  themeResId: Int,    val datas:List<VideoClassifyBean>,
                           val selectCallback:(id:String, name:String)->Unit)  : Dialog(context, themeResId) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_video_classify)

        val dialogWindow = window!!
        dialogWindow.setGravity(Gravity.TOP)

        val params = dialogWindow.attributes
        // Both dimensions are set to MATCH_PARENT, so the dialog covers the whole screen instead
        // of wrapping its content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = params

        StatusBarUtils.darkMode(
            dialogWindow,
            context.resources.getColor(R.color.colorWhite),
            1f
        )

        // Closing through this area dismisses without invoking selectCallback, so callers get no
        // result in that case.
        findViewById<LinearLayout>(R.id.llDvcBtnNull).setOnClickListener { dismiss() }

        initRv()
    }

    private fun initRv() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rvDvc).layoutManager = gridLayoutManager

        // The column count 3 matches the GridLayoutManager span count, so the 15dp gaps line up
        // with the real columns.
        val dividerGridItemDecoration =
            DividerGridItemDecoration(
                3,
                SizeUtils.dp2px(15f), true
            )
        findViewById<RecyclerView>(R.id.rvDvc).addItemDecoration(dividerGridItemDecoration)

        dialogListAdapter =
            DialogListAdapter(
                R.layout.item_terminal_store_dialog,
                datas
            )
        findViewById<RecyclerView>(R.id.rvDvc).adapter = dialogListAdapter
        // The highlight is updated before the callback runs, and the dialog stays open, so closing
        // it after a choice is left to the caller.
        dialogListAdapter.setOnItemClickListener { adapter, view, position ->
            dialogListAdapter.setSelected(position)
            // A null id or product_name on the tapped bean throws a NullPointerException here.
            selectCallback.invoke(datas[position].id!!,datas[position].product_name!!)
        }
    }

    /**
     * Assigned in initRv during onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogListAdapter: DialogListAdapter

    private inner class DialogListAdapter constructor(layoutResId: Int, data: List<VideoClassifyBean>?) :
        BaseQuickAdapter<VideoClassifyBean, BaseViewHolder>(layoutResId, data) {
        /**
         * Starts at 0, so the first category is drawn as selected before any tap.
         */
        private var selectPostion: Int = 0
        override fun convert(helper: BaseViewHolder, item: VideoClassifyBean) {
            helper.setText(R.id.tv_itsd_type, item.product_name)

            // The position is compared with the selected index on every bind, so recycled rows
            // never keep a stale highlight.
            if (selectPostion == helper.adapterPosition) {
                helper.setBackgroundRes(
                    R.id.ll_itsd,
                    R.drawable.shape_terminal_store_dialog_selected
                )
                helper.setTextColor(
                    R.id.tv_itsd_type,
                    context.resources.getColor(R.color.colorWhite)
                )
            } else {
                helper.setBackgroundRes(
                    R.id.ll_itsd,
                    R.drawable.shape_terminal_store_dialog_unselected
                )
                helper.setTextColor(
                    R.id.tv_itsd_type,
                    context.resources.getColor(R.color.colorBlackFont)
                )
            }

        }

        internal fun setSelected(position: Int) {
            selectPostion = position
            // Every row is rebound, so moving the selection from 0 to 4 turns row 0 back to the
            // unselected style and row 4 to the selected one.
            notifyDataSetChanged()
        }

    }

}
