package app.ads;

import android.app.Application;

import n9.m_2;

import u2.f_2;

/**
 * Supplies the Application that AdBase uses as the context for ad requests.
 */
final class ApplicationProvider extends m_2<Application> implements m9.a_2<Application> {
    public static final ApplicationProvider instance = new ApplicationProvider();

    ApplicationProvider() {
        super(0);
    }

    @Override
    public final Application a() {
        return f_2.a_5.f();
    }
}
