/*
 * Maps the position code saved under SharedPreferencesFinal.POSITION to a role code, a display
 * name and an icon resource. getRoleName and getRoleIcon both go through getRole, which reads the
 * stored value on every call, so a newly saved position shows up without restarting.
 */
package com.hk.talrelin.config

import com.hk.talrelin.R
import com.hk.talrelin.util.SPUtils

object Roles {
        const val MANAGER = "1" // 店长
        const val STAFF = "2" // 店员
        const val GROUP = "3" // 组长
        const val BOSS = "4" // 老板
        const val ADMIN = "5" // 管理员

        // 未保存职位时按管理员处理
        @JvmStatic
        fun getRole() = SPUtils.getInstance().getString(SharedPreferencesFinal.POSITION) ?: ADMIN

        /**
         * Any code other than "1" to "5" gives the name "-".
         */
        @JvmStatic
        fun getRoleName() = when (getRole()) {
            MANAGER -> "店长"
            STAFF -> "店员"
            GROUP -> "组长"
            BOSS -> "老板"
            ADMIN -> "管理员"
            else -> "-"
        }

        /**
         * BOSS, ADMIN and any unknown code all get the admin icon.
         */
        @JvmStatic
        fun getRoleIcon() = when (getRole()) {
            MANAGER -> R.mipmap.ic_mine_role_manager
            STAFF -> R.mipmap.ic_mine_role_staff
            GROUP -> R.mipmap.ic_mine_role_group
            else -> R.mipmap.ic_mine_role_admin
        }

    /**
     * Gives every role the same avatar.
     */
    @JvmStatic
    fun getAvatar() = R.mipmap.ic_avatar_admin

}
