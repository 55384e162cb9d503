/*
 * Applies the result of a station load on the handler's thread. msg.what holds the status: 200
 * carries an ArrayList of BikeSpot in msg.obj, which is appended to MainActivity.spots, while 400
 * and 500 show a server-unreachable toast. For any status, it hides the refresh progress and hands
 * MainActivity.spots to whichever of the map, list and favorite fragments exist.
 */
package net.belnovex.newbike.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import net.belnovex.newbike.R;
import net.belnovex.newbike.model.BikeSpot;

class ResultHandler extends Handler {
	final MainActivity activity;
	
	ResultHandler(MainActivity a){
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			Log.i(MainActivity.TAG, "Get You Bike: DONE");
		}
		
		Log.i(MainActivity.TAG, "Get You Bike: DONE");

		if (msg.what == 200) {
			// The new stations go into the shared MainActivity.spots, which both the list adapter
			// and the map read.
			MainActivity.spots.addAll((ArrayList<BikeSpot>) msg.obj);
		} else if (msg.what == 400) {

			Toast.makeText(activity.getApplicationContext(), R.string.err_server_not_accessible,
					Toast.LENGTH_LONG).show();
			activity.showRefreshProgress(false);

		} else if (msg.what == 500) {

			Toast.makeText(activity.getApplicationContext(), R.string.err_server_not_accessible,
					Toast.LENGTH_LONG).show();
			activity.showRefreshProgress(false);
		}

		// Runs for every status, including codes other than 200, 400 and 500, so the progress
		// indicator stops in each case.
		activity.showRefreshProgress(false);
		
        // A fragment that does not exist yet is skipped; map and list fragments created later read
        // MainActivity.spots themselves.
        if(activity.mapFragment != null){
    		activity.mapFragment.onDataLoadSuccess(MainActivity.spots);
    	}
		
		if(activity.listFragment != null){
    		activity. listFragment.onDataLoadSuccess(MainActivity.spots);
    	}
		
		if(MainActivity.favoriteFragment != null){
    		MainActivity.favoriteFragment.onDataLoaded(MainActivity.spots);
    	}
	}
}
