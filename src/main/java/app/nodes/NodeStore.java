/*
 * Caches proxy nodes in a static list that is loaded from JSON in settings or, when none is
 * stored, from a bundled string resource, and saved back to settings on every getNodes call.
 * Lookups for the selected node or a random node go through getNodes and return an empty NodesBean
 * when the list is empty.
 */
package app.nodes;

import com.google.gson.Gson;
import com.quick.proxy.android.faststable.R;
import com.quick.proxy.android.faststable.vpn.NodesBean;

import java.util.ArrayList;
import java.util.Collection;

import app.core.Core;
import app.common.SettingsStore;

import com.google.gson.reflect.TypeToken;

import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class NodeStore {
    public static final NodeStore INSTANCE = new NodeStore();
    private static ArrayList<NodesBean> nodes = new ArrayList<>();

    private NodeStore() {
    }

    /**
     * Returns the first node in list order whose identify equals the saved selection, and a null
     * identify never matches. With no match it falls back to the first node, so a saved id of 7
     * among ids 3 and 5 gives the id-3 node.
     */
    public final NodesBean findCurrentNode() {
        NodesBean node;
        int identify = SettingsStore.INSTANCE.getSelectedNodeIdentify();
        for (NodesBean element : getNodes()) {
            Integer nodeIdentify = element.getIdentify();
            boolean isMatch = nodeIdentify != null && nodeIdentify.intValue() == identify;
            if (isMatch) {
                return element;
            }
        }
        Collection<NodesBean> all = getNodes();
        if (all == null || all.isEmpty()) {
            node = new NodesBean();
        } else {
            node = getNodes().get(0);
        }
        return node;
    }

    public final String withDefaultName(String name) {
        if (name == null || name.length() == 0) {
            name = Core.INSTANCE.getApp().getString(R.string.node_default);
        }
        return name;
    }

    public final int getFlagResource(String countryName) {
        if (countryName != null) {
            // The hashCode switch only narrows the candidates, and equals confirms the exact,
            // case-sensitive name. Any other name, or null, gets the default icon.
            switch (countryName.hashCode()) {
                case -2032517217:
                    if (countryName.equals("United States")) {
                        return R.drawable.flag_america;
                    }
                    break;
                case -1691889586:
                    if (countryName.equals("United Kingdom")) {
                        return R.drawable.flag_britain;
                    }
                    break;
                case 1588421523:
                    if (countryName.equals("Germany")) {
                        return R.drawable.flag_germany;
                    }
                    break;
            }
        }
        return R.drawable.ic_node_default;
    }

    public final ArrayList<NodesBean> getNodes() {
        ArrayList<NodesBean> current = nodes;
        // The list is reloaded whenever the cache is null or empty, so a stored list that parses
        // as empty is parsed again on each call.
        if (current == null || current.isEmpty()) {
            CharSequence json = SettingsStore.INSTANCE.getNodesJson();
            if (json.length() == 0) {
                json = Core.INSTANCE.getApp().getString(R.string.nodes);
            }
            nodes = new Gson().fromJson(StringsKt.trim(json).toString(), TypeToken.getParameterized(ArrayList.class, NodesBean.class).getType());
        }
        // This runs on every call, not only after a load, so the stored JSON is rewritten from the
        // cache each time.
        SettingsStore.INSTANCE.setNodesJson(new Gson().toJson(nodes));
        return nodes;
    }

    public final NodesBean getRandomNode() {
        NodesBean randomNode;
        Collection<NodesBean> all = getNodes();
        if (all == null || all.isEmpty()) {
            randomNode = new NodesBean();
        } else {
            // Picks an index uniformly from 0 until size, for example 0 to 2 for three nodes.
            randomNode = getNodes().get(RangesKt.random(RangesKt.until(0, getNodes().size()), Random.Default));
        }
        return randomNode;
    }

    public final void setNodes(ArrayList<NodesBean> value) {
        nodes = value;
        SettingsStore.INSTANCE.setNodesJson(new Gson().toJson(value));
    }
}
