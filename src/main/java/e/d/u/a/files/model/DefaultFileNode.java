/*
 * Implements FileNode with constant answers: each numeric getter returns 0 and each string getter
 * returns null, whatever the public delegate field holds. Callers must therefore cope with null
 * names and paths.
 */
package e.d.u.a.files.model;

public class DefaultFileNode implements FileNode {
    public FileNode delegate;

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getFolderPath() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getDepth() {
        return 0;
    }
}
