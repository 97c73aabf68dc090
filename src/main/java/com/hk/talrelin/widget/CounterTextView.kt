/*
 * Shows a number or amount counting up from the previously set value to a new one, in steps of one
 * per handler message. setContent skips repeats, useAnimByType picks money or integer mode, and
 * start*Anim parses the target and computes the step size on a single worker thread before posting
 * the first message. handleMessage on the UI looper shows the running value, adds the step and
 * reposts itself until the target is reached, then shows the exact target. Frame count, type,
 * comma formatting and run-on-change come from XML attributes read in init.
 */
package com.hk.talrelin.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.hk.talrelin.R

import java.text.DecimalFormat
import java.util.concurrent.Executors

class CounterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * One worker thread, so step computations for successive calls run one after another before
     * the handler is messaged.
     */
    private val threadPool = Executors.newFixedThreadPool(1)
    private val formatter = DecimalFormat("0.00")
    /**
     * Number of steps an animation is divided into; defaults to 30 from the attributes.
     */
    private var frameNum = 0
    private var nowMoneyNum = 0.0
    private var nowNum = 0
    private var finalMoneyNum = 0.0
    private var finalNum = 0
    private var textType = 0
    /**
     * Last string passed to setContent; it is parsed as the starting value of the next animation.
     */
    private var preStr: String? = null
    private var MONEY_TYPE = 0
    private val NUM_TYPE = 1
    private var useCommaFormat = false
    private var runWhenChange = false

    fun setFrameNum(frameNum: Int) {
        this.frameNum = frameNum
    }

    fun setTextType(textType: Int) {
        this.textType = textType
    }

    fun setUseCommaFormat(useCommaFormat: Boolean) {
        this.useCommaFormat = useCommaFormat
    }

    fun setRunWhenChange(runWhenChange: Boolean) {
        this.runWhenChange = runWhenChange
    }

    /**
     * Does nothing unless runWhenChange is set; an identical repeat of the last string is ignored,
     * so the count does not restart.
     */
    fun setContent(str: String) {
        if (runWhenChange) {
            // On the first call preStr is still empty, so useAnimByType seeds it with a zero
            // string and the count starts from zero.
            if (TextUtils.isEmpty(preStr)) {
                useAnimByType(str)
                preStr=str
            } else {
                if (preStr == str) return
                useAnimByType(str)
                preStr=str
            }
        }
    }

    private fun useAnimByType(str: String) {
        if (textType == MONEY_TYPE) {
            if (TextUtils.isEmpty(preStr)) {
                preStr = "0.00"
            }
            startMoneyAnim(str)
        } else {
            if (TextUtils.isEmpty(preStr)) {
                preStr = "0"
            }
            startNumAnim(str)
        }
    }

    fun startMoneyAnim(moneyStr: String) {
        // Commas and minus signs are stripped before parsing, so "-1,234.50" counts up to 1234.5
        // and the sign is not shown while counting.
        val money = moneyStr.replace(",", "").replace("-", "")
        try {
            finalMoneyNum = money.toDouble()
            // A zero target has nothing to count towards and is shown as given.
            if (finalMoneyNum == 0.0) {
                text = moneyStr
                return
            }
            nowMoneyNum = if (preStr != null) preStr!!.toDouble() else 0.0
            threadPool.execute {
                val message = handler.obtainMessage()
                // Example: target 12.00 over 30 frames gives a step of 0.4; target 0.10 would give
                // about 0.0033, so it is raised to 0.01 and takes about 10 messages.
                var temp = finalMoneyNum / frameNum
                if (temp < 0.01) {
                    temp = 0.01
                }
                message.what = MONEY_TYPE
                message.obj = temp
                handler.sendMessage(message)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            text = moneyStr
        }
    }

    fun startNumAnim(numStr: String) {
        val num = numStr.replace(",", "").replace("-", "")
        try {
            finalNum = num.toInt()
            // Integer division below would give a step of 0 for targets smaller than frameNum, so
            // the count could never advance; such values are shown directly.
            if (finalNum < frameNum) {
                text = numStr
                return
            }
            nowNum = if (preStr != null) preStr!!.toInt() else 0
            threadPool.execute(Runnable {
                val message = handler.obtainMessage()
                // Example: 1000 over 30 frames gives a step of 33, showing 0, 33, …, 990, after
                // which 1023 exceeds the target and the loop stops.
                val temp = finalNum / frameNum
                message.what = NUM_TYPE
                message.obj = temp
                handler.sendMessage(message)
            })

        } catch (e: NumberFormatException) {
            e.printStackTrace()
            text = numStr
        }
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Created on the thread that builds the view, so its messages and all text updates run on that
     * thread's looper.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MONEY_TYPE) {
                // The value is shown before adding the step, so the first frame shows the starting
                // value.
                var str = formatter.format(nowMoneyNum)
                if (useCommaFormat) {
                    str = addComma(str, true)
                    text = str
                } else {
                    text = str
                }
                nowMoneyNum = nowMoneyNum + msg.obj as Double
                if (nowMoneyNum < finalMoneyNum) {
                    val message = obtainMessage()
                    message.what = MONEY_TYPE
                    message.obj = msg.obj
                    sendMessage(message)
                } else {
                    if (useCommaFormat) {
                        text = addComma(formatter.format(finalMoneyNum), true)
                    } else {
                        text = formatter.format(finalMoneyNum)
                    }
                }
            } else if (msg.what == NUM_TYPE) {
                if (useCommaFormat) {
                    text = addComma(java.lang.String.valueOf(nowNum), false)
                } else {
                    text = java.lang.String.valueOf(nowNum)
                }
                nowNum = nowNum + msg.obj as Int
                if (nowNum < finalNum) {
                    val message = obtainMessage()
                    message.what = NUM_TYPE
                    message.obj = msg.obj
                    sendMessage(message)
                } else {
                    if (useCommaFormat) {
                        text = addComma(java.lang.String.valueOf(finalNum), false)
                    } else {
                        text = java.lang.String.valueOf(finalNum)
                    }
                }
            }
        }
    }

    /**
     * Groups digits in threes by reversing the string, cutting it into three-character chunks
     * joined with commas and reversing back; "1234.50" becomes "1,234.50".
     */
    private fun addComma(str: String, isDecimal: Boolean): String {
        var str = str
        str = StringBuilder(str).reverse().toString()
        // A lone zero needs no grouping.
        if (str == "0") {
            return str
        }
        val temp = str
        str = ""
        var i = 0
        while (i < temp.length) {
            if ((i * 3 + 3) <= temp.length) {
                str = str + temp.substring(i * 3, i * 3 + 3) + ","
            } else {
                str = str + temp.substring(i * 3, temp.length)
                break
            }
            i++
        }
        // A trailing comma appears when the length is a multiple of three, e.g. "123" becomes
        // "321," before this trim.
        if (str.endsWith(",")) {
            str = str.substring(0, str.length - 1)
        }
        str = StringBuilder(str).reverse().toString()
        // Amounts always carry two decimals, so the reversed ".xx" forms the first chunk and a
        // comma always lands next to the point, e.g. "1,234,.50".
        if (isDecimal) {
            // drop the separator placed right before the decimal point
            str = str.substring(0, str.lastIndexOf(",")) + str.substring(str.lastIndexOf(",") + 1, str.length)
        }
        return str
    }

    init {
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.CounterTextView
        )
        // Defaults: 30 frames, money mode, comma grouping on and animation on change on.
        frameNum = ta.getInt(R.styleable.CounterTextView_ctvAnimCounts, 30)
        textType = ta.getInt(R.styleable.CounterTextView_ctvTextType, MONEY_TYPE)
        useCommaFormat = ta.getBoolean(R.styleable.CounterTextView_ctvUseCommaFormat, true)
        runWhenChange=ta.getBoolean(R.styleable.CounterTextView_ctvRunWhenChange,true)
        ta.recycle()
    }
}
