/*
 * Carries one Uri as an immutable event value with structural equality.
 */
package com.hk.talrelin.event

import android.net.Uri

data class ApkDownloadEvent(val uri: Uri)
