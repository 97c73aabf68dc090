/*
 * Runs a form for creating a coupon or, when a "trans_id" extra is present, editing an existing
 * one. The form is a list of BuildCouponBean rows shared with BuildCouponAdapter: formRows builds
 * the rows for a coupon type, and click handlers open dialogs or other screens that write into a
 * row and then refresh it. In edit mode the rows are filled from the presenter's detail reply. The
 * submit button walks the rows in order, stops at the first failed check with a toast, and
 * otherwise sends a map of fields to the presenter's add or edit call. The toolbar title is set
 * once in initView and doubles as the mode flag that every later step compares against.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.adapter.BuildCouponAdapter
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.BuildCouponBean
import com.hk.talrelin.bean.ChooseStoreBean
import com.hk.talrelin.bean.ChooseTimeBean
import com.hk.talrelin.bean.CouponColorBean
import com.hk.talrelin.bean.CouponDetailBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.BuildCouponActivityPresenter
import com.hk.talrelin.mvp.v.IBuildCouponActivityView
import com.hk.talrelin.util.FormatUtils
import com.hk.talrelin.util.ToastUtils
import com.hk.talrelin.widget.ChooseColorDialog
import com.hk.talrelin.widget.HkRecyclerView
import com.hk.talrelin.widget.TimeAreaChooseDialog
import com.hk.talrelin.widget.TimeChooseDialog

/**
 * Acts as the view for BuildCouponActivityPresenter, which calls back into couponDetailSuccess,
 * couponAddSuccess and couponColorSuccess.
 */
class BuildCouponActivity : BaseMvpActivity<BuildCouponActivityPresenter>(), IBuildCouponActivityView {

    companion object {
        /**
         * Result codes the chooser screens return; onActivityResult uses them to tell a date
         * result from a store result, while the request code carries the row index.
         */
        const val RESULT_CODE_TIME = 1000
        const val RESULT_CODE_STORE = 1001

    }

    /**
     * Dialogs are kept in fields so the colour and time dialogs can be reused across clicks.
     */
    private var chooseColorDialog: ChooseColorDialog? = null
    private var timeDialog: TimeChooseDialog? = null
    private var timeAreaDialog: TimeAreaChooseDialog? = null
    /**
     * Stays null until the first colour request returns; after that the cached list is reused and
     * no further request is made.
     */
    internal var couponColorBeans: ArrayList<CouponColorBean>? = null
    internal var buildCouponBeans = ArrayList<BuildCouponBean>()
    /**
     * The adapter wraps this same list, so any change to buildCouponBeans shows only after a
     * notify call on the adapter.
     */
    internal val buildCouponAdapter: BuildCouponAdapter by lazy {
        BuildCouponAdapter(buildCouponBeans)
    }
    /**
     * Becomes "2" once the two extra date and time rows are inserted after the 可用时段 row, and "1"
     * when whole-day use is picked. It decides whether rows must be added or removed, so it is
     * reset whenever the form is rebuilt without them.
     */
    internal var usable_type: String? = null

    /**
     * Fills the empty list left by initView in edit mode. It matches rows by title: each row whose
     * title is a key below takes that value, so a row the current form lacks is simply skipped.
     */
    override fun couponDetailSuccess(data: CouponDetailBean) {
        // The edit form: the coupon type's rows, filled with what the coupon holds.
        buildCouponBeans.addAll(formRows(data.coupon_type_trans_id!!.toInt(), true, data.term_type == "2"))
        val values = mapOf("优惠券名称" to data.coupon_name, "剩余数量" to data.stock, "折扣幅度" to data.discount,
            "减免金额" to data.derate_money, "使用门槛" to data.limit_money, "每人限领张数" to data.limit_collar,
            "有效期" to if (data.term_type == "2") "领券后生效" else "固定时间段", "生效时间" to data.term_start_time,
            "过期时间" to data.term_end_time, "领取后X天生效" to data.term_take_effect, "有效天数" to data.term_days,
            "可用时段" to if (data.usable_type == "2") "部分时段" else "全部时段",
            "适用门店" to if (data.apply_type == "2") "部分门店" else "全部门店", "使用说明" to data.instructions)
        for (bean in buildCouponBeans) {
            // A missing or null value keeps the row's existing content, which is the empty string
            // formRows put there.
            bean.content = values[bean.title] ?: bean.content
            // Colour and store rows carry objects rather than text, so they are set here apart
            // from the content map.
            if (bean.title == "卡券颜色") bean.couponColorBean = BuildCouponBean.CouponColorBean(data.area_color, data.color_name)
            if (bean.title == "适用门店") bean.applyStore = data.apply_store
        }
        buildCouponAdapter.notifyDataSetChanged()
    }

