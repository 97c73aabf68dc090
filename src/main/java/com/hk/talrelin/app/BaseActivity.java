package com.hk.talrelin.app;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.hk.talrelin.R;
import com.hk.talrelin.util.StatusBarUtils;

import butterknife.ButterKnife;

/**
 * Base of every screen: shows getLayoutId(), binds the ButterKnife views, colours the status bar,
 * and starts other screens by class.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext = this;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setStatusBar();
    }

    public Context getMContext() {
        return mContext;
    }

    /** Solid brand status bar; screens with their own look override it. */
    protected void setStatusBar() {
        StatusBarUtils.immersive(this, ContextCompat.getColor(this, R.color.colorAccent));
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Opens another app (its launcher screen); ActivityNotFoundException when it is not installed. */
    protected void startActivity(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException(packageName + " is not installed");
        }
        startActivity(intent);
    }

    /** Opens a screen of another app; ActivityNotFoundException when there is none. */
    protected void startActivity(String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        startActivity(intent);
    }

    /** Whether the system exempts this app from battery optimisation (always so before Android M). */
    protected boolean isIgnoringBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }

    /** Asks the user to exempt this app from battery optimisation; the answer comes back as request 101. */
    protected void requestIgnoreBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 101);
    }
}
