/*
 * Sets up the process: it stores itself in Core, builds the component runtime and logs its
 * description, then watches activity starts and stops. A count of started activities shows when
 * the app comes to the foreground from nothing. On that first start the welcome interstitial
 * begins loading and the splash opens on top, unless an ad is showing or the splash itself is the
 * screen starting. The static flags are shared with the screens through plain getters and setters.
 */
package com.quick.proxy.android.faststable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.ads.AdSlots;
import app.core.Core;
import app.firebase.TracingComponentRegistrar;
import app.registry.ComponentFactory;
import app.registry.ComponentInfo;
import app.registry.InfoSource;
import app.registry.VersionUtil;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.quick.proxy.android.faststable.ui.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

/**
 * The Application: holds the app-wide flags, registers the components, and shows the splash
 * (WelcomeActivity) each time the app comes to the foreground, unless an ad is showing.
 */
public final class QuickApp extends Application {
    private static boolean sessionActive;
    private static boolean paused;
    private static boolean restartPending;
    private static boolean adShowing;
    /**
     * Activities started and not yet stopped; zero means none of the app's screens is visible.
     */
    private int startedActivities;

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void setSessionActive(boolean value) {
        sessionActive = value;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static void setRestartPending(boolean value) {
        restartPending = value;
    }

    public static void setAdShowing(boolean value) {
        adShowing = value;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first, so the component setup and any screen that reads Core.app find the
        // application already set.
        Core.INSTANCE.setApp(this);
        registerComponents();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count, so only the step from 0 to 1
                // qualifies. For example, after home the last stop leaves 0, and coming back
                // starts with old value 0, so the splash opens. Opening a second screen starts it
                // while the first is still started, with old value 1, so nothing happens. The
                // count still goes up while an ad is showing, so it stays in step with the stops.
                if (startedActivities++ == 0 && !adShowing && !(activity instanceof WelcomeActivity)) {
                    // Starts loading the welcome interstitial that the splash shows; false and the
                    // two nulls ask for no forced reload and no callbacks.
                    AdSlots.instance.getWelcomeInterstitial().load(false, null, null);
                    // Started from an Activity context, so no new-task flag is needed.
                    activity.startActivity(new Intent(activity, WelcomeActivity.class));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented for every stop, the splash's included, so it mirrors every increment
                // above.
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Builds the component runtime with the app's records and logs their description once.
     */
    private void registerComponents() {
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty version, so the package record is still added.
            versionName = "";
        }
        List<Component<?>> components = new ArrayList<>();
        // The order of records: the package name with its version, the target SDK read through the
        // context, the Kotlin version when one is found, then the ComponentInfo component.
        components.add(ComponentFactory.forIdentifier(getPackageName(), versionName));
        components.add(ComponentFactory.withContext("target-sdk",
                context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)));
        String kotlinVersion = VersionUtil.readVersion();
        // readVersion may give null; the Kotlin record is then left out instead of being added
        // with a null version.
        if (kotlinVersion != null) {
            components.add(ComponentFactory.forIdentifier("kotlin", kotlinVersion));
        }
        components.add(ComponentInfo.createComponent());
        // Runnable::run as the executor runs any work inline on the calling thread. The
        // application is offered as the Context component, and component creation goes through
        // TracingComponentRegistrar as processor.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(this, Context.class))
                .addComponentRegistrar(() -> components)
                .setProcessor(new TracingComponentRegistrar())
                .build();
        // get builds the InfoSource on demand, and its description is logged once per process at
        // debug level under the QuickApp tag.
        AppUtils.log("QuickApp", "components: " + runtime.get(InfoSource.class).describe());
    }
}
