/*
 * Callback object that holds the ChooseFoldersFragment it was built for and declares nothing else.
 */
package app.share.permission;

import e.d.u.a.ui.EmptyCallback;

public class FolderSelectListener implements EmptyCallback {
    public final ChooseFoldersFragment fragment;

    public FolderSelectListener(ChooseFoldersFragment fragment) {
        this.fragment = fragment;
    }
}
