package app.share.permission;

/**
 * Keeps the owner so page click listeners can reach its view pager.
 */
public class PermissionPager extends j.a.a.a.f.a.b.a {

    public final ChooseFoldersFragment owner;

    public PermissionPager(ChooseFoldersFragment owner) {
        this.owner = owner;
    }

}
