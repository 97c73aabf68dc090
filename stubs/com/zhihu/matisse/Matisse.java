// Stand-in for Matisse (the image picker): Matisse is served only as an AAR that needs the
// support/androidx libraries. from(activity).choose(...)...forResult(code) starts the platform's own
// picker request (ACTION_GET_CONTENT for the chosen MIME types) for a result; whoever answers it (a test
// through Robolectric's shadows) returns the picked files either as a string list extra
// "extra_result_selection_path" (what Matisse's own screen returns) or as a file Uri in the data, and
// obtainPathResult reads them from that Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (paths == null) {
            paths = new ArrayList<>();
            if (data.getData() != null) paths.add(data.getData().getPath());
        }
        return paths;
    }
}
