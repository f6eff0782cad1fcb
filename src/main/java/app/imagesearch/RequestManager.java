package app.imagesearch;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import s.Request;
import s.RequestQueue;
import s.Response;

import t.BasicNetwork;
import t.DiskBasedCache;
import t.HurlStack;
import t.StringRequest;
import t.k_2;

import s.CacheDispatcher;
import s.NetworkDispatcher;

/**
 * One manager per process is kept in the static instance, and the context it was built with is
 * kept statically too.
 */
public class RequestManager {
    public RequestQueue requestQueue;
    public static RequestManager instance;
    public static Context context;

    //constructor of the class
    public RequestManager(Context context){
        // This must be set before getRequestQueue, which reads it.
        RequestManager.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * The queue is built on the first call only; every later call returns the same queue.
     */
    public RequestQueue getRequestQueue() {
        //creating the request queue if it is null
        if (requestQueue == null) {
            Context context = RequestManager.context.getApplicationContext();
            BasicNetwork network = new BasicNetwork(new HurlStack());
            Context appContext = context.getApplicationContext();
            k_2 cacheDirSupplier = new k_2(appContext);
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDirSupplier), network);
            //stop any dispatchers that are still running
            CacheDispatcher cacheDispatcher = queue.mCacheDispatcher;
            if (cacheDispatcher != null) {
                cacheDispatcher.mQuit = true;
                cacheDispatcher.interrupt();
            }
            NetworkDispatcher[] dispatchers = queue.mDispatchers;
            int index = 0;
            for (NetworkDispatcher dispatcher : dispatchers) {
                if (dispatcher != null) {
                    dispatcher.mQuit = true;
                    dispatcher.interrupt();
                }
            }
            //start the cache dispatcher and the network dispatchers
            (queue.mCacheDispatcher = new CacheDispatcher(queue.mCacheQueue, queue.mNetworkQueue, queue.mCache, queue.mDelivery)).start();
            for (; index < queue.mDispatchers.length; index++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.mNetworkQueue, queue.mNetwork, queue.mCache, queue.mDelivery);
                queue.mDispatchers[index] = dispatcher;
                dispatcher.start();
            }
            requestQueue = queue;
        }
        //returning the queue
        return requestQueue;
    }

    //function that initiates a search with the query, listeners and adds the request to the queue for processing
    public static void requestSearch(Context context, String api, String query, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // UTF-8 form encoding turns spaces into '+' and escapes reserved characters, so "red cat"
        // is appended as "red+cat".
        String url = null;
        try {
            url = api + URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //a single static and synchronized instance of the class for making requests
        RequestManager manager;
        // Locking on the class lets concurrent first calls create only one manager; the first
        // caller's context is the one kept.
        synchronized (RequestManager.class) {
            if (instance == null) {
                instance = new RequestManager(context);
            }
            manager = instance;
        }
        Request request = new StringRequest(0, url, listener, errorListener);
        RequestQueue queue = manager.getRequestQueue();
        Objects.requireNonNull(queue);
        request.mRequestQueue = queue;
        synchronized (queue.mCurrentRequests) {
            queue.mCurrentRequests.add(request);
        }
        // Each request takes the next number from the queue's shared counter after it is
        // registered in mCurrentRequests.
        request.mSequence = queue.mSequenceGenerator.incrementAndGet();
        request.addMarker("add-to-queue");
        queue.sendRequestEvent(request, 0);
        // Requests that opt out of caching go straight to the network queue; the rest pass through
        // the cache queue first.
        if (!request.mShouldCache) {
            queue.mNetworkQueue.add(request);
        } else {
            queue.mCacheQueue.add(request);
        }
    }

}
