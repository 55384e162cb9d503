/*
 * Renders each BikeSpot as a row with name, address, bikes left and spaces left, zero counts in
 * red, and a status icon that is red when either count is zero and green otherwise. The list is
 * the same object handed to ArrayAdapter, so a caller that changes it and calls
 * notifyDataSetChanged, as FavoriteFragment does, gets new rows.
 */
package net.belnovex.newbike.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.belnovex.newbike.R;
import net.belnovex.newbike.model.BikeSpot;

public class BikeSpotAdapter extends ArrayAdapter{

	private ArrayList spots = new ArrayList();
	private Context context =null;
	private LayoutInflater inflater=null;
	private boolean anyEmpty=false;
	public BikeSpotAdapter(Context context, ArrayList objects) {
		super(context, 0, objects);
		this.context = context;
		spots = objects;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		BikeViewHolder holder = null;
		// Rows are inflated only when no recycled view is offered; the child views are found once
		// and kept in a BikeViewHolder stored as the row's tag, which the else branch reads back.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_bike, null);
			holder = new BikeViewHolder(this);
			holder.statusIcon= (ImageView) convertView.findViewById(R.id.ivStatus);
			holder.spotName = (TextView) convertView.findViewById(R.id.tvSpot);
			holder.addressText = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.bikesLeftText = (TextView) convertView.findViewById(R.id.tvBikeLeft);
			holder.spacesLeftText = (TextView) convertView.findViewById(R.id.tvSpaceLeft);
			convertView.setTag(holder);
		} else {
			holder = (BikeViewHolder) convertView.getTag();
		}
		holder.spotName.setText(((BikeSpot) spots.get(position)).name);
		holder.addressText.setText(((BikeSpot) spots.get(position)).address);
		holder.bikesLeftText.setText(
				String.valueOf(((BikeSpot) spots.get(position)).bikesLeft));
		holder.spacesLeftText
				.setText(String.valueOf(((BikeSpot) spots.get(position)).spacesLeft));

		// This test sets anyEmpty on every call, so no value carries over from the previous row.
		// For bikesLeft 3 and spacesLeft 0 it becomes false here and true below, giving a red
		// icon; for 3 and 5 it stays false, giving green.
		if (((BikeSpot) spots.get(position)).bikesLeft == 0) {
			holder.bikesLeftText.setTextColor(Color.RED);
			anyEmpty = true;
		} else {
			holder.bikesLeftText.setTextColor(Color.BLACK);
			anyEmpty = false;
		}
		if (((BikeSpot) spots.get(position)).spacesLeft == 0) {
			holder.spacesLeftText.setTextColor(Color.RED);
			anyEmpty = true;
		} else {
			holder.spacesLeftText.setTextColor(Color.BLACK);
			if (!anyEmpty)
				anyEmpty = false;
		}

		if (anyEmpty)
			holder.statusIcon.setImageResource(R.drawable.ic_status_red);
		else
			holder.statusIcon.setImageResource(R.drawable.ic_status_green);
		return convertView;
	}

}
