package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.SimpleMenu;

/**
 * Stand-in for appcompat's Toolbar, built on a horizontal LinearLayout: a navigation button, a
 * title with an optional subtitle, and the menu's items (an item with an icon as a button on the
 * bar, the others behind an overflow button). A tap on an item goes to the menu listener
 * {@link #mOnMenuItemClickListener}.
 */
public class Toolbar extends LinearLayout {
    /** The navigation button, made by {@link #ensureNavButtonView()}. */
    public ImageButton mNavButtonView;
    /** Called with the item the user taps. */
    public android.widget.Toolbar.OnMenuItemClickListener mOnMenuItemClickListener;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout titles;
    public final LinearLayout actions;
    public SimpleMenu menu;
    /** What the action views show, to rebuild them only when the menu changed. */
    public ArrayList<Object> shownItems = new ArrayList<>();

    public Toolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titles.setPadding(pad * 3, 0, pad * 3, 0);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(20);
        subtitleView = new TextView(context);
        subtitleView.setSingleLine(true);
        subtitleView.setVisibility(GONE);
        titles.addView(titleView);
        titles.addView(subtitleView);
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actions = new LinearLayout(context);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the navigation button if there is none yet. */
    public void ensureNavButtonView() {
        if (mNavButtonView == null) {
            mNavButtonView = new ImageButton(getContext());
            mNavButtonView.setBackground(null);
            addView(mNavButtonView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Sets the title. */
    public void setTitle(CharSequence title) {
        // An empty title keeps its view here; appcompat removes the title view when the title is
        // empty.
        titleView.setText(title);
    }

    /** Sets the subtitle; an empty or null one is hidden. */
    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    /** Sets the navigation button's icon. */
    public void setNavigationIcon(Drawable icon) {
        // A null icon still makes or keeps the button here, while appcompat removes the navigation
        // button for null.
        ensureNavButtonView();
        mNavButtonView.setImageDrawable(icon);
    }

    /** Sets the navigation button's content description. */
    public void setNavigationContentDescription(CharSequence description) {
        ensureNavButtonView();
        mNavButtonView.setContentDescription(description);
    }

    /** The toolbar's menu; the bar shows what the caller changes in it once the caller is done. */
    public Menu getMenu() {
        if (menu == null) {
            menu = new SimpleMenu(getContext());
        }
        post(this::showMenu);
        return menu;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        showMenu();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Rebuilds the action views when the menu's visible items, titles or icons changed. */
    public void showMenu() {
        ArrayList<Object> now = new ArrayList<>();
        ArrayList<MenuItem> onBar = new ArrayList<>();
        ArrayList<MenuItem> overflow = new ArrayList<>();
        if (menu != null) {
            // An item goes on the bar only when it has an icon; appcompat places items by their
            // showAsAction flags instead, whatever their icon.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (!item.isVisible()) {
                    continue;
                }
                now.add(item);
                now.add(item.getTitle());
                now.add(item.getIcon());
                (item.getIcon() != null ? onBar : overflow).add(item);
            }
        }
        if (now.equals(shownItems)) {
            return;
        }
        shownItems = now;
        actions.removeAllViews();
        for (MenuItem item : onBar) {
            ImageButton button = new ImageButton(getContext());
            button.setBackground(null);
            button.setImageDrawable(item.getIcon());
            button.setContentDescription(item.getTitle());
            button.setOnClickListener(v -> onItemClick(item));
            actions.addView(button);
        }
        if (!overflow.isEmpty()) {
            ImageButton more = new ImageButton(getContext());
            more.setBackground(null);
            more.setImageResource(android.R.drawable.ic_menu_more);
            // Fixed English text, where appcompat uses a translated string resource.
            more.setContentDescription("More options");
            more.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(getContext(), v);
                for (MenuItem item : overflow) {
                    popup.getMenu().add(Menu.NONE, item.getItemId(), Menu.NONE, item.getTitle());
                }
                popup.setOnMenuItemClickListener(chosen -> onItemClick(menu.findItem(chosen.getItemId())));
                popup.show();
            });
            actions.addView(more);
        }
    }

    public boolean onItemClick(MenuItem item) {
        return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClick(item);
    }
}
