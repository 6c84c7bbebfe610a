/*
 * Carries a kind and up to three untyped values, and when run does the work for that kind, casting
 * the values to what that case expects. Kinds 0, 1, 2 and 7 update an activity's screen from
 * loaded data; in 0, 1 and 2 a non-null payload is an error message instead. Kinds 4, 5, 6 and the
 * default hand a result and an error to a callback, and kind 10 starts a drag in a radial menu.
 * Kinds 3 and 8 do blocking work, a fetch with cache fallback or a translation, then post a new
 * UiTask of kind 4 or 9 through a Handler, so the result is delivered on that handler's thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.BookActivity;
import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;
import com.belvonex.pdftranslator.engine.Bergamot;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/** Runs one of several deferred tasks, selected by kind, on the given target. */
public final class UiTask implements Runnable {
	public final int kind;
	/**
	 * target is the object acted on, and payload and extra hold the result or error; their types
	 * depend on kind, and a mismatch throws ClassCastException.
	 */
	public final Object target;
	public final Object payload;
	public final Object extra;
	public UiTask(Object target, Object payload, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
		this.extra = extra;
	}
	@Override
	public final void run() {
		switch (kind) {
			// Renders the unit list of a book, or the error message.
			case 0: {
				BookActivity activity = (BookActivity) target;
				// Cleared first so that a repeated run rebuilds the list instead of appending to
				// it.
				activity.unitContainer.removeAllViews();
				String msg = (String) payload;
				if (msg != null) {
					activity.unitContainer.addView(ViewUtils.text(activity, msg, R.style.TextAppearance_Material3_BodyMedium), ViewUtils.matchWidth());
					return;
				}
				// Each row is {UnitInfo, total, correct}.
				@SuppressWarnings("unchecked") final ArrayList<Object[]> rows = (ArrayList<Object[]>) extra;
				int n = 0;
				for (final Object[] row : rows) {
					final UnitInfo info = (UnitInfo) row[0];
					final int tot = (Integer) row[1];
					// Correct answers are capped at the total: row {info, 10, 12} gives fin 10, so
					// the bar stops at 100%.
					final int fin = Math.min((Integer) row[1], (Integer) row[2]);
					// A divider goes before every row but the first.
					if (n++ > 0) activity.unitContainer.addView(new DividerView(activity), ViewUtils.matchWidth());
					LinearLayout unitRow = ViewUtils.verticalLayout(activity);
					ViewUtils.setPaddingDp(unitRow, 0, 12, 0, 12);
					unitRow.setMinimumHeight(ViewUtils.dp(activity, 56));
					unitRow.setGravity(Gravity.CENTER_VERTICAL);
					TextView title = ViewUtils.text(activity, info.number > 0 ? Strings.format(R.string.unit_title, ResourceUtil.numberText(info.number), info.title) : info.title, R.style.TextAppearance_Material3_TitleSmall);
					title.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
					unitRow.addView(title, ViewUtils.matchWidth());
					// Pages and score are joined by a middle dot only when both exist; pageStart 0
					// with tot 5 gives only the score, and neither gives an empty string and no
					// subtitle.
					String sub = (info.pageStart > 0 ? Strings.format(R.string.pages_range, ResourceUtil.numberText(info.pageStart), ResourceUtil.numberText(info.pageEnd)) : "") + (tot > 0 ? (info.pageStart > 0 ? " · " : "") + Strings.format(R.string.n_correct_of, ResourceUtil.numberText(fin), ResourceUtil.numberText(tot)) : "");
					if (!sub.isEmpty()) {
						TextView subtitle = ViewUtils.text(activity, sub, R.style.TextAppearance_Material3_BodySmall);
						ViewUtils.setMuted(subtitle);
						unitRow.addView(subtitle, ViewUtils.matchWidth());
					}
					// The bar is added only when there are questions, which also keeps the
					// division below from dividing by zero; 2 of 3 gives 66, rounded down.
					if (tot > 0) {
						ProgressBar bar = new ProgressBar(activity);
						bar.setMax(100);
						bar.setProgress(fin * 100 / tot, false);
						LinearLayout.LayoutParams barParams = ViewUtils.matchWidth();
						ViewUtils.setMarginsDp(barParams, activity, 0, 4, 0, 0);
						unitRow.addView(bar, barParams);
					}
					TypedValue tv = new TypedValue();
					// The theme's selectable background gives the row press feedback.
					activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
					unitRow.setBackgroundResource(tv.resourceId);
					unitRow.setOnClickListener(new ClickDispatcher(activity, info, 1));
					activity.unitContainer.addView(unitRow, ViewUtils.matchWidth());
				}
				// Only the first fill animates; later refreshes appear at once.
				if (!activity.loaded) {
					activity.loaded = true;
					AnimUtil.animateChildren(activity.unitContainer, 60L);
				}
				break;
			}
			// Shows the loaded exam, or the error message.
			case 1: {
				final ExamActivity activity = (ExamActivity) target;
				// No view work is done for an activity that is finishing.
				if (activity.isFinishing()) return;
				final String msg = (String) payload;
				if (msg != null) {
					activity.content.removeAllViews();
					TextView view = ViewUtils.text(activity, msg, R.style.TextAppearance_Material3_BodyLarge);
					LinearLayout.LayoutParams params = ViewUtils.matchWidth();
					ViewUtils.setMarginsDp(params, activity, 0, 24, 0, 0);
					activity.content.addView(view, params);
				} else {
					activity.exam = (Grader) extra;
					activity.toolbar.setTitle(activity.exam.title);
					// Show a stored attempt if one was requested
					long resumeId = activity.getIntent().getLongExtra("attempt", -1L);
					Attempt existing = null;
					// -1 is the default when the intent carries no attempt; an id that matches no
					// stored attempt also falls back to the intro.
					if (resumeId >= 0) {
						for (Object attemptObject : activity.database.getExamAttempts(null)) {
							Attempt at = (Attempt) attemptObject;
							if (at.id == resumeId) { existing = at; break; }
						}
					}
					if (existing != null) activity.showResult(existing);
					else activity.showIntro();
				}
				break;
			}
			case 2: {
				final MainActivity activity = (MainActivity) target;
				// A non-null payload is the failure text; otherwise extra holds the imported
				// book's id.
				if (payload != null) ViewUtils.showToast(activity, Strings.format(R.string.import_failed, (String) payload));
				else {
					final String id = (String) extra;
					final Book book = id != null ? activity.store.findBook(id) : null;
					// Exams open the tests tab; other books, or an id with no book, open the
					// library.
					if (book != null && "exam".equals(book.kind)) {
						ViewUtils.showToast(activity, Strings.get(activity.store.hasKey(id) ? R.string.exam_added : R.string.exam_imported_nokey));
						activity.showTab("tests");
					} else {
						ViewUtils.showToast(activity, Strings.get(activity.store.hasKey(id) ? R.string.book_imported : R.string.book_imported_nokey));
						activity.showTab("library");
					}
				}
				break;
			}
			// Loads the text, falling back to the cached file, and posts the
			// result (String) or the exception to the main thread.
			case 3: {
				MarketCache cache = (MarketCache) target;
				String pagePath = (String) payload;
				// Fetches the text at pagePath and writes it to the cache file. On failure it
				// reads that cache file instead.
				File cacheFile = cache.resolveCacheFile(pagePath);
				String value = null;
				java.lang.Exception fail = null;
				try {
					byte[] data = cache.fetchMarketFile(pagePath);
					// Written before decoding so that each successful fetch refreshes the cache;
					// if the write fails, the older cached copy is read below.
					MarketCache.writeFileAtomically(cacheFile, data);
					value = new String(data, "UTF-8");
				} catch (java.lang.Exception e) {
					fail = e;
					// Fallback happens only for an existing regular file; reading it clears the
					// error, so the callback gets text and a null exception. Otherwise value stays
					// null and fail keeps the first error.
					if (cacheFile != null && cacheFile.isFile()) {
						try {
							value = new String(MarketCache.readFileBytes(cacheFile), "UTF-8");
							fail = null;
						} catch (java.lang.Exception ignore) {
							// Report the original error.
						}
					}
				}
				// Delivered as kind 4 through the cache's main handler.
				cache.mainHandler.post(new UiTask((PageNavigator) extra, value, fail, 4));
				break;
			}
			// When posted by case 3, exactly one of text and error is non-null.
			case 4: {
				((PageNavigator) target).onResult((String) payload, (Exception) extra);
				break;
			}
			case 5: {
				((ImageCallback) target).onResult((Bitmap) payload, (Exception) extra);
				break;
			}
			case 6: {
				((ListCallback) target).onListLoaded((BookListResult) payload, (Exception) extra);
				break;
			}
			// Renders a unit in the reader.
			case 7: {
				final ReaderActivity activity = (ReaderActivity) target;
				if (activity.isFinishing()) return;
				// archive and lesson are stored before the views are built, because later steps
				// read them from the activity.
				activity.archive = (BookArchive) payload;
				activity.lesson = (Lesson) extra;
				activity.contentLayout.removeAllViews();
				UnitInfo info = activity.archive.findUnit(activity.unitId);
				// A numbered title appears only when lesson.number > 0, as in case 0.
				activity.toolbar.setTitle(activity.lesson.number > 0 ? Strings.format(R.string.unit_title, ResourceUtil.numberText(activity.lesson.number), activity.lesson.title) : activity.lesson.title);
				if (info != null && info.pageStart > 0) activity.toolbar.setSubtitle(Strings.format(R.string.book_pages, ResourceUtil.numberText(info.pageStart), ResourceUtil.numberText(info.pageEnd)));
				activity.toolbar.post(new ReaderTask(activity, 0));
				// A page label appears only when the page changes: blocks on pages 3, 3 and 4 get
				// labels 3 and 4; missing or non-positive pages add none.
				int lastPage = 0;
				for (Object sectionObject : activity.lesson.sections) {
					Section sec = (Section) sectionObject;
					TextView st = ViewUtils.createText(activity, sec.title, R.style.TextAppearance_Material3_TitleLarge);
					st.setTypeface(Typeface.DEFAULT_BOLD);
					st.setTextColor(ResourceUtil.resolveColor(activity, R.attr.colorPrimary, Color.GRAY));
					LinearLayout.LayoutParams sp = ViewUtils.matchWidth();
					ViewUtils.setMarginsDp(sp, activity, 0, 22, 0, 6);
					activity.contentLayout.addView(st, sp);
					activity.sectionHeadings.add(st);
					for (Object blockObject : sec.blocks) {
						JSONObject blk = (JSONObject) blockObject;
						if (blk.has("page")) {
							int p = blk.optInt("page", -1);
							if (p > 0 && (lastPage == 0 || p != lastPage)) {
								lastPage = p;
								TextView pl = ViewUtils.text(activity, Strings.format(R.string.page_short, ResourceUtil.numberText(p)), R.style.TextAppearance_Material3_LabelMedium);
								ViewUtils.setMuted(pl);
								pl.setGravity(Gravity.END);
								LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
								ViewUtils.setMarginsDp(lp, activity, 0, 8, 0, 0);
								activity.contentLayout.addView(pl, lp);
								// The first label of a page stays mapped if that page recurs
								// later.
								if (!activity.pageLabels.containsKey(p)) activity.pageLabels.put(p, pl);
							}
						}
						View sv;
						// A block that throws becomes a muted note showing its id, so one bad
						// block does not stop the rest of the unit.
						try {
							sv = activity.buildBlock(blk);
						} catch (Exception e) {
							sv = ViewUtils.text(activity, Strings.format(R.string.bad_block, blk.optString("id")), R.style.TextAppearance_Material3_BodySmall);
							ViewUtils.setMuted((TextView) sv);
						}
						// A null view adds nothing and is not registered.
						if (sv == null) continue;
						sv.setTag(blk.optString("id"));
						activity.otherViews.put(blk.optString("id"), sv);
						if ("reading".equals(blk.optString("type"))) activity.readingIds.add(blk.optString("id"));
						LinearLayout.LayoutParams bp = ViewUtils.matchWidth();
						ViewUtils.setMarginsDp(bp, activity, 0, 6, 0, 6);
						activity.contentLayout.addView(sv, bp);
					}
				}

				// Next unit
				int currentIndex = -1;
				// Linear scan in which the last unit with this id wins; a next button appears only
				// when another unit follows it.
				for (int i = 0; i < activity.archive.units.size(); i++)
					if (((UnitInfo) activity.archive.units.get(i)).id.equals(activity.unitId)) currentIndex = i;
				if (currentIndex >= 0 && currentIndex + 1 < activity.archive.units.size()) {
					UnitInfo next = (UnitInfo) activity.archive.units.get(currentIndex + 1);
					View nextBtn = ViewUtils.button(activity, Strings.format(R.string.next_part, next.title), R.drawable.ms_arrow_forward, 2);
					nextBtn.setOnClickListener(new ClickDispatcher(activity, next, 8));
					LinearLayout.LayoutParams np = ViewUtils.matchWidth();
					ViewUtils.setMarginsDp(np, activity, 0, 28, 0, 0);
					activity.contentLayout.addView(nextBtn, np);
				}

				activity.updateProgress();
				// Attach the marker strip to the scroll view
				activity.marginStrip.scrollView = activity.scrollView;
				activity.marginStrip.listener = new ReaderHost(activity, 0);
				final ScrollMarkerView ms = activity.marginStrip;
				activity.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedRelay(1, ms));
				activity.scrollView.setVerticalScrollBarEnabled(false);
				activity.refreshHighlights();
				// Scroll to a specific block if requested
				String targetBlock = activity.getIntent().getStringExtra("block");
				// Restore reading position
				String[] savedPosition = activity.db.getPosition(activity.bookId);
				// A requested block overrides the saved position. The position is used only when
				// it belongs to this unit. savedPosition[2] must be an integer string, or parseInt
				// throws NumberFormatException.
				int savedScroll = targetBlock == null && savedPosition != null && activity.unitId.equals(savedPosition[1]) ? Integer.parseInt(savedPosition[2]) : 0;
				// Posted to the scroll view so that it runs after this method returns, once the
				// views just added can be laid out; it receives the requested block and the saved
				// offset.
				activity.scrollView.post(new ActivityTask(activity, targetBlock, savedScroll, 1));
				AnimUtil.animateChildren(activity.contentLayout, 0L);
				break;
			}
			// Translates the text with the installed engine, caches the trimmed
			// result and posts it (or the error) back through the handler.
			case 8: {
				final String key = (String) payload;
				final TranslationService translator = (TranslationService) target;
				Context ctx = (Context) translator.context;
				String trimmedOut = null;
				Throwable err = null;
				try {
					// A missing engine pack becomes an error that is passed to the callback, not
					// thrown out of run.
					if (!EnginePackManager.get(ctx)
							.isInstalled("engine-bergamot-enfa"))
						throw new IllegalStateException("engine");
					// The engine is built once and kept on the translator for later calls.
					if (translator.engine == null) {
						File pd = EnginePackManager.get(ctx)
								.packDir("engine-bergamot-enfa");
						translator.engine = new Bergamot(pd,
								new File(pd, "libbergamot_jni.so").getAbsolutePath());
					}
					// One-element batch; its first output is the translation.
					String out = (String) ((Bergamot) translator.engine).translateAll(
							Collections.singletonList(key)).get(0);
					// A null output counts as a failure.
					if (out == null) throw new IllegalStateException("empty");
					// Trimmed text is cached under the untrimmed source key.
					trimmedOut = out.trim();
					((Map) translator.cache).put(key, trimmedOut);
				} catch (Throwable x) {
					// Throwable, not Exception, so that Errors as well as Exceptions reach the
					// callback instead of escaping run.
					err = x;
				}
				((Handler) translator.handler).post(new UiTask((ReaderCallback) extra, trimmedOut, err, 9));
				// The post above uses kind 9, which the default branch handles on the handler's
				// thread.
				return;
			}
			case 10: {
				// A radial menu's long press: the pressed choice is lifted to follow the finger, so that it
				// can be dropped on the page.
				RadialMenuView menu = (RadialMenuView) target;
				// A long press with no choice under the finger does nothing.
				if (menu.pressedIndex < 0) return;
				menu.selectedIndex = menu.pressedIndex;
				menu.moved = true;
				menu.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				// Animates selectProgress to 1 over 180 ms and passes the previous dragAnimator
				// in.
				menu.dragAnimator = menu.startAnimator(menu.dragAnimator, menu.selectProgress, 1f, 180L,
						RadialMenuView.FAST_OUT_SLOW_IN, new MenuProgressUpdater(menu, 3), null);
				menu.notifyDrag();
				return;
			}
			// Reached by kind 9 from case 8 and by any other unmatched kind.
			default:
				((ReaderCallback) target).showText((String) payload, (Throwable) extra);
				return;
		}
	}
}
