/*
 * Creates the NativeAdSlot for tag home_na. AdSlots uses the singleton as the lazy initializer, so
 * it runs at most once.
 */
package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HomeNativeInit extends Lambda<NativeAdSlot> implements Function0<NativeAdSlot> {
    public static final HomeNativeInit instance = new HomeNativeInit();

    HomeNativeInit() {
        super(0);
    }

    @Override
    public final NativeAdSlot invoke() {
        return new NativeAdSlot(AdsTag.home_na);
    }
}
