/*
 * Bottom dialog showing the given color options in a five-column grid; tapping one makes it the
 * only selected entry, reports it to the listener and closes the dialog. The adapter draws each
 * entry's color string as the cell background and shows a check icon for selected entries. The
 * list passed in backs the adapter, so selection flags are written onto the caller's own objects.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.CouponColorBean
import com.hk.talrelin.util.DividerGridItemDecoration
import kotlinx.android.synthetic.main.dialog_choose_color.*

class ChooseColorDialog(context: Context?, theme: Int, val colorArrays: ArrayList<CouponColorBean>?) :
    AppCompatDialog(context, theme) {

    private val gridDecoration :DividerGridItemDecoration by lazy {
        DividerGridItemDecoration(context)
    }
    private var onChooseColorDialogListener : OnChooseColorDialogListener? = null

    private val adapter by lazy {
        ChooseColorDialogAdapter(R.layout.item_member_card_color,colorArrays)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_color)

        val window = window
        window!!.run {
            setGravity(Gravity.BOTTOM)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
        }

        var gridLayoutManager = GridLayoutManager(context,5)
        rvDcc.layoutManager = gridLayoutManager
        rvDcc.addItemDecoration(gridDecoration)
        //设置适配器
        rvDcc.adapter = adapter
        // Every flag is cleared before the tapped one is set, so exactly one color stays selected;
        // the grid refreshes before the listener is notified and the dialog dismissed.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                colorArrays!!.forEach {
                    it.selected = false
                }
                colorArrays[position].selected = true
                adapter.notifyDataSetChanged()
                onChooseColorDialogListener?.onColorListener(colorArrays[position])
                dismiss()
            }
        })
    }

    // Returns the dialog so the call can be chained before show(); only taps made after it is set
    // reach the listener.
    fun setOnChooseColorDialogListener(onChooseColorDialogListener: OnChooseColorDialogListener):ChooseColorDialog{
        this.onChooseColorDialogListener = onChooseColorDialogListener
        return this
    }

    class ChooseColorDialogAdapter(layoutResId: Int, dataList: ArrayList<CouponColorBean>?
    ) : BaseQuickAdapter<CouponColorBean, BaseViewHolder>(layoutResId, dataList) {
        /**
         * Color.parseColor needs a string such as "#RRGGBB" and throws on a null or malformed
         * value; the check icon is only updated when the selected flag is non-null.
         */
        override fun convert(helper: BaseViewHolder?, item: CouponColorBean?) {
            helper?.getView<FilletLayout>(R.id.fl_imcc)?.run {
                setBgColor(Color.parseColor(item?.value))
            }
            item?.selected?.let {
                helper?.setVisible(R.id.iv_imcc_select,it)
            }
        }
    }

    /**点击item监听*/
    interface OnChooseColorDialogListener{
        /**
         * Receives the chosen entry, already flagged as selected.
         */
        fun onColorListener(couponColorBean: CouponColorBean)
    }
}
