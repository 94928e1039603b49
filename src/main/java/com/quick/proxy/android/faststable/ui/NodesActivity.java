/*
 * Shows the node list and lets the user pick one: the pick is written to SettingsStore, the
 * adapter is told, and the screen finishes with RESULT_OK. The caller's isConnected extra decides
 * whether tapping the already selected node is ignored. A banner AdView exists only when
 * SettingsStore holds a non-empty nodes_ban id, and the lifecycle methods pause, resume and
 * destroy it when present. Both the back key and the back button first go through the nodes-back
 * interstitial, whose callback performs the real back navigation.
 */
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.quick.proxy.android.faststable.R;
import com.quick.proxy.android.faststable.ads.AdsTag;

import base.BaseActivity;
import core.NodeAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.common.SettingsStore;

/**
 * Node picker screen. A new selection finishes it with RESULT_OK; a banner is shown only when an
 * id is configured.
 */
public final class NodesActivity extends BaseActivity {

    /**
     * Null unless loadBannerAd created a banner; onPause, onResume and onDestroy check it before
     * use.
     */
    private AdView adView;

    /**
     * Views found by id, kept so that repeated lookups skip findViewById; filled by
     * findCachedViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The NodeAdapter is created by NodesAdapterFactory on the first getAdapter call and reused
     * afterwards.
     */
    private final Lazy adapter = LazyKt.lazy(NodesAdapterFactory.INSTANCE);

    private NodeAdapter getAdapter() {
        return (NodeAdapter) adapter.getValue();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_nodes;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Check if connected to a node
        Intent intent = getIntent();
        // A missing Intent or extra counts as not connected, so every tap then selects a node.
        boolean isConnected = intent != null && intent.getBooleanExtra("isConnected", false);

        // Back button
        ImageView backButton = (ImageView) findCachedViewById(R.id.backButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    NodesActivity.onBackButtonClick(NodesActivity.this, it);
                }
            });
        }

        // Node list
        RecyclerView nodeList = (RecyclerView) findCachedViewById(R.id.nodeList);
        if (nodeList != null) {
            NodeAdapter nodeAdapter = getAdapter();

            // Set node selected listener
            nodeAdapter.setNodeSelectListener(new Function1() {
                // Only while connected does a tap on the stored selection do nothing; any other
                // tap calls selectNode, which ends the screen.
                public final void onNodeSelected(int nodeIndex) {
                    // If connected to the same node, do not process
                    if (isConnected && nodeIndex == SettingsStore.INSTANCE.getSelectedNodeIdentify()) {
                    } else {
                        NodesActivity.this.selectNode(nodeIndex, nodeAdapter);
                    }
                }

                @Override
                public Object invoke(Object p1) {
                    // The adapter calls this as a Kotlin Function1 with a boxed number, which is
                    // unboxed to an int index; Unit is returned as the required value.
                    onNodeSelected(((Number) p1).intValue());
                    return Unit.INSTANCE;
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
        // A missing or empty nodes_ban id leaves adView null, so no banner is shown and the
        // lifecycle methods skip it.
        String banId = SettingsStore.INSTANCE.getAdIds().get(AdsTag.nodes_ban);
        if (banId == null) {
            banId = "";
        }

        if (banId.length() == 0) {
            return;
        }

        AdView bannerView = new AdView(this);
        this.adView = bannerView;
        // The banner is added to the container before its size is set. If the container is absent,
        // the banner is still sized and loaded but never attached.
        FrameLayout adContainer = (FrameLayout) findCachedViewById(R.id.adContainer);
        if (adContainer != null) {
            adContainer.addView(bannerView);
        }
        bannerView.setAdSize(buildAdSize());
        bannerView.setAdUnitId(banId);
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Computes an anchored adaptive banner size from the container width in dp, falling back to
     * the screen width when the container reports zero.
     */
    private AdSize buildAdSize() {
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
        float adWidthPixels = 0.0f;
        if (findCachedViewById(R.id.adContainer) != null) {
            adWidthPixels = findCachedViewById(R.id.adContainer).getWidth();
        }

        // Fall back to the screen width while the container is not laid out yet
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Pixels are divided by density and truncated: 1080 px at density 2.75 gives 392.7, so the
        // width is 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // The real back navigation happens only inside this callback, so the screen stays until
        // the nodes-back interstitial invokes it.
        AdSlots.instance.getNodesBackInterstitial().show(this, new Function0() {
            // Calling the superclass method here avoids re-entering this override, which would
            // show the interstitial again.
            public final void goBack() {
                NodesActivity.super.onBackPressed();
            }

            @Override
            public Object invoke() {
                goBack();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed and detached from its container before super.onDestroy runs.
        AdView bannerView = adView;
        if (bannerView != null) {
            bannerView.destroy();
        }
        FrameLayout adContainer = (FrameLayout) findCachedViewById(R.id.adContainer);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it is
        // only active between those calls.
        AdView bannerView = adView;
        if (bannerView != null) {
            bannerView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdView bannerView = adView;
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * Back button click event
     */
    private static final void onBackButtonClick(NodesActivity activity, View view) {
        // Routing through onBackPressed makes the on-screen button show the same interstitial as
        // the system back key.
        activity.onBackPressed();
    }

    /**
     * Select node
     */
    private void selectNode(int nodeIndex, NodeAdapter nodeAdapter) {
        // The selection is stored before the adapter is notified.
        SettingsStore.INSTANCE.setSelectedNodeIdentify(nodeIndex);
        // The adapter is notified after the new index is stored, and the result is set before
        // finish so the caller receives RESULT_OK.
        nodeAdapter.notifyNodeChanged();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only views that are found get cached, so an id with no view is looked up again on every
     * call; nothing in this class removes entries.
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
