package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a view visible while a transition animates it, then applies the final visibility when the
 * animation ends, unless it was cancelled. While running, it suppresses layout of the parent.
 * setSuppressLayout tracks the current state in suspended, so the parent is only toggled on an
 * actual change. Pausing and resuming the transition switch between the final visibility and
 * VISIBLE.
 */
public final class VisibilityTransitionListener extends AnimatorListenerAdapter implements TransitionListener {
   public boolean canceled = false;
   public final ViewGroup parent;
   public final boolean suppressLayout;
   public boolean suspended;
   public final int visibilityOnEnd;
   public final View view;

   public VisibilityTransitionListener(View view, int visibilityOnEnd) {
      this.view = view;
      this.visibilityOnEnd = visibilityOnEnd;
      this.parent = (ViewGroup)view.getParent();
      this.suppressLayout = true;
      // Layout suppression starts as soon as the listener is built.
      this.setSuppressLayout(true);
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      this.canceled = true;
   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator, boolean isReverse) {
      // A reverse run starts from the end state, so the view is made visible again first.
      if (isReverse) {
         ViewVisibilityUtils.setTransitionVisibility(this.view, View.VISIBLE);
         if (this.parent != null) {
            this.parent.invalidate();
         }
      }

   }

   @Override
   public final void onTransitionEnd(Transition transition) {
      transition.removeListener(this);
   }

   @Override
   public final void onTransitionStart(Transition transition) {
   }

   @Override
   public final void onTransitionCancel(Transition transition) {
   }

   @Override
   public final void onTransitionPause() {
      this.setSuppressLayout(false);
      // Pausing releases suppression and applies the end visibility, and resuming restores both.
      if (!this.canceled) {
         ViewVisibilityUtils.setTransitionVisibility(this.view, this.visibilityOnEnd);
      }

   }

   @Override
   public final void onTransitionResume() {
      this.setSuppressLayout(true);
      if (!this.canceled) {
         ViewVisibilityUtils.setTransitionVisibility(this.view, View.VISIBLE);
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (!this.canceled) {
         ViewVisibilityUtils.setTransitionVisibility(this.view, this.visibilityOnEnd);
         if (this.parent != null) {
            this.parent.invalidate();
         }
      }

      this.setSuppressLayout(false);
   }

   @Override
   public final void onAnimationEnd(Animator animator, boolean isReverse) {
      // The end of a reverse run changes nothing here.
      if (!isReverse) {
         if (!this.canceled) {
            ViewVisibilityUtils.setTransitionVisibility(this.view, this.visibilityOnEnd);
            if (this.parent != null) {
               this.parent.invalidate();
            }
         }

         this.setSuppressLayout(false);
      }

   }

   public final void setSuppressLayout(boolean suppress) {
      // Acts only when the listener was built to suppress, the requested state differs from the
      // current one and a parent exists; ViewGroupApi29 makes the call.
      if (this.suppressLayout && this.suspended != suppress && this.parent != null) {
         this.suspended = suppress;
         ViewGroupApi29.setSuppressLayout(this.parent, suppress);
      }

   }
}
