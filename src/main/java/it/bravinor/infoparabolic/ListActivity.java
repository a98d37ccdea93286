/*
 * Fills the list with the entries of the satellites string array through an ArrayAdapter and hooks
 * the search field to that adapter's filter, so every change of the typed text re-runs the filter.
 */
package it.bravinor.infoparabolic;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;

/**
 * Page to look a satellite up: the satellites with their orbital positions, narrowed to the
 * entries that match what the user types in the search field.
 */
public class ListActivity extends android.app.ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final ArrayAdapter<String> satellites = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.satellites));
        setListAdapter(satellites);
        ((EditText) findViewById(R.id.SearchTxt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter keeps entries whose lowercased text, or one of its
                // space-separated words, starts with the lowercased query, e.g. "astra" keeps
                // "Astra 1KR (19.2)"; an empty query restores the full array. Results are
                // published back on the UI thread.
                satellites.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
