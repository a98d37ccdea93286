package it.bravinor.infoparabolic;

import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Page to look a satellite up: the satellites with their orbital positions, narrowed to the
 * entries that match what the user types.
 */
public class ListActivity extends android.app.ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.satellites)));
        getListView().setTextFilterEnabled(true);
    }
}
