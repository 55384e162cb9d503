/*
 * Caches one row's child views, filled in by BikeSpotAdapter.getView, so recycled rows skip
 * findViewById.
 */
package net.belnovex.newbike.ui;

import android.widget.ImageView;
import android.widget.TextView;

class BikeViewHolder{
	final BikeSpotAdapter adapter;
	ImageView statusIcon;
	TextView spotName;
	TextView addressText;
	TextView bikesLeftText;
	TextView spacesLeftText;
	BikeViewHolder(BikeSpotAdapter adapter){
		this.adapter=adapter;
	}
}
