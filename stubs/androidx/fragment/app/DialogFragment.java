/*
 * Stand-in for androidx.fragment.app.DialogFragment: androidx is not served here.
 * It is the framework's android.app.DialogFragment (a real Dialog holding the fragment's view,
 * getDialog, dismiss, onDismiss), plus the require* getters that androidx has.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class DialogFragment extends android.app.DialogFragment {

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("DialogFragment " + this + " has no view.");
        }
        return view;
    }

    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("DialogFragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final Bundle requireArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have any arguments.");
        }
        return arguments;
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
