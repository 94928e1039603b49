package app.ads;

import com.quick.proxy.android.faststable.ads.AdsTag;

import n9.m_2;

/**
 * AdSlots builds its report native slot from this instance, tagged report_na.
 */
final class ReportNativeInit extends m_2<NativeAdSlot> implements m9.a_2<NativeAdSlot> {
    public static final ReportNativeInit instance = new ReportNativeInit();

    ReportNativeInit() {
        super(0);
    }

    @Override
    public final NativeAdSlot a() {
        return new NativeAdSlot(AdsTag.report_na);
    }
}
