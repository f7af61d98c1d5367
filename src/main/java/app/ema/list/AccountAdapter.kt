/*
 * Shows KSIDAccount entries in a RecyclerView and reports which one the user taps. Binding fills
 * the icon, name and creator label, hiding the icon or label when AccountIconMapper returns -1 for
 * the creator. Taps go to the OnAccountClickListener last passed to setListener; with none set,
 * they are ignored.
 */
package app.ema.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ema.AccountIconMapper
import app.ema.gone
import app.ema.visible
import app.resources.EmaLayoutIds
import app.resources.ViewIds
import com.google.android.material.textview.MaterialTextView
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount

class AccountAdapter
(
    private val accounts : ArrayList<KSIDAccount>
)
    : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>()
{

    class AccountViewHolder(item: View) : RecyclerView.ViewHolder(item)
    {
        private val rootLayout : ConstraintLayout = item.findViewById(ViewIds.rootCL)

        val appIcon = item.findViewById<ImageView>(ViewIds.appIconIV)
        val nameView = item.findViewById<MaterialTextView>(ViewIds.nameTV)
        val creatorView = item.findViewById<MaterialTextView>(ViewIds.creatorTV)

        fun setClickListener(listener: View.OnClickListener?)
        {
            itemView.setOnClickListener(listener)
        }


    }

    private var listener : OnAccountClickListener? = null
    interface OnAccountClickListener
    {
        fun onAccountSelected(account: KSIDAccount)
    }

    override fun getItemCount(): Int
    {
        return accounts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                EmaLayoutIds.ema_account_selector_list_item, parent, false
            );

        return AccountViewHolder(view)
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: AccountViewHolder, position: Int)
    {
        val account = accounts[position]

        // Rebinding sets a fresh listener so a recycled row reports its current account.
        holder.setClickListener { onItemClick(account, it) }

        val iconId = AccountIconMapper.getIconRes(account.creatorId)
        // Both branches set visibility because a recycled holder keeps the state from its previous
        // account.
        if (iconId != -1)
        {
            holder.appIcon.visible()
            holder.appIcon.setImageResource(iconId)
        }
        else
            holder.appIcon.gone()

        holder.nameView.text = account.account.name

        val appNameStringId = AccountIconMapper.getCreatorTextRes(account.creatorId)
        if (appNameStringId!= -1)
        {
            holder.creatorView.visible()
            holder.creatorView.setText(appNameStringId)
        }
        else
            holder.creatorView.gone()
    }

    private fun onItemClick(account: KSIDAccount, view : View)
    {
        listener?.onAccountSelected(account)
    }

    fun setListener(listener: OnAccountClickListener?)
    {
        this.listener = listener
    }
}
