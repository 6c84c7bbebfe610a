/*
 * Handles clicks in one of three modes fixed at construction, and casts owner and payload to match
 * that mode. Mode 0 passes the payload string and the question's quiz activity to
 * BackgroundExecutor.show. Mode 1 copies a chip's text into one of an exercise question's inputs.
 * Any other mode forwards a prepared menu item to a toolbar holder's window callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipClickListener implements View.OnClickListener {
   public final int mode;
   public final Object owner;
   public final Object payload;

   public ChipClickListener(ExerciseQuestion question, Object payload, int mode) {
      this.mode = mode;
      this.owner = question;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            BackgroundExecutor.show(((ExerciseQuestion)this.owner).quiz.activity, (String)this.payload, null);
            return;
         case 1: {
            String chipText = ((Chip)this.payload).getText().toString();
            ExerciseQuestion question = (ExerciseQuestion)this.owner;
            EditText target = question.focusedInput;
            ArrayList inputs = question.inputs;
            // Prefer the first empty input when there is no focused one or it is already filled
            if (target == null || target.length() > 0) {
               int count = inputs.size();
               for (int index = 0; index < count; index++) {
                  EditText candidate = (EditText)inputs.get(index);
                  if (candidate.length() == 0) {
                     target = candidate;
                     break;
                  }
               }
            }

            // The focused input is used if it is empty, else the first empty input, else the first
            // input. With no inputs at all, nothing is written.
            if (target == null) {
               if (inputs.isEmpty()) {
                  target = null;
               } else {
                  target = (EditText)inputs.get(0);
               }
            }

            if (target != null) {
               target.setText(chipText);
               // Focus then moves to the following input, or stays on the last one. Example: with
               // inputs A, B, C, where B is focused and filled and A is empty, A gets the text and
               // focus moves to B.
               int nextIndex = inputs.indexOf(target) + 1;
               question.focusedInput = nextIndex < inputs.size() ? (EditText)inputs.get(nextIndex) : target;
            }
            return;
         }
         default: {
            ToolbarCallbackHolder holder = (ToolbarCallbackHolder)this.owner;
            Window.Callback callback = holder.windowCallback;
            // The item is delivered only when a window callback exists and the holder's menu has
            // been prepared.
            if (callback != null && holder.menuPrepared) {
               callback.onMenuItemSelected(0, (ToolbarMenuItem)this.payload);
            }
            return;
         }
      }
   }

   /**
    * Uses mode 2 and builds the menu item that clicks will send, taking its context from the
    * toolbar and its title from the holder.
    */
   public ChipClickListener(ToolbarCallbackHolder holder) {
      this.mode = 2;
      this.owner = holder;
      Context context = holder.toolbar.getContext();
      CharSequence title = holder.title;
      ToolbarMenuItem item = new ToolbarMenuItem();
      item.numericModifiers = 4096;
      item.alphabeticModifiers = 4096;
      item.iconTintList = null;
      item.iconTintMode = null;
      item.hasIconTint = false;
      item.hasIconTintMode = false;
      item.flags = 16;
      item.context = context;
      item.title = title;
      this.payload = item;
   }
}
