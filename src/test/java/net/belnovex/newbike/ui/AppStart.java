/*
 * Serves the sample file from StationServer, routes the JVM's HTTP traffic to it and installs Play
 * services. It then takes MainActivity through create, start, resume and visible, and waits for
 * the fetch to fill MainActivity.spots. It prints the title, drawer entries and markers, switches
 * to the list, and prints each row.
 */
package net.belnovex.newbike.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import java.nio.file.Paths;

import net.belnovex.newbike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stationserver.StationServer;

/**
 * The start, not a test (surefire's default run leaves it out): the station stand-in on the
 * sample data, MainActivity under Robolectric on a device that has Play services, driven as a
 * device does, and what its screen shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The path is relative, so it resolves against the working directory and the run must
		// start from the project root.
		StationServer server = new StationServer(Paths.get("stubs/stationserver/stations.txt"));
		server.useAsProxy();
		MainActivityTest.installPlayServices();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		// await polls for up to about ten seconds and fails with an AssertionError if no stations
		// arrive.
		MainActivityTest.await(() -> !MainActivity.spots.isEmpty());
		server.stop();

		System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
		ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
		for (int i = 0; i < drawer.getCount(); i++)
			System.out.println("Drawer: " + drawer.getItemAtPosition(i));
		for (Marker marker : activity.mapFragment.map.markers)
			System.out.println("Marker: " + marker.getTitle() + " (" + marker.getPosition().latitude + "," + marker.getPosition().longitude
					+ ") bikes,spaces " + marker.getSnippet() + " icon "
					+ activity.getResources().getResourceEntryName(marker.icon.resourceId));

		// Passing position and id 1 with no view picks the second drawer entry, the list.
		drawer.performItemClick(null, 1, 1);
		// Runs the queued fragment switch, so the list fragment's ListView exists before it is
		// read below.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.listFragment.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh, unattached row on each call.
			View row = adapter.getView(i, null, list);
			System.out.println("Row: " + MainActivityTest.text(row, R.id.tvSpot) + " | " + MainActivityTest.text(row, R.id.tvAddress)
					+ " | bikes " + MainActivityTest.text(row, R.id.tvBikeLeft) + " | spaces " + MainActivityTest.text(row, R.id.tvSpaceLeft)
					+ " | status " + activity.getResources().getResourceEntryName(
							shadowOf(((ImageView) row.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId()));
		}
	}
}
