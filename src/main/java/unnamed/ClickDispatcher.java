/*
 * Runs one of fifteen numbered click actions, or a default panel toggle, chosen by the type fixed
 * at construction. Each case casts target to the activity or view it expects and payload to its
 * data. The actions open units, screens, links or dialogs, speak text, save a setting or toggle a
 * panel. A target or payload of the wrong runtime type throws ClassCastException when the view is
 * clicked, not when the listener is built.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.belvonex.bookee.BookActivity;
import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.MarketItemActivity;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;
import com.belvonex.bookee.ReviewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class ClickDispatcher implements View.OnClickListener {
  /**
   * Types 0 to 14 have their own case; any other value falls through to the default panel toggle.
   */
  public final int type;
  public final KeyEvent.Callback target;
  public final Object payload;

  public ClickDispatcher(KeyEvent.Callback target, Object payload, int type) {
    this.type = type;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public void onClick(View view) {
    switch (this.type) {
      case 0: {
        ((BookActivity) this.target).openUnit(((String[]) this.payload)[1]);
        return;
      }
      case 1: {
        ((BookActivity) this.target).openUnit(((UnitInfo) this.payload).id);
        return;
      }
      case 2: {
        ((ExamActivity) this.target).showResult((Attempt) this.payload);
        return;
      }
      case 3: {
        final ExamActivity activity = (ExamActivity) this.target;
        ExamSection item = (ExamSection) this.payload;
        // Set.remove returns false when the id was absent, so each click flips the section between
        // hidden and shown. The question is redrawn only while the exam state is "take".
        if (!activity.hiddenPassages.remove((String) item.id)) activity.hiddenPassages.add((String) item.id);
        if ("take".equals(activity.state)) activity.showQuestion();
        return;
      }
      case 4: {
        final MainActivity activity = (MainActivity) this.target;
        ((SharedPreferences) activity.prefs.value).edit().putString("api",
            String.valueOf(((TextInputEditText) this.payload).getText()).trim().isEmpty() ? "https://api.example" : String.valueOf(((TextInputEditText) this.payload).getText()).trim()
        ).apply();
        ViewUtils.showToast(activity, Strings.get(R.string.saved));
        return;
      }
      case 5: {
        final File logFile = (File) this.payload;
        final MainActivity activity = (MainActivity) this.target;
        String content;
        // If reading fails, the dialog shows the exception text instead of the log, so it still
        // opens.
        try {
          try (InputStream in = new FileInputStream(logFile)) {
            content = new String(ResourceUtil.readAll(in), "UTF-8");
          }
        } catch (Exception e) {
          content = e.toString();
        }
        final AlertDialogBuilder logDialog = new AlertDialogBuilder(activity);
        final TextView logView = ViewUtils.text(logDialog.context, content, R.style.TextAppearance_Material3_BodySmall);
        // Selectable text lets the user copy parts of the log.
        logView.setTextIsSelectable(true);
        logDialog.content.addView(logView, ViewUtils.matchWidth());
        // The clear button hands the activity on to ClickAction type 9, which deletes the file.
        logDialog.addButton(Strings.get(R.string.clear), new ClickAction(9, activity), null, 3, true, false);
        logDialog.setNegativeButton(Strings.get(R.string.close), null);
        logDialog.show();
        return;
      }
      case 6: {
        final MainActivity activity = (MainActivity) this.target;
        activity.startActivity(new Intent(activity, MarketItemActivity.class).putExtra("id", ((MarketItem) this.payload).id));
        return;
      }
      case 7: {
        final String username = (String) this.payload;
        final MarketItemActivity activity = (MarketItemActivity) this.target;
        // Opening the link throws if no app can handle it; the catch passes "@" plus the username
        // to copyText and shows a toast.
        try {
          final Uri uri = Uri.parse("https://t.me/" + username);
          activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
          ResourceUtil.copyText(activity, "@" + username);
          ViewUtils.showToast(activity, Strings.get(R.string.m_no_telegram));
        }
        return;
      }
      case 8: {
        final ReaderActivity activity = (ReaderActivity) this.target;
        // Starts a fresh reader on the chosen unit of the same book, then finishes this one so it
        // does not stay underneath.
        activity.startActivity(new Intent(activity, ReaderActivity.class)
            .putExtra("book", activity.bookId)
            .putExtra("unit", ((UnitInfo) this.payload).id));
        activity.finish();
        return;
      }
      case 9: {
        // Speaks the payload with tag "s"; case 13 uses tag "w" and accepts any Activity.
        TtsManager.getInstance((ReaderActivity) this.target).speak((String) this.payload, "s");
        return;
      }
      case 10: {
        final ReaderActivity activity = (ReaderActivity) this.target;
        ((AlertDialogBuilder) ((DialogHolder) this.payload).dialog).dismiss();
        activity.startActivity(new Intent(activity, MainActivity.class)
            .putExtra("tab", "settings")
            .putExtra("return", true));
        return;
      }
      case 11: {
        final ReaderActivity activity = (ReaderActivity) this.target;
        final JSONObject item = (JSONObject) this.payload;
        // optString yields an empty string for a missing word or example key.
        BackgroundExecutor.show(activity, item.optString("word"), item.optString("example"));
        return;
      }
      case 12: {
        final ReviewActivity activity = (ReviewActivity) this.target;
        final String[] detail = (String[]) this.payload;
        // Element 0, the word's book, goes into the static book before show is called; elements 1
        // and 2 are passed to it.
        BackgroundExecutor.book = detail[0];
        BackgroundExecutor.show(activity, detail[1], detail[2]);
        return;
      }
      case 13: {
        TtsManager.getInstance((Activity) this.target).speak((String) this.payload, "w");
        return;
      }
      case 14: {
        final BookActivity activity = (BookActivity) this.target;
        activity.startActivity(new Intent(activity, ReviewActivity.class).putExtra("mode", "book").putExtra("book", (String) this.payload));
        return;
      }
      default: {
        // Toggles the panel and turns its arrow accordingly
        final LinearLayout quickMenu = (LinearLayout) this.target;
        // 0 is VISIBLE and 8 is GONE, so any other state, INVISIBLE included, counts as closed and
        // a click opens it with the arrow turned 180 degrees.
        final boolean toOpen = quickMenu.getVisibility() != 0;
        quickMenu.setVisibility(toOpen ? 0 : 8);
        ((ImageView) this.payload).setRotation(toOpen ? 180.0F : 0.0F);
      }
    }
  }
}
