package result;

import androidx.activity.result.ActivityResultCallback;

/**
 * An activity result callback (camera or gallery) whose result is handed to onPicked.
 */
public interface ResultCallback<O> extends ActivityResultCallback<O> {
    void onPicked(Object result);

    @Override
    default void onActivityResult(O result) {
        onPicked(result);
    }
}
