// Stand-in for expandablerecyclerview 3.0.0-RC1: the holder of a child row.
package com.bignerdranch.expandablerecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ChildViewHolder<C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var child: C? = null
        internal set
}
