package selection;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ChipGroup listener whose checked chip ids are handed to onSelectionChanged.
 */
public interface SelectionCallback extends ChipGroup.OnCheckedStateChangeListener {
    void onSelectionChanged(ArrayList selected);

    @Override
    default void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        onSelectionChanged(new ArrayList<>(checkedIds));
    }
}
