/*
 * Stand-in for rxbinding3's TabLayout.selections(): rxbinding3 is served only as an AAR.
 * Adds a real OnTabSelectedListener on subscribe and emits the already selected tab (if any), then
 * each newly selected tab. The TabLayout has no way to remove a listener, so after dispose the
 * listener stays but emits nothing.
 */
package com.jakewharton.rxbinding3.material

import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable

fun TabLayout.selections(): Observable<TabLayout.Tab> = Observable.create { emitter ->
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = emitter.onNext(tab)
        override fun onTabUnselected(tab: TabLayout.Tab) {}
        override fun onTabReselected(tab: TabLayout.Tab) {}
    })
    getTabAt(selectedTabPosition)?.let { emitter.onNext(it) }
}
