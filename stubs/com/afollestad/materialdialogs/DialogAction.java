// Stand-in for material-dialogs 0.9 DialogAction: the library is served only as an AAR that needs the
// support/androidx libraries; the app uses it only as the type of the button passed to SingleButtonCallback.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
