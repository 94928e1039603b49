/*
 * Supplies the application object from Core as the Context that AdBase lazily resolves for loading
 * ads. It runs at most once per ad object.
 */
package app.ads;

import android.app.Application;

import app.core.Core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApplicationProvider extends Lambda<Application> implements Function0<Application> {
    public static final ApplicationProvider instance = new ApplicationProvider();

    ApplicationProvider() {
        super(0);
    }

    @Override
    public final Application invoke() {
        return Core.INSTANCE.getApp();
    }
}
