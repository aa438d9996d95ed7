/*
 * Moves focus back to the previous box of a multi-box code entry when Backspace is pressed in an
 * empty box, so deleting carries on from one box into the box before it. One instance is attached
 * to each box and holds that box and the box before it. A null previous box turns the move off,
 * and the key then behaves normally.
 */
package com.zalvafen.topup.auth;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class BackspaceKeyListener implements View.OnKeyListener {
    public final int kind;
    public final EditText currentInput;
    public final EditText previousInput;

    public BackspaceKeyListener(EditText currentInput, EditText previousInput, int kind) {
        this.kind = kind;
        this.currentInput = currentInput;
        this.previousInput = previousInput;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        View previous = previousInput;
        EditText current = currentInput;
        // Both branches do the same thing. kind only chooses whose static field is read: 0 reads
        // the user-verify screen's field, and any other value reads the verify screen's field.
        switch (kind) {
            case 0: {
                int defaultIndex = UserVerifyActivity.defaultIndex;
                // Only the key-down of Backspace counts, so the key-up of the same press does not
                // move focus a second time.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A box with text keeps the key, because returning false lets the EditText
                    // delete its own character. Only an empty box hands focus back: with box 2
                    // empty, Backspace focuses box 1.
                    if (current.getText().toString().isEmpty() && previous != null) {
                        previous.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
            default: {
                int defaultIndex = VerifyActivity.defaultIndex;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (current.getText().toString().isEmpty() && previous != null) {
                        previous.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
        }
    }
}
