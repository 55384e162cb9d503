package net.belnovex.newbike.ui;

/**
 * Both fragments cast their host activity to this in onAttach.
 */
public interface OnSpotSelectedListener {
    // latlon:   "latitude,longitude"
    // title:    spot name
    public void onSpotSelected(String latlon, String title);
}
