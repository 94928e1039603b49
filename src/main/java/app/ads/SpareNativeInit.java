package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its spare native slot from this instance, tagged spare_na.
 */
final class SpareNativeInit extends m_2<NativeAdSlot> implements m9.a_2<NativeAdSlot> {
    public static final SpareNativeInit instance = new SpareNativeInit();

    SpareNativeInit() {
        super(0);
    }

    @Override
    public final NativeAdSlot a() {
        return new NativeAdSlot(AdsTag.spare_na);
    }
}