    /**
     * The form's rows for a coupon type (1 折扣券, 2 代金券, 3 兑换券), in the order the checks on
     * submit expect. The edit form asks for the stock left instead of the number to issue.
     */
    private fun formRows(type: Int, edit: Boolean = false, afterReceive: Boolean = false): ArrayList<BuildCouponBean> {
        // The type row is always first, and the submit handler relies on that. It reads the type
        // from this row before it reaches the 使用门槛 row.
        val typeRow = BuildCouponBean(2, "优惠券类型")
        // The type picks the display name, for example 2 gives "代金券". On create this name is sent
        // as coupon_name unless a name row overrides it.
        typeRow.couponTypeBean = BuildCouponBean.CouponTypeBean().apply { id = "$type"; name = arrayOf("折扣券", "代金券", "兑换券")[type - 1] }
        val rows = arrayListOf(typeRow)
        // A voucher is named after its threshold and reduction.
        if (type != 2) rows.add(BuildCouponBean(3, "优惠券名称", "", "请输入优惠券名称"))
        rows.add(BuildCouponBean(4, "卡券颜色"))
        // For a new voucher (type 2) the list ends up as type, colour, count, reduction,
        // threshold, per-person limit, validity, start, end, usable time, stores, instructions,
        // and an untitled last row: 13 rows in all.
        rows.add(BuildCouponBean(3, if (edit) "剩余数量" else "发券数量", "", "最多9999张", 3))
        if (type == 1) rows.add(BuildCouponBean(3, "折扣幅度", "", "如8.8折填8.8", 1))
        if (type == 2) rows.add(BuildCouponBean(3, "减免金额", "", "请输入减免金额", 1))
        // Only the voucher must fill its threshold, and the submit check rejects an empty or zero
        // value for type "2".
        if (type != 3) rows.add(BuildCouponBean(3, "使用门槛", "", if (type == 2) "满多少元可用" else "不填则无门槛", 1))
        rows.add(BuildCouponBean(3, "每人限领张数", "", "不填则不限", 3))
        rows.add(BuildCouponBean(5, "有效期", "", "未选择"))
        // The same pair swap is done in place by the validity dialog in the click handler, so both
        // paths must use identical titles.
        if (afterReceive) {
            rows.add(BuildCouponBean(3, "领取后X天生效", "", "", 2))
            rows.add(BuildCouponBean(3, "有效天数", "", "", 2))
        } else {
            rows.add(BuildCouponBean(5, "生效时间", "", "未选择"))
            rows.add(BuildCouponBean(5, "过期时间", "", "未选择"))
        }
        rows.add(BuildCouponBean(5, "可用时段", "", "未选择"))
        rows.add(BuildCouponBean(5, "适用门店", "", "未选择"))
        rows.add(BuildCouponBean(3, "使用说明", "", "请输入使用说明"))
        // The untitled row matches none of the title checks in the submit loop.
        rows.add(BuildCouponBean(8, ""))
        return rows
    }

    /**
     * Runs after the presenter reports a successful add; the screen closes without returning a
     * result.
     */
    override fun couponAddSuccess() {
        ToastUtils.getInstance().showShortToast("保存成功")
        finish()
    }

    /**
     * Sets the presenter field p, which initView and the click handlers use for the detail,
     * colour, add and edit calls.
     */
    override fun initPresenter() {
        p = BuildCouponActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_build_coupon
    }

