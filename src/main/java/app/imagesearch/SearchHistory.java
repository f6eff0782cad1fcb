package app.imagesearch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.google.gson.Gson;

/**
 * Search queries are stored as one JSON string array under "data_history", oldest first.
 */
public class SearchHistory {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    //constructor of the class to load the instance of SharedPreferences and a new editor
    public SearchHistory(Context context) {
        prefs = context.getSharedPreferences("IMAGE_SEARCH_APP", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    //function that adds given text to shared preferences data and returns the text such that the list of searches remains accurate
    public String addToHistory(String query) {
        // Empty and duplicate queries return "" and leave the stored history untouched, so a
        // caller can recognise a rejected add by the empty result.
        if(query.isEmpty()) return "";
        //get all the previous history items from the data store
        ArrayList<String> history = getHistory(0);
        //check if text already exists in the list, search history must not contain duplicates
        if (history.contains(query)) return "";
        //add the new item to the list
        history.add(query);
        //check if the history array list has exceeded the limit of 100 history items, then remove the oldest data first
        if (history.size() > 100)
            history.remove(0);
        //update the data store with new history and apply changes
        editor.putString("data_history", new Gson().toJson(history));
        // Each add grows the list by one, so one removal keeps the cap: 101 items drop to 100.
        // apply() updates the in-memory prefs at once, so the next read already sees the change.
        editor.apply();
        return query;
    }

    //function reads data from the shared preferences filters and returns them in a list
    public ArrayList<String> getHistory(int type) {
        //creating the list for data history retrieval
        ArrayList<String> history = new ArrayList<>();
        //check if the shared preferences contain the key/value for search history
        if (prefs.contains("data_history")) {
            //get list of history items from shared preferences
            history = new ArrayList<String>(Arrays.asList(new Gson().fromJson(prefs.getString("data_history", null), String[].class)));
            //Types of history items retrieval
            if (type == 1) {
                //find the recent history up to 5 items
                Collections.reverse(history);
                // Type 1 gives at most the 5 newest items, newest first. Type 2 gives everything
                // newest first, and any other type, such as 0, keeps the stored oldest-first
                // order.
                if (history.size() > 5)
                    history = new ArrayList<>(history.subList(0, 5));
            } else if (type == 2)
                //find full history reversed so as to display the users recent item first and oldest last
                Collections.reverse(history);
        }
        // The list is empty when nothing has been stored yet.
        return history;
    }
}
