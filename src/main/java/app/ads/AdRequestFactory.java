package app.ads;

import n9.m_2;

import z3.f_2;

/**
 * Builds the request object that each AdBase passes to all of its loads.
 */
final class AdRequestFactory extends m_2<f_2> implements m9.a_2<f_2> {
    public static final AdRequestFactory instance = new AdRequestFactory();

    AdRequestFactory() {
        super(0);
    }

    @Override
    public final f_2 a() {
        return new f_2.a_2().c();
    }
}
