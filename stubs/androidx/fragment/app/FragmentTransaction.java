/*
 * Stand-in for androidx.fragment.app.FragmentTransaction: androidx is not served here.
 * Wraps a framework transaction: add puts the fragment's view into the container, hide and show
 * set its visibility (and call onHiddenChanged); commit runs the operations when the main
 * looper next runs, as androidx does.
 */
package androidx.fragment.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
