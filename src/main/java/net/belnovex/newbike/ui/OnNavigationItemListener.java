/*
 * Callback that receives the position of the navigation item the user picked.
 */
package net.belnovex.newbike.ui;

public interface OnNavigationItemListener {
    public void onNavigationItemSelected(int position);
}
