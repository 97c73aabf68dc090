package com.hk.talrelin.ui.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.hk.talrelin.http.NewRetrofitFactory
import com.hk.talrelin.util.SPUtils
import kotlinx.coroutines.runBlocking

/**
 * Counts one opening of the app: a burying point "app_open" with the merchant, store and staff
 * numbers known so far ("" before the first login).
 */
class OpenCountService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val sp = SPUtils.getInstance()
        val body = mapOf(
            "event" to "app_open",
            "merchant_num" to (sp.getString("MERCHANT_NUM") ?: ""),
            "store_num" to (sp.getString("STORE_NUM") ?: ""),
            "staff_num" to (sp.getString("STAFF_NUM") ?: "")
        )
        return try {
            val reply = runBlocking { NewRetrofitFactory.instence.api().buryPoint(body) }
            if (reply.code == "000000") Result.success() else Result.failure()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
