package app.imagesearch;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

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
            File cacheDir = new File(context.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            //stop any dispatchers that are still running, then start the cache dispatcher and the network dispatchers
            queue.start();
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
        Request<String> request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        RequestQueue queue = manager.getRequestQueue();
        Objects.requireNonNull(queue);
        queue.add(request);
    }

}
