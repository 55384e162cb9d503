// Stand-in for Google Play services here (it needs the Play services app and its services):
// the map fragment, a support Fragment with a plain view and the map it keeps.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(getActivity());
		return new View(getActivity());
	}

	/**
	 * The map, once the view exists.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
