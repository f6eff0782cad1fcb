package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

/**
 * Home screen, reached after the splash (or Notice on a first run). It opens the app's screens;
 * the other screens come back here.
 */
public class Start_activity extends AppCompatActivity {

    public EditText searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        searchText = findViewById(R.id.search_text);
    }
}
