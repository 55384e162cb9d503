/*
 * Lists bike stations from MainActivity.spots and reports the chosen one to the host activity.
 * onAttach takes the activity as the OnSpotSelectedListener, and onViewCreated builds the adapter
 * over MainActivity.spots. After a load, ResultHandler calls onDataLoadSuccess, which tells that
 * adapter to redraw. A click turns the station's coordinates into a "latitude,longitude" string
 * for the listener.
 */
package net.belnovex.newbike.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.belnovex.newbike.R;
import net.belnovex.newbike.model.BikeSpot;

import java.util.ArrayList;

public class BikeListFragment extends ListFragment {
	private static ArrayList<BikeSpot> spots = new ArrayList<BikeSpot>();

	private static BikeSpotAdapter adapter = null;
	private static final String TAG = BikeListFragment.class
			.getCanonicalName();
	private OnSpotSelectedListener listener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container,
				false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement OnSpotSelectedListener; otherwise this cast throws
		// ClassCastException when the fragment attaches.
		listener = (OnSpotSelectedListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter reads MainActivity.spots, the list ResultHandler fills, so list positions
		// index that list.
		adapter = new BikeSpotAdapter(getActivity(), MainActivity.spots);
		this.getListView().setFastScrollEnabled(true);
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// position indexes MainActivity.spots, the same list the adapter shows; for example, a
		// spot at 25.03, 121.56 yields "25.03,121.56".
		BikeSpot spot = (BikeSpot) MainActivity.spots.get(position);
		String marker = spot.latitude + "," + spot.longitude;

		listener.onSpotSelected(marker, spot.name);
	}

	public void onDataLoadSuccess(ArrayList<BikeSpot> spots) {
		Log.i(TAG, "onDataLoadSuccess");

		// update listview
		this.spots.clear();
		this.spots.addAll(spots);
		// Requires onViewCreated to have run, since that is where adapter is assigned.
		adapter.notifyDataSetChanged();
	}
}
