package com.rallafen.morningnews.NavigationDrawer;

/**
 * The host activity implements this; Nav_DrawerFragment enforces it in onAttach.
 */
public interface DrawerCallbacks {

    /**
     * When an item in this navigation drawer is selected.
     *
     * @param position Position of the selected item.
     */
    void onNavigationDrawerItemSelected(int position);

}
