// Stand-in for androidx.core.view.isVisible (core-ktx): androidx is not served here.
// true shows the view, false makes it GONE.
package androidx.core.view

import android.view.View

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
