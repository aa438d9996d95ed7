package bottomnav;

/**
 * Told the index of the item tapped in CustomBottomNavigation.
 */
public interface NavigationItemSelectListener {
    void onItemSelected(int index);
}
