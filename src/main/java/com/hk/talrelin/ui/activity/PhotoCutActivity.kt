/*
 * Lets the user move an image under a fixed rectangular crop frame and saves the framed part of
 * the original file as a JPEG. onCreate decodes a downsampled preview through adjustImage, which
 * records its sample factor in inSampleSize. Choosing the save menu item starts CropTask, which
 * uses that factor and the image's current on-screen rect to map the frame back to file pixels,
 * decodes only that region and writes it to outPath. On success the activity returns outPath as
 * its result and finishes; on failure a toast is shown.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.graphics.RectF
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.crop_view.CropImageView
import com.hk.talrelin.crop_view.IOUtil
import com.hk.talrelin.crop_view.ImageUtil
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.ToastUtils

import kotlinx.android.synthetic.main.activity_photo_cut.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Date

class PhotoCutActivity : BaseActivity() {
    private var path = ""
    private var outPath = ""
    /**
     * Crop frame in view pixels, fixed in dp; the same rectangle is given to the crop view as its
     * edge and to CropTask, so the saved region matches what the user sees.
     */
    private val cropRect =
        Rect(SizeUtils.dp2px(15f), SizeUtils.dp2px(180f), SizeUtils.dp2px(360f), SizeUtils.dp2px(360f))
    /**
     * Sample factor of the preview bitmap, set by adjustImage; CropTask multiplies by it to scale
     * preview coordinates back up to full-resolution pixels.
     */
    private var inSampleSize = 1
    val TYPE_STORE = 1
    val TYPE_VIP = 2

    override fun getLayoutId(): Int = R.layout.activity_photo_cut

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to TYPE_STORE; any other value leaves the title and tip as
        // the layout sets them.
        val type = intent.getIntExtra("type", TYPE_STORE)
        if (type == TYPE_VIP) {
            tb_toolbar.title = "会员卡预览"
            tip.text = "移动屏幕可调整会员卡背景"
        } else if (type == TYPE_STORE) {
            tb_toolbar.title = "门店图片"
            tip.text = "移动屏幕可调整门店图片区域"
        }
        setSupportActionBar(tb_toolbar)
        path = intent.getStringExtra("path")
        civApc.setCropCircle(false)
        civApc.setImageBitmap(adjustImage(path))
        civApc.setEdge(cropRect)
        civApc.startCrop()

        val externalFilesDir = mContext.getExternalFilesDir("上传图片")
        // Named by the current epoch milliseconds and fixed once per activity, so repeated saves
        // rewrite the same file.
        outPath = "${externalFilesDir!!.path}/${Date().time}.jpeg"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_build_member_card, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_build_member_card_save -> {
                // Read at save time so it reflects where the user has moved the image.
                val imgRect = civApc.currentRect
                val task =
                    CropTask(
                        this,
                        path,
                        outPath,
                        false,
                        cropRect,
                        imgRect,
                        civApc.rawWidth.toInt(),
                        civApc.rawHeight.toInt(),
                        inSampleSize
                    )
                task.execute()
            }
            android.R.id.home -> {
                finish()
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Worked example: a 4000x3000 file on a 1080-wide screen is wider than tall, so the factor is
     * 4000 / 1080 = 3 by integer division. An image smaller than the screen keeps factor 1, which
     * is then raised to 2.
     */
    private fun adjustImage(path: String): Bitmap {
        val opt = BitmapFactory.Options()
        //只解码出outWidth,outHeight
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opt)
        val picWidth = opt.outWidth
        val picHeight = opt.outHeight
        //获取屏幕宽高
        val windowManage = windowManager
        val screenWidth = windowManage.defaultDisplay.width
        val screenHeight = windowManage.defaultDisplay.height
        //设置缩放比例
        opt.inSampleSize = 1
        if (picWidth > picHeight) {
            //取宽度缩放比例
            if (picWidth > screenWidth)
                opt.inSampleSize = (picWidth / screenWidth)
        } else {
            //取高度缩放比例
            if (picHeight > screenHeight)
                opt.inSampleSize = (picHeight / screenHeight)
        }
        opt.inJustDecodeBounds = false
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888
        opt.inDither = true
        if (opt.inSampleSize == 1)
            opt.inSampleSize = 2     //todo 默认低水平预览
        val bmp = BitmapFactory.decodeFile(path, opt)
        // Stored so the crop mapping can undo the downsampling.
        inSampleSize = opt.inSampleSize
        return bmp
    }

    /**
     * Runs the crop off the main thread and returns a status code that onPostExecute turns into a
     * result or a toast.
     */
    private class CropTask(
        private val context: Activity,
        private val inPath: String,
        private val outPath: String,
        private val cropCircle: Boolean,
        private val cropRect: Rect,
        private val imgRect: RectF,
        private val rawImgWidth: Int,
        private val rawImgHeight: Int,
        private val rawInSampleSize: Int
    ) : AsyncTask<Void, Void, Int>() {
        companion object {
            private const val SUCCESS = 0
            private var FAIL_CROP = 1
            private var FAIL_OUT_PATH = 2
        }

        override fun doInBackground(vararg params: Void?): Int {
            // Shifts the frame by the image's on-screen origin, then scales by raw size over
            // displayed size times the sample factor. Example: frame left 40, image left 20,
            // displayed width 500, raw width 1000, factor 2 gives 20 * 1000 * 2 / 500 = 80.
            val mappedCropRect = Rect(
                ((cropRect.left - imgRect.left) * rawImgWidth * rawInSampleSize / imgRect.width()).toInt(),
                ((cropRect.top - imgRect.top) * rawImgHeight * rawInSampleSize / imgRect.height()).toInt(),
                ((cropRect.right - imgRect.left) * rawImgWidth * rawInSampleSize / imgRect.width()).toInt(),
                ((cropRect.bottom - imgRect.top) * rawImgHeight * rawInSampleSize / imgRect.height()).toInt()
            )
            val bmp = try {
                // Decodes only the mapped region rather than the whole file; the decoder is
                // recycled in finally even if decodeRegion throws, and any exception becomes
                // FAIL_CROP.
                val decoder = BitmapRegionDecoder.newInstance(inPath, true)
                try {
                    val options = BitmapFactory.Options()
                    decoder.decodeRegion(mappedCropRect, options)
                } finally {
                    decoder.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return FAIL_CROP
            }
            // The activity always passes false, so the region bitmap is written unchanged.
            val b =
                if (cropCircle) {
                    val roundBmp = ImageUtil.toRoundBitmap(bmp)
                    bmp.recycle()
                    roundBmp
                } else
                    bmp
            var fos: FileOutputStream? = null
            try {
                val file = File(outPath)
                // Only FileNotFoundException maps to FAIL_OUT_PATH; the stream is closed in
                // finally on every path.
                file.createNewFile()
                fos = FileOutputStream(file, false)
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return FAIL_OUT_PATH
            } finally {
                IOUtil.closeQuietly(fos)
            }
            return SUCCESS
        }

        override fun onPostExecute(result: Int?) {
            super.onPostExecute(result)
            when (result) {
                SUCCESS -> {
                    val intent = Intent()
                    intent.putExtra("outPath", outPath)
                    // Result code 1 carries the saved file path under "outPath".
                    context.setResult(1, intent)
                    context.finish()
                }
                FAIL_CROP -> {
                    ToastUtils.getInstance().showShortToast("图片裁剪失败")
                }
                FAIL_OUT_PATH -> {
                    ToastUtils.getInstance().showShortToast("输出路径无效")
                }
            }
        }
    }

    companion object {
        const val CROP_REQUEST_CODE = 1
        const val TYPE_STORE = 1
        const val TYPE_VIP = 2

        @JvmStatic
        fun startForResult(activity: BaseActivity, path: String, type: Int) {
            val bundle = Bundle()
            bundle.putString("path", path)
            bundle.putInt("type", type)
            activity.startActivityForResult(PhotoCutActivity::class.java, bundle, CROP_REQUEST_CODE)
        }
    }
}
