/*
 * Store picker popup, full screen width and half its height, that lists stores with spacing and
 * dims the host activity while shown. A tap moves the single selected flag from the tracked
 * position to the tapped one and reports that store. Dismissal restores the activity's opacity and
 * notifies the listener. The adapter shares lastPosition with this class and rewrites it while
 * binding any store already flagged selected, so new data can carry its own preselection.
 */
package com.hk.talrelin.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import com.hk.talrelin.R
import com.hk.talrelin.bean.HomeStoreListBean
import com.hk.talrelin.recyclerview.SpacingItemDecoration
import com.hk.talrelin.util.SizeUtils
import kotlinx.android.synthetic.main.popup_home_store.view.*

class ChooseStorePopupWindow(context: Context, val activity: Activity) :
    PopupWindow(context) {

    var listener: ChooseStorePopupWindowListener? = null

    // Index of the entry currently flagged as selected; it starts at 0 and is updated by both the
    // tap handler and the adapter's binding.
    var lastPosition = 0

    private val adapter by lazy {
        ChooseStorePopupWindowAdapter(
            this,
            R.layout.item_choose_store
        )
    }

    init {
        //设置View
        contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_home_store, null, false)
        //设置RecyclerView
        contentView.stores.adapter = adapter
        //设置分割线
        contentView.stores.addItemDecoration(SpacingItemDecoration(SizeUtils.dp2px(8f), true))
        //设置透明背景
        setBackgroundDrawable(ColorDrawable(0))
        //外部不可点击
        isOutsideTouchable = false
        //可触摸
        isTouchable = true
        //获取焦点
        isFocusable = true
        //设置宽度
        val resources = context.resources
        width = resources.displayMetrics.widthPixels
        //设置高度
        height = resources.displayMetrics.heightPixels / 2

        // E.g. with lastPosition 1, a tap on 3 clears item 1, sets item 3 and stores 3; if getItem
        // returns null for the old index, only the tapped item changes.
        adapter.setOnItemClickListener { _, _, position ->
            //先取消上次选中项，再选中当前项
            if (lastPosition != position) {
                val itemContent =
                    adapter.getItem(lastPosition)
                itemContent?.selected = false
                if (itemContent != null) adapter.notifyItemChanged(lastPosition)
            }
            val item = adapter.getItem(position)!!
            item.selected = true
            adapter.notifyItemChanged(position)
            lastPosition = position
            listener?.storeSelected(adapter.getItem(position)!!)
        }

        // Resets the activity window's alpha to 1, undoing the dimming done in showAsDropDown,
        // before passing the dismissal on.
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val window: Window = activity.getWindow()
                val lp: WindowManager.LayoutParams = window.getAttributes()
                lp.alpha = 1f
                window.setAttributes(lp)
                listener?.onDismiss()
            }
        })
    }

    // Replaces the list; lastPosition is not reset here, but binding a store flagged as selected
    // updates it.
    fun setStores(storeList: List<HomeStoreListBean>) {
        adapter.setNewData(storeList)
    }

    fun setChooseStorePopupWindowListener(listener: ChooseStorePopupWindowListener) {
        this.listener = listener
    }

    // Dims the activity to half opacity once the popup is shown; the alpha change only takes
    // effect when the attributes are written back.
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        val window: Window = activity.getWindow()
        val lp: WindowManager.LayoutParams = window.getAttributes()
        lp.alpha = 0.5f
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setAttributes(lp)
    }

    interface ChooseStorePopupWindowListener {
        //选中的店铺
        fun storeSelected(bean: HomeStoreListBean)

        //消失监听
        fun onDismiss()
    }
}
