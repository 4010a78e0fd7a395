/*
 * Shows a list of stored users followed by one extra footer row for adding an account, on top of a
 * ListAdapter. The footer is the position equal to currentList.size, which getItemViewType,
 * getItemCount and onBindViewHolder all rely on. Click listeners are attached once when each
 * holder is created. They read the user's openId from view tags that bind refreshes, so a recycled
 * row reports the user it shows now. The three constructor callbacks receive that openId, or
 * nothing for the footer.
 */
package com.fenmetix.opensdk.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.libopensdk.repository.SignInRepository
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.opensdk.quicklogin.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserListAdapter(private val userViewHolderClick: (String) -> Unit, private val addUserViewHolderClick: () -> Unit, private val delUserViewHolderClick: (String) ->Unit) : ListAdapter<User, RecyclerView.ViewHolder>(UsersComparator()) {

    companion object {
        private const val TYPE_ITEM      = 0
        private const val TYPE_FOOTER    = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The view type comes from getItemViewType, so TYPE_FOOTER rows get the add-account layout
        // and all other rows get a user row.
        return if (viewType == TYPE_ITEM) {
                UserViewHolder.create(parent, userViewHolderClick, delUserViewHolderClick)
        }else{
            AddUserViewHolder.create(parent, addUserViewHolderClick)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The footer position is not in currentList, so it is skipped here; calling getItem on it
        // or casting its holder to UserViewHolder would fail.
        if(position < currentList.size)
        {
            val current = getItem(position)
            (holder as UserViewHolder).bind(current)
        }
    }


    override fun getItemViewType(position: Int): Int {

        // With three users, positions 0 to 2 are items and position 3 is the footer.
        return if (position == currentList.size) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }


    // One extra row at the end for the "add account" footer
    override fun getItemCount(): Int {

        return currentList.size + 1

    }


    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userIdContainer : LinearLayout = itemView.findViewById(R.id.account_container)
        private val userIdView: TextView = itemView.findViewById(R.id.account_id)
        private val userIcon: ImageView  = itemView.findViewById(R.id.account_type)
        private val delIcon: ImageView  = itemView.findViewById(R.id.del_account)

        private val timeView: TextView = itemView.findViewById(R.id.timestamp)

        /**
         * Every field is reassigned on each call because holders are reused across users.
         */
        fun bind(user: User) {
            // The container and delete icon listeners set in create read these tags, so both must
            // hold the current openId as a String.
            userIdContainer.tag = user.openId
            userIdView.text     = user.name

            delIcon.tag = user.openId
            // Only month and day are shown, in the device's default locale; user.time is passed to
            // Date as milliseconds since the epoch.
            val sdf = SimpleDateFormat("MM-dd", Locale.getDefault())
            val time: String = sdf.format(Date(user.time))
            timeView.text     = itemView.context.getString(R.string.opensdk_account_last_login_time,time)

            // The icon comes from the sign-in info looked up by the user's pageId, which can be
            // absent.
            val signInInfo = SignInRepository.findById(user.pageId)
            // The icon is set only when the page has sign-in info with a quickIcon; otherwise a
            // recycled row drops the icon of the user it showed before.
            signInInfo?.quickIcon?.let {
                userIcon.setImageDrawable(itemView.context.getDrawable(it))
            } ?: userIcon.setImageDrawable(null)
        }

        companion object {
            /**
             * onClick fires from the row container and onDel from the delete icon; each gets the
             * openId of the bound user.
             */
            fun create(parent: ViewGroup, onClick: (String) -> Unit, onDel: (String) -> Unit): UserViewHolder {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.opensdk_account_item, parent, false)
                val viewHolder = UserViewHolder(view)
                viewHolder.userIdContainer.setOnClickListener{
                    onClick.invoke(it.tag as String)
                }
                viewHolder.delIcon.setOnClickListener{
                    onDel.invoke(it.tag as String)
                }
                return viewHolder
            }
        }
    }

    class AddUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val addUserView: LinearLayout  = itemView.findViewById(R.id.add_account)

        companion object {
            fun create(parent: ViewGroup, callback: ()->Unit): AddUserViewHolder {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.opensdk_add_new_account_item, parent, false)
                val viewHolder = AddUserViewHolder(view)
                viewHolder.addUserView.setOnClickListener{
                    callback.invoke()
                }
                return viewHolder
            }

        }
    }


    class UsersComparator : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
            // Items match only when they are the same object instance, so an equal but newly
            // created User counts as a different item.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
            // Contents are compared by openId alone, so changes to other fields do not count as a
            // content change.
            return oldItem.openId == newItem.openId
        }
    }
}
