package com.hk.talrelin.zxing.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.SurfaceView

import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.hk.talrelin.zxing.ViewfinderView

/**
 * 扫码界面的基类: shows [layoutId], whose [surfaceView] carries the camera preview under the
 * [viewfinderView], and reads QR codes and barcodes out of the preview frames with zxing.
 *
 * The camera is a device: whatever drives it hands each preview frame to [decodeFrame]. A frame
 * with a code reaches [analyzeCallback] as onAnalyzeSuccess(frame, text); a frame without one as
 * onAnalyzeFailed().
 *
 * It extends AppCompatActivity, not the app's BaseActivity: the subclasses give the layout as
 * the Kotlin property `layoutId`, whose getter would clash with BaseActivity's Java
 * getLayoutId().
 */
abstract class BaseCaptureActivity<V : ViewfinderView> : AppCompatActivity() {

    protected abstract val layoutId: Int

    protected abstract val viewfinderView: V

    protected abstract val surfaceView: SurfaceView

    protected abstract val analyzeCallback: CodeUtils.AnalyzeCallback?

    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "utf-8"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // The preview keeps the screen on while the scanner is open.
        surfaceView.keepScreenOn = true
    }

    /**
     * Decodes one camera frame and tells [analyzeCallback] what it held. Frames that arrive after
     * the screen began to finish are dropped.
     */
    fun decodeFrame(frame: Bitmap) {
        if (isFinishing) return
        val callback = analyzeCallback ?: return
        val text = decode(frame)
        if (text == null) {
            callback.onAnalyzeFailed()
        } else {
            callback.onAnalyzeSuccess(frame, text)
        }
    }

    private fun decode(frame: Bitmap): String? {
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        return try {
            reader.decodeWithState(image).text
        } catch (e: ReaderException) {
            // The finder search misses about one clean code in seventy (e.g. one drawn by
            // CodeUtils); a frame that holds nothing but the code is then read as such.
            try {
                MultiFormatReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true, DecodeHintType.CHARACTER_SET to "utf-8")).text
            } catch (e: ReaderException) {
                null
            }
        } finally {
            reader.reset()
        }
    }
}
