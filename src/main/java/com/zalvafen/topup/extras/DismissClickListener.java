/*
 * Click handler that closes the dialog it was built with; kind chooses how the stored listener is
 * cast. 0 means the registration bottom sheet, which is dismissed and its host activity finished.
 * Any other value means a ResponseMsg, which is only dismissed.
 */
package com.zalvafen.topup.extras;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as View.OnCreateContextMenuListener, an interface that both Dialog and Fragment
     * implement. kind must match the real class, or the cast in onClick throws ClassCastException.
     */
    public final View.OnCreateContextMenuListener listener;

    public DismissClickListener(View.OnCreateContextMenuListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        View.OnCreateContextMenuListener listener = this.listener;
        switch (kind) {
            case 0: {
                RegistrationConfirmationBottomSheet sheet = (RegistrationConfirmationBottomSheet) listener;
                sheet.dismiss();
                sheet.requireActivity().finish();
                break;
            }

            default: {
                int defaultCode = ResponseMsg.DEFAULT_CODE;
                ResponseMsg origin = (ResponseMsg) listener;
                origin.dismiss();
                break;
            }
        }
    }
}
