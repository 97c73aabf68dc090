/*
 * Shows a bottom-anchored, full-width dialog offering installment plans of 3, 6 and 12 terms,
 * filled from data, and returns the chosen term count. onCreate sets up the window, wires the
 * clicks, then fills the text for each term. The three plan rows share one selection. Each click
 * shows its own check image, hides the other two and stores its count in hbFqNum. The confirm
 * button hands that string to numCallBack and closes the dialog. A separate link opens a FAQ
 * screen and passes data to it as a Serializable extra.
 */
package com.hk.talrelin.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hk.talrelin.R
import com.hk.talrelin.bean.HuaBeiInstallmentDetailsBean
import com.hk.talrelin.ui.activity.HuaBeiFAQActivity
import java.io.Serializable

/**
 * 花呗
 */
class HuaBeiDialog(context: Context, themeResId: Int, val data: HuaBeiInstallmentDetailsBean,val numCallBack: NumCallBack): Dialog(context, themeResId) {

    /**
     * This value goes to numCallBack unchanged on confirm, so it stays "3" if the user confirms
     * without tapping a row.
     */
    private var hbFqNum="3"//花呗分期数 默认3
    interface NumCallBack {
        fun numCallBack(num:String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_huabei)
        // Width is forced to MATCH_PARENT through the window attributes so the bottom dialog spans
        // the screen. The dialog then uses the PickerAnim window animations.
        window!!.setGravity(Gravity.BOTTOM)
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams
        window!!.setWindowAnimations(R.style.PickerAnim)
        viewClick()
        initView()
    }
    private fun initView(){
        // Every value is read through safe calls, so a missing details or term object prints as
        // the text null instead of throwing.
        findViewById<TextView>(R.id.tvDhbEachPay3).setText("¥${data.details?.term3?.eachPay}*3期")
        findViewById<TextView>(R.id.tvDhbTotalPay3).setText("实付：¥${data.details?.term3?.totalPay}（手续费¥${data.details?.term3?.eachCommission}/期）")
        findViewById<TextView>(R.id.tvDhbEachPay6).setText("¥${data.details?.term6?.eachPay}*6期")
        findViewById<TextView>(R.id.tvDhbTotalPay6).setText("实付：¥${data.details?.term6?.totalPay}（手续费¥${data.details?.term6?.eachCommission}/期）")
        findViewById<TextView>(R.id.tvDhbEachPay12).setText("¥${data.details?.term12?.eachPay}*12期")
        findViewById<TextView>(R.id.tvDhbTotalPay12).setText("实付：¥${data.details?.term12?.totalPay}（手续费¥${data.details?.term12?.eachCommission}/期）")
    }
    private fun viewClick(){
        findViewById<TextView>(R.id.tvDhbFAQ).setOnClickListener {
            val bundle = Intent(context,HuaBeiFAQActivity::class.java)
            // The cast throws at runtime unless the bean implements Serializable.
            bundle.putExtra("data",data as Serializable)
            context.startActivity(bundle)

        }
        findViewById<LinearLayout>(R.id.llDhbBtn3).setOnClickListener {
            findViewById<ImageView>(R.id.ivDhbBtnSelect3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivDhbBtnSelect6).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivDhbBtnSelect12).visibility = View.INVISIBLE
            hbFqNum = "3"
        }
        findViewById<LinearLayout>(R.id.llDhbBtn6).setOnClickListener {
            findViewById<ImageView>(R.id.ivDhbBtnSelect3).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivDhbBtnSelect6).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivDhbBtnSelect12).visibility = View.INVISIBLE
            hbFqNum = "6"
        }
        findViewById<LinearLayout>(R.id.llDhbBtn12).setOnClickListener {
            findViewById<ImageView>(R.id.ivDhbBtnSelect3).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivDhbBtnSelect6).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivDhbBtnSelect12).visibility = View.VISIBLE
            hbFqNum = "12"
        }
        findViewById<TextView>(R.id.tvDhbBtnEnter).setOnClickListener {
            numCallBack.numCallBack(hbFqNum)
            this@HuaBeiDialog.dismiss()
        }
    }
}
