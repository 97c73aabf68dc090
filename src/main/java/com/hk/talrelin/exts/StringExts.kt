/*
 * Zero-pads each dash-separated number to two digits, so "7-3-5" becomes "07-03-05".
 */
package com.hk.talrelin.exts

fun String.dateFormat():String{
    var temp: String
    // A part that is not an integer throws NumberFormatException.
    split("-").map {
        getDoubleStr(it.toInt())
    }.run {
        temp = ""
        forEach {
            temp += ("$it-")
        }
        temp = temp.substring(0,temp.length-1)
    }
    return temp


}

private fun String.getDoubleStr(num: Int): String {
    if (num > 9) {
        return "$num"
    }
    return "0$num"
}
