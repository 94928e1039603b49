package app.ads;

import n9.m_2;

import z8.u_2;

/**
 * Passed as onFailed for the preload after a vpn or spare ad shows; it has no effect.
 */
final class DismissAction extends m_2 implements m9.a_2 {
    public static final DismissAction instance = new DismissAction();

    DismissAction() {
        super(0);
    }

    @Override
    public Object a() {
        onDismiss();
        return u_2.a;
    }

    // Nothing to do once the reload has finished.
    public final void onDismiss() {
    }
}
