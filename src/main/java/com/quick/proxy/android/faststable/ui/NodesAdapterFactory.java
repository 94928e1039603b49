package com.quick.proxy.android.faststable.ui;

import core.NodeAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a new NodeAdapter per invoke() call; NodesActivity hands it to its adapter delegate.
 */
final class NodesAdapterFactory extends Lambda<NodeAdapter> implements Function0<NodeAdapter> {
    public static final NodesAdapterFactory INSTANCE = new NodesAdapterFactory();

    NodesAdapterFactory() {
        super(0);
    }

    @Override
    public final NodeAdapter invoke() {
        return new NodeAdapter();
    }
}
