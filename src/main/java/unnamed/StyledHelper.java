/*
 * One class with a mode int and a target object backs several unrelated helpers, each with its own
 * constructor and its own cast of target. The helpers style an ImageView from attributes, build a
 * SimpleAlertDialog from AlertParams, set a BottomSheetBehavior state on click, and keep
 * per-position ScrapEntry records in a SparseArray. Calling a method whose cast does not match the
 * constructor used throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController.RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class StyledHelper implements ViewCommand
{
    public int mode;
    public Object target;

    public StyledHelper(ImageView target) {
        this.mode = 0;
        this.target = target;
    }

    /**
     * Reads the image view's styled attributes: a fallback drawable resource from index 1 when no
     * drawable is set, a tint list from index 2 and a tint mode from index 3, each applied only
     * when present.
     */
    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        ImageView imageView = (ImageView) this.target;
        Context context = imageView.getContext();
        int[] styleable = Styleables.imageView;
        ValueHolder tintArray = ValueHolder.obtainStyledAttributes(context, attrs, styleable, defStyleAttr);
        AppCompatHelper.saveAttributeData(imageView, imageView.getContext(), styleable, attrs, (TypedArray) tintArray.extra, defStyleAttr);

        try {
            Drawable drawable = imageView.getDrawable();
            TypedArray typedArray = (TypedArray) tintArray.extra;
            if (drawable == null) {
                // -1 marks an absent resource id, and no drawable is loaded then.
                int id = typedArray.getResourceId(1, -1);
                if (id != -1) {
                    drawable = AppCompatHelper.getDrawable(imageView.getContext(), id);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }

            if (drawable != null) {
                DrawableUtils.fixDrawable(drawable);
            }

            if (typedArray.hasValue(2)) {
                ColorStateList tintList = tintArray.getColorStateList(2);
                imageView.setImageTintList(tintList);
            }

            if (typedArray.hasValue(3)) {
                PorterDuff.Mode tintMode = DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null);
                imageView.setImageTintMode(tintMode);
            }
        } finally {
            // The attribute holder is recycled in finally, so it is released even when applying a
            // value throws.
            tintArray.recycle();
        }

    }

    public void fixDrawable() {
        ImageView view = (ImageView) this.target;
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
        }
    }

    public SimpleAlertDialog create() {
        AlertParams p = (AlertParams) this.target;
        // mode carries the resolved dialog theme from the Context constructor.
        SimpleAlertDialog dialog = new SimpleAlertDialog(p.context, this.mode);
        DialogController c = dialog.controller;
        View customTittle = p.customTitleView;
        // A custom title view replaces both the title text and the icon; neither is copied when it
        // is set.
        if (customTittle != null) {
            c.customTitleView = customTittle;
        } else {
            CharSequence titleText = p.title;
            if (titleText != null) {
                c.title = titleText;
                TextView title = c.titleView;
                if (title != null) {
                    title.setText(titleText);
                }
            }

            Drawable icon = p.icon;
            if (icon != null) {
                c.icon = icon;
                ImageView image = c.iconView;
                if (image != null) {
                    // The icon view is shown only when an icon is given.
                    image.setVisibility(View.VISIBLE);
                    c.iconView.setImageDrawable(icon);
                }
            }
        }

        if (p.adapter != null) {
            // The list is built only when an adapter was supplied, and its row layout depends on
            // single-choice mode.
            RecycleListView listView = (RecycleListView) p.inflater.inflate(c.listLayout, null);
            int listLayout = p.isSingleChoice ? c.singleChoiceItemLayout : c.listItemLayout;
            Object adapter0 = p.adapter;
            if (adapter0 == null) {
                adapter0 = new ItemAdapter(p.context, listLayout, android.R.id.text1, null);
            }

            c.adapter = (ListAdapter)adapter0;
            c.checkedItem = p.checkedItem;
            if (p.onClickListener != null) {
                // Item clicks reach the params' click listener through ItemClickForwarder, and
                // only when one is set.
                listView.setOnItemClickListener(new ItemClickForwarder(p, c));
            }

            if (p.isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }

            c.listView = listView;
        }

        // Cancel and dismiss listeners are always cleared, and the dialog can be cancelled by back
        // and by touching outside; only a key listener is carried over.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        DialogKeyListener keyListener = p.onKeyListener;
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        return dialog;
    }

    public StyledHelper(Context context) {
        // The theme is resolved twice: first from 0 to get the stored mode, then from that result
        // for the themed context that backs AlertParams.
        int resolvedIndex = SimpleAlertDialog.resolveDialogTheme(context, 0);
        this.target = new AlertParams(new ContextThemeWrapper(context, SimpleAlertDialog.resolveDialogTheme(context, resolvedIndex)));
        this.mode = resolvedIndex;
    }

    public StyledHelper(int mode, Entry[] target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * In the bottom-sheet form, mode is the state that is set when the click fires.
     */
    public StyledHelper(BottomSheetBehavior behavior, int state) {
        this.target = behavior;
        this.mode = state;
    }

    @Override
    public boolean onClick(View view) {
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
        behavior.setState(this.mode);
        // Always reports the click as handled.
        return true;
    }

    /**
     * Returns the entry for position, creating and storing an empty one on first request so later
     * calls share it.
     */
    public ScrapEntry getOrCreateState(int position) {
        SparseArray array = (SparseArray) this.target;
        ScrapEntry state = (ScrapEntry) array.get(position);
        if (state == null) {
            state = new ScrapEntry();
            array.put(position, state);
        }

        return state;
    }

    public StyledHelper() {
    }
}
