package browser;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The file manager's state, shared by its screen and fragments: which page shows ("main", the
 * storage roots, or "list", a folder), the folder open and its path, the display mode (8: browse)
 * and the order of the listing (SORT_*). A value in refreshEvent lists the open folder again.
 */
public class FileManagerViewModel extends ViewModel {
    public static final int SORT_NAME = 0;
    public static final int SORT_SIZE = 1;
    public static final int SORT_TIME = 2;

    public final MutableLiveData<String> key = new MutableLiveData<>();
    public final MutableLiveData<Integer> displayMode = new MutableLiveData<>();
    public final MutableLiveData<Object> refreshEvent = new MutableLiveData<>();
    public final MutableLiveData<String> currentPath = new MutableLiveData<>();
    public final MutableLiveData<File> currentFolder = new MutableLiveData<>();
    public final List<File> selectedFiles = new ArrayList<>();
    public final Map<String, List<File>> fileCache = new HashMap<>();
    public final Map<String, List<File>> folderCache = new HashMap<>();
    /** How the open folder was reached; "shortcut" leaves it in one step. */
    public String entry;
    public int sortType = SORT_NAME;

    public void setDisplayMode(int mode) {
        displayMode.setValue(mode);
    }
}
