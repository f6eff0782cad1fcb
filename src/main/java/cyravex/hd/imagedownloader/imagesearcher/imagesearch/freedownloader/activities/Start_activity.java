/*
 * Hosts the home screen's five buttons. The two search buttons read the shared searchText and
 * start Pocket_Scroll or MainActivity with the typed query under the SearchString extra. The
 * search-by-image, history and downloaded-images buttons open Reverse_MainActivity,
 * Rev_HistoryActivity and DownloadedImageActivity without reading the text. Every listener is set
 * once in onCreate, and each launch is a plain startActivity without finish, so this activity
 * stays beneath the screen it opens.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.Reverse_MainActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.log.Rev_HistoryActivity;

/**
 * Home screen, reached after the splash (or Notice on a first run). It opens the app's screens;
 * the other screens come back here.
 */
public class Start_activity extends AppCompatActivity {

    /**
     * Read fresh on each click, so whatever is typed at the moment of the tap is what gets sent.
     */
    public EditText searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        searchText = findViewById(R.id.search_text);
        // The search screens start on the typed text; with nothing typed they are not opened.
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed: a query of only spaces counts as non-empty
                // and is passed on.
                String query = searchText.getText().toString();
                if (!query.isEmpty()) {
                    startActivity(new Intent(Start_activity.this, Pocket_Scroll.class).putExtra("SearchString", query));
                }
            }
        });
        // Same empty check as above, but the query goes to MainActivity under the same extra key.
        findViewById(R.id.main_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = searchText.getText().toString();
                if (!query.isEmpty()) {
                    startActivity(new Intent(Start_activity.this, MainActivity.class).putExtra("SearchString", query));
                }
            }
        });
        // Reverse_MainActivity gets no extra; the typed text is ignored here, and in the two
        // buttons below.
        findViewById(R.id.rev_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_activity.this, Reverse_MainActivity.class));
            }
        });
        findViewById(R.id.rev_history_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_activity.this, Rev_HistoryActivity.class));
            }
        });
        findViewById(R.id.downloaded_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_activity.this, DownloadedImageActivity.class));
            }
        });
    }
}
