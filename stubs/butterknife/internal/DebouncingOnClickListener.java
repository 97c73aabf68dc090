/*
 * Stand-in for butterknife.internal.DebouncingOnClickListener: butterknife's runtime is served only
 * as an AAR. Passes a click to doClick, then ignores further clicks on this listener until the main
 * looper has run once more, so a double tap acts once. (Butterknife shares the flag among all its
 * listeners; here each listener has its own, so a test's leftover state can't block the next test.)
 */
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private boolean enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            new Handler(Looper.getMainLooper()).post(() -> enabled = true);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
