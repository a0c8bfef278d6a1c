/*
 * Wires a search form to FsspViewModel. It builds a region picker from two parallel resource
 * arrays and checks the form on tap. It then sends the fields to the view model and maps each
 * state it emits to a progress view, a toast or an HTML dialog. The chosen region's numeric code
 * travels in the regions view's tag, while its text only shows the name.
 */
package ru.dorlabex.fssp

import android.content.DialogInterface
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.tormenia.dialogs.DialogConfig
import keyboard.hideKeyboard
import ru.dorlabex.arch.domain.common.ext.getColorRes
import ru.dorlabex.arch.domain.common.ext.removeSpaces
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.utils.BrowserUtils
import ru.tordalia.lanrano.utils.DialogUtils
import ru.tordalia.lanrano.utils.show
import java.util.LinkedList

fun CommonFragment.setupFsspSearchFeature(
  vm: FsspViewModel,
  firstName: TextView,
  lastName: TextView,
  parentName: TextView,
  birthDate: EditText,
  regions: TextView,
  action: View
) {

  val regionNames: Array<out String> = resources.getStringArray(R.array.region_names)
  val regionCodes: IntArray = resources.getIntArray(R.array.region_codes)
  val regionInfos: LinkedList<RegionInfo> = LinkedList()

  // Names and codes are paired by index, so the codes array must be at least as long as the names
  // array or this throws.
  regionNames
    .indices
    .forEach { index: Int ->
      val name = regionNames[index]
      val code = regionCodes[index]
      regionInfos.add(RegionInfo(name, code))
    }

  // Sorting uses String.compareTo, which orders by character codes and not by locale rules.
  regionInfos.sortWith(Comparator { a, b -> a.name.compareTo(b.name) })

  val regionNamesCharSequence = regionInfos.map { region -> region.name }.toTypedArray()

  regions.setOnThrottledClickListener {
    hideKeyboard()
    AlertDialog.Builder(requireContext())
      .setItems(regionNamesCharSequence) { _, which ->
        regions.text = regionInfos[which].name
        regions.tag = regionInfos[which].code
      }
      .show()
  }

  vm.state.observe(viewLifecycleOwner, Observer { state ->
    when (state) {
      is FsspState.Loading -> {
        // The retry callback re-runs the view model's last request with the same arguments.
        showProgress {
          vm.retry()
        }
      }
      is FsspState.Empty -> {
        hideProgress()
        val message = getString(R.string.fssp_no_data)
        // "Nothing found" shows a long toast and a failed request a short one, as isError selects
        // the duration.
        showResult(message, isError = true)
      }
      is FsspState.Error -> {
        hideProgress()
        val message = getString(R.string.fssp_error)
        showResult(message, isError = false)
      }
      is FsspState.Result -> {
        hideProgress()

        // Only the count is formatted into the resource string. The Result's text is not shown
        // here.
        val html: String =
          String.format(getString(R.string.fssp_found_count), state.count)

        showError(this, html)
      }
    }
  })

  action.setOnThrottledClickListener {
    // All errors are cleared first, so only the first failing field checked below is marked.
    lastName.error = null
    firstName.error = null
    parentName.error = null
    regions.error = null

    val etLastNameText = lastName.text.toString()
    val etFirstNameText = firstName.text.toString()
    val etParentNameText = parentName.text.toString()
    val tvRegionCodeText = regions.text.toString()

    // Trimming every char up to a space counts control characters as blank too.
    if (etLastNameText.trim { it <= ' ' }.isEmpty()) {
      lastName.error = getString(R.string.fssp_field_required)
      return@setOnThrottledClickListener
    }

    if (etFirstNameText.trim { it <= ' ' }.isEmpty()) {
      firstName.error = getString(R.string.fssp_field_required)
      return@setOnThrottledClickListener
    }

    if (etParentNameText.trim { it <= ' ' }.isEmpty()) {
      parentName.error = getString(R.string.fssp_field_required)
      return@setOnThrottledClickListener
    }

    // When the text was set without a pick from the dialog, the code is looked up by an exact name
    // match. A name missing from the list leaves the tag null and fails the check below.
    if (regions.tag == null) regions.tag = regionInfos.firstOrNull { it.name == tvRegionCodeText }?.code
    if (tvRegionCodeText.trim { it <= ' ' }.isEmpty() || regions.tag == null) {
      regions.error = getString(R.string.fssp_field_required)
      return@setOnThrottledClickListener
    }

    // An empty birth date is sent as "*". Otherwise the text is sent as shown.
    val birthDateText: String =
      if (TextUtils.isEmpty(birthDate.text)) "*" else {
        birthDate.text!!.toString()
      }

    // The last name is sent as typed, while the first and parent names lose their spaces. The
    // region code is sent as text, e.g. tag 77 becomes "77".
    vm.load(
      lastName.text.toString(),
      firstName.text.toString().removeSpaces(),
      parentName.text.toString().removeSpaces(),
      birthDateText,
      regions.tag.toString()
    )
  }
}

/** A short message under the form: nothing found (longer) or a failed request. */
fun CommonFragment.showResult(message: String, isError: Boolean) {
  Toast.makeText(requireContext(), message, if (isError) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

fun showError(
  fragment: CommonFragment,
  message: String
) {
  // Delegates to showHtmlDialog, so the message is rendered as HTML with clickable links.
  showHtmlDialog(fragment, message)
}

fun showHtmlDialog(fragment: CommonFragment, message: String) {
  val view = fragment.layoutInflater
    .inflate(R.layout.fssp_html_dialog, null)

  val rlRootView = view.findViewById(R.id.fssp_html_root) as RelativeLayout
  rlRootView.setBackgroundColor(ContextCompat.getColor(view.context, R.color.background))

  // The padding is in pixels and the text size in sp.
  val textView = TextView(view.context).apply {
    movementMethod = LinkMovementMethod.getInstance()
    text = Html.fromHtml(message)
    setTextColor(view.context.getColorRes(R.attr.text_primary))
    setLinkTextColor(view.context.getColorRes(R.attr.link))
    textSize = 16f
    setPadding(30, 30, 30, 30)

    // A tap anywhere on the text opens the service's page in a browser, apart from any links,
    // which the movement method handles.
    setOnClickListener { clickedView ->
      BrowserUtils.open(view.context, "http://fssprus.ru/iss/ip")
    }
  }

  // The positive button only dismisses the dialog.
  DialogUtils.show(
    view.context,
    DialogConfig.Builder()
      .setPositiveText("ok")
      .build(),
    rlRootView,
    textView,
    DialogInterface::dismiss
  )
}
