/*
 * Shows the waimai templates as a list under a tappable header, reloading them each time the
 * screen starts. initView builds a multi-type adapter over dataList, with a purchased and an
 * unpurchased row layout. The presenter's result arrives in getWaiMaiDateSuccess, which stamps
 * every template with the response's open flag, refills dataList in place and redraws the list.
 * Tapping buy on an unpurchased row opens WaiMaiPayActivity with that row's price, name and id,
 * and tapping the header opens DiyModelActivity.
 */
package com.hk.talrelin.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.WaiMaiDataBean
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.WaiMaiActivityPresenter
import com.hk.talrelin.mvp.v.IWaiMaiActivityView
import com.hk.talrelin.util.SpannableStringUtils
import com.hk.talrelin.widget.ParentRecyclerView
import com.jakewharton.rxbinding3.appcompat.RxToolbar

class WaiMaiActivity : BaseMvpActivity<WaiMaiActivityPresenter>(), IWaiMaiActivityView {


    /**
     * The adapter is built over this list, so getWaiMaiDateSuccess clears and refills it rather
     * than assigning a new list.
     */
    private val dataList = mutableListOf<WaiMaiDataBean.Template?>()


    override fun getLayoutId() = R.layout.activity_pre_auth

    override fun initPresenter() {
        p = WaiMaiActivityPresenter(this, this)
    }

    override fun onStart() {
        super.onStart()
        // Fetching in onStart rather than once at creation reloads the templates whenever the
        // screen comes back into view, for example on return from the payment screens.
        p.getWaiMaiDate()
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        RxToolbar.navigationClicks(findViewById<Toolbar>(R.id.tb_toolbar)).subscribe {
            finish()
        }
        findViewById<Toolbar>(R.id.tb_toolbar).title = "外卖点餐"

        val modelAdapter = object : BaseMultiItemQuickAdapter<WaiMaiDataBean.Template, BaseViewHolder>(dataList) {
            init {
                // The view type each template reports picks the layout: OPENED gets the purchased
                // row and NOT_OPEN gets the unpurchased row.
                addItemType(WaiMaiDataBean.OPENED, R.layout.item_waimai_model_ed)
                addItemType(WaiMaiDataBean.NOT_OPEN, R.layout.item_waimai_model)
            }


            override fun convert(helper: BaseViewHolder?, item: WaiMaiDataBean.Template?) {
                helper?.let {
                    item?.let {
                        // Builds the text as "¥ " + price + "/年", with the two fixed parts at
                        // absolute size 12 and the price at the view's own size; for example,
                        // price 199 shows as ¥ 199/年.
                        val price = SpannableStringBuilder()
                            .append(SpannableStringUtils.getBuilder("¥ ").setAbsoluteSize(12).create())
                            .append(item.price)
                            .append(SpannableStringUtils.getBuilder("/年").setAbsoluteSize(12).create())


                        when (helper.itemViewType) {
                            WaiMaiDataBean.OPENED -> {
                                // Purchased rows also show the purchase time; a template with a
                                // null code throws at item.code!! in either branch.
                                helper.setText(com.hk.talrelin_union.R.id.tvModelName, item.name)
                                    .setText(R.id.tvBuyTime, "购买时间：${item.openAt}")
                                    .setText(com.hk.talrelin_union.R.id.tvPrice, price)
                                    .setImageResource(R.id.ivShow, code2Model(item.code!!))

                                // A new tips adapter is set on every bind, so a recycled row shows
                                // only the current template's intro lines.
                                val rvTips = helper.getView<RecyclerView>(R.id.rvTips)
                                rvTips.adapter = TipsAdapterOpened(
                                    item, R.layout.item_waimai_tips,
                                    item.intros
                                )

                            }
                            WaiMaiDataBean.NOT_OPEN -> {
                                // Only unpurchased rows register tvBuy as a child click, so the
                                // listener set below fires only for buy taps.
                                helper.setText(com.hk.talrelin_union.R.id.tvModelName, item.name)
                                    .setText(com.hk.talrelin_union.R.id.tvPrice, price)
                                    .setImageResource(R.id.ivShow, code2Model(item.code!!))
                                    .addOnClickListener(R.id.tvBuy)
                                val rvTips = helper.getView<RecyclerView>(R.id.rvTips)
                                rvTips.adapter = TipsAdapterNotOpen(
                                    item, R.layout.item_waimai_tips,
                                    item.intros
                                )
                            }
                        }
                    }
                }
            }


        }.apply {
            // Passes the tapped template's price, name and id to the pay screen, which reads them
            // back under the keys money, modelName and modelId.
            setOnItemChildClickListener { _, _, position ->
                val bundle = Bundle().apply {
                    putString("money", dataList[position]?.price)
                    putString("modelName", dataList[position]?.name)
                    putString("modelId", dataList[position]?.id)
                }
                startActivity(WaiMaiPayActivity::class.java, bundle)
            }
        }

        // The header is inflated without a parent and attached through setHeaderView, so it sits
        // above the template rows.
        val headerView = layoutInflater.inflate(R.layout.item_waimai_header, null)
        headerView.clicksFirst {
            startActivity(DiyModelActivity::class.java)
        }
        modelAdapter.setHeaderView(headerView)
        findViewById<ParentRecyclerView>(R.id.rvModel).adapter = modelAdapter

    }


    override fun getWaiMaiDateSuccess(data: WaiMaiDataBean) {
        // All templates take the response-level isOpen value, so every row from one response uses
        // the same layout; a null templates list leaves dataList unchanged, but the adapter is
        // still notified.
        data.templates?.let {
            it.forEach { t->
                t?.itemTypee = data.isOpen
            }
            dataList.clear()
            dataList.addAll(it)
        }
        findViewById<ParentRecyclerView>(R.id.rvModel).adapter?.notifyDataSetChanged()
    }


    @DrawableRes
    fun code2Model(code: String): Int {
        return when (code) {
            "barbecue" -> R.mipmap.riliaohaixian
            "milk_tea" -> R.mipmap.naichaguozhi
            "coffee" -> R.mipmap.kafei
            "hongkong" -> R.mipmap.gangshichacanting
            "general" -> R.mipmap.tongyong
            "bake" -> R.mipmap.hongpei
            "bento" -> R.mipmap.biandangkuaican
            "fresh" -> R.mipmap.baiguoyuan
            "japan" -> R.mipmap.riliaohaixian
            "snack" -> R.mipmap.xiaochi
            "steak" -> R.mipmap.niupai
            "clothing" -> R.mipmap.yifuli
            "hot_pot" -> R.mipmap.huoguomaocai
            "sweetmeats" -> R.mipmap.tianpin
            "crayfish" -> R.mipmap.longxia
            "sichuan" -> R.mipmap.chuancai
            else -> R.mipmap.shengxian
        }
    }


}
