/*
 * Popup window whose content is inflated from the time-choosing layout, with a subscription to
 * check changes on its type radio group; the year, month and day wheel pickers are lateinit and
 * must be assigned before any read.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.RadioGroup

import com.hk.talrelin.R
import com.jakewharton.rxbinding3.widget.RxRadioGroup

class ChooseTimePopupWindow(context: Context) : PopupWindow(context) {
    private lateinit var yearPickerView: WheelPicker<Int>
    private lateinit var monthPickerView: WheelPicker<Int>
    private lateinit var dayPickerView: WheelPicker<Int>

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_choose_time, null)
        // A local copy of the just-set content view lets the lookup below run against a single,
        // settled reference.
        val contentView=contentView
        val radios = contentView.findViewById<RadioGroup>(R.id.type)
        RxRadioGroup.checkedChanges(radios).subscribe {
        }
    }
}
