/*
 * Compound row that inflates the customer record layout into itself and exposes its time and
 * amount text views; setValue writes both strings at once.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.hk.talrelin.R

class CustomerStatisticsRecordView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var timeView: TextView
    var amountView: TextView

    init {
        // Passing this as the root attaches the inflated children, so the lookups below find them
        // immediately.
        LayoutInflater.from(context).inflate(R.layout.view_customer_record, this)
        timeView = findViewById(R.id.time)
        amountView = findViewById(R.id.amount)
    }

    fun setValue(time: String, amount: String) {
        timeView.text = time
        amountView.text = amount
    }
}
