package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/** Quiz question that asks to put items in order. */
public final class OrderQuestion extends QuizQuestion {
	/**
	 * Holds item indices in display order. It starts as 0..n-1 and is compared element by element
	 * with answer.
	 */
	public final ArrayList<Integer> order = new ArrayList<>();
	public final JSONArray items;
	public final ArrayList<Integer> answer;
	public final LinearLayout orderList;
	public final QuizView quizHost;

	@Override
	public final Object currentValue() {
		// A new array is built, so later swaps do not alter a value already handed out.
		return new JSONArray(order);
	}

	@Override
	public final void setValue(Object v) {
		var in = QuizView.toIntList((JSONArray) v);
		// A list of a different length is ignored, and the current order stays.
		if (in.size() == order.size()) {
			order.clear();
			order.addAll(in);
			rebuildRows();
		}
	}

	public OrderQuestion(QuizView quizHost, int index, JSONObject question) {
		super(quizHost, index, question);
		this.quizHost = quizHost;
		items = question.optJSONArray("items");
		answer = QuizView.toIntList(question.optJSONArray("answer"));
		var prompt = question.optString("q");
		final var activity = quizHost.activity;
		if (!prompt.isEmpty())
			container.addView(QuizView.createQuestionLabel(index, quizHost, question.optString("q")), ViewUtils.matchWidth());
		else {
			TextView hint = ViewUtils.text(activity,
					Strings.format(R.string.order_hint, ResourceUtil.numberText(index + 1)),
					R.style.TextAppearance_Material3_BodyMedium);
			ViewUtils.setMuted(hint);
			container.addView(hint, ViewUtils.matchWidth());
		}
		// Null items leave order empty, so rebuildRows draws no rows and never reads items.
		for (int i = 0; items != null && i < items.length(); i++)
			order.add(i);
		orderList = ViewUtils.verticalLayout(activity);
		container.addView(orderList, ViewUtils.matchWidth());
		finishLayout();
		rebuildRows();
	}

	public final void rebuildRows() {
		orderList.removeAllViews();
		for (int i = 0; i < order.size(); i++) {
			final var activity = quizHost.activity;
			final var row = ViewUtils.horizontal(activity);
			// Rows are forced left-to-right so the number, the text and the up and down buttons
			// keep their order in RTL locales.
			row.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			final var itemIdx = order.get(i);
			final var num = i + 1;
			final var text = ViewUtils.createText(activity, (num + ". " + items.optString(itemIdx)),
					R.style.TextAppearance_Material3_BodyLarge);
			row.addView(text, ViewUtils.weightParams(1f));

			final int index = i;
			final var up = ViewUtils.iconButton(activity, R.drawable.ms_expand_more, Strings.get(R.string.up), false);
			// The up button reuses the expand-more icon turned upside down.
			up.setRotation(180f);
			// The first row's up button and the last row's down button are disabled, so swapItems
			// always gets in-range indices.
			up.setEnabled(i > 0);
			up.setOnClickListener(v -> swapItems(index, index - 1));
			final var down = ViewUtils.iconButton(activity, R.drawable.ms_expand_more, Strings.get(R.string.down), false);
			down.setEnabled(i < order.size() - 1);
			down.setOnClickListener(v -> swapItems(index, index + 1));
			row.addView(up, ViewUtils.wrapParams());
			row.addView(down, ViewUtils.wrapParams());
			orderList.addView(row, ViewUtils.matchWidth());
		}
	}

	public final void swapItems(int i, int j) {
		var held = order.get(i);
		Objects.requireNonNull(held);
		order.set(i, order.get(j));
		order.set(j, held);
		rebuildRows();
		QuizView.resetQuestion(quizHost, this);
	}

	@Override
	public final Boolean isCorrect() {
		return order.equals(answer);
	}

	@Override
	public final void resetToAnswer() {
		order.clear();
		order.addAll(answer);
		rebuildRows();
		updateTextColors(true);
	}

	@Override
	public final void reset() {
		clearState();
		order.clear();
		for (var i = 0; items != null && i < items.length(); i++)
			order.add(i);
		rebuildRows();
	}

	@Override
	public final void updateTextColors(boolean reveal) {
		for (var i = 0; i < orderList.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) orderList.getChildAt(i);
			// Relies on rebuildRows placing the TextView as each row's first child.
			var amsStart = (TextView) row.getChildAt(0);
			int c;
			if (!reveal) {
				c = ResourceUtil.resolveColor(quizHost.activity, R.attr.colorOnSurface, Color.GRAY);
			} else {
				// The bound check keeps an answer shorter than order from throwing. Rows past its
				// end count as incorrect.
				var correct = i < answer.size() && order.get(i).equals(answer.get(i));
				c = correct ? quizHost.correctColor : quizHost.incorrectColor;
			}
			amsStart.setTextColor(c);
		}
	}
}
