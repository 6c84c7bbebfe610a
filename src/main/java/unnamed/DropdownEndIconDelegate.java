/*
 * Runs the dropdown arrow at the end of a text field that must be an AutoCompleteTextView, and
 * rejects any other field when one is attached. setUp creates the show and hide animators and
 * fetches the accessibility manager. setUp must run before setDropdownOpen, onEditTextChanged or
 * the accessibility and attach callbacks, because those read these fields. Icon clicks, focus
 * changes and accessibility events all lead back to toggleDropdown, which flips dropdownOpen and
 * opens or closes the list. isIconChecked reads dropdownOpen and isIconActivated reads
 * popupTouched, so both stay in step with that shared state. A toggle from an accessibility event
 * sets awaitingClick and a timestamp, so a second toggle within 300 ms only clears the flag.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.belvonex.bookee.R;

import java.util.WeakHashMap;

public final class DropdownEndIconDelegate extends EndIconDelegate {
    public AutoCompleteTextView autoCompleteTextView;
    public final ClearTextClickAction iconClickListener = new ClearTextClickAction(2, this);
    public final ClearTextFocusAction focusListener = new ClearTextFocusAction(this, 1);
    public final AccessibilityStateListener touchListener = new AccessibilityStateListener(this);
    public final int showDuration;
    public final int hideDuration;
    public final TimeInterpolator interpolator;
    public AccessibilityManager accessibilityManager;
    public boolean dropdownOpen;
    public boolean popupTouched;
    public boolean awaitingClick;
    /**
     * Starts at Long.MAX_VALUE so that the first elapsed time toggleDropdown computes is negative,
     * which counts as outside the click window and lets the first toggle through.
     */
    public long lastEventTime = Long.MAX_VALUE;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;

    public DropdownEndIconDelegate(EndIconLayout container) {
        super(container);
        // The same theme attribute feeds both durations; only the last argument, 67 or 50, differs
        // between showing and hiding.
        int attrRes = R.attr.motionDurationShort3;
        this.showDuration = ResourceUtil.resolveThemeDuration(container.getContext(), attrRes, 67);
        this.hideDuration = ResourceUtil.resolveThemeDuration(container.getContext(), attrRes, 50);
        this.interpolator = ResourceUtil.resolveInterpolator(container.getContext(),
                R.attr.motionEasingLinearInterpolator, InterpolationUtils.linearInterpolator);
    }

    @Override
    public void setUp() {
        // The show animator runs 0 to 1 and the hide animator below runs 1 to 0, both with the
        // resolved interpolator.
        ValueAnimator showAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        showAnim.setInterpolator(interpolator);
        showAnim.setDuration(showDuration);
        showAnim.addUpdateListener(new AnimationUpdater(1, this));
        showAnimator = showAnim;

        ValueAnimator hideAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAnim.setInterpolator(interpolator);
        hideAnim.setDuration(hideDuration);
        hideAnim.addUpdateListener(new AnimationUpdater(1, this));
        hideAnimator = hideAnim;

        // Only the hide animator gets this extra lifecycle listener.
        hideAnim.addListener(new AnimationCallback(4, this));

        // This manager is read without a null check in onEditTextChanged,
        // onPopulateAccessibilityEvent and onEditTextAttached, so calling them before setUp throws
        // a NullPointerException.
        accessibilityManager = (AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public void tearDown() {
        // The field stays null until onEditTextAttached accepts an AutoCompleteTextView, so
        // tearDown before attaching does nothing.
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setOnTouchListener(null);
            autoCompleteTextView.setOnDismissListener(null);
        }
    }

    @Override
    public AccessibilityStateListener getAccessibilityStateListener() {
        return touchListener;
    }

    @Override
    public int getIconDrawableRes() {
        return R.drawable.mtrl_dropdown_arrow;
    }

    @Override
    public boolean isModeSupported(int endIconMode) {
        // Any end icon mode except 0 is accepted.
        return endIconMode != 0;
    }

    @Override
    public View.OnClickListener getOnIconClickListener() {
        return iconClickListener;
    }

    @Override
    public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return focusListener;
    }

    @Override
    public boolean isIconActivated() {
        return popupTouched;
    }

    @Override
    public boolean isIconChecked() {
        return dropdownOpen;
    }

    @Override
    public int getIconContentDescriptionRes() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override
    public void onEditTextChanged() {
        // With touch exploration on, an editable field whose icon lacks focus has its list closed
        // on every text change. The posted action then runs later on the view's message queue,
        // after the current change has finished.
        if (accessibilityManager.isTouchExplorationEnabled()
                && MaterialUtils.isEditable(autoCompleteTextView)
                && !endIconView.hasFocus()) {
            autoCompleteTextView.dismissDropDown();
        }
        autoCompleteTextView.post(new DeferredAction(8, this));
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(NodeInfoWrapper info) {
        if (!MaterialUtils.isEditable(autoCompleteTextView)) {
            // A field the user cannot type into is announced as a Spinner.
            info.setClassName(Spinner.class.getName());
        }
        // API 26 and later read the hint flag straight from the node; older versions read boolean
        // property 4 through the wrapper. Either way, a set flag clears the hint text.
        if (Build.VERSION.SDK_INT >= 26
                ? info.nodeInfo.isShowingHintText()
                : info.getBooleanProperty(4)) {
            info.setHintText(null);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Only non-editable dropdowns with accessibility enabled react; editable fields keep
        // normal text-field behaviour.
        if (!accessibilityManager.isEnabled() || MaterialUtils.isEditable(autoCompleteTextView)) {
            return;
        }
        // Accessibility focus or input focus while marked open but
        // with no popup showing means the list closed elsewhere. Toggling brings the state back in
        // line.
        boolean fromDropdownList = (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ||
                event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) &&
                dropdownOpen && !autoCompleteTextView.isPopupShowing();
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED || fromDropdownList) {
            toggleDropdown();
            // These are set after toggling so that a toggleDropdown call arriving within 300 ms
            // for the same gesture consumes awaitingClick instead of flipping the list back.
            awaitingClick = true;
            lastEventTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onEditTextAttached(EditText editText) {
        if (editText instanceof AutoCompleteTextView) {
            autoCompleteTextView = (AutoCompleteTextView) editText;
            autoCompleteTextView.setOnTouchListener(new ClickTimeTouchListener(this));
            autoCompleteTextView.setOnDismissListener(new DropdownDismissListener(this));
            autoCompleteTextView.setThreshold(0);

            TextInputLayout inputLayout = textInputLayout;
            EndIconLayout endLayout = inputLayout.endLayout;
            CheckableImageButton errorIcon = endLayout.errorIconView;
            // The error icon loses its drawable, has its visibility recomputed and then has its
            // tint reapplied from the layout's stored tint and mode.
            errorIcon.setImageDrawable(null);
            endLayout.updateErrorIconVisibility();
            ColorStateList tint = endLayout.errorIconTint;
            PorterDuff.Mode tintMode = endLayout.errorIconTintMode;
            MaterialUtils.applyIconTint(endLayout.textInputLayout, errorIcon, tint, tintMode);
            // When the field cannot be typed into and touch exploration is on, the end icon is
            // hidden from accessibility because the field itself does the toggling.
            if (!MaterialUtils.isEditable(editText)
                    && accessibilityManager.isTouchExplorationEnabled()) {
                // touches the shared view map before changing the view
                WeakHashMap viewMap = ViewRegistry.views;
                endIconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            // Making the end icon checkable lets isIconChecked, and so dropdownOpen, show as a
            // checked state.
            inputLayout.endLayout.setEndIconCheckable(true);
            return;
        }
        throw new RuntimeException(
                "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
    }

    public void toggleDropdown() {
        if (autoCompleteTextView == null) return;

        // Example: with lastEventTime 1000 and now 1200, elapsed is 200 and falls inside the
        // window, so a pending awaitingClick is consumed with no toggle. At now 1400, elapsed is
        // 400, the flag is cleared and the list flips. A negative elapsed also counts as outside.
        long elapsed = System.currentTimeMillis() - lastEventTime;
        boolean outsideClickWindow = elapsed < 0L || elapsed > 300L;

        if (outsideClickWindow) {
            awaitingClick = false;
        }

        if (!awaitingClick) {
            // When opening, the field requests focus before showDropDown so the list opens for a
            // focused field.
            setDropdownOpen(!dropdownOpen);
            if (dropdownOpen) {
                autoCompleteTextView.requestFocus();
                autoCompleteTextView.showDropDown();
            } else {
                autoCompleteTextView.dismissDropDown();
            }
        } else {
            awaitingClick = false;
        }
    }

    public void setDropdownOpen(boolean open) {
        // A call with the current value changes nothing, so repeated calls do not restart the
        // animators.
        if (dropdownOpen != open) {
            dropdownOpen = open;
            showAnimator.cancel();
            hideAnimator.start();
        }
    }
}
