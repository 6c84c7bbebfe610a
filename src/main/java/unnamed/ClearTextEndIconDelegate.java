/*
 * Drives an end icon that clears the field, meant to show while the attached EditText holds text
 * and either the field or the icon has focus. setUp builds the animators that
 * animateIconVisibility uses: a show set that scales up from 0.8 while fading in, and a plain
 * fade-out for hiding. Because of this, setUp has to run before any visibility change. The click
 * and focus listeners are created once per delegate, and every getter returns those same
 * instances.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.belvonex.bookee.R;

public final class ClearTextEndIconDelegate extends EndIconDelegate {
   public final TimeInterpolator emphasizedInterpolator;
   public EditText editText;
   public final TimeInterpolator linearInterpolator;
   public final int mediumDuration;
   public AnimatorSet inAnimator;
   public ValueAnimator outAnimator;
   public final int shortDuration;
   public final ClearTextClickAction clickListener = new ClearTextClickAction(1, this);
   public final ClearTextFocusAction focusChangeListener = new ClearTextFocusAction(this, 0);

   public ClearTextEndIconDelegate(EndIconLayout holder) {
      super(holder);
      this.shortDuration = ResourceUtil.resolveThemeDuration(holder.getContext(), R.attr.motionDurationShort3, 100);
      this.mediumDuration = ResourceUtil.resolveThemeDuration(holder.getContext(), R.attr.motionDurationShort3, 150);
      this.linearInterpolator = ResourceUtil.resolveInterpolator(holder.getContext(), R.attr.motionEasingLinearInterpolator, InterpolationUtils.linearInterpolator);
      this.emphasizedInterpolator = ResourceUtil.resolveInterpolator(holder.getContext(), R.attr.motionEasingEmphasizedInterpolator, InterpolationUtils.easeInOut);
   }

   @Override
   public final void onEditTextAttached() {
      // Defers the follow-up work to the edit text's message queue. With no edit text attached
      // yet, nothing is scheduled.
      if (this.editText != null) {
         this.editText.post(new DeferredTask(4, this));
      }

   }

   @Override
   public final int getIconDrawableRes() {
      return R.drawable.mtrl_ic_cancel;
   }

   @Override
   public final int getIconContentDescriptionRes() {
      return R.string.clear_text_end_icon_content_description;
   }

   @Override
   public final void setIconVisible(boolean visible) {
      if (textInputLayout.suffixText == null) {
         return;
      }
      this.animateIconVisibility(visible);
   }

   @Override
   public final View.OnClickListener getOnIconClickListener() {
      return this.clickListener;
   }

   @Override
   public final void onEditTextAttached(EditText editText) {
      this.editText = editText;
      // The initial state is applied directly, without animation, from the current text and focus.
      boolean shouldShow = this.isTextAndFocused();
      endLayout.setEndIconVisible(shouldShow);
   }

   @Override
   public final void updateVisibility() {
      if (textInputLayout.suffixText != null) {
         return;
      }
      this.animateIconVisibility(this.isTextAndFocused());
   }

   @Override
   public final View.OnFocusChangeListener getFocusListener() {
      return this.focusChangeListener;
   }

   @Override
   public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
      return this.focusChangeListener;
   }

   public final boolean isTextAndFocused() {
      boolean result;
      // Example: a focused field holding text gives true, while an empty field gives false
      // whatever has focus.
      if (this.editText != null && (this.editText.hasFocus() || endIconView.hasFocus()) && this.editText.getText().length() > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final void animateIconVisibility(boolean show) {
      boolean alreadyInState;
      // If the layout already shows the requested state, the animator still starts but is ended at
      // once. This jumps it to its final values with no visible transition.
      if (textInputLayout.isEndIconVisible() == show) {
         alreadyInState = true;
      } else {
         alreadyInState = false;
      }

      // A show request while the show set is running is ignored, so it does not restart from 0.8
      // scale. A hide request always cancels the show set and restarts the fade-out.
      if (show && !this.inAnimator.isRunning()) {
         this.outAnimator.cancel();
         this.inAnimator.start();
         if (alreadyInState) {
            this.inAnimator.end();
         }
      } else if (!show) {
         this.inAnimator.cancel();
         this.outAnimator.start();
         if (alreadyInState) {
            this.outAnimator.end();
         }
      }

   }

   @Override
   public final void setUp() {
      ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
      scaleAnimator.setInterpolator(this.emphasizedInterpolator);
      scaleAnimator.setDuration((long)this.mediumDuration);
      // The scale animator and the fade animators use update actions with different mode
      // arguments.
      scaleAnimator.addUpdateListener(new AnimatorUpdateAction(this, 1));
      ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
      fadeInAnimator.setInterpolator(this.linearInterpolator);
      fadeInAnimator.setDuration((long)this.shortDuration);
      fadeInAnimator.addUpdateListener(new AnimatorUpdateAction(this, 0));
      this.inAnimator = new AnimatorSet();
      this.inAnimator.playTogether(scaleAnimator, fadeInAnimator);
      // End actions with modes 0 and 1 tell the end of the show set apart from the end of the
      // fade-out.
      this.inAnimator.addListener(new AnimatorEndAction(this, 0));
      this.outAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
      this.outAnimator.setInterpolator(this.linearInterpolator);
      this.outAnimator.setDuration((long)this.shortDuration);
      this.outAnimator.addUpdateListener(new AnimatorUpdateAction(this, 0));
      this.outAnimator.addListener(new AnimatorEndAction(this, 1));
   }
}
