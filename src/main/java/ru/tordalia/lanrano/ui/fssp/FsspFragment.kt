/*
 * Collects a surname, given name, patronymic, optional birth date and a region picked from a
 * sorted list, then sends them to searchFssp on the injected RuApiService. The check button runs
 * validateAndSubmit, then sendRequest, then requestFssp, whose Rx subscription is kept in
 * disposables. The chosen region's numeric value travels in checkRegionValue.tag, which only the
 * picker sets. The response code chooses the outcome: 201 means nothing found, 202 shows an error
 * dialog, 200 with a list shows a count dialog, and anything else shows a service-down message.
 */
package ru.tordalia.lanrano.ui.fssp

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import br.com.sapereaude.maskedEditText.MaskedEditText
import com.example.DialogHelper
import com.tormenia.api.ru.RuApiService
import com.tormenia.dialogs.DialogConfig
import core.common.ui.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.model.fssp.Fssp
import ru.tordalia.lanrano.utils.ProgressHelper
import web.WebLinkOpener
import java.util.LinkedList

class FsspFragment : BaseFragment() {

    lateinit var progressBar: ProgressBar
    lateinit var captchaText: EditText
    lateinit var mName: EditText
    lateinit var mFam: EditText
    lateinit var mPatr: EditText
    lateinit var mDate: MaskedEditText
    /**
     * Shows the chosen region title as text and holds its numeric value in tag; both stay empty
     * until a region is picked in the dialog.
     */
    lateinit var checkRegionValue: TextView

    /**
     * Injected lazily through Koin, so it is resolved on first use in requestFssp.
     */
    val apiService: RuApiService by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_fssp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkRegionValue = view.findViewById(R.id.checkRegionValue)
        mDate = view.findViewById(R.id.date_button_fsspActivity)
        mPatr = view.findViewById(R.id.patr_editText_fsspActivity)
        mFam = view.findViewById(R.id.fam_editText_fsspActivity)
        mName = view.findViewById(R.id.name_editText_fsspActivity)
        progressBar = view.findViewById(R.id.progressBar_fsspActivity)
        captchaText = view.findViewById(R.id.captchaText_editText_fsspActivity)
        view.findViewById<View>(R.id.checkButton_fsspActivity).setOnClickListener { onCheckClicked(it) }

        // Titles and values are paired by index, so values needs at least as many entries as
        // titles, or values[i] throws.
        val titles = resources.getStringArray(R.array.region_titles)
        val values = resources.getIntArray(R.array.region_values)

        val regions = LinkedList<RegionInfo>()
        for (i in titles.indices) {
            val info = RegionInfo(titles[i], values[i])
            regions.add(info)
        }

        // Sorting whole RegionInfo objects keeps each title with its value; for example, titles
        // ["B","A"] with values [2,1] sort to A→1, B→2.
        regions.sortWith(Comparator { a1, a2 -> a1.title.compareTo(a2.title) })
        val regionTitles = regions.map { it.title }.toTypedArray()

