/*
 * Hands out one lazily created instance, guarded by synchronized, that starts each job on a fresh
 * daemon thread, so fetches run off the caller's thread and never block JVM exit.
 */
package net.belnovex.newbike.remote;

import android.os.Handler;
import android.util.Log;

public class JobExecutor {
	
	private static final String TAG=JobExecutor.class.getCanonicalName();
	private static JobExecutor instance= null;
	
	public synchronized static JobExecutor getInstance(){
		if(instance==null){
			instance= new JobExecutor();
		}
		return instance;
	}
	
	private void startJob(HandlerJob job){
		Log.d(TAG, "createJobThread by " + job.getClass().getCanonicalName());
		Thread thread= new Thread(job);
		thread.setDaemon(true);
		thread.start();
	}
	public void start(Handler handler){
		startJob(new YouBikeJob(handler));
	}
}
