/*
 * Shows a form that either creates a staff account or edits the one passed in the launching intent
 * under "data", and hands the collected fields to AddStaffActivityPresenter. initView fills the
 * widgets in edit mode and binds the radio groups to the authority fields through RxBinding. It
 * then lets the signed-in user's role from Roles.getRole override or narrow the position choice.
 * Position comes from a dialog handled by AddStaffPositionListener, while store and group come
 * from two picker activities whose results arrive in onActivityResult. The submit handler
 * validates the inputs, builds a parameter map whose keys depend on the position code and calls
 * addStaff or editStaff; addStaffSuccess then closes the screen.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.RegexUtils
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.ChooseStoreBean
import com.hk.talrelin.bean.StaffGroupBean
import com.hk.talrelin.bean.StaffInfoBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.AddStaffActivityPresenter
import com.hk.talrelin.mvp.v.IAddStaffActivityView
import com.hk.talrelin.util.FormatUtils
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.widget.RxRadioGroup
import kotlinx.android.synthetic.main.activity_add_staff.*

class AddStaffActivity : BaseMvpActivity<AddStaffActivityPresenter>(), IAddStaffActivityView {

    // The authority flags hold 1 or 0 and are filled by the radio-group subscriptions in initView;
    // all three are sent under the *_authority keys on every submit, whatever the position.
    private var equipmentAuthority: Int = 0
    private var secondaryCardAuthority: Int = 0
    // Non-null only in edit mode; its presence sets the titles, locks the phone field and makes
    // submit call editStaff instead of addStaff.
    private var staffInfoBean: StaffInfoBean? = null
    // Holds a position code such as "1", "2" or "3"; it and storeNum are internal because
    // AddStaffPositionListener writes them directly.
    internal var staffPosition: String? = null
    internal var storeNum: String? = null
    private var systemLoginAuthority: Int = 0
    // Items of the position dialog; the array stays empty unless the signed-in role is "3" or "5".
    internal var positions: Array<String> = arrayOf()
    private var staffGroupNum: String = ""
    // These hold the codes sent as refund_authority and status; staffStatus defaults to "1" so a
    // new staff member is created as active.
    private var refundAuthority: String = "0"
    internal var staffStatus: String = "1"

    override fun initPresenter() {
        p = AddStaffActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_add_staff

    override fun initView() {
        val userPosition = Roles.getRole()
        // The parcelable under "data" decides the mode: null means add, anything else means edit.
        staffInfoBean = intent.getParcelableExtra("data")
        tb_toolbar.title = if (staffInfoBean == null) "添加员工" else "编辑员工"
        tv_aas_btn_enter.text = if (staffInfoBean == null) "确认添加" else "确认修改"
        // The account field is disabled when editing, so the existing accountMobile is resubmitted
        // unchanged.
        et_aas_phone.isEnabled = staffInfoBean == null
        setSupportActionBar(tb_toolbar)

        if (null != staffInfoBean) {
            et_aas_name.setText(staffInfoBean!!.name)
            et_aas_phone.setText(staffInfoBean!!.accountMobile)
            tv_aas_position.text = staffInfoBean!!.position.name
            staffPosition = staffInfoBean!!.position.code
            // This visibility is computed again at the end of initView, after any role override.
            ll_aas_group.visibility = if (staffPosition == "3") View.VISIBLE else View.GONE
            when (staffPosition) {
                "1" -> tv_aas_remark.text = "可管理门店店员和收款、退款和对账等功能"
                "2" -> tv_aas_remark.text = "可登录App、Pos机进行收款、退款和对账等功能"
                "3" -> tv_aas_remark.text = "可对分组内的门店、员工进行管理"
                "4" -> tv_aas_remark.text = "仅可登录公众号，查阅商户经营报表"
            }
            ll_aas_store.visibility = if (staffPosition == "2" || staffPosition == "1") View.VISIBLE else View.GONE
            tv_aas_group.text = staffInfoBean!!.group?.name ?: ""
            staffGroupNum = staffInfoBean!!.group?.code ?: ""
            tv_aas_store.text = staffInfoBean!!.store?.name
            storeNum = staffInfoBean!!.store?.code ?: ""
            // These checks run before the subscriptions further down. RxBinding emits the current
            // selection on subscribe, so the fields end up matching the prefilled radios.
            refund.check(if ("1" == staffInfoBean!!.refundAuthority?.code) R.id.refundYes else R.id.refundNo)
            equipment.check(if (staffInfoBean!!.terminalAuthority == 1) R.id.equipmentYes else R.id.equipmentNo)
            equipmentAuthority = staffInfoBean!!.terminalAuthority
            secondaryCard.check(if (staffInfoBean!!.timeCardAuthority == 1) R.id.secondaryCardYes else R.id.secondaryCardNo)
            secondaryCardAuthority = staffInfoBean!!.timeCardAuthority
            systemLogin.check(if (staffInfoBean!!.pcLoginAuthority == 1) R.id.systemLoginYes else R.id.systemLoginNo)
            systemLoginAuthority = staffInfoBean!!.pcLoginAuthority
            refundAuthority = staffInfoBean!!.refundAuthority?.code ?: "0"
            statusView.visibility = View.VISIBLE
            staffStatus = staffInfoBean!!.status?.code ?: "1"
            // Registered before status.check so the prefilled status also passes through this
            // subscriber. Choosing stop sets "0" at once. Cancelling the confirmation re-checks
            // the normal button, which sets "1" again.
            RxRadioGroup.checkedChanges(status)
                .subscribe {
                    when (it) {
                        R.id.statusNormal -> staffStatus = "1"
                        R.id.statusStop  -> {
                            staffStatus = "0"
                            MaterialDialog.Builder(mContext)
                                .title("温馨提示")
                                .content("停止使用将关闭对该员工的所有操作权限，确定停止使用?")
                                .positiveText("确定")
                                .onPositive { dialog, which -> staffStatus = "0" }
                                .negativeText("取消")
                                .onNegative { dialog, which ->
                                    status.check(R.id.statusNormal)
                                }
                                .negativeColorRes(R.color.colorGrayFont)
                                .cancelable(false)
                                .show()
                        }
                    }
                }
            status.check(if ("1" == (staffInfoBean!!.status?.code ?: "1")) R.id.statusNormal else R.id.statusStop)
            et_aas_pwd.setText(staffInfoBean!!.pwd)
        }
        // RxBinding emits the checked id on subscribe and then on every change; an unchecked group
        // reports -1, which maps to "0" or 0 here.
        RxRadioGroup.checkedChanges(refund)
            .subscribe {
                refundAuthority = if (it == R.id.refundYes) "1" else "0"
            }
        RxRadioGroup.checkedChanges(equipment)
            .subscribe {
                equipmentAuthority = if (it == R.id.equipmentYes) 1 else 0
            }
        RxRadioGroup.checkedChanges(secondaryCard)
            .subscribe {
                secondaryCardAuthority = if (it == R.id.secondaryCardYes) 1 else 0
            }
        RxRadioGroup.checkedChanges(systemLogin)
            .subscribe {
                systemLoginAuthority = if (it == R.id.systemLoginYes) 1 else 0
            }
        // This runs after the edit prefill. For role "1" it forces position "2" and the store
        // saved in SPUtils and disables both pickers, replacing any prefilled values.
        when (userPosition) {
            "1" -> {
                tv_aas_position.text = "店员"
                staffPosition = "2"
                fl_aas_btn_position.isEnabled = false
                fl_aas_btn_store.isEnabled = false
                tv_aas_store.text = SPUtils.getInstance().getString("STORE_NAME")
                storeNum = SPUtils.getInstance().getString("STORE_NUM")
                iv_aas_store.visibility = View.GONE
                iv_aas_position.visibility = View.GONE
            }
            "3" -> positions = arrayOf("店长", "店员")
            "5" -> positions = arrayOf("店长", "店员", "组长")
        }
        // Visibility is recomputed after the role override: position "3" shows the three authority
        // rows and the group row, "1" and "2" show the store row, and "4" shows none of them.
        equipmentView.visibility = if (staffPosition == "3") View.VISIBLE else View.GONE
        secondaryCardView.visibility = if (staffPosition == "3") View.VISIBLE else View.GONE
        systemLoginView.visibility = if (staffPosition == "3") View.VISIBLE else View.GONE
        ll_aas_group.visibility = if (staffPosition == "3") View.VISIBLE else View.GONE
        ll_aas_store.visibility = if (staffPosition == "1" || staffPosition == "2") View.VISIBLE else View.GONE
        initClicks()
    }

    private fun initClicks() {
        var bundle = Bundle()
        // The dialog lists positions; AddStaffPositionListener maps the picked text back to a code
        // and resets the store.
        fl_aas_btn_position.clicksFirst {
            MaterialDialog.Builder(mContext)
                .items(*positions)
                .itemsCallback(AddStaffPositionListener(this))
                .show()
        }
        fl_aas_btn_store.clicksFirst {
            bundle.putString("staffPosition", staffPosition)
            // ChooseStoreActivity receives the current position code, and its result is read in
            // onActivityResult.
            startActivityForResult(ChooseStoreActivity::class.java, bundle, ChooseStoreActivity.REQUEST_CODE)
        }
        fl_aas_btn_group.clicksFirst {
            bundle.putString("from", "staff")
            startActivityForResult(ChooseGroupActivity::class.java, bundle, ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP)
        }
        tv_aas_btn_enter.clicksFirst {
            // trim with it <= ' ' removes leading and trailing spaces and control characters but
            // keeps inner ones.
            val name = et_aas_name.text.toString().trim { it <= ' ' }
            val phone = et_aas_phone.text.toString().trim { it <= ' ' }
            val pwd = et_aas_pwd.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(name)) {
                ToastUtils.getInstance().showShortToast("请输入姓名")
                return@clicksFirst
            }
            // The account must have at least 6 characters and then be either an email or accepted
            // by FormatUtils.detectionNumABC; "abc12" is rejected on length before either format
            // check runs.
            if (phone.length < 6) {
                ToastUtils.getInstance().showShortToast("账号必须大于等于6个字符，字母、数字、邮箱皆可")
                return@clicksFirst
            }
            if (!FormatUtils.detectionEmail(phone) && !FormatUtils.detectionNumABC(phone)) {
                ToastUtils.getInstance().showShortToast("账号必须大于等于6个字符，字母、数字、邮箱皆可")
                return@clicksFirst
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.getInstance().showShortToast("请输入密码")
                return@clicksFirst
            }
            // The regex needs every character to be a letter, a digit or one of the listed
            // symbols. For example "abc12!" passes, while "abc 12!" fails because the inner space
            // survives the trim.
            if (pwd.length < 6 || !RegexUtils.isMatch("^[a-zA-Z0-9!@#\$%^&*()_+{}\\[\\]:;<>,.?~\\\\/-]+\$", pwd)) {
                ToastUtils.getInstance().showShortToast("密码须由大小写字母、数字和符号6-18位组成")
                return@clicksFirst
            }
            if (TextUtils.isEmpty(staffPosition)) {
                ToastUtils.getInstance().showShortToast("请选择职位")
                return@clicksFirst
            }
            // An empty storeNum is rejected only for a role "3" user, whatever position was
            // chosen; AddStaffPositionListener resets storeNum to "" on every pick.
            if (Roles.getRole() == "3") {
                if (storeNum.isNullOrEmpty()) {
                    ToastUtils.getInstance().showShortToast("请指定门店信息")
                    return@clicksFirst
                }
            }
            // Keys shared by every position; the when below adds the keys specific to each
            // position. In edit mode it also adds staff_num and the chosen status; for a new staff
            // member it sends status "1".
            val maps = HashMap<String, Any?>()
            maps["terminal_authority"] = equipmentAuthority
            maps["timecard_authority"] = secondaryCardAuthority
            maps["pc_login_authority"] = systemLoginAuthority
            maps["name"] = name
            maps["account_mobile"] = phone
            maps["pwd"] = pwd
            // A code with no branch here, such as "5", sends nothing and shows no message.
            when (staffPosition) {
                "1" -> {
                    // Positions "1" and "2" send store_num and refund_authority; store_num can be
                    // null or "" when no store was set.
                    maps["store_num"] = storeNum
                    maps["position"] = staffPosition
                    if (TextUtils.isEmpty(refundAuthority)) {
                        ToastUtils.getInstance().showShortToast("请选择退款权限")
                        return@clicksFirst
                    } else {
                        maps["refund_authority"] = refundAuthority
                    }
                    if (null == staffInfoBean) {
                        maps["status"] = "1"
                        p!!.addStaff(maps)
                    } else {
                        if (TextUtils.isEmpty(staffStatus)) {
                            ToastUtils.getInstance().showShortToast("请选择员工状态")
                            return@clicksFirst
                        } else {
                            maps["staff_num"] = staffInfoBean!!.staffNum
                            maps["status"] = staffStatus
                            p!!.editStaff(maps)
                        }
                    }
                }
                "2" -> {
                    if (TextUtils.isEmpty(refundAuthority)) {
                        ToastUtils.getInstance().showShortToast("请选择退款权限")
                        return@clicksFirst
                    } else {
                        maps["refund_authority"] = refundAuthority
                    }
                    maps["store_num"] = storeNum
                    maps["position"] = staffPosition
                    if (TextUtils.isEmpty(refundAuthority)) {
                        ToastUtils.getInstance().showShortToast("请选择退款权限")
                        return@clicksFirst
                    } else {
                        maps["refund_authority"] = refundAuthority
                    }
                    if (null == staffInfoBean) {
                        maps["status"] = "1"
                        p!!.addStaff(maps)
                    } else {
                        if (TextUtils.isEmpty(staffStatus)) {
                            ToastUtils.getInstance().showShortToast("请选择员工状态")
                            return@clicksFirst
                        } else {
                            maps["staff_num"] = staffInfoBean!!.staffNum
                            maps["status"] = staffStatus
                            p!!.editStaff(maps)
                        }
                    }
                }
                "3" -> {
                    maps["position"] = staffPosition
                    // Position "3" sends the group code instead of a store; the code is "" until a
                    // group is prefilled or picked.
                    maps["store_group_num"] = staffGroupNum
                    if (null == staffInfoBean) {
                        maps["status"] = "1"
                        p!!.addStaff(maps)
                    } else {
                        if (TextUtils.isEmpty(staffStatus)) {
                            ToastUtils.getInstance().showShortToast("请选择员工状态")
                            return@clicksFirst
                        } else {
                            maps["status"] = staffStatus
                            maps["staff_num"] = staffInfoBean!!.staffNum
                            p!!.editStaff(maps)
                        }
                    }
                }
                "4" -> {
                    // Position "4" sends no store, group or refund values.
                    maps["position"] = staffPosition
                    if (null == staffInfoBean) {
                        maps["status"] = "1"
                        p!!.addStaff(maps)
                    } else {
                        if (TextUtils.isEmpty(staffStatus)) {
                            ToastUtils.getInstance().showShortToast("请选择员工状态")
                            return@clicksFirst
                        } else {
                            maps["staff_num"] = staffInfoBean!!.staffNum
                            maps["status"] = staffStatus
                            p!!.editStaff(maps)
                        }
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button asks for confirmation instead of closing at once.
        if (item.itemId == android.R.id.home) {
            buildFinishDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun addStaffSuccess() {
        // The presenter calls this after a successful add or edit, and the toast text follows the
        // mode.
        ToastUtils.getInstance().showShortToast(if (null == staffInfoBean) "添加成功" else "修改成功")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker activities must return their request code as the result code; any other
        // result, a cancel for example, leaves the fields unchanged.
        if (requestCode == ChooseStoreActivity.REQUEST_CODE && resultCode == ChooseStoreActivity.REQUEST_CODE) {
            val chooseStoreBean = data!!.getParcelableExtra<ChooseStoreBean>("storeData")
            tv_aas_store.text = chooseStoreBean.store_name
            storeNum = chooseStoreBean.store_num
        }
        if (requestCode == ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP && resultCode == ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP) {
            val staffGroupBean = data!!.getParcelableExtra<StaffGroupBean>("staffGroupData")
            tv_aas_group.text = staffGroupBean.group_name
            staffGroupNum = staffGroupBean.group_num
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes Back, so the screen closes only through the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            buildFinishDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Only the positive button calls finish; dismissing the dialog keeps the form open.
    private fun buildFinishDialog() {
        MaterialDialog.Builder(mContext)
            .title("提示")
            .content(if (null == staffInfoBean) "确认放弃添加吗?" else "确认放弃修改吗？")
            .positiveText("确定")
            .onPositive { dialog, which -> finish() }
            .show()
    }
}
