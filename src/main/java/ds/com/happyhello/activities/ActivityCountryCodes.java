/*
 * Builds a sorted, tappable list of every region the phone-number library supports, each shown
 * with its dial code, and hands the picked code back to the caller. onCreate fills the list and
 * installs the click handler. The handler cuts the code out of the tapped entry's own text, so the
 * entry format and the substring rule must change together.
 */
package ds.com.happyhello.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import ds.com.happyhello.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the countries with their dial codes. A tap returns the code, e.g. "+1", as the "code"
 * extra with result code 20.
 */
public class ActivityCountryCodes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_codes);

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        final List<String> countries = new ArrayList<>();
        // Each entry reads "Name (+code)", e.g. "India (+91)", sorted by name.
        for (String region : phoneNumberUtil.getSupportedRegions())
            countries.add(new Locale("", region).getDisplayCountry() + " (+" + phoneNumberUtil.getCountryCodeForRegion(region) + ")");
        // Sorting happens after the strings are built, so entries are ordered by display name, and
        // the click position indexes this same sorted list.
        Collections.sort(countries);

        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String country = countries.get(position);
            Intent intent = new Intent();
            // Takes the text between the last '(' and the final character, so "India (+91)" gives
            // "+91". Using the last '(' keeps names that themselves contain brackets working.
            intent.putExtra("code", country.substring(country.lastIndexOf('(') + 1, country.length() - 1));
            // Result code 20 is not RESULT_OK (-1), so the caller has to test for 20 itself before
            // reading "code".
            setResult(20, intent);
            finish();
        });
    }

    public void back(View view) {
        finish();
    }
}
