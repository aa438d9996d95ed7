/*
 * Ties a button's enabled state to a check box: checking enables the button and unchecking
 * disables it. The registration sheet uses it to gate its submit button on the terms box.
 */
package com.zalvafen.topup.extras;

import android.widget.Button;
import android.widget.CompoundButton;

public final class ButtonEnableListener implements CompoundButton.OnCheckedChangeListener {
    public final Button button;

    public ButtonEnableListener(Button button) {
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        button.setEnabled(isChecked);
    }
}
