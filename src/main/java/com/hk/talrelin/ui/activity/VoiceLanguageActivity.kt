/*
 * Shows the presenter's language list and lets the user pick one by tapping a row's status button.
 * The tap moves the selected flag between rows, stores the chosen item's type and name in
 * VoiceSPUtils, and plays through VoicePlay. lastPosition holds the selected row and is shared
 * with the adapter, which writes it whenever it binds a selected row. Loading starts only after
 * the adapter and divider are attached.
 */
package com.hk.talrelin.ui.activity

import androidx.core.content.ContextCompat

import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.VoiceLanguageBean
import com.hk.talrelin.mvp.p.VoiceLanguagePresenter
import com.hk.talrelin.mvp.v.IVoiceLanguageView
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.VoiceSPUtils
import com.hk.talrelin.voice.VoicePlay
import com.jakewharton.rxbinding3.appcompat.RxToolbar
import kotlinx.android.synthetic.main.activity_voice_language.*

class VoiceLanguageActivity : BaseMvpActivity<VoiceLanguagePresenter>(), IVoiceLanguageView {

    // Built lazily because the adapter keeps a reference to this activity and writes back into
    // lastPosition.
    private val adapter by lazy { VoiceLanguageAdapter(this, R.layout.item_voice_language) }

    // Replaces the whole adapter data set with a mutable copy of the presenter's list.
    override fun showList(list: List<VoiceLanguageBean>) {
        adapter.setNewData(list.toMutableList())
    }

    // Starts at 0. The click handler never assigns it; it changes only when the adapter rebinds a
    // row whose selected flag is true.
    var lastPosition = 0

    override fun initView() {
        tb_toolbar.title = "个性播报设置"
        RxToolbar.navigationClicks(tb_toolbar).subscribe {
            finish()
        }

        recyclerView.adapter = adapter
        RecyclerViewDivider
            .with(this)
            .size(SizeUtils.dp2px(0.5f))
            .color(ContextCompat.getColor(this, R.color.colorDividingLine))
            .hideLastDivider()
            .build().addTo(recyclerView)

        // Example: with lastPosition 2, tapping row 4 clears and redraws row 2, then marks and
        // redraws row 4, and that rebind sets lastPosition to 4. Tapping row 4 again only marks it
        // again.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == com.hk.talrelin_union.R.id.status) {
                val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
                if (lastPosition != position) {
                    adapter.getItem(lastPosition)!!.selected = false
                    adapter.notifyItemChanged(lastPosition)
                }
                item.selected = true
                adapter.notifyItemChanged(position)

                // Saved on every tap, including a tap on the row that is already selected.
                VoiceSPUtils.putString("VOICE_LANGUAGE", item.type)
                VoiceSPUtils.putString("VOICE_LANGUAGE_NAME", item.name)

                VoicePlay.with(this).play("0.01")
            }
        }

        // Requested last, so showList always finds the adapter already attached to the list.
        p.getList()
    }

    override fun initPresenter() {
        p = VoiceLanguagePresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_language
    }
}
