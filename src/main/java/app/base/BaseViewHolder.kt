/*
 * An open, empty view holder that adapters can extend for any item view.
 */
package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
