/*
 * Event object holding a nullable list of AdInfo, with equality from the data class.
 */
package com.hk.talrelin.ui.activity

import com.hk.talrelin.bean.AdInfo

data class AdEvent(val data: List<AdInfo>?) {
}
