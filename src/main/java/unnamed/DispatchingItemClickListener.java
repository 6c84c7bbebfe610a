package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

/**
 * kind picks the owner type: 0 a dropdown popup, 1 an autocomplete field, anything else a search
 * view.
 */
public final class DispatchingItemClickListener implements AdapterView.OnItemClickListener
{
    public final int kind;
    public final Object owner;

    public DispatchingItemClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (kind) {
            case 0:
                {
                    DropdownPopup popup = (DropdownPopup) owner;
                    popup.spinner.setSelection(i);
                    // The selection is always set; the click is forwarded only when the spinner
                    // has a listener.
                    if (popup.spinner.getOnItemClickListener() != null) {
                        popup.spinner.performItemClick(view, i, popup.listAdapter.getItemId(i));
                    }
                    // The popup closes after the click has been handled.
                    popup.dismiss();
                    return;
                }
            case 1:
                {
                    AutoCompleteField spinner = (AutoCompleteField) owner;
                    // A negative position means no row was clicked; the popup's selected item is
                    // used, or null when it is hidden.
                    AutoCompleteField.updateText(spinner, i < 0 ? (!spinner.popup.popupWindow.isShowing() ? null : spinner.popup.dropDownList.getSelectedItem()) : spinner.getAdapter().getItem(i));
                    AdapterView.OnItemClickListener onItemClickListener = spinner.getOnItemClickListener();
                    if (onItemClickListener != null) {
                        PopupWindowHolder popupWindowHolder = spinner.popup;
                        // Without a clicked row, report the popup's current selection instead.
                        if (view == null || i < 0) {
                            View view2 = !popupWindowHolder.popupWindow.isShowing() ? null : popupWindowHolder.dropDownList.getSelectedView();
                            int i2 = !popupWindowHolder.popupWindow.isShowing() ? -1 : popupWindowHolder.dropDownList.getSelectedItemPosition();
                            // When the popup is hidden, the listener gets a null view, position -1
                            // and id Long.MIN_VALUE.
                            if (!popupWindowHolder.popupWindow.isShowing()) {
                                j = Long.MIN_VALUE;
                            } else {
                                j = popupWindowHolder.dropDownList.getSelectedItemId();
                            }
                            view = view2;
                            i = i2;
                        }
                        onItemClickListener.onItemClick(popupWindowHolder.dropDownList, view, i, j);
                    }
                    spinner.popup.dismiss();
                    return;
                }
            default:
                SearchView searchView = (SearchView) owner;
                searchView.getClass();

                throw null;
        }
    }
}
