/*
 * onResult replaces a frame's children with either a muted failure message or rendered markdown,
 * whose links resolve under the directory of the media path. execute turns a typed printed page
 * number into one of three actions: a scroll within the current reader, a toast, or a restart of
 * ReaderActivity on the unit whose page range holds that page. Errors go to the dialog builder.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.MarketItemActivity;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.util.Map;

/**
 * The fields' meaning depends on the entry point. onResult expects MarketItemActivity,
 * LinearLayout and String; execute expects ReaderActivity, EditText and AlertDialogBuilder;
 * BookRequest.send, a download's Handler, status TextView and ProgressBar.
 */
public final class PageNavigator implements ImageCallback, Action {
	public final Object host;
	public final View view;
	public final Object state;
	@Override
	public void onResult(Object result, Exception exception) {
		String html = (String) result;
		MarketItemActivity a = (MarketItemActivity) this.host;
		// Results that arrive after the activity is finishing or destroyed are dropped.
		if (!a.isFinishing() && !a.isDestroyed()) {
			LinearLayout webFrame = (LinearLayout) this.view;
			webFrame.removeAllViews();
			// A null result counts as failure; the exception argument is not looked at.
			if (html == null) {
				TextView tmpTextView = ViewUtils.text(a, Strings.get(R.string.m_page_failed), R.style.TextAppearance_Material3_BodyMedium);
				ViewUtils.setMuted(tmpTextView);
				webFrame.addView(tmpTextView, ViewUtils.matchWidth());
			} else {
				String mediaId = (String) this.state;
				// relative references resolve against the directory part of the path
				String v = mediaId.contains("/") ? mediaId.substring(0, mediaId.lastIndexOf(47) + 1) : "";
				ResourceUtil.renderMarkdown(a, html, webFrame, new ReaderCallback(a, v));
			}
		}
	}
	public PageNavigator(Object host, View view, Object state) {
		this.host = host;
		this.view = view;
        this.state = state;
	}
	@Override
	public boolean execute() {
		EditText goInput = (EditText) this.view;
		AlertDialogBuilder builder = (AlertDialogBuilder) this.state;
		ReaderActivity readerActivity = (ReaderActivity) this.host;
		int target;
		try {
			// Text that is not an integer shows the not-found error and returns false.
			target = Integer.parseInt(goInput.getText().toString().trim());
		} catch (Exception e) {
			builder.showError(Strings.get(R.string.page_not_found));
			return false;
		}
		// The nearest page label at or below the target. For example, labels 10 and 12 with target
		// 11 select label 10.
		Map.Entry<Integer, View> e2 = readerActivity.pageLabels.floorEntry(target);
		UnitInfo me = readerActivity.archive.findUnit(readerActivity.unitId);
		// True only when the current unit has a page range and the target is inside it, bounds
		// included.
		boolean onMe = me != null && me.pageStart > 0 && target >= me.pageStart && target <= me.pageEnd;
		// Scrolls when a label exists and the target is in this unit, or when the unit is unknown
		// or has no page range.
		if (e2 != null && (onMe || me == null || me.pageStart <= 0)) {
			readerActivity.scrollView.smoothScrollTo(0, readerActivity.offsetTop(e2.getValue()));
			return true;
		} else if (onMe) {
			ViewUtils.showToast(readerActivity, Strings.get(R.string.page_here));
			return true;
		} else {
			// the page lies in another unit: reopen the reader there
			for (Object o : readerActivity.archive.units) {
				UnitInfo u = (UnitInfo) o;
				// The first unit whose inclusive range holds the target wins.
				if (u.pageStart > 0 && target >= u.pageStart && target <= u.pageEnd) {
					readerActivity.startActivity(new Intent(readerActivity, ReaderActivity.class).putExtra("book", readerActivity.bookId).putExtra("unit", u.id));
					// Finishing this reader lets the new one take its place.
					readerActivity.finish();
					return true;
				}
			}
			builder.showError(Strings.get(R.string.page_not_found));
			return false;
		}
	}
}
