package com.hk.talrelin.ui.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.hk.talrelin.http.NewRetrofitFactory
import kotlinx.coroutines.runBlocking

/**
 * Reports one click on an ad (input "type" and "adId", the ad's type and id) to the ad server.
 */
class AdService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val body = mapOf(
            "type" to (inputData.getString("type") ?: ""),
            "id" to (inputData.getString("adId") ?: "")
        )
        return try {
            val reply = runBlocking { NewRetrofitFactory.instence.api().adClick(body) }
            if (reply.code == "000000") Result.success() else Result.failure()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
