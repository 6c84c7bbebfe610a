/*
 * A single click listener class shared by several owners. The kind picks the branch, and the
 * branch casts owner to its own type. Kind 1 empties the text and then refreshes the icon; kind 2
 * toggles the dropdown; kind 5 copies the reader toolbar's menu into a popup. Every other kind, 6
 * included, opens a vocabulary review.
 */
package unnamed;

import android.content.Intent;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.belvonex.bookee.ReaderActivity;
import com.belvonex.bookee.ReviewActivity;

/**
 * Click listener whose kind tells the owner and what a click does: 1 the clear-text icon empties
 * its field, 2 the dropdown icon opens or closes the list, 5 the reader's options button closes the open
 * menu or else lists the reader toolbar's menu, 6 the book words' review button starts the
 * review of due words.
 */
public final class ClearTextClickAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClearTextClickAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                // The owner must match the kind; a mismatch throws ClassCastException only when
                // the view is clicked.
                ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) owner;
                // A delegate with no field, or a null Editable, skips the clearing but still
                // updates the icon.
                Editable text = delegate.editText == null ? null : delegate.editText.getText();
                if (text != null) {
                    text.clear();
                }
                delegate.updateVisibility();
                return;
            }
            case 2:
                ((DropdownEndIconDelegate) owner).toggleDropdown();
                return;
            case 5: {
                ReaderActivity reader = (ReaderActivity) owner;
                // While a sheet is open, a click only closes it, so the menu opens on the next
                // click.
                if (reader.sheet != null) {
                    reader.hideSheet();
                    return;
                }
                Menu options = reader.toolbar.getMenu();
                PopupMenu popup = new PopupMenu(reader, view);
                for (int i = 0; i < options.size(); i++) {
                    MenuItem item = options.getItem(i);
                    // Only the id and the title are copied, so icons, checked state and submenus
                    // do not appear in the popup.
                    popup.getMenu().add(Menu.NONE, item.getItemId(), Menu.NONE, item.getTitle());
                }
                // The chosen popup item is mapped back to the real toolbar item by its id, so the
                // toolbar's own handler does the work.
                popup.setOnMenuItemClickListener(chosen -> reader.toolbar.onItemClick(options.findItem(chosen.getItemId())));
                popup.show();
                return;
            }
            default: {
                ReviewActivity review = (ReviewActivity) owner;
                // Every kind without its own case lands here, so the owner must be a
                // ReviewActivity.
                review.startActivity(new Intent(review, ReviewActivity.class).putExtra("mode", "vocab"));
            }
        }
    }
}
