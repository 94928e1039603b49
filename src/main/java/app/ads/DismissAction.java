/*
 * A no-argument callback that does nothing and returns Unit. InterstitialAd passes it as the kept
 * third callback when a shown spare or vpn ad triggers a preload.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DismissAction extends Lambda implements Function0 {
    public static final DismissAction instance = new DismissAction();

    DismissAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        onDismiss();
        return Unit.INSTANCE;
    }

    // Nothing to do once the reload has finished.
    public final void onDismiss() {
    }
}
