/*
 * Owns a lazily created, process-wide Volley RequestQueue with no cache, built on BasicNetwork
 * over HttpStack, and tags, queues, cancels and shuts down requests for callers. getInstance
 * returns the shared singleton, and the queue is made and started on the first getRequestQueue or
 * addRequest call.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import java.util.Random;

import com.android.volley.Request;
import network.RequestQueue;

import toolbox.BasicNetwork;
import toolbox.HttpStack;
import com.android.volley.toolbox.NoCache;

public class RequestQueueManager {

	public RequestQueue requestQueue;
	public static RequestQueueManager instance;
	public Context context;
	public static final String defaultTag = "b";

	public static synchronized RequestQueueManager getInstance() {
		if (instance == null)
			instance = new RequestQueueManager();
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
	
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			final BasicNetwork network = new BasicNetwork(new HttpStack());
			requestQueue = new RequestQueue(new NoCache(), network);
			requestQueue.start();
		}
		return requestQueue;
	}

	public <T> void addRequest(Request<T> request, String tag) {
		LogUtils.i(defaultTag, "addToRequestQueue " + tag);
		// A random suffix keeps tags of separate requests apart.
		tag = TextUtils.isEmpty(tag) ? defaultTag : tag + new Random().nextInt(100000);
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	public void cancelAll() {
		if (requestQueue != null)
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
	}

	public void stop() {
		if (requestQueue != null)
			((HttpStack) ((BasicNetwork) requestQueue.getNetwork()).getHttpStack()).shutdown();
	}
}
