/*
 * Lists members page by page in a pull-to-refresh list, and sends a typed or scanned card number
 * to MemberDetailActivity. requestMap holds the "type" filter from the intent and the current
 * "page", and memberList sends it. page goes up before a load-more and back down when that load
 * fails. Each request's Disposable joins disposables, and onDestroy disposes them so no reply
 * reaches the views once the screen is gone. members is the adapter's data, so every change to it
 * is followed by notifyDataSetChanged.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.MemberListBean
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.http.RetrofitFactory
import com.hk.talrelin.util.CommonSchedulers
import com.hk.talrelin.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_member.*

/**
 * 会员管理: the members of the "userType" ("10" public / "20" private, from ManageFragment), a
 * look-up by card number or phone (typed, or a member card scanned with ScanCodeActivity), and
 * the member card settings (MemberCardActivity). A member opens MemberDetailActivity.
 */
class MemberActivity : BaseActivity() {

    companion object {
        /**
         * Request code for ScanCodeActivity. onActivityResult accepts a scan only when both this
         * code and ScanCodeActivity.SCAN_RESULT_CODE come back, not the usual RESULT_OK.
         */
        const val SCAN_REQUEST_CODE = 10000
    }

    private val disposables = CompositeDisposable()
    private var page = 1
    // Query sent on every memberList call. "type" is set once in onCreate and left out when the
    // extra is missing; "page" is overwritten before each request.
    private val requestMap: MutableMap<String, String> = mutableMapOf()
    // Rows of all pages loaded so far, in order. Item clicks look up a row here by its adapter
    // position.
    private val members = mutableListOf<MemberListBean.Data>()
    private val listAdapter by lazy { MemberAdapter(R.layout.item_member, members) }

    override fun getLayoutId(): Int = R.layout.activity_member

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "会员管理"
        setSupportActionBar(tb_toolbar)

        intent.getStringExtra("userType")?.let { requestMap["type"] = it }

        rv_am.layoutManager = LinearLayoutManager(mContext)
        rv_am.adapter = listAdapter
        listAdapter.setEmptyView(R.layout.layout_default_list, rv_am)
        // The detail screen gets both the record id and the card number here, while a search or a
        // scan passes only the card number.
        listAdapter.setOnItemClickListener { _, _, position ->
            val member = members[position]
            val bundle = Bundle()
            bundle.putString("transId", member.id)
            bundle.putString("memberNum", member.memberNum)
            startActivity(MemberDetailActivity::class.java, bundle)
        }
        srl_am.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                memberList(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is advanced before the request so that memberList asks for the next page;
                // onFailed steps it back if the request fails.
                page += 1
                memberList(false)
            }
        })

        tv_am_btn_search.clicksFirst { search() }
        et_am_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        tv_am_btn_scan.clicksFirst {
            // A denied camera permission does nothing. The permission subscription is kept in
            // disposables so it ends with the activity.
            val disposable = RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        val bundle = Bundle()
                        // The scanner titles itself 扫描会员卡 and strips the "member=" prefix.
                        bundle.putString("from", MemberActivity::class.java.simpleName)
                        startActivityForResult(ScanCodeActivity::class.java, bundle, SCAN_REQUEST_CODE)
                    }
                }
            disposables.add(disposable)
        }
        ll_am_btn_card.clicksFirst { startActivity(MemberCardActivity::class.java) }

        // Only this first load passes mContext to ObserverPro; refresh and load-more pass null
        // instead.
        memberList(true)
    }

    /**
     * A typed card number or phone is looked up by MemberDetailActivity.
     */
    private fun search() {
        val keyword = et_am_search.text.toString().trim()
        if (keyword.isEmpty()) {
            ToastUtils.getInstance().showShortToast("请输入会员卡号或手机号")
            return
        }
        openMember(keyword)
    }

    private fun openMember(memberNum: String) {
        val bundle = Bundle()
        bundle.putString("memberNum", memberNum)
        startActivity(MemberDetailActivity::class.java, bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCAN_REQUEST_CODE && resultCode == ScanCodeActivity.SCAN_RESULT_CODE) {
            // A missing or empty scan result is ignored.
            data?.getStringExtra("scanResult")?.takeIf { it.isNotEmpty() }?.let { openMember(it) }
        }
    }

    private fun memberList(isShowDialog: Boolean) {
        requestMap["page"] = page.toString()
        RetrofitFactory.getInstance().api().memberList(requestMap)
            .compose(CommonSchedulers.io2main())
            .subscribe(object : ObserverPro<MemberListBean>(if (isShowDialog) mContext else null) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onSuccess(t: MemberListBean?) {
                    // Page 1 replaces the list, later pages append to it.
                    if (page == 1) {
                        members.clear()
                    }
                    t?.data?.let { members.addAll(it) }
                    listAdapter.notifyDataSetChanged()
                    srl_am.finishRefresh(true)
                    srl_am.finishLoadMore(true)
                    srl_am.setEnableLoadMore(true)
                    // Load-more is first turned back on, then closed with the no-more-data state
                    // once all rows are in. With total 25 and pages of 20, page 1 leaves 20 < 25,
                    // and page 2 brings 25 >= 25. A missing reply counts as total 0 and ends
                    // paging at once.
                    if (members.size >= (t?.total ?: 0)) {
                        srl_am.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    srl_am.finishRefresh(false)
                    srl_am.finishLoadMore(false)
                    // A failed load-more asks for the same page next time.
                    if (page > 1) {
                        page -= 1
                    }
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy cancels pending list and permission subscriptions, so
        // their callbacks do not run against views being torn down.
        disposables.dispose()
        super.onDestroy()
    }

    private class MemberAdapter(layoutResId: Int, data: List<MemberListBean.Data>) :
        BaseQuickAdapter<MemberListBean.Data, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: MemberListBean.Data) {
            helper.setText(R.id.tv_im_name, item.name)
            helper.setText(R.id.tv_im_phone, item.phone)
            // A null card number shows as a bare "NO.", and a null balance shows as 0.00.
            helper.setText(R.id.tv_im_card_no, "NO.${item.memberNum ?: ""}")
            helper.setText(R.id.tv_im_balance, "余额 ¥${item.balance ?: "0.00"}")
        }
    }
}
