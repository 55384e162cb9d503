package net.belnovex.newbike.remote;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Runs execute() and reports its failures to the handler: an interrupted read is dropped, other I/O
 * failures arrive as a message with what=400 and any other exception with what=500.
 */
public abstract class HandlerJob implements Runnable {

	protected Handler handler = null;

	public HandlerJob(Handler handler) {
		this.handler = handler;
	}

	public abstract void execute() throws IOException;

	@Override
	public void run() {
		try {
			execute();
		} catch (InterruptedIOException e) {

		} catch (UnknownHostException e) {
			// an unreachable host is reported to the handler as a bad request
			Message message = null;
			// With a null handler the failure is silent.
			if (handler != null) {
				message = new Message();
				message.what = 400;
				handler.sendMessage(message);
			}
		} catch (SocketException e) {
			handler.sendEmptyMessage(400);
		} catch (IOException e) {
			handler.sendEmptyMessage(400);
		} catch (Exception e) {
			handler.sendEmptyMessage(500);
		}
	}
}
