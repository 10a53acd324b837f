package app.selected.ui;

import android.widget.ImageView;

public class SizedImageViewTarget extends e.f.a.b.q.b {

    public final int width;
    public final int height;

    public SizedImageViewTarget(ImageView view, int width, int height) {
        super(view, true);

        this.width = width;
        this.height = height;
    }

    @Override
    public int b() {
        // A width of -1 defers to the superclass value.
        return (width == -1) ? super.b() : width;
    }

    @Override
    public int c() {
        // A height of -1 defers to the superclass value.
        return (height == -1) ? super.c() : height;
    }

}
