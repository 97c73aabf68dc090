/*
 * Shows the per-channel breakdown behind one income figure. Title, time and total come from intent
 * extras. The "data" list of PaidPayment rows feeds a RecyclerView, whose adapter binds each row's
 * logo, count, amount and name. The TAG extra picks one of four label, colour and remark layouts.
 * Any other TAG value leaves the texts the layout already defines.
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.bean.ReportMerchantFinanceBean.PaidPayment
import com.hk.talrelin.mvp.p.RealIncomeStatActivityPresenter
import com.hk.talrelin.mvp.v.IRealIncomeStatActivityView
import com.hk.talrelin.util.SpannableStringUtils
import kotlinx.android.synthetic.main.activity_real_income_stat.*
import java.util.ArrayList

class RealIncomeStatActivity : BaseMvpActivity<RealIncomeStatActivityPresenter>(),
    IRealIncomeStatActivityView {

    override fun initPresenter() {
        p = RealIncomeStatActivityPresenter(this@RealIncomeStatActivity, this@RealIncomeStatActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_real_income_stat
    }

    override fun initView() {
        tb_toolbar.title = intent.getStringExtra("title")
        setSupportActionBar(tb_toolbar)

        tvArisTime.text = intent.getStringExtra("show_time")
        ivAris.text = intent.getStringExtra("money")

        // The same list instance is passed to the adapter, which renders it as given.
        paySoftwareList =
            intent.getSerializableExtra("data") as MutableList<ReportMerchantFinanceBean.PaidPayment?>

        rvAris.layoutManager = LinearLayoutManager(mContext)

        realIncomeStatAdapter = RealIncomeStatAdapter(R.layout.item_real_income_stat, paySoftwareList)
        rvAris.adapter = realIncomeStatAdapter

        // TAG defaults to 0 when absent, which matches no branch.
        when (intent.getIntExtra("TAG", 0)) {
            1 -> {
                // Case 1 keeps the layout's remarks and adds a grey, smaller "before refund"
                // suffix to the label.
                tvArisReal.text = SpannableStringBuilder()
                    .append("商家实收")
                    .append(
                        SpannableStringUtils.getBuilder("（退款前）")
                            .setForegroundColor(Color.parseColor("#444444"))
                            .setAbsoluteSize(12)
                            .create()
                    )
            }
            // Case 2 relabels everything for refunds, hides the third remark and renames both
            // column headers.
            2 -> {
                tvArisReal.text = "退款总金额"
                ivAris.setTextColor(Color.parseColor("#3D99D3"))

                llArisRemark3.visibility = View.GONE

                tvArisRemark1.text = "退款总金额=交易退款+充值退款"
                tvArisRemark2.text = "退款总金额没有包括会员卡消费退款"
                tvArisCount.text = "退款笔数"
                tvArisTotal.text = "退款金额"
            }
            // Case 3 hides the whole remark group and only renames the amount column.
            3 -> {
                tvArisReal.text = "服务费"
                ivAris.setTextColor(Color.parseColor("#FF6E6E"))

                llArisRemarkGroup.visibility = View.GONE

                tvArisTotal.text = "服务费"
            }
            // Case 4 hides remarks 2 and 3 and puts the settlement formula into remark 1.
            4 -> {
                tvArisReal.text = "结算金额"
                ivAris.setTextColor(Color.parseColor("#171B63"))

                llArisRemark3.visibility = View.GONE
                llArisRemark2.visibility = View.GONE

                tvArisRemark1.text =
                    "结算金额=商家实收-退款总金额-服务费\n银行卡到账金额=结算金额-现金收款（若涉及分账，则需管理员到商户后台对照分账记录计算实际到账金额）"
            }
        }
    }

    /**
     * Assigned in initView before it is attached to rvAris.
     */
    private lateinit var realIncomeStatAdapter: RealIncomeStatAdapter

    /**
     * Replaced in initView by the intent's list.
     */
    private var paySoftwareList: MutableList<PaidPayment?> = ArrayList()

    /**
     * Binds PaidPayment entries, one per row; the data list may contain nulls.
     */
    private class RealIncomeStatAdapter(
        layoutResId: Int,
        data: MutableList<PaidPayment?>?
    ) : BaseQuickAdapter<PaidPayment, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder?, item: PaidPayment?) {
            // A null entry binds nothing for its row.
            item?.let {
                Glide.with(mContext).load(it.logo)
                    .into(helper!!.getView<ImageView>(R.id.iv_iris))

                // Count is converted to text because BaseViewHolder's setText with an Int would
                // treat it as a string resource id.
                helper.setText(R.id.tv_isis_count, it.count.toString())
                helper.setText(R.id.tv_isis_money, it.amount)
                helper.setText(R.id.tv_isis_name, it.name)
            }
        }

    }

    /**
     * The toolbar's up arrow closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
