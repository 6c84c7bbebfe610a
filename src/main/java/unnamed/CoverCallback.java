package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * A screen's callback; kind picks it and what the three objects are. Kind 0 runs when a book
 * page's cover fetch ends (the book, its ImageView, the letter placeholder): it shows the fetched
 * cover in place of the letter.
 */
public final class CoverCallback implements Runnable {
    public final BaseActivity activity;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CoverCallback(BaseActivity activity, Object first, Object second, Object third, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                Bitmap bitmap = CoverCache.cached(activity, (Book) first);
                if (bitmap == null) return;
                ((ImageView) second).setImageBitmap(bitmap);
                ((View) third).setVisibility(View.GONE);
            }
        }
    }
}
