package com.quick.proxy.android.faststable.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quick.proxy.android.faststable.R;

import base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Privacy screen whose only behaviour is the back button.
 */
public final class PrivacyActivity extends BaseActivity  {

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public int layoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Back button
        ImageView backButton = (ImageView) _$_findCachedViewById(R.id.backButton);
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
    private static final void onBackButtonClick(PrivacyActivity this$0, View view) {
        // Routes the click through onBackPressed so it behaves exactly like the system back key.
        this$0.onBackPressed();
    }

    /**
     * Caches found views by id. Ids not found are not stored and are searched again on each call.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
