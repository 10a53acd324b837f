/*
 * Orders FolderInfo items by name, ignoring case. It is a raw Comparator, so passing any other
 * type throws ClassCastException.
 */
package app.share.permission;

import java.util.Comparator;

import e.d.u.a.files.model.FolderInfo;

public class NameComparator implements Comparator {
    public final FolderChooseFragment fragment;

    public NameComparator(FolderChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        FolderInfo infoFirst = (FolderInfo) o1, infoSecond = (FolderInfo) o2;
        return infoFirst.name.compareToIgnoreCase(infoSecond.name);
    }
}
