/*
 * Holds the history sources that a subclass supplies and loads the items for one mode at a time.
 * createVinSource builds mode 1 from vinSource, and createCynoRiaSource builds mode 2 from the
 * cynoRia DAO. Each loader returns a Single of HistoryItem. Each delete runs on the io scheduler
 * and reports only to its own consumers, returning nothing to the caller.
 */
package ru.tordalia.lanrano.ui.history

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModel
import com.example.GosNumHistoryItem
import com.example.HistoryItem
import com.example.HistoryLoader
import com.example.HistorySource
import com.example.VinHistoryItem
import com.example.VinSource
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import ru.tordalia.lanrano.db.HistoryDatabase
import ru.likemobile.checkauto.R

abstract class BaseHistoryViewModel(val vinSource: VinSource,
                                    val historyDatabase: HistoryDatabase) : ViewModel() {

    /**
     * Filled while this base class is being constructed, so a createSources override runs before
     * the subclass's own properties are initialized.
     */
    val sources = createSources()

    protected abstract fun createSources(): List<HistorySource>

    fun loadItems(mode: Int): Single<List<HistoryItem>> {
        // Takes the first source whose mode matches. With no match, the Single fails with
        // NullPointerException.
        return sources.find { it.mode == mode }?.loader?.load() ?: Single.error(NullPointerException())
    }

    /**
     * Gos-num history is mode 2, and its rows are mapped by CynoRiaItemMapper.
     */
    fun createCynoRiaSource() = HistorySource(
            R.string.history_source_cynoria,
            2,
            object : HistoryLoader {

                override fun load(): Single<List<HistoryItem>>
                        = historyDatabase.cynoRia().all.map(CynoRiaItemMapper)

                @SuppressLint("CheckResult")
                override fun delete(item: HistoryItem) {
                    Single.fromCallable {
                        // An item that is not a GosNumHistoryItem throws ClassCastException here,
                        // and that error reaches CynoRiaErrorConsumer.
                        val cynoRiaItem = item as GosNumHistoryItem
                        historyDatabase.cynoRia().delete(cynoRiaItem.id)
                    }
                            .subscribeOn(Schedulers.io())
                            .subscribe(CynoRiaSuccessConsumer, CynoRiaErrorConsumer)
                }
            })

    fun createVinSource() = HistorySource(
            R.string.history_source_vin,
            1,
            object : HistoryLoader {

                // The body runs on whatever scheduler the caller subscribes on. vinSource is
                // opened, read and closed before the list is emitted.
                override fun load(): Single<List<HistoryItem>> = Single.create(SingleOnSubscribe<List<HistoryItem>> { emitter ->
                    vinSource.open()
                    val vins = vinSource.vins
                    vinSource.close()
                    emitter.onSuccess(vins.map { VinHistoryItem(it) })
                })

                @SuppressLint("CheckResult")
                override fun delete(item: HistoryItem) {
                    Single.fromCallable {
                        // A failed cast or a failed deletion reaches VinErrorConsumer.
                        val vinItem = item as VinHistoryItem
                        vinSource.open()
                        vinSource.deleteVin(vinItem.me.id)
                        vinSource.close()
                    }
                            .subscribeOn(Schedulers.io())
                            .subscribe(VinSuccessConsumer, VinErrorConsumer)
                }
            })

    companion object {}

}
