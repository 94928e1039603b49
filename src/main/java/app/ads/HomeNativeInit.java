package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its home native slot from this instance, tagged home_na.
 */
final class HomeNativeInit extends m_2<NativeAdSlot> implements m9.a_2<NativeAdSlot> {
    public static final HomeNativeInit instance = new HomeNativeInit();

    HomeNativeInit() {
        super(0);
    }

    @Override
    public final NativeAdSlot a() {
        return new NativeAdSlot(AdsTag.home_na);
    }
}
