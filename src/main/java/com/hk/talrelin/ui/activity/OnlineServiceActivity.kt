/*
 * A chat screen that shows local and remote messages as two kinds of bubbles in one list. The send
 * button passes the typed text to the presenter and then empties the field. The view's
 * `sendMessage` appends a local bubble, and `receiveMessage` appends a remote bubble. Each of them
 * then scrolls to the newest item. The adapter is built lazily and is bound to `recyclerView` in
 * `initView`.
 */
package com.hk.talrelin.ui.activity

import android.view.Gravity
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.mvp.p.OnlineServicePresenter
import com.hk.talrelin.mvp.v.IOnlineServiceView
import com.jakewharton.rxbinding3.appcompat.RxToolbar
import com.jakewharton.rxbinding3.view.RxView
import com.jakewharton.rxbinding3.widget.RxTextView
import kotlinx.android.synthetic.main.activity_online_service.*

class OnlineServiceActivity : BaseMvpActivity<OnlineServicePresenter>(), IOnlineServiceView {

    // The type keys 0 and 1 must match the values returned by `MessageBean.getItemType`. Type 0
    // uses the local layout and type 1 uses the remote layout.
    val adapter: BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> by lazy {
        object : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>(null) {

            init {
                addItemType(0, R.layout.item_online_service_local)
                addItemType(1, R.layout.item_online_service_remote)
            }

            override fun convert(helper: BaseViewHolder, item: MessageBean) {
                // Both branches fill the bubble the same way, so only the layout chosen by item
                // type differs between them.
                when(item.itemType){
                    0->{
                        helper.setText(R.id.content, item.content)
                        helper.getView<TextView>(R.id.content).run {
                            // line count is only known after layout
                            post {
                                gravity = if (lineCount >1) Gravity.START else Gravity.CENTER
                            }
                        }
                    }
                    1->{
                        helper.setText(R.id.content, item.content)
                        helper.getView<TextView>(R.id.content).run {
                            post {
                                gravity = if (lineCount >1) Gravity.START else Gravity.CENTER
                            }
                        }
                    }
                }

            }
        }
    }

    class MessageBean(val isRemote: Boolean, val content: String):MultiItemEntity{
        /**
         * A remote message (`isRemote` true) maps to 1, which is the remote layout, and any other
         * message maps to 0.
         */
        override fun getItemType(): Int = if (isRemote) 1 else 0
    }

    override fun initPresenter() {
        p = OnlineServicePresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_online_service


    override fun receiveMessage(t: Map<String, String>?) {
        // A null map returns at once. An empty map, or a map without "answer", adds nothing. An
        // "answer" key mapped to null adds an empty bubble.
        t?:return
        if (t.isNullOrEmpty().not()){
            if (t.containsKey("answer")){
                adapter.addData(MessageBean(true, t["answer"]?:""))
                // After `addData`, `lastIndex` is the new item's position. For example, with three
                // messages it scrolls to index 2.
                recyclerView.scrollToPosition(adapter.data.lastIndex)
            }
        }
    }

    override fun sendMessage(t: String) {
        adapter.addData(MessageBean(false, t))
        recyclerView.scrollToPosition(adapter.data.lastIndex)
    }

    override fun initView() {
        adapter.bindToRecyclerView(recyclerView)

        RxToolbar.navigationClicks(toolbar)
                .subscribe { finish() }

        RxTextView.textChanges(input)
                .subscribe {
                    // `textChanges` also emits the current text on subscribe, so the button starts
                    // disabled while the field is empty.
                    send.isEnabled = it.isNotEmpty()
                }

        RxView.clicks(send)
                .subscribe {
                    // The text is read before the field is cleared. The clear then fires
                    // `textChanges` again, which disables send.
                    p.sendMessage(input.text.toString())
                    input.text.clear()
                }
    }
}
