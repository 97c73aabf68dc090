/*
 * Builds the profile screen. It fills the header with the stored name, the role name and icon, and
 * a circle-cropped avatar. It shows a money section and an admin grid only for role "5", and
 * otherwise a normal list. It builds a four-column grid of management items that depends on the
 * role, and wires each tap target to an activity. The presenter `p` is created in `initPresenter`.
 * `loadData` and `onHiddenChanged` ask it for money, which comes back through `showTodayMoney`.
 * `onResume` stores a status string that the collection code item later forwards. Grid taps are
 * dispatched by item text, so labels in the list and in the click `when` must match exactly.
 */
package com.hk.talrelin.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.HomeMenuBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.MineFragmentPresenter
import com.hk.talrelin.mvp.v.IMineFragmentView
import com.hk.talrelin.recyclerview.SpacingItemDecoration
import com.hk.talrelin.ui.activity.AboutUsActivity
import com.hk.talrelin.ui.activity.CollectionCodeActivity
import com.hk.talrelin.ui.activity.CollectionCodeChildActiity
import com.hk.talrelin.ui.activity.GroupManagementActivity
import com.hk.talrelin.ui.activity.HandoverRecordActivity
import com.hk.talrelin.ui.activity.HandoverSettlementActivity
import com.hk.talrelin.ui.activity.MerchantInfoActivity
import com.hk.talrelin.ui.activity.ModifyInfoActivity
import com.hk.talrelin.ui.activity.SettingActivity
import com.hk.talrelin.ui.activity.StaffManagementActivity
import com.hk.talrelin.ui.activity.StoreManagementActivity
import com.hk.talrelin.ui.activity.TerminalEquipmentActivity
import com.hk.talrelin.ui.activity.TerminalStoreActivity
import com.hk.talrelin.ui.activity.VoiceBroadcastActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils

class MineFragment : BaseMvpFragment<MineFragmentPresenter>(), IMineFragmentView {
    /**
     * Written only by the presenter callback in `onResume`. It is read only when the collection
     * code item is tapped, so a tap before the first callback forwards the initial value.
     */
    private var sunfoodStatus = ""
    /**
     * With hide/show fragment switching, `onResume` does not run again, so the money for role "5"
     * is refreshed here each time the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (Roles.getRole() == "5" && !isHidden) {
            p?.getMoney()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = MineFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    /**
     * Uses `p` without a null check, so it depends on `initPresenter` having already assigned it.
     */
    override fun loadData() {
        if (Roles.getRole() == "5")
            p.getMoney()
    }

