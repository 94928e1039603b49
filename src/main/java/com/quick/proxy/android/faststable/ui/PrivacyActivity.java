/*
 * Shows the privacy layout with a back button whose click runs the activity's normal back
 * handling. View lookups go through a per-activity cache.
 */
package com.quick.proxy.android.faststable.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quick.proxy.android.faststable.R;

import base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyActivity extends BaseActivity  {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public int layoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Back button
        ImageView backButton = (ImageView) findCachedViewById(R.id.backButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    PrivacyActivity.onBackButtonClick(PrivacyActivity.this, it);
                }
            });
        }
    }

    /**
     * Back button click event
     */
    private static final void onBackButtonClick(PrivacyActivity activity, View view) {
        // The click goes through onBackPressed, so any back handling the activity or its base
        // class applies also applies to the button.
        activity.onBackPressed();
    }

    /**
     * Caches only non-null views by id; an id with no view reaches findViewById on each call.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }
}
