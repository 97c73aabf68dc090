package com.hk.talrelin.util

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.hk.talrelin.app.App

/**
 * Device location through the Baidu location client: init(callback).start() hands every fix to
 * the callback.
 */
object LocationManager {

    fun init(callback: (BDLocation) -> Unit): LocationClient {
        val client = LocationClient(App.appContext)
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                callback(location)
            }
        })
        return client
    }
}
