/*
 * One callback object serves three reader roles and reads its two fields as different types in
 * each role. An image result sets the bitmap on the view and hides a text placeholder. A selected
 * annotation position scrolls the ReaderActivity to that annotation and opens its menu. showText
 * fills a LinearLayout with either the text or an error line.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;

public final class ReaderCallback implements ImageCallback, PositionListener {
    public final KeyEvent.Callback view;
    public final Object container;

    @Override
    public void onResult(Object result, Exception error) {
        Bitmap bmp = (Bitmap) result;
        // A null bitmap leaves the placeholder visible; the error argument is not read.
        if (bmp != null) {
            ((ImageView) view).setImageBitmap(bmp);
            ((TextView) container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        ReaderActivity activity = (ReaderActivity) view;
        ArrayList annotations = (ArrayList) container;

        Annotation annotation = (Annotation) annotations.get(position);
        int scrollY = activity.offsetOf(annotation.anchor, annotation.start);
        if (scrollY >= 0) {
            // Places the annotation a quarter of the view height below the top, clamped at 0; for
            // example, offset 1000 with height 800 scrolls to 800.
            activity.scrollView.smoothScrollTo(0, Math.max(0,
                    scrollY - activity.scrollView.getHeight() / 4));
        }
        activity.showAnnotationMenu((Annotation) annotations.get(position));
    }

    public void showText(String text, Throwable e) {
        ViewGroup view = (LinearLayout) this.view;
        view.removeAllViews();
        DialogContext context = (DialogContext) container;
        // Empty or null text shows the failure message instead, with an empty string when no
        // throwable is given.
        if (text != null && !text.isEmpty()) {
            TextView tv = ViewUtils.createText(context, text, R.style.TextAppearance_Material3_BodyLarge);
            tv.setTextIsSelectable(true);
            tv.setLineSpacing(0, 1.3f);
            view.addView(tv, ViewUtils.matchWidth());
        } else {
            TextView err = ViewUtils.text(context, Strings.format(R.string.tr_failed, e == null ? "" : String.valueOf(e.getMessage())), R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(err);
            view.addView(err, ViewUtils.matchWidth());
        }
    }

    public ReaderCallback(KeyEvent.Callback view, Object container) {
        this.view = view;
        this.container = container;
    }
}
