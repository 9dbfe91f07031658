package com.mitano.library.VolleyInit;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 全局唯一的Volley请求队列。
 * Nothing initialises it with a Context, so the queue is built on first use without a disk cache
 * and started at once; replies are delivered on the main looper.
 */
public class VolleyQueueManager {

    private static VolleyQueueManager sInstance;
    private final RequestQueue mRequestQueue;

    private VolleyQueueManager() {
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static synchronized VolleyQueueManager getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyQueueManager();
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
