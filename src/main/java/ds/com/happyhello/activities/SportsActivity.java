/*
 * Shows a titled vertical list of texts passed in by the launching screen. "from" becomes the
 * title, and the "contentlist" string list feeds an IntroAdapter.
 */
package ds.com.happyhello.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ds.com.happyhello.R;
import ds.com.happyhello.adapters.IntroAdapter;

/**
 * One use of the app: the "from" extra as its title over the texts of "contentlist".
 */
public class SportsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("from"));
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list goes to IntroAdapter exactly as received. A missing "contentlist" extra yields
        // null.
        recycler.setAdapter(new IntroAdapter(2, this, getIntent().getStringArrayListExtra("contentlist")));
    }

    public void back(View view) {
        finish();
    }
}
