package ds.com.happyhello.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ds.com.happyhello.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