    /**
     * The mode comes only from the "trans_id" extra. A null or empty extra means create, and the
     * title string chosen here is what every later mode check compares.
     */
    override fun initView() {
        val transId = intent.getStringExtra("trans_id")
        findViewById<Toolbar>(R.id.tb_toolbar).title = if (transId.isNullOrEmpty()) "创建优惠券" else "修改优惠券"
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_toolbar))

        if (!transId.isNullOrEmpty()) {
            // In edit mode the list stays empty until couponDetailSuccess adds the rows.
            p.couponDetail(transId!!)
        } else {
            // A new coupon starts as a discount coupon (type 1).
            buildCouponBeans.addAll(formRows(1))
        }
        val manage = LinearLayoutManager(getMContext())
        findViewById<HkRecyclerView>(R.id.rv_abc).layoutManager = manage
        findViewById<HkRecyclerView>(R.id.rv_abc).adapter = buildCouponAdapter
        // In edit mode every row except 适用门店 ignores clicks. Otherwise the row's itemType and
        // title select the dialog or screen to open.
        buildCouponAdapter.setOnItemClickListener { adapter, _, position ->
            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "修改优惠券" && buildCouponBeans[position].title != "适用门店") return@setOnItemClickListener
            if (buildCouponBeans[position].itemType == 2 && buildCouponBeans[position].title == "优惠券类型") {
                // Picking a coupon type starts the form again with that type's rows
                MaterialDialog.Builder(getMContext()).title("优惠券类型").items("折扣券", "代金券", "兑换券").itemsCallback { dialog, itemView, position, text ->
                    buildCouponBeans.clear()
                    // Inside this callback, position is the dialog's item index and shadows the
                    // row position, so index 0 builds type 1 and index 2 builds type 3.
                    buildCouponBeans.addAll(formRows(position + 1))
                    // The rebuilt rows have no date and time rows, so the flag must drop back or
                    // the next 可用时段 choice would remove the wrong rows.
                    usable_type = null
                    adapter.notifyDataSetChanged()
                }.show()

            }
            // The first colour click asks the presenter for colours and passes the row index; the
            // reply comes back through couponColorSuccess, which opens the dialog for that row.
            if (buildCouponBeans[position].itemType == 4) {
                if (couponColorBeans == null) {
                    p.couponColor(position)
                } else {
                    buildColorDialog(position)
                }
            }
            if (buildCouponBeans[position].itemType == 5) {
                if (buildCouponBeans[position].title == "有效期") {
                    // Stores the picked text as the row content, and the submit handler turns it
                    // into term_type. Here dialogPosition is the dialog index, and position is
                    // still the clicked row.
                    MaterialDialog.Builder(getMContext()).title("有效期").items("固定时间段", "领券后生效").itemsCallback { dialog, itemView, dialogPosition, text ->
                        buildCouponBeans[position].content = text.toString()
                        // Fixed period swaps the day-count rows back to date rows at the same
                        // indexes. The new beans are empty, so anything typed in the old rows is
                        // dropped.
                        if (dialogPosition == 0) {
                            for (i in 0 until buildCouponBeans.size) {
                                if (buildCouponBeans[i].title == "领取后X天生效") {
                                    buildCouponBeans[i] = BuildCouponBean(5, "生效时间", "", "未选择")
                                }
                                if (buildCouponBeans[i].title == "有效天数") {
                                    buildCouponBeans[i] = BuildCouponBean(5, "过期时间", "", "未选择")
                                }
                            }
                        } else {
                            // After-receive swaps the date rows for day-count rows in place. For a
                            // new discount coupon the start and end rows at indexes 8 and 9 become
                            // the two day-count rows.
                            for (i in 0 until buildCouponBeans.size) {
                                if (buildCouponBeans[i].title == "生效时间") {
                                    buildCouponBeans[i] = BuildCouponBean(3, "领取后X天生效", "", "", 2)
                                }
                                if (buildCouponBeans[i].title == "过期时间") {
                                    buildCouponBeans[i] = BuildCouponBean(3, "有效天数", "", "", 2)
                                }
                            }
                        }
                        buildCouponAdapter.notifyDataSetChanged()
                    }.show()
                }
                // Start and end rows share one time dialog, and the callback writes into whichever
                // row was clicked.
                if (buildCouponBeans[position].title == "生效时间" || buildCouponBeans[position].title == "过期时间") {
                    builidTimeDialog(position)
                }
                if (buildCouponBeans[position].title == "可用时段") {
                    MaterialDialog.Builder(getMContext()).title("可用时段").items("全部时段", "部分时段").itemsCallback { dialog, itemView, dialogPosition, text ->
                        if (dialogPosition == 1 && !TextUtils.equals("2", usable_type)) {
                            val newDatas = arrayListOf(BuildCouponBean(5, "日期选择", "", "未选择"), BuildCouponBean(7, "时间选择"))
                            buildCouponAdapter.addData(position + 1, newDatas)
                        } else if (dialogPosition == 0 && TextUtils.equals("2", usable_type)) {
                            // Removing twice at the same index takes out both inserted rows,
                            // because the second slides up after the first is removed. This relies
                            // on them still sitting directly below 可用时段.
                            buildCouponAdapter.remove(position + 1)
                            buildCouponAdapter.remove(position + 1)
                        }
                        // The dialog index 0 or 1 becomes "1" or "2", matching the usable_type
                        // code the submit handler sends.
                        usable_type = "" + (dialogPosition + 1)
                        buildCouponBeans[position].content = text.toString()
                        buildCouponAdapter.notifyItemChanged(position)

                    }.show()

                }
                // Passes the current selection and the row index; onActivityResult treats the
                // request code as that index when the RESULT_CODE_TIME result comes back.
                if (buildCouponBeans[position].title == "日期选择") {
                    val bundle = Bundle()
                    bundle.putSerializable("selected", buildCouponBeans[position].usableDate)
                    startActivityForResult(ChooseActivity::class.java, bundle, position)
                }
                // Passes the stores picked so far; the result arrives with RESULT_CODE_STORE and
                // is written back to the row at the request code index.
                if (buildCouponBeans[position].title == "适用门店") {
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("selected", buildCouponBeans[position].applyStore)
                    startActivityForResult(ChooseStoreCouponActivity::class.java, bundle, position)
                }
            }
            // Each click on the time row adds one more time range through buildTimeAreaDialog.
            if (buildCouponBeans[position].itemType == 7) {
                buildTimeAreaDialog(position)
            }
        }
        // Checks rows in list order and returns at the first failure, so only one toast shows and
        // nothing is sent. In edit mode most values are checked but not put into the map.
        buildCouponAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.tv_ibce_btn_enter) {
                val map = HashMap<String, String>()
                var couponType = ""
                for (bean in buildCouponBeans) {
                    if (bean.title == "优惠券类型") {
                        // couponType is set from the first row and read later by the threshold
                        // check.
                        couponType = bean.couponTypeBean?.id!!
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["coupon_type_trans_id"] = bean.couponTypeBean?.id!!
                            // This default name is overwritten when a 优惠券名称 row follows, so only a
                            // new voucher keeps the type name as coupon_name.
                            map["coupon_name"] = bean.couponTypeBean?.name!!
                        }
                    }
                    if (bean.title == "优惠券名称") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入优惠券名称")
                            return@setOnItemChildClickListener
                        } else {
                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["coupon_name"] = bean.content!!
                            }
                        }

                    }
                    if (bean.title == "卡券颜色") {
                        if (bean.couponColorBean == null) {
                            ToastUtils.getInstance().showShortToast("请选择卡券颜色")
                            return@setOnItemChildClickListener
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            // The colour string set by the colour dialog is sent with its first
                            // character dropped.
                            map["area_color"] = bean.couponColorBean?.colorStr!!.substring(1)
                        }
                    }
                    // Only the create form has this row. toInt throws on text that is not an
                    // integer, and 9999 passes while 10000 is rejected.
                    if (bean.title == "发券数量" && bean.type == 3) {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入发券数量")
                            return@setOnItemChildClickListener
                        } else if (bean.content!!.toInt() > 9999) {
                            ToastUtils.getInstance().showShortToast("发券数量不能大于9999")
                            return@setOnItemChildClickListener
                        } else {

                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["coupon_count"] = bean.content!!
                            }
                        }

                    }
                    // The edit form's count row. Unlike most fields, stock is sent in edit mode
                    // too.
                    if (bean.title == "剩余数量") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入剩余数量")
                            return@setOnItemChildClickListener
                        } else if (bean.content!!.toInt() > 9999) {
                            ToastUtils.getInstance().showShortToast("发券数量不能大于9999")
                            return@setOnItemChildClickListener
                        } else {
                            map["stock"] = bean.content!!
                        }
                    }
                    // Input that FormatUtils detects as a decimal must also pass its
                    // single-decimal check. Then the value must lie in [1, 10): "8.8" passes,
                    // while "0.5" and "10" are refused.
                    if (bean.title == "折扣幅度") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入折扣幅度")
                            return@setOnItemChildClickListener
                        }
                        if (FormatUtils.detectionDecimal(bean.content) && !FormatUtils.detectionSingleDecimal(bean.content)) {
                            ToastUtils.getInstance().showShortToast("请输入有效折扣幅度")
                            return@setOnItemChildClickListener
                        } else {
                            if (bean.content!!.toDouble() < 1) {
                                ToastUtils.getInstance().showShortToast("请输入有效折扣幅度")
                                return@setOnItemChildClickListener
                            } else if (bean.content!!.toDouble() >= 10) {
                                ToastUtils.getInstance().showShortToast("请输入有效折扣幅度")
                                return@setOnItemChildClickListener
                            }
                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["discount"] = bean.content!!
                            }
                        }

                    }
                    // Same shape as the discount check but with the double-decimal check and no
                    // range, so any amount that passes the format checks is accepted.
                    if (bean.title == "减免金额") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入减免金额")
                            return@setOnItemChildClickListener
                        }
                        if (FormatUtils.detectionDecimal(bean.content) && !FormatUtils.detectionDoubleDecimal(bean.content)) {
                            ToastUtils.getInstance().showShortToast("请输入有效减免金额")
                            return@setOnItemChildClickListener
                        } else {
                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["derate_money"] = bean.content!!
                            }
                        }
                    }
                    // For a voucher an empty or zero threshold is refused. For other types an
                    // empty field sends is_limit "0" with no limit_money, and a filled field sends
                    // is_limit "1" with the amount.
                    if (bean.title == "使用门槛") {
                        var is_limit = "0"
                        if (couponType == "2") {
                            if (bean.content.isNullOrEmpty()) {
                                ToastUtils.getInstance().showShortToast("使用门槛不能为0")
                                return@setOnItemChildClickListener
                            } else {
                                if (bean.content!!.toDouble() == 0.0) {
                                    ToastUtils.getInstance().showShortToast("使用门槛不能为0")
                                    return@setOnItemChildClickListener
                                }
                            }
                        }
                        if (bean.content.isNullOrEmpty()) {
                            is_limit = "0"
                        } else {
                            is_limit = "1"
                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["limit_money"] = bean.content!!
                            }
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["is_limit"] = is_limit
                        }
                    }
                    // Optional field: an empty value leaves limit_collar out of the map.
                    if (bean.title == "每人限领张数") {
                        if (!bean.content.isNullOrEmpty()) {
                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["limit_collar"] = bean.content!!
                            }
                        }
                    }
                    // The row content is the dialog text, and any text other than "固定时间段" maps to
                    // "2".
                    if (bean.title == "有效期") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请选择有效期")
                            return@setOnItemChildClickListener
                        } else {
                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["term_type"] = if (bean.content == "固定时间段") "1" else "2"
                            }
                        }
                    }
                    // Present only for a fixed-period coupon; the text comes from the time dialog.
                    if (bean.title == "生效时间") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入生效时间")
                            return@setOnItemChildClickListener
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["term_start_time"] = bean.content!!
                        }
                    }
                    if (bean.title == "过期时间") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入过期时间")
                            return@setOnItemChildClickListener
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["term_end_time"] = bean.content!!
                        }
                    }
                    // Present only for after-receive validity; these rows take typed numbers
                    // instead of dialog picks.
                    if (bean.title == "领取后X天生效") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入生效时间")
                            return@setOnItemChildClickListener
                        } else {
                            if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                                map["term_take_effect"] = bean.content!!
                            }
                        }
                    }
                    if (bean.title == "有效天数") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入有效天数")
                            return@setOnItemChildClickListener
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["term_days"] = bean.content!!
                        }
                    }
                    // Content is empty until the dialog sets it, so an untouched form stops here.
                    if (bean.title == "可用时段") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请选择可用时段")
                            return@setOnItemChildClickListener
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["usable_type"] = if (bean.content == "全部时段") "1" else "2"
                        }
                    }
                    // The content is the joined week names from onActivityResult; the chosen items
                    // themselves are sent as a JSON array.
                    if (bean.title == "日期选择") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请选择可用日期")
                            return@setOnItemChildClickListener
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["usable_date"] = JSONObject.toJSONString(bean.usableDate)
                        }
                    }
                    // Checks the list of ranges rather than the content, since buildTimeAreaDialog
                    // adds ranges without setting any text.
                    if (bean.title == "时间选择") {
                        if (bean.couponTimeArea == null || bean.couponTimeArea.isEmpty()) {
                            ToastUtils.getInstance().showShortToast("请选择可用时间")
                            return@setOnItemChildClickListener
                        }
                        if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                            map["usable_time"] = JSONObject.toJSONString(bean.couponTimeArea)
                        }
                    }
                    if (bean.title == "适用门店") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请选择适用门店")
                            return@setOnItemChildClickListener
                        }
                        // Anything other than "全部门店" maps to "2". apply_type and apply_store
                        // are sent in both modes.
                        val apply_type = if (bean.content == "全部门店") "1" else "2"
                        map["apply_type"] = apply_type
                        // Only a partial selection sends store numbers. A null store list would
                        // send "[]", though onActivityResult clears the content whenever the list
                        // is empty.
                        if (bean.content == "部分门店") {
                            val applyStoreNums = ArrayList<String>()
                            if (bean.applyStore != null) {
                                for (store in bean.applyStore!!) {
                                    applyStoreNums.add(store.store_num)
                                }
                            }
                            map["apply_store"] = JSONObject.toJSONString(applyStoreNums)
                        }
                    }
                    if (bean.title == "同步至微信卡包") {
                        map["is_synchro_wx"] = bean.content!!
                    }
                    // Instructions are sent in both modes.
                    if (bean.title == "使用说明") {
                        if (bean.content.isNullOrEmpty()) {
                            ToastUtils.getInstance().showShortToast("请输入使用说明")
                            return@setOnItemChildClickListener
                        } else {
                            map["instructions"] = bean.content!!
                        }
                    }

                }
                // In edit mode the map carries only stock, apply_type, apply_store, is_synchro_wx,
                // instructions and trans_id. The other rows are still validated.
                if (findViewById<Toolbar>(R.id.tb_toolbar).title == "创建优惠券") {
                    p.couponAdd(map)
                } else {
                    // transId is non-null here because the title reads 修改优惠券 only when the extra
                    // was non-empty.
                    map["trans_id"] = transId!!
                    p.couponEdit(map)
                }
            }
        }
        // Only role "5" may edit the list items
        findViewById<HkRecyclerView>(R.id.rv_abc).intercep = (Roles.getRole() != "5")


    }

    /**
     * Inflates the menu that holds the preview action.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_build_coupon, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home asks before leaving, like the back key. Preview hands the live row list to
     * CouponPreviewActivity under "data".
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {

                buildBackDialog()
            }
            R.id.menu_build_coupon_show -> {
                val bundle = Bundle()
                bundle.putSerializable("data", buildCouponBeans)
                startActivity(CouponPreviewActivity::class.java, bundle)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Caches the colours for later clicks and opens the dialog for the row that asked; the cast
     * needs the presenter to pass an ArrayList.
     */
    override fun couponColorSuccess(datas: MutableList<CouponColorBean>, position: Int) {
        couponColorBeans = datas as ArrayList<CouponColorBean>
        buildColorDialog(position)
    }


    /**
     * The dialog is built once, with the list loaded first.
     */
    fun buildColorDialog(position: Int) {
        if (chooseColorDialog == null) {
            chooseColorDialog = ChooseColorDialog(getMContext(), R.style.Dialog_TransparentBottomSheetDialog, couponColorBeans)
        }
        // The listener is replaced on every call, so the picked colour goes to the row just clicked.
        chooseColorDialog?.setOnChooseColorDialogListener(object : ChooseColorDialog.OnChooseColorDialogListener {
            override fun onColorListener(couponColorBean: CouponColorBean) {
                // Copies the picked value and name into the row's own colour bean, which the
                // submit handler reads as colorStr.
                buildCouponBeans[position].couponColorBean = BuildCouponBean.CouponColorBean(couponColorBean.value, couponColorBean.name)
                buildCouponAdapter.notifyItemChanged(position)
            }

        })
        chooseColorDialog?.show()

    }

    /**
     * One time dialog is reused; only its callback changes, so the result goes to the row just
     * clicked.
     */
    fun builidTimeDialog(position: Int) {
        if (timeDialog == null) {
            timeDialog = TimeChooseDialog(getMContext(), R.style.Dialog_TransparentBottomSheetDialog, 3)
        }
        timeDialog?.onTimeCallBack = (object : TimeChooseDialog.OnTimeCallBack {
            override fun onCallBack(time: String) {
                buildCouponBeans[position].content = time
                buildCouponAdapter.notifyItemChanged(position)
            }
        })
        timeDialog!!.show()
    }

    /**
     * A fresh dialog is made on each call. Each pick appends a range to the row's list, so ranges
     * add up instead of replacing one another.
     */
    fun buildTimeAreaDialog(position: Int) {
        timeAreaDialog = TimeAreaChooseDialog(getMContext(), R.style.Dialog_TransparentBottomSheetDialog)
        timeAreaDialog?.onTimeCallBack = (object : TimeChooseDialog.OnTimeCallBack {
            override fun onCallBack(time: String) {
                val couponTimeArea = buildCouponBeans[position].couponTimeArea
                // The result is split at "-", so "09:00-12:00" gives start "09:00" and end
                // "12:00". A result without "-" throws on the second index.
                val start = time.split("-".toRegex(), 0).toTypedArray()[0]
                val end = time.split("-".toRegex(), 0).toTypedArray()[1]
                couponTimeArea!!.add(BuildCouponBean.CouponTimeAreaBean(start, end))
                buildCouponAdapter.notifyItemChanged(position)
            }
        })
        timeAreaDialog?.show()
    }

    /**
     * requestCode is the row index sent by the click handler, so rows must not move while a
     * chooser screen is open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_CODE_TIME) {
            // Week names are joined with a full-width comma: three chosen days give "A，B，C". No
            // selection leaves the content empty, and the submit check then refuses it.
            buildCouponBeans[requestCode].usableDate = data?.getSerializableExtra("selected") as ArrayList<ChooseTimeBean>?
            var str = ""
            if (buildCouponBeans[requestCode].usableDate != null) {
                for (i in 0 until buildCouponBeans[requestCode].usableDate!!.size) {
                    if (i == 0) {
                        str += buildCouponBeans[requestCode].usableDate!![i].week_name
                    } else {
                        str += "，" + buildCouponBeans[requestCode].usableDate!![i].week_name
                    }
                }
            }
            buildCouponBeans[requestCode].content = str
            buildCouponAdapter.notifyItemChanged(requestCode)
        }
        if (resultCode == RESULT_CODE_STORE) {
            buildCouponBeans[requestCode].applyStore = data?.getParcelableArrayListExtra<ChooseStoreBean>("selected")
            // Requires a non-null data Intent when the store screen returns RESULT_CODE_STORE.
            val allSelect = data?.getBooleanExtra("allSelect", false)!!
            var str = if (allSelect) "全部门店" else "部分门店"
            // An empty store list clears the content, even if all-select was reported, so submit
            // asks for a store again.
            if (buildCouponBeans[requestCode].applyStore == null || buildCouponBeans[requestCode].applyStore!!.isEmpty()) {
                str = ""
            }
            buildCouponBeans[requestCode].content = str
            buildCouponAdapter.notifyItemChanged(requestCode)
        }


    }

    /**
     * The back key is consumed and the confirm dialog decides whether to leave.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            buildBackDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the confirm button closes the screen. Nothing is saved or returned before finish.
     */
    private fun buildBackDialog() {
        MaterialDialog.Builder(getMContext()).title("提示").content("你的修改还未保存，返回后将丢失")
                .positiveText("确认").onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        dialog.dismiss()
                        finish()
                    }
                }).show()
    }
}
