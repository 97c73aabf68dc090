/*
 * Shows a non-cancellable update prompt with the release notes and the version prefixed by "V",
 * and passes the given package Uri to AppUtils.installApp when the update button is tapped. When
 * updateFlag is "1", the cancel button and its divider are hidden, so installing is the only way
 * forward.
 */
package com.hk.talrelin.widget

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.AppUtils
import com.hk.talrelin.R
import com.hk.talrelin.exts.clicksFirst

class UpdateVersionDialog(context: Context, themeResId: Int, private val versionDesc: String, private val updateFlag: String, private val nowVersion: String, val uri: Uri) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_version)
        // Back presses and outside taps do nothing, so the cancel button is the only way to close
        // the dialog.
        setCancelable(false)

        findViewById<TextView>(R.id.tv_duv_desc).text = versionDesc
        findViewById<TextView>(R.id.tv_duv_version).text = "V$nowVersion"
        // 强制更新的时候，底部按钮变成一个
        findViewById<TextView>(R.id.tv_duv_cancel).visibility = if (updateFlag != "1") View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_duv_line).visibility = if (updateFlag == "1") View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_duv_cancel).clicksFirst {
            dismiss()
        }

        Aria.download(this).register()

        findViewById<TextView>(R.id.tv_duv_update).clicksFirst {
            // The dialog is not dismissed here, so it is still showing if the user leaves the
            // installer.
            AppUtils.installApp(uri)
        }

    }

}