        checkRegionValue.onClick { _ ->
            val builder = AlertDialog.Builder(view.context)
            builder.setItems(regionTitles) { _, which ->
                val value = regions[which].value
                val title = regions[which].title
                checkRegionValue.text = title
                // Stored as an Int; sendRequest turns it into the region string with toString.
                checkRegionValue.tag = value
            }
            builder.show()
        }
    }

    private fun onCheckClicked(view: View) {
        validateAndSubmit()
    }

    fun validateAndSubmit() {
        // Errors are cleared first so marks from an earlier attempt disappear once the field is
        // filled.
        mFam.error = null
        mName.error = null
        mPatr.error = null
        checkRegionValue.error = null

        // The predicate it <= ' ' strips spaces and control characters, so a field holding only
        // whitespace counts as empty.
        val requestFamily = mFam.text.toString().trim { it <= ' ' }
        val requestName = mName.text.toString().trim { it <= ' ' }
        val requestPatr = mPatr.text.toString().trim { it <= ' ' }
        val requestRegion = checkRegionValue.text.toString().trim { it <= ' ' }

        // Checks stop at the first empty field, so only one error shows at a time, in the order
        // family, name, patronymic, region. The birth date and captcha fields are not checked.
        if (requestFamily.isEmpty()) {
            mFam.error = getString(R.string.empty_field)
            return
        }

        if (requestName.isEmpty()) {
            mName.error = getString(R.string.empty_field)
            return
        }

        if (requestPatr.isEmpty()) {
            mPatr.error = getString(R.string.empty_field)
            return
        }

        // The region is checked through its displayed text, which only the picker fills, so a
        // non-empty text means the tag was set as well.
        if (requestRegion.isEmpty()) {
            checkRegionValue.error = getString(R.string.empty_field)
            return
        }

        sendRequest()
    }

    fun sendRequest() {
        // When checkConnection returns false, the method stops here with no further feedback in
        // this class.
        if (!checkConnection()) {
            return
        }

        // The raw text is sent without the trimming that validation used.
        val requestFamily = mFam.text.toString()
        val requestName = mName.text.toString()
        val requestPatr = mPatr.text.toString()

        // An empty birth date is sent as a wildcard
        val dateOfBirth = if (TextUtils.isEmpty(mDate.rawText))
            "*"
        else
            mDate.text!!.toString()

        val region = checkRegionValue.tag.toString()

        requestFssp("ses", "cap", requestFamily, requestName, requestPatr, dateOfBirth, region)
    }

    fun requestFssp(phpSessionId: String, fsspCaptcha: String, firstName: String, lastName: String, patronymic: String, dateOfBirth: String, region: String) {
        // Starts two indicators, the fragment's own and a ProgressHelper overlay; the overlay is
        // hidden in the code-200 branch.
        showProgress()
        ProgressHelper.show(requireContext())
        // Results are delivered on the main thread so the callbacks can update views and show
        // dialogs.
        val subscription = apiService
                .searchFssp(firstName, lastName, patronymic, dateOfBirth, region)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            hideProgress()

                            // A null body, or a code other than 200, 201 or 202, falls through to
                            // the final else branch and shows the service-down message.
                            if (response.body() != null && (response.body() as Fssp).code == 201) {
                                showMessage(getString(R.string.no_fssp), true)
                            } else if (response.body() != null && (response.body() as Fssp).code == 202) {
                                DialogHelper.showDialog(requireContext(),
                                        DialogConfig.Builder()
                                                .setMessage(getString(R.string.error_message))
                                                .setPositiveText("Ok")
                                                .build()
                                ) { dialog ->
                                    dialog.dismiss()
                                }
                            } else if (response.body() != null && (response.body() as Fssp).code == 200) {
                                ProgressHelper.hide(requireContext())
                                // The result must be a List; its elements are cast unchecked to
                                // List<String>, so a wrong element type would only fail when it is
                                // read.
                                if ((response.body() as Fssp).result is List<*>) {
                                    @Suppress("UNCHECKED_CAST")
                                    val data = (response.body() as Fssp).result as List<List<String>>

                                    val list = StringBuilder()
                                    // i counts the non-empty inner lists; for example, data
                                    // [[a,b],[],[c]] gives i = 2.
                                    var i = 0
                                    // An empty outer list shows the no_fssp message, while a
                                    // non-empty list whose inner lists are all empty shows the
                                    // dialog with a count of 0.
                                    if (data.size > 0) {
                                        for (datum in data) {
                                            if (datum.size > 0) {
                                                i++
                                                for (s in datum) {
                                                    list.append("\n\n").append(s)
                                                }
                                            }
                                        }
                                        // fssp_format receives the count, and the resulting text
                                        // is rendered as HTML in showResultDialog.
                                        showResultDialog(String.format(getString(R.string.fssp_format), i))
                                    } else {
                                        showMessage(getString(R.string.no_fssp), true)
                                    }
                                } else {
                                    DialogHelper.showDialog(requireContext(),
                                            DialogConfig.Builder()
                                                    .setMessage(getString(R.string.error_message))
                                                    .setPositiveText("Ok")
                                                    .build()
                                    ) { dialog ->
                                        dialog.dismiss()
                                    }
                                }
                            } else {
                                hideProgress()
                                showMessage(getString(R.string.service_down), false)
                            }
                        },
                        { _: Throwable ->
                            hideProgress()
                            showMessage(getString(R.string.service_down), false)
                        }
                )

        // The subscription is kept in disposables so the fragment can dispose of it with its other
        // subscriptions.
        disposables.add(subscription)
    }

    fun showResultDialog(message: String) {
        // Inflated with a null root, so only dialogLayout from it is used and passed to the dialog
        // along with the message view.
        val content = layoutInflater.inflate(R.layout.dialog_fssp_result, null)
        val dialogLayout = content.findViewById<View>(R.id.dialogLayout) as RelativeLayout

        dialogLayout.setBackgroundColor(
                ContextCompat.getColor(content.context, R.color.dialog_background))

        val messageView = TextView(content.context)
        messageView.movementMethod = LinkMovementMethod.getInstance()
        // The message is parsed as HTML so the format string can carry markup, and
        // LinkMovementMethod makes any links in it clickable.
        messageView.text = Html.fromHtml(message)
        messageView.setTextColor(
                ContextCompat.getColor(content.context, android.R.color.black))
        messageView.textSize = 16f
        messageView.setPadding(30, 30, 30, 30)
        // A tap anywhere on the message opens the fixed site, not just a tap on a link.
        messageView.setOnClickListener { openSite(it) }

        DialogHelper.showCustomDialog(content.context,
                DialogConfig.Builder()
                        .setPositiveText("ok")
                        .build(),
                dialogLayout,
                messageView
        ) { dialog ->
            dialog.dismiss()
        }
    }

    private fun openSite(view: View) {
        WebLinkOpener().openUrl(view.context, "http://fssprus.ru/iss/ip")
    }

    /**
     * Pairs a region title with its numeric value so that sorting by title keeps the two together.
     */
    class RegionInfo(val title: String, val value: Int)
}
