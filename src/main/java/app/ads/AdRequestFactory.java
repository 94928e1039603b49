/*
 * Builds a plain Google Mobile Ads AdRequest with nothing set on the builder. AdBase uses the
 * singleton as the initializer of its lazy request field.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdRequestFactory extends Lambda<AdRequest> implements Function0<AdRequest> {
    public static final AdRequestFactory instance = new AdRequestFactory();

    AdRequestFactory() {
        super(0);
    }

    @Override
    public final AdRequest invoke() {
        return new AdRequest.Builder().build();
    }
}
