package input;

import android.widget.EditText;

public final class InputUtils {
    private InputUtils() {
    }

    // The field's text without leading and trailing spaces.
    public static String textOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String getText(EditText editText) {
        return textOf(editText);
    }
}
