/*
 * Stand-in for androidx.fragment.app.FragmentManager: androidx is not served here.
 * Wraps the host activity's framework fragment manager, which does the real work.
 */
package androidx.fragment.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    public java.util.List<Fragment> getFragments() {
        java.util.List<Fragment> fragments = new java.util.ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof Fragment) fragments.add((Fragment) fragment);
        }
        return fragments;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
