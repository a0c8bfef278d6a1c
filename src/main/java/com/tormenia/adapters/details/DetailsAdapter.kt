/*
 * Shows a vehicle details list in a RecyclerView, choosing a row layout per item through an
 * ordered set of adapter delegates. Lists arrive either synchronously through setItems or
 * asynchronously through publish, where a DiffUtil diff is computed on a computation thread and
 * applied later. The item list and a version counter are shared by both paths under the adapter's
 * own lock. A diff is dispatched only if no other replacement happened since it was computed,
 * otherwise the whole list is refreshed.
 */
package com.tormenia.adapters.details

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.squareup.picasso.Picasso
import com.tormenia.adapters.details.delegates.*
import io.reactivex.schedulers.Schedulers
import services.ReportSource
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.ext.applyRxDefaults

class DetailsAdapter constructor(
    private val context: Context,
    compositeDisposable: CompositeDisposable,
    picasso: Picasso,
    viewer: ReportSource,
    actionListener: ActionListener,
    avtobotBtn: Boolean,
    lanmenoBotBtn: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Carries lists passed to publish into the diffing stream; a list published before the init
     * subscription exists is not replayed.
     */
    private val subject = PublishSubject.create<List<VehicleData>>()
    /**
     * Maps each item to a view type and creates and binds its view holder; it also holds the
     * combined delegate added last.
     */
    private val delegates = AdapterDelegatesManager<List<VehicleData>>()

    /**
     * The list the RecyclerView currently shows. It is read by DiffCallback during diffing, so
     * writers change it only inside synchronized(this).
     */
    val items = ArrayList<VehicleData>()

    // Counts replacements of items; guarded by the adapter lock.
    private var itemsVersion = 0

    init {
        val inflater = LayoutInflater.from(context)
        val headerDelegate = headerAdapterDelegate(inflater, picasso)
        val textDelegate = simpleTextAdapterDelegate(inflater, picasso, actionListener)
        val hisDelegate = ownerHistoryAdapterDelegate(inflater, picasso)
        val dataDelegate = keyValueAdapterDelegate(inflater, picasso)
        val dtpDelegate = dtpDamagePointAdapterDelegate(inflater, picasso)
        val spDelegate = spaceAdapterDelegate(inflater, picasso)
        val retryDelegate = retryAdapterDelegate(inflater, picasso, actionListener)
        val hisSummDelegate = ownerHistorySummaryAdapterDelegate(inflater, picasso)
        val iconnedStatusDelegate = iconnedStatusAdapterDelegate(inflater, picasso)
        val buyDelegate = buyProAdapterDelegate(inflater, picasso, actionListener)
        val progDelegate = loadingAdapterDelegate(inflater, picasso)
        val reqDelegate = requestItemAdapterDelegate(inflater, picasso, actionListener)
        val techReqDelegate = techRequestAdapterDelegate(inflater, picasso, actionListener)
        val retryProDelegate = retryProAdapterDelegate(inflater, picasso, actionListener)
        val smallTextDelegate = smallTextAdapterDelegate(inflater, picasso)
        val expertReportDelegate = expertReportAdapterDelegate(inflater, picasso,  actionListener)
        val btnDelegate = btnAdapterDelegate(inflater, picasso,  actionListener, avtobotBtn, lanmenoBotBtn)
        val photosDelegate = finePhotoAdapterDelegate(inflater, picasso)
        val coloredTextDelegate = coloredTestAdapterDelegate(inflater, picasso)
        val finesPayDelegate = finesPayAdapterDelegate(inflater, picasso, actionListener)
        val dtpLegendDelegate = dtpLegendAdapterDelegate(inflater, picasso)
        val autocodeHeaderDelegate = headerProAdapterDelegate(inflater, picasso)
        val bigTextDelegate = bigTextAdapterDelegate(inflater, picasso)
        val simpleBtnDelegate = simpleBtnAdapterDelegate(inflater, picasso, actionListener)
        val vehicleOwnerDelegate = vehicleOwnerAdapterDelegate(inflater, picasso, actionListener)
        val btn2Delegate = btn2AdapterDelegate(inflater, picasso,  actionListener)
        val bankRequestDelegate = bankRequestAdapterDelegate(inflater, picasso,  actionListener)
        val textBtnDelegate = textBtnAdapterDelegate(inflater, picasso,  actionListener)
        val photosDelegate2 = photosAdapterDelegate(inflater, picasso,  viewer)
        val checkDelegate = checkAdapterDelegate(inflater, picasso)
        val avtobotBuyDelegate = avtobotBuyDelegate(inflater, picasso,  actionListener)
        val findStatusDelegate = iconnedStatusFinesBuyDelegate(inflater, picasso)
        val iconDelegate = iconAdapterDelegate(inflater, picasso)
        val subscrDelegate = updateSubscriptionAdapterDelegate(inflater, picasso,  actionListener)
        val keyIconDelegate = keyIconAdapterDelegate(inflater, picasso)
        val ownerRuDelegate = ownerRuAdapterDelegate(inflater, picasso)
        val lanmenoWarningDelegate = lanmenoWarningAdapterDelegate(inflater, picasso, actionListener)
        val proPhDelegate = proPlaceholderAdapterDelegate(inflater, picasso, actionListener)
        val cynoRiaDelegate = cynoRiaAdapterDelegate(inflater, picasso,  actionListener)
        val graphDelegate = graphAdapterDelegate(inflater, picasso)

        // These two lambdas send a load-more action and a retry action, both with action id 0,
        // when the prompt's buttons are used.
        val correctAutoDelegate = correctAutoAdapterDelegate(
            inflater, picasso,
            { actionListener.onAction(0, ListAction.LoadMoreAction) },
            { actionListener.onAction(0, ListAction.RetryAction) }
        )

        val emptyDelegate = emptyAdapterDelegate(inflater, picasso)

        // The adapterdelegates manager gives view types in the order delegates are added and asks
        // them in that order, so where two delegates accept the same item the earlier one in this
        // list wins.
        val delegateList = listOf(
            headerDelegate,
            textDelegate,
            hisDelegate,
            dataDelegate,
            dtpDelegate,
            spDelegate,
            retryDelegate,
            hisSummDelegate,
            iconnedStatusDelegate,
            buyDelegate,
            progDelegate,
            reqDelegate,
            techReqDelegate,
            retryProDelegate,
            smallTextDelegate,
            expertReportDelegate,
            btnDelegate,
            photosDelegate,
            coloredTextDelegate,
            finesPayDelegate,
            dtpLegendDelegate,
            autocodeHeaderDelegate,
            bigTextDelegate,
            simpleBtnDelegate,
            vehicleOwnerDelegate,
            btn2Delegate,
            bankRequestDelegate,
            textBtnDelegate,
            photosDelegate2,
            checkDelegate,
            avtobotBuyDelegate,
            findStatusDelegate,
            iconDelegate,
            subscrDelegate,
            keyIconDelegate,
            ownerRuDelegate,
            lanmenoWarningDelegate,
            proPhDelegate,
            cynoRiaDelegate,
            graphDelegate,
            emptyDelegate,
            correctAutoDelegate
        )

        delegateList.forEach { delegates.addDelegate(it) }

        // A second manager with the same delegates but without the combined one is wrapped in a
        // list adapter, so a combined row can render nested items of any other type without
        // nesting itself.
        val all = AdapterDelegatesManager<List<VehicleData>>()
        delegateList.forEach { all.addDelegate(it) }
        val allWrapper = ListDelegationAdapter(all)
        val res = combinedAdapterDelegate(inflater, picasso, allWrapper)
        delegates.addDelegate(res)

        // RxJava 2 API
        val dataStream = subject.subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())

        // The subscription is held by the caller's CompositeDisposable, so disposing that
        // container stops diffing and applying published lists.
        compositeDisposable.add(
            dataStream
                .map {
                    // Stays 0 if the diff throws before the version is read; that failure path
                    // refreshes the whole list and never compares versions.
                    var version = 0
                    return@map try {
                        // The lock keeps setItems or an apply step from changing items while the
                        // diff reads them, and pairs the diff with the version it was computed
                        // against.
                        val diffResult = synchronized(this) {
                            version = itemsVersion
                            DiffUtil.calculateDiff(
                                DiffCallback(this, it)
                            )
                        }
                        Pair(version, DiffState.Success(diffResult, it))
                    } catch (ex: Throwable) {
                        // A failed diff is only logged; the new list is still applied below with a
                        // full refresh.
                        Timber.d(ex)
                        Pair(version, DiffState.Failure(ex, it))
                    }
                }
                .applyRxDefaults()
                .subscribe(
                    { (version, state) ->
                        when (state) {
                            is DiffState.Success -> {
                                synchronized(this) {
                                    items.clear()
                                    items.addAll(state.items)
                                    // Example: a diff is computed at version 3, then setItems runs
                                    // and bumps the version to 4; at apply time 3 != 4, so the
                                    // stale diff is dropped for notifyDataSetChanged.
                                    if (version == itemsVersion) {
                                        state.diffResult.dispatchUpdatesTo(this)
                                    } else {
                                        this.notifyDataSetChanged()
                                    }
                                    // Every applied list bumps the version, so a second diff
                                    // already computed against the list shown before this one is
                                    // later applied with a full refresh instead.
                                    itemsVersion++
                                }
                            }
                            is DiffState.Failure -> {
                                // Without a diff there are no fine-grained updates, so the new
                                // list replaces the old one and the whole list is refreshed.
                                synchronized(this) {
                                    items.clear()
                                    items.addAll(state.items)
                                    itemsVersion++
                                    this.notifyDataSetChanged()
                                }
                            }
                        }
                    },
                    { err ->
                        Timber.d(err)
                    }
                )
        )
    }

    /**
     * Only queues the list: the items change later, when the diff result is delivered to the
     * subscriber.
     */
    fun publish(dataList: List<VehicleData>) {
        subject.onNext(dataList)
    }

    /**
     * Replaces the items at once, and the version bump makes any diff still in flight fall back to
     * a full refresh.
     */
    fun setItems(dataList: List<VehicleData>) {
        synchronized(this) {
            this.items.clear()
            this.items.addAll(dataList)
            itemsVersion++
            this.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type comes from the first delegate that accepts the item at this position.
     */
    override fun getItemViewType(position: Int): Int = delegates.getItemViewType(items, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates.onBindViewHolder(items, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegates.onCreateViewHolder(parent, viewType)
    }

    /**
     * Diffs the adapter's live items against a new list, so it is valid only while the caller
     * holds the adapter lock.
     */
    private class DiffCallback(
        private val adapter: DetailsAdapter,
        private val newItems: List<VehicleData>
    ) : DiffUtil.Callback() {

        /**
         * Two dividers are never treated as equal, so a divider pair is always redrawn even when
         * both are equal.
         */
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            val oldItem = adapter.items[oldPosition]
            val newItem = newItems[newPosition]
            return !(oldItem is DividerData && newItem is DividerData) && oldItem == newItem
        }

        /**
         * Items match only when id, concrete class and secondaryId are all equal; two dividers
         * never match, so they are handled as a removal and an insertion rather than a move.
         */
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            val oldItem = adapter.items[oldPosition]
            val newItem = newItems[newPosition]
            return !(oldItem is DividerData && newItem is DividerData) &&
                oldItem.id == newItem.id &&
                oldItem::class == newItem::class &&
                oldItem.secondaryId == newItem.secondaryId
        }

        override fun getNewListSize(): Int = newItems.size

        /**
         * Read from the live list, so this size matches what the RecyclerView showed only under
         * the adapter lock.
         */
        override fun getOldListSize(): Int = adapter.items.size
    }
}
