/*
 * Shows the home menu as a vertical list and turns taps into HomeAction values. getItemViewType
 * and onCreateViewHolder agree on three view types: the header, the send-logs row and every other
 * item. Each holder gets the same subject when it is bound. Holders push their actions into that
 * subject, and actions() exposes it to subscribers. setItems must be called before any rows
 * appear, because the list starts empty. HomeRecyclerHelper supplies the layout manager that the
 * list needs before it can draw.
 */
package ru.tordalia.lanrano.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.widget.TextView
import android.widget.Toast
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.logsender.usecase.SendLogsDisplayUseCase
import ru.tordalia.lanrano.R

/** The home menu list; a tap on a row emits the row's action. */
class HomeAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * This one subject is shared by every bound holder. Because it is a PublishSubject, a
     * subscriber to actions() receives only the actions emitted after it subscribed.
     */
    private val events = PublishSubject.create<HomeAction>()
    private var items: List<HomeItem> = emptyList()

    fun actions(): Observable<HomeAction> = events

    /**
     * Replaces the whole list and redraws every row with no diffing, so a one-row change still
     * rebinds all of them.
     */
    fun setItems(items: List<HomeItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * 1 means the header, 2 means an item that is a SendLogsDisplayUseCase, and 0 means anything
     * else, such as a HomeMenuItem. onCreateViewHolder must map the same numbers to the same
     * holders.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HomeMenuHeader -> 1
        is SendLogsDisplayUseCase -> 2
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        1 -> HomeHeaderVH(LayoutInflater.from(context).inflate(R.layout.item_home_header, parent, false))
        2 -> SendLogsVH(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false))
        else -> HomeVH(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false))
    }

    /**
     * The same events subject goes to every holder, so all rows emit into the one stream that
     * actions() returns.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(events, items[position])

    override fun getItemCount(): Int = items.size
}

/** The header row: the app's name; it does nothing on a tap. */
class HomeHeaderVH(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(events: PublishSubject<HomeAction>, item: HomeItem) {}
}

/** The "send logs" row: a tap mails the app's logs and says so. */
class SendLogsVH(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(events: PublishSubject<HomeAction>, item: HomeItem) {
        itemView.findViewById<TextView>(R.id.title).setText(R.string.send_logs)
        // This row reuses the item_home layout, so the badge that layout carries is hidden here.
        itemView.findViewById<View>(R.id.treatmentBadge).visibility = View.GONE
        // Each tap starts a new subscription to sendLogs. Success shows a short toast. Failure
        // shows the error's localized message, or its toString when that is null, in a long toast.
        itemView.setOnThrottledClickListener {
            (item as SendLogsDisplayUseCase).sendLogs(itemView.context)
                .subscribe({ Toast.makeText(itemView.context, R.string.send_logs_done, Toast.LENGTH_SHORT).show() },
                    { Toast.makeText(itemView.context, it.localizedMessage ?: it.toString(), Toast.LENGTH_LONG).show() })
        }
    }
}

class HomeRecyclerHelper {
    fun setup(recycler: RecyclerView) {
        // A LinearLayoutManager built from the context alone lays rows out vertically.
        recycler.layoutManager = LinearLayoutManager(recycler.context)
    }
}
