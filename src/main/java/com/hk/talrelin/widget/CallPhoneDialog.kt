/*
 * Bottom dialog that offers to call a fixed service number: cancel closes it, and call opens the
 * system dialer with the number filled in.
 */
package com.hk.talrelin.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.hk.talrelin.R
import com.hk.talrelin.exts.clicksFirst

/**
 * 拨打电话弹窗
 */
class CallPhoneDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_call_phone)

        // The window attributes are read, changed and written back so that the dialog spans the
        // full screen width at the bottom.
        val window = window
        window!!.run {
            setGravity(Gravity.BOTTOM)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
        }

        findViewById<TextView>(R.id.tvCancel).clicksFirst {
            dismiss()
        }

        findViewById<TextView>(R.id.tvCall).clicksFirst {
            // ACTION_DIAL only prefills the dialer, so the user still confirms the call; the
            // dialog stays open afterwards.
            val intent = Intent(Intent.ACTION_DIAL)
            val data: Uri = Uri.parse("tel:4000000000")
            intent.data = data
            context.startActivity(intent)
        }

    }

}
