/*
 * A base fragment that inflates a shared layout containing a RecyclerView and a placeholder view,
 * and exposes both to subclasses through nullable properties.
 */
package com.game.boy.mobile.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.game.boy.R

open class RecyclerViewFragment : Fragment() {
    /**
     * This property and placeholderView are assigned in onCreateView and stay null until it has
     * run.
     */
    var recyclerView: RecyclerView? = null
    var placeholderView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = inflater.inflate(R.layout.fragment_recyclerview, container, false)
        this.recyclerView = layout.findViewById(R.id.recyclerview)
        this.placeholderView = layout.findViewById(R.id.placeholder)

        return layout
    }
}
