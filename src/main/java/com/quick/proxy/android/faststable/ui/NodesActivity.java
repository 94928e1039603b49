package com.quick.proxy.android.faststable.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdSlots;

import com.quick.proxy.android.faststable.R;
import com.quick.proxy.android.faststable.ads.AdsTag;

import core.BaseActivity;
import core.NodeAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import settings.SettingsStore;

/**
 * Node picker screen. A new selection finishes it with result -1; a banner is shown only when an
 * id is configured.
 */
public final class NodesActivity extends BaseActivity {

    private z3.i_2 adView;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    private final z8.h_2 adapter$delegate = z8.i_2.a(NodesAdapterFactory.INSTANCE);

    private NodeAdapter getAdapter() {
        return (NodeAdapter) adapter$delegate.getValue();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nodes;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Check if connected to a node
        Intent intent = getIntent();
        // A missing intent or extra counts as not connected, so any tap then selects a node.
        boolean isConnected = intent != null && intent.getBooleanExtra("isConnected", false);

        // Back button
        ImageView backButton = (ImageView) _$_findCachedViewById(R.id.backButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    NodesActivity.onBackButtonClick(NodesActivity.this, it);
                }
            });
        }

        // Node list
        RecyclerView nodeList = (RecyclerView) _$_findCachedViewById(R.id.nodeList);
        if (nodeList != null) {
            NodeAdapter nodeAdapter = getAdapter();

            // Set node selected listener
            nodeAdapter.setNodeSelectListener(new m9.l_2() {
                public final void onNodeSelected(int nodeIndex) {
                    // If connected to the same node, do not process
                    if (isConnected && nodeIndex == SettingsStore.INSTANCE.getSelectedNode()) {
                    } else {
                        NodesActivity.this.selectNode(nodeIndex, nodeAdapter);
                    }
                }

                @Override
                public Object e(Object p1) {
                    onNodeSelected(((Number) p1).intValue());
                    return z8.u_2.a;
                }
            });
            nodeList.setAdapter(nodeAdapter);
        }

        // Banner ad
        loadBannerAd();
    }

    /**
     * Loads the banner ad when an ad unit id is configured
     */
    private void loadBannerAd() {
        // A missing id is treated like an empty one. No banner view is created, and adView stays
        // null, which the lifecycle methods check for.
        String banId = (String) SettingsStore.INSTANCE.getAdIds().get(AdsTag.nodes_ban);
        if (banId == null) {
            banId = "";
        }

        if (banId.length() == 0) {
            return;
        }

        z3.i_2 bannerView = new z3.i_2(this);
        this.adView = bannerView;
        FrameLayout adContainer = (FrameLayout) _$_findCachedViewById(R.id.adContainer);
        if (adContainer != null) {
            adContainer.addView(bannerView);
        }
        bannerView.setAdSize(buildAdSize());
        bannerView.setAdUnitId(banId);
        z3.i_2 bannerView2 = bannerView;
        bannerView2.b(new z3.f_2.a_2().c());
    }

    /**
     * Gives the banner width in density-independent units: container width, or screen width before
     * layout. Example: 1080 px at density 2.75 is 392.7, truncated to 392.
     */
    private z3.g_2 buildAdSize() {
        float adWidthPixels;
        float density;
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display defaultDisplay;
        if (wm != null) {
            defaultDisplay = wm.getDefaultDisplay();
        } else {
            defaultDisplay = null;
        }
        if (defaultDisplay != null) {
            defaultDisplay.getMetrics(outMetrics);
        }

        density = outMetrics.density;
        float f = 0.0f;
        if (_$_findCachedViewById(R.id.adContainer) != null) {
            f = _$_findCachedViewById(R.id.adContainer).getWidth();
        }

        // Fall back to the screen width while the container is not laid out yet
        if (f == 0.0f) {
            f = outMetrics.widthPixels;
        }
        adWidthPixels = f;
        int adWidth = (int) (adWidthPixels / density);
        z3.g_2 adSize = z3.g_2.a(this, adWidth);
        return adSize;
    }

    @Override
    public void onBackPressed() {
        // The real back navigation happens only inside this callback, so the screen stays until
        // showInterstitial invokes it.
        AdSlots.Companion.getInstance().showInterstitial(this, new m9.a_2() {
            public final void goBack() {
                NodesActivity.super.onBackPressed();
            }

            @Override
            public Object a() {
                goBack();
                return z8.u_2.a;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is released before its container is emptied and before super.onDestroy runs.
        z3.i_2 bannerView = adView;
        if (bannerView != null) {
            bannerView.a();
        }
        FrameLayout adContainer = (FrameLayout) _$_findCachedViewById(R.id.adContainer);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, mirroring onResume, which resumes it after
        // super.
        z3.i_2 bannerView = adView;
        if (bannerView != null) {
            bannerView.c();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        z3.i_2 bannerView = adView;
        if (bannerView != null) {
            bannerView.d();
        }
    }

    /**
     * Back button click event
     */
    private static final void onBackButtonClick(NodesActivity this$0, View view) {
        this$0.onBackPressed();
    }

    /**
     * Select node
     */
    private void selectNode(int nodeIndex, NodeAdapter nodeAdapter) {
        // The selection is stored before the adapter is notified. Result -1 equals
        // Activity.RESULT_OK.
        SettingsStore.INSTANCE.setSelectedNode(nodeIndex);
        nodeAdapter.notifyNodeChanged();
        setResult(-1);
        finish();
    }

    /**
     * Caches found views by id. Misses are not stored, so an absent id is looked up again on every
     * call.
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
