/*
 * Shows a bottom-sheet grid of sectioned single-choice options and reports the one picked.
 * filterData is handed to the adapter and is also indexed by adapter position in the span lookup
 * and the click handler, so its order must match the rows shown. Selection lives in each item's
 * selected flag, read through t, and last tracks the selected row's index. A click clears the old
 * row, marks the new one, passes its code, name and type to listener, then dismisses.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hk.talrelin.R
import com.hk.talrelin.bean.SectionSelectItem
import com.hk.talrelin.recyclerview.SpacingItemDecoration
import com.hk.talrelin.util.SizeUtils

class FilterFrequencyCardDialog(context: Context) : BottomSheetDialog(context) {

    interface OnEventListener {
        fun onSelected(code: String, name: String, type: Int)
    }

    var listener: OnEventListener? = null

    val filterData = mutableListOf<SectionSelectItem>()

    /**
     * Index into filterData of the selected row. It starts at 0 and is updated both while binding
     * and on each click.
     */
    var last = 0

    val adapter: BaseSectionQuickAdapter<SectionSelectItem, BaseViewHolder> by lazy {
        object : BaseSectionQuickAdapter<SectionSelectItem, BaseViewHolder>(
            R.layout.item_filter_frequency_card,
            R.layout.item_order_record_filter_title,
            filterData
        ) {
            /**
             * Headers reuse the order-record title layout with its toggle image hidden, so a
             * section title shows text only.
             */
            override fun convertHead(helper: BaseViewHolder, item: SectionSelectItem) {
                helper.setText(R.id.tv_iorft_title, item.header)
                val imageView = helper.getView<View>(R.id.iv_iorft_btn_show)
                imageView.visibility = View.GONE
            }

            override fun convert(helper: BaseViewHolder, item: SectionSelectItem) {
                val checkedTextView = helper.getView<AppCompatCheckedTextView>(R.id.condition)
                checkedTextView.text = item.t.name
                checkedTextView.isChecked = item.t.selected
                // Remember the preselected item so a later click can clear it
                if (item.t.selected) {
                    last = filterData.indexOf(item)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(context)
        recyclerView.setPadding(0, SizeUtils.dp2px(10f), 0, 0)
        val gridLayoutManager = GridLayoutManager(context, 3)
        // Headers take all 3 spans, so each section title gets its own row. Options take one span
        // each, giving three per row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (filterData[position].isHeader) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }
        recyclerView.addItemDecoration(SpacingItemDecoration(SizeUtils.dp2px(10f), true))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = gridLayoutManager
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                if (filterData[position].isHeader) {
                    return@OnItemClickListener
                }
                // Re-reads the selection from the data, so last is correct even if flags changed
                // after binding. When nothing is selected, last keeps its old value.
                val selectedIndex = filterData.indexOfFirst { !it.isHeader && it.t.selected }
                if (selectedIndex >= 0) {
                    last = selectedIndex
                }
                // The header check stops a header at index last from being handled as an option,
                // for example the default 0 when the list opens with a header.
                if (last != position && !filterData[last].isHeader) {
                    filterData[last].t.selected = false
                    adapter.notifyItemChanged(last)
                }
                filterData[position].t.selected = true
                adapter.notifyItemChanged(position)
                last = position
                listener?.onSelected(
                    filterData[position].t.code,
                    filterData[position].t.name,
                    filterData[position].t.type
                )
                // Closing right after reporting means each opening yields at most one selection.
                dismiss()
            }
        setContentView(recyclerView)
        // Peek height and window height are both half the screen height, so a 2400 px tall display
        // gives a full-width 1200 px sheet.
        val mDialogView = window!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(mDialogView)
        behavior.peekHeight = context.resources.displayMetrics.heightPixels / 2
        window!!.setLayout(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels / 2
        )
        window!!.setGravity(Gravity.BOTTOM)
    }
}
