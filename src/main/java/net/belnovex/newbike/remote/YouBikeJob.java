/*
 * Fetches the station list with a GET and, on HTTP 200, sends the handler one message whose obj is
 * the result of readSpots, with what 200, or 500 when that result is null, and arg1 0. Any other
 * status is only logged and sends nothing; thrown exceptions reach HandlerJob.run, which drops
 * interrupted reads and sends 400 or 500 for the rest.
 */
package net.belnovex.newbike.remote;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

public class YouBikeJob extends HandlerJob {

	private static final String TAG = YouBikeJob.class.getCanonicalName();

	public YouBikeJob(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void execute() throws IOException {
		Message message = null;
		int responseCode = 0;
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.open("http://its.taipei.gov.tw/atis_index/aspx/Youbike.aspx?Mode=1", HttpMethod.GET);
		responseCode = httpRequest.sendBody(null);
		if (responseCode == HttpURLConnection.HTTP_OK) {
			message = new Message();
			message.obj = httpRequest.readSpots();
			if (message.obj == null) {
				message.what = 500;
				Log.e(TAG, "Null response");
			} else {
				message.what = responseCode;
			}
			message.arg1 = 0;
			handler.sendMessage(message);
		} else {
			Log.e(TAG, "RunGetYouBike@runBody "+ responseCode);
		}
		httpRequest.disconnect();
	}
}
