/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity: androidx is not served here.
 * A plain android.app.Activity. setSupportActionBar hands the Toolbar to the framework's
 * Activity.setActionBar, so, as with AppCompat, the toolbar keeps a title set before the call
 * (else it shows the activity label), shows the options menu, and a tap on its navigation icon
 * reaches onOptionsItemSelected as android.R.id.home. Like AppCompat it needs a theme without a
 * window action bar (e.g. android:Theme.Material.Light.NoActionBar). The support fragment
 * manager drives the framework's own fragment manager.
 */
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
