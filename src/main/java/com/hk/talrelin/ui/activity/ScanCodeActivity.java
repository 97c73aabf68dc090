/*
 * Camera scan screen built on BaseCaptureActivity. This class supplies the viewfinder and surface
 * views from its layout, and the base class reports decoded text to the callback returned here.
 * The intent extra "from" names the launching screen and selects both the title set in onCreate
 * and what happens with the result. For the two collection-code screens the result opens
 * BindBusinCodeActivity together with the store details. In every other case the text goes back to
 * the caller through setResult with SCAN_RESULT_CODE and the screen closes, after being cut down
 * to the code following a known marker for the write-off, franchisee-coupon and member screens.
 */
package com.hk.talrelin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.SurfaceView;

import androidx.appcompat.widget.Toolbar;

import com.hk.talrelin.R;
import com.hk.talrelin.util.StatusBarUtils;
import com.hk.talrelin.zxing.ViewfinderView;
import com.hk.talrelin.zxing.activity.BaseCaptureActivity;
import com.hk.talrelin.zxing.activity.CodeUtils;

public class ScanCodeActivity extends BaseCaptureActivity<ViewfinderView> {

    private Toolbar tbToolbar;

    /**
     * Passed to setResult as the result code.
     */
    public static final int SCAN_RESULT_CODE = 10000;

    /**
     * Simple class name of the launching screen, compared against class names below. Null or
     * unmatched values fall through to the plain result path.
     */
    private String from;

    /**
     * The store name and number are only forwarded when binding a collection code.
     */
    private String storeName;

    private String storeNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return findViewById(R.id.vv_asc);
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return findViewById(R.id.sv_asc);
    }

    @Override
    protected CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                // The binding path starts a new screen and finishes without calling setResult.
                if (CollectionCodeChildActiity.class.getSimpleName().equals(from)
                        || CollectionCodeActivity.class.getSimpleName().equals(from)) {
                    Intent intent = new Intent(ScanCodeActivity.this, BindBusinCodeActivity.class);
                    intent.putExtra("result", result);
                    intent.putExtra("storeName", storeName);
                    intent.putExtra("storeNum", storeNum);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (WriteOffActivity.class.getSimpleName().equals(from)//优惠券核销
                        || WriteOffFranchiseeCouponActivity.class.getSimpleName().equals(from)
                        || MemberActivity.class.getSimpleName().equals(from)) {//会员卡
                    Intent intent = new Intent();
                    // The code is taken from just after the marker. 7 is the length of "member=" and
                    // 12 the length of "coupon_code=", so "member=123" becomes "123". "member=" is
                    // checked first.
                    if (result.contains("member=")) {
                        result = result.substring(result.indexOf("member=") + 7);
                    } else if (result.contains("coupon_code=")) {
                        result = result.substring(result.indexOf("coupon_code=") + 12);
                    }
                    intent.putExtra("scanResult", result);
                    setResult(SCAN_RESULT_CODE, intent);
                    finish();
                    return;
                }
                // The default path returns the text exactly as scanned.
                Intent intent = new Intent();
                intent.putExtra("scanResult", result);
                setResult(SCAN_RESULT_CODE, intent);
                finish();
            }

            // A failed decode does nothing, so the screen stays open.
            @Override
            public void onAnalyzeFailed() {
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tbToolbar = findViewById(com.hk.talrelin_union.R.id.tb_toolbar);
        setSupportActionBar(tbToolbar);
        StatusBarUtils.darkMode(this, getResources().getColor(R.color.colorWhite), 1f);
        from = getIntent().getStringExtra("from");
        storeName = getIntent().getStringExtra("storeName");
        storeNum = getIntent().getStringExtra("storeNum");

        // The titles go through the activity: the action bar set above shows the activity's title,
        // which would replace one set on the toolbar itself.
        if (CollectionCodeChildActiity.class.getSimpleName().equals(from)
                || CollectionCodeActivity.class.getSimpleName().equals(from)) {
            setTitle("扫描展业码");
            return;
        }

        // The franchisee-coupon screen gets the generic title below, even though its result is
        // trimmed like a coupon result.
        if (WriteOffActivity.class.getSimpleName().equals(from)) {
            setTitle("核销优惠券");
            return;
        }

        if (MemberActivity.class.getSimpleName().equals(from)) {
            setTitle("扫描会员卡");
            return;
        }
        setTitle("扫描");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