    override fun initPresenter() {
        p = MineFragmentPresenter(this, context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Runs on every resume, so the stored status reflects changes made in screens opened from this
     * one once it returns.
     */
    override fun onResume() {
        super.onResume()
        if (Roles.getRole() == "5")
            p.sunfoodStatus {
                sunfoodStatus = it
            }
    }



    /**
     * Presenter callback. `requireView()` throws if the view has already been destroyed when the
     * result arrives.
     */
    override fun showTodayMoney(money: String) {
        requireView().findViewById<TextView>(R.id.money).text = money
    }

    override fun showD0Status(status: Boolean) {

    }

    override fun showFinanceData(overage: String, income: String) {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        requireView().findViewById<TextView>(R.id.nickname).text = SPUtils.getInstance().getString("NAME")
        requireView().findViewById<TextView>(R.id.role).text = Roles.getRoleName()
        requireView().findViewById<AppCompatImageView>(R.id.roleIcon).setBackgroundResource(Roles.getRoleIcon())
        Glide.with(requireView().findViewById<AppCompatImageView>(R.id.avatar)).load(Roles.getAvatar()).circleCrop()
            .into(requireView().findViewById<AppCompatImageView>(R.id.avatar))
        // A constraint `Group` toggles all its referenced views at once, so the whole money block
        // appears or disappears together.
        requireView().findViewById<Group>(R.id.moneyView).visibility = if (Roles.getRole() == "5") View.VISIBLE else View.GONE
        initManageMenu()
        when (Roles.getRole()) {
            "5" -> {
                
            }
        }
        initClicks()
        if ("union" == "mine") {
            requireView().findViewById<GridLayout>(R.id.adminView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.normalView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.profileTagAdmin).text = if (Roles.getRole() == "5") "商户资料" else "嗨客协议"
            requireView().findViewById<AppCompatImageView>(R.id.profileIconAdmin)
                .setImageResource(if (Roles.getRole() == "5") R.mipmap.ic_mine_profile else R.mipmap.ic_mine_protocol)
        } else {
            // The two conditions are complementary, so exactly one of the admin grid and the
            // normal list is visible. Role "5" gets the grid and every other role gets the list.
            requireView().findViewById<GridLayout>(R.id.adminView).visibility = if (Roles.getRole() == "5") View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.normalView).visibility = if (Roles.getRole() == "5") View.GONE else View.VISIBLE
        }
    }


    /**
     * Starts from four base items and appends role extras. Roles "1" and "3" get 5 items, role "5"
     * gets 7, and any other role keeps 4. For example, role "5" yields 7 items in four columns,
     * which lay out as rows of 4 and 3.
     */
    private fun initManageMenu() {
        val list: MutableList<HomeMenuBean> = mutableListOf(
            HomeMenuBean(R.mipmap.ic_mine_handover, "交接班"),
            HomeMenuBean(R.mipmap.ic_mine_voice, "语音播报"),
            HomeMenuBean(R.mipmap.ic_mine_equipment, "终端设备"),
            HomeMenuBean(R.mipmap.ic_mine_code, "收款码")
        )
        when (Roles.getRole()) {
            "1" -> {
                list.add(HomeMenuBean(R.mipmap.ic_mine_staff, "员工管理"))
            }
            "3" -> {
                list.add(HomeMenuBean(R.mipmap.ic_mine_staff, "员工管理"))
            }
            "5" -> {
                list.add(HomeMenuBean(R.mipmap.ic_mine_staff, "员工管理"))
                list.add(HomeMenuBean(R.mipmap.ic_mine_store, "门店管理"))
                list.add(HomeMenuBean(R.mipmap.ic_mine_group, "分组管理"))
            }
        }
        // `convert` binds only text and icon. Click handling is attached separately below using
        // the same `list`.
        val manageAdapter = object : BaseQuickAdapter<HomeMenuBean, BaseViewHolder>(R.layout.item_grid_menu, list) {
            override fun convert(helper: BaseViewHolder, item: HomeMenuBean) {
                helper.setText(R.id.text, item.text)
                helper.setImageResource(R.id.icon, item.icon)
            }
        }
        // The item is looked up by position and matched on its label. `bean!!` throws if the
        // adapter has no item at that position.
        manageAdapter.setOnItemClickListener { _, _, position ->
            val bean = manageAdapter.getItem(position)
            // Every for-result launch here shares request code 999, so returning results cannot be
            // told apart by code alone.
            when (bean!!.text) {
                "分组管理" -> startActivityForResult(GroupManagementActivity::class.java,null,999)

                "员工管理" -> startActivityForResult(StaffManagementActivity::class.java,null,999)

                "终端设备" -> {
                    // Roles "3" and "5" open the equipment list directly. Other roles open a
                    // store-scoped view keyed by the saved `STORE_NUM`.
                    when (Roles.getRole()) {
                        "3", "5" -> startActivity(TerminalEquipmentActivity::class.java)
                        else -> {
                            val bundle = Bundle()
                            bundle.putString("storeNum", SPUtils.getInstance().getString("STORE_NUM"))
                            startActivity(TerminalStoreActivity::class.java, bundle)
                        }
                    }
                }

                "收款码" -> {
                    // The same role split as the equipment item applies. Roles "3" and "5" forward
                    // `sunfoodStatus`, while others get the saved store number and name.
                    if (Roles.getRole() == "3" || Roles.getRole() == "5") {
                        val bundle = Bundle()
                        bundle.putString("sunfoodStatus", sunfoodStatus)
                        startActivity(CollectionCodeActivity::class.java, bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("storeNum", SPUtils.getInstance().getString("STORE_NUM"))
                        bundle.putString("storeName", SPUtils.getInstance().getString("STORE_NAME"))
                        startActivity(CollectionCodeChildActiity::class.java, bundle)
                    }
                }

                "门店管理" -> startActivityForResult(StoreManagementActivity::class.java,null,999)

                "语音播报" -> startActivity(VoiceBroadcastActivity::class.java)

                "交接班" -> {
                    // Role "3" only views records. Every other role opens settlement and expects a
                    // result.
                    if (Roles.getRole() == "3")
                        startActivity(HandoverRecordActivity::class.java)
                    else
                        startActivityForResult(HandoverSettlementActivity::class.java,null,999)
                }

            }
        }
        val manageMenu = requireView().findViewById<RecyclerView>(R.id.manageMenu)
        manageMenu.adapter = manageAdapter
        // The spacing is given in dp and converted to pixels, so gaps scale with screen density.
        manageMenu.addItemDecoration(SpacingItemDecoration(SizeUtils.dp2px(14F), false))
        // Vertical scrolling is disabled so the grid lays out all rows at full height inside the
        // page, rather than scrolling on its own.
        manageMenu.layoutManager = object : GridLayoutManager(requireContext(), 4) {
            override fun canScrollVertically() = false
        }
    }

    /**
     * Account and about each exist in an admin and a normal variant that open the same screen, so
     * both layouts behave alike whichever one `initView` shows.
     */
    private fun initClicks() {
        requireView().findViewById<AppCompatImageView>(R.id.modify)
            .clicksFirst {
                startActivity(ModifyInfoActivity::class.java)
            }
        // This target subscribes to the returned stream directly instead of passing a lambda as
        // the others do. It still only opens the merchant info screen.
        requireView().findViewById<FrameLayout>(R.id.profileAdmin)
            .clicksFirst().subscribe {
                startActivity(MerchantInfoActivity::class.java)
            }
        requireView().findViewById<FrameLayout>(R.id.accountAdmin)
            .clicksFirst {
                startActivity(SettingActivity::class.java)
            }
        requireView().findViewById<FrameLayout>(R.id.accountNormal)
            .clicksFirst {
                startActivity(SettingActivity::class.java)
            }
        requireView().findViewById<FrameLayout>(R.id.aboutAdmin)
            .clicksFirst {
                startActivity(AboutUsActivity::class.java)
            }
        requireView().findViewById<FrameLayout>(R.id.aboutNormal)
            .clicksFirst {
                startActivity(AboutUsActivity::class.java)
            }
    }
}
