package com.alnolia.ttkk.focus.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the fragment whose class name comes in the extra intent_fragment_name (the recommended
 * uploaders, from the focus tab's "+" icon).
 */
public class RecommendFocusActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    Fragment.instantiate(this, getIntent().getStringExtra("intent_fragment_name"))).commit();
        }
    }
}
