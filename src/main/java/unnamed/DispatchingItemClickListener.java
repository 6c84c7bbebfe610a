/*
 * One item-click listener serves two dropdown owners, chosen by kind: kind 0 drives a
 * DropdownPopup attached to a spinner, and kind 1 drives an AutoCompleteField's suggestion popup.
 * In both cases the click is first applied to the owner, then forwarded to the owner's own
 * listener if one is set, and the popup is dismissed last.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class DispatchingItemClickListener implements AdapterView.OnItemClickListener
{
    public final int kind;
    /**
     * Cast in onItemClick according to kind, so the owner passed to the constructor must match the
     * kind.
     */
    public final Object owner;

    public DispatchingItemClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (kind) {
            case 0:
                {
                    DropdownPopup popup = (DropdownPopup) owner;
                    popup.spinner.setSelection(position);
                    // performItemClick runs only when a listener exists; the selection was already
                    // set either way.
                    if (popup.spinner.getOnItemClickListener() != null) {
                        popup.spinner.performItemClick(view, position, popup.listAdapter.getItemId(position));
                    }
                    popup.dismiss();
                    return;
                }
            case 1:
                {
                    AutoCompleteField field = (AutoCompleteField) owner;
                    // A negative position means no row was clicked, so the text comes from the
                    // popup's selected item, or null if the popup is hidden. For example, position
                    // 2 takes adapter item 2.
                    AutoCompleteField.updateText(field, position < 0 ? (!field.popup.popupWindow.isShowing() ? null : field.popup.dropDownList.getSelectedItem()) : field.getAdapter().getItem(position));
                    AdapterView.OnItemClickListener onItemClickListener = field.getOnItemClickListener();
                    if (onItemClickListener != null) {
                        PopupWindowHolder popupWindowHolder = field.popup;
                        // Without a clicked row, report the popup's current selection instead.
                        if (view == null || position < 0) {
                            View selectedView = !popupWindowHolder.popupWindow.isShowing() ? null : popupWindowHolder.dropDownList.getSelectedView();
                            int selectedPosition = !popupWindowHolder.popupWindow.isShowing() ? -1 : popupWindowHolder.dropDownList.getSelectedItemPosition();
                            if (!popupWindowHolder.popupWindow.isShowing()) {
                                // Long.MIN_VALUE stands in as the id when the popup is hidden,
                                // paired with a null view and position -1.
                                id = Long.MIN_VALUE;
                            } else {
                                id = popupWindowHolder.dropDownList.getSelectedItemId();
                            }
                            view = selectedView;
                            position = selectedPosition;
                        }
                        onItemClickListener.onItemClick(popupWindowHolder.dropDownList, view, position, id);
                    }
                    field.popup.dismiss();
                    return;
                }
            default:
                SearchView searchView = (SearchView) owner;
                searchView.getClass();

                throw null;
        }
    }
}
