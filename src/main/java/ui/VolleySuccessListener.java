package ui;

import android.database.MatrixCursor;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.android.volley.Response;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.MainActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Pocket_Scroll;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reply of the suggestion server (["typed",["suggestion",...]]): each suggestion becomes a row of
 * the search box's cursor, in the "suggestion" column (index 1) that the adapter shows and a tap
 * reads.
 */
public class VolleySuccessListener implements Response.Listener<String> {
    public final SimpleCursorAdapter suggestionAdapter;

    public VolleySuccessListener(Pocket_Scroll activity) {
        this.suggestionAdapter = activity.suggestionAdapter;
    }

    public VolleySuccessListener(MainActivity activity) {
        this.suggestionAdapter = activity.suggestionAdapter;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray suggestions = new JSONArray(response).getJSONArray(1);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "suggestion"});
            for (int i = 0; i < suggestions.length(); i++) {
                cursor.addRow(new Object[]{i, suggestions.getString(i)});
            }
            suggestionAdapter.changeCursor(cursor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
