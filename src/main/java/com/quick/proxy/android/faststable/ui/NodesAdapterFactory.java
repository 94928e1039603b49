package com.quick.proxy.android.faststable.ui;

import core.NodeAdapter;

import m9.a_2;

import n9.m_2;

/**
 * Creates a new NodeAdapter per a() call; NodesActivity hands it to its adapter delegate.
 */
final class NodesAdapterFactory extends m_2<NodeAdapter> implements a_2<NodeAdapter> {
    public static final NodesAdapterFactory INSTANCE = new NodesAdapterFactory();

    NodesAdapterFactory() {
        super(0);
    }

    @Override
    public final NodeAdapter a() {
        return new NodeAdapter();
    }
}
