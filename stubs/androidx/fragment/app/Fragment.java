/*
 * Stand-in for androidx.fragment.app.Fragment: androidx is not served here.
 * It is the framework's android.app.Fragment, so the host activity's fragment manager runs the
 * real lifecycle (onAttach, onCreate, onCreateView, onActivityCreated, onStart, onResume,
 * onHiddenChanged, onDestroyView, ..., setUserVisibleHint, arguments, getView, isAdded) and
 * puts its view into the container. Adds the require* getters that androidx has.
 */
package androidx.fragment.app;

import android.content.Context;
import android.view.View;

public class Fragment extends android.app.Fragment {

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view (before onCreateView or after onDestroyView).");
        }
        return view;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
