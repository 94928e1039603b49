/*
 * Lists the nodes NodeStore holds, one row per node with its flag, its name and a check on the
 * current node. The list is read once when the adapter is made. The current node's identify is
 * read again by notifyNodeChanged, which then redraws every row, so callers call it after the
 * choice changes.
 */
package core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.nodes.NodeStore
import com.quick.proxy.android.faststable.R

/**
 * The node list: each row shows the node's flag and name and marks the current node; a tap
 * hands the listener the node's identify.
 */
class NodeAdapter : RecyclerView.Adapter<NodeAdapter.NodeHolder>() {
    /**
     * Read once at construction; getItemCount and the row positions index into this list.
     */
    private val nodes = NodeStore.INSTANCE.nodes
    private var nodeSelectListener: ((Int) -> Unit)? = null
    /**
     * Compared against each row's identify to place the single check mark.
     */
    private var currentIdentify = NodeStore.INSTANCE.findCurrentNode().identify

    class NodeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.iv_flag)
        val name: TextView = view.findViewById(R.id.tv_name)
        val check: ImageView = view.findViewById(R.id.iv_check)
    }

    fun setNodeSelectListener(listener: (Int) -> Unit) {
        nodeSelectListener = listener
    }

    fun notifyNodeChanged() {
        currentIdentify = NodeStore.INSTANCE.findCurrentNode().identify
        notifyDataSetChanged()
    }

    override fun getItemCount() = nodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NodeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_node, parent, false))

    override fun onBindViewHolder(holder: NodeHolder, position: Int) {
        val node = nodes[position]
        // A node without identify counts as 0, both for the check mark and for what a tap hands
        // on.
        val identify = node.identify ?: 0
        holder.flag.setImageResource(NodeStore.INSTANCE.getFlagResource(node.country))
        holder.name.text = NodeStore.INSTANCE.withDefaultName(node.city)
        // INVISIBLE, not GONE, keeps the row's layout the same whether or not it is checked.
        holder.check.visibility = if (identify == currentIdentify) View.VISIBLE else View.INVISIBLE
        // The listener is looked up when the tap happens, so one set after binding still gets it;
        // with none set, a tap does nothing.
        holder.itemView.setOnClickListener { nodeSelectListener?.invoke(identify) }
    }
}
