/*
 * Re-exports the CustomBottomNavigation styleable: the attribute array and the index of each cbn_
 * attribute within it.
 */
package bottomnav;

import com.zalvafen.topup.R;

/**
 * The CustomBottomNavigation styleable of the app's resources.
 */
public final class AttrIds {
    private AttrIds() {
    }

    /**
     * This array is the one passed to obtainStyledAttributes. The int constants below are
     * positions in the TypedArray that call returns, not resource ids, so they only have meaning
     * when read against this same array.
     */
    public static final int[] CustomBottomNavigation = R.styleable.CustomBottomNavigation;
    public static final int CustomBottomNavigation_cbn_backgroundColor = R.styleable.CustomBottomNavigation_cbn_backgroundColor;
    public static final int CustomBottomNavigation_cbn_fabColor = R.styleable.CustomBottomNavigation_cbn_fabColor;
    public static final int CustomBottomNavigation_cbn_activeColor = R.styleable.CustomBottomNavigation_cbn_activeColor;
    public static final int CustomBottomNavigation_cbn_inactiveColor = R.styleable.CustomBottomNavigation_cbn_inactiveColor;
    public static final int CustomBottomNavigation_cbn_fabSize = R.styleable.CustomBottomNavigation_cbn_fabSize;
    public static final int CustomBottomNavigation_cbn_itemTextSize = R.styleable.CustomBottomNavigation_cbn_itemTextSize;
    public static final int CustomBottomNavigation_cbn_itemIconSize = R.styleable.CustomBottomNavigation_cbn_itemIconSize;
    public static final int CustomBottomNavigation_cbn_fontFamily = R.styleable.CustomBottomNavigation_cbn_fontFamily;
}
