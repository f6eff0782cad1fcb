/*
 * Logs failed Volley suggestion requests and does nothing else.
 */
package ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.MainActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Pocket_Scroll;

/**
 * A failed suggestion request leaves the suggestions as they are.
 */
public class VolleyErrorListener implements Response.ErrorListener {
    /**
     * Both constructors store nothing, so either screen can pass itself.
     */
    public VolleyErrorListener(Pocket_Scroll activity) {
    }

    public VolleyErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error goes only to the debug log under the Suggestions tag; nothing is rethrown.
        Log.d("Suggestions", "request failed: " + error);
    }
}
