/*
 * Wraps one HttpURLConnection per instance and turns its response body into BikeSpot objects.
 * Callers go through open, then sendBody, then readSpots, then disconnect: open creates the
 * connection every later call uses, and sendBody's getResponseCode sends the request and reads the
 * status before the body is read. The body is read as one string and split into records and
 * fields, and each record long enough becomes one spot.
 */
package net.belnovex.newbike.remote;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.belnovex.newbike.model.BikeSpot;

public class HttpRequest {
	private static final String TAG=HttpRequest.class.getCanonicalName();
	
	public static final LatLng[] locations= new LatLng[]{
			new LatLng(25.012429,121.464166),new LatLng(25.008219,121.463340),new LatLng(25.009123,121.458727),new LatLng(25.012920,121.456324),
			new LatLng(25.014947,121.462138),new LatLng(25.013163,121.475760),new LatLng(25.022350,121.467761),new LatLng(25.023828,121.457762),
			new LatLng(25.029763,121.472385),new LatLng(25.024591,121.477481),new LatLng(25.028407,121.480169),new LatLng(24.998238,121.452462),
			new LatLng(24.997749,121.464312)
	};

	private HttpRequest cachedRequest=null;
	
	private HttpURLConnection connection=null;
	private URL url=null;
	private String line=null;
	private String[] parts=null;
	private final String[] htmlMarkers= new String[]{"tabindex='50'>","302\">","87\">","82\">"};
	
	/**
	 * Writes a body only when one is given, encoded with the platform default charset; with null,
	 * as YouBikeJob passes, only the status code is fetched.
	 */
	public int sendBody(final String jsonFormat) throws IOException{
		if(jsonFormat!=null){
			OutputStream os=connection.getOutputStream();
			os.write(jsonFormat.getBytes());
			os.flush();
			os.close();
		}
		return connection.getResponseCode();
	}
	public void disconnect(){
		if(connection!=null)
			connection.disconnect();
	}

	public void open(final String url_raw, final HttpMethod method) throws IOException {
		url = new URL(url_raw);
		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method.toString());
	}
	public ArrayList readSpots(){
		ArrayList<BikeSpot> spots= null;
		InputStream is = null;
		spots= new ArrayList<BikeSpot>();
		try {
			is= connection.getInputStream();
			StringBuilder sb=new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null)
	            sb.append(line);
			String[] parts=sb.toString().split("\\|");
			for(String part: parts){
				String[] data=part.split("_");
				// fields: 1 name, 2 capacity, 3 bikes, 5/6 latitude/longitude, 7 address
				if(data!=null && data.length > 7){
					// Spaces are capacity minus bikes: for "x_A_10_4_y_25.0_121.4_Road" the spot
					// is A at Road with 4 bikes and 10-4=6 spaces. Records of fewer than eight
					// fields are skipped, and a non-numeric count or coordinate throws
					// NumberFormatException, which is not caught here.
					spots.add(new BikeSpot(
							data[1],
							data[7],
							Integer.parseInt(data[3]),
							Integer.parseInt(data[2])-Integer.parseInt(data[3]),
							true,
							Double.parseDouble(data[5]),
							Double.parseDouble(data[6])
					));
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "IOException " + e.toString());
			// A failed read returns null rather than a partial list; an empty or unmatched body
			// gives an empty list.
			spots=null;
		}
		finally{
			try {
				if(is!=null)
					is.close();
			} catch (IOException e) {
			}
		}
		return spots;
	}
}
