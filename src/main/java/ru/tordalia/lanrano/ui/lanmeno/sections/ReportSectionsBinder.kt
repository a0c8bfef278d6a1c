/*
 * Builds a report's rows inside the binding's body layout by inflating field, title, separator and
 * spacer views in call order. addSections filters out empty sections and, for each one, adds a
 * title, then calls addFields, which filters fields and calls addField for each row. Separators
 * and spacers are tagged so that removeTrailingSpacers can strip loose ones from the end of the
 * body layout before a new separator goes in. Rows are only ever appended, so the call order sets
 * the on-screen order.
 */
package ru.tordalia.lanrano.ui.lanmeno.sections

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import palette.ReportColors
import ru.dorlabex.arch.domain.common.ext.getCompatColor
import ru.dorlabex.arch.domain.common.ext.toPx
import ru.tordalia.lanrano.general.databinding.ViewGenericReportSectionBinding
import ru.tordalia.lanrano.general.databinding.ViewSectionFieldBinding
import ru.tordalia.lanrano.general.databinding.ViewSectionSeparatorBinding
import ru.tordalia.lanrano.general.databinding.ViewSectionSpaceBinding
import ru.tordalia.lanrano.general.databinding.ViewSectionTitleBinding

class ReportSectionsBinder(
    private val ctx: Context,
    private val binding: ViewGenericReportSectionBinding
) {
    protected val inflater: LayoutInflater = LayoutInflater.from(ctx)

    fun addField(
        key: CharSequence,
        value: CharSequence?,
        root: ViewGroup = binding.bodyLayout,
        @ColorRes valueTextColor: Int = ReportColors.valueText,
        @ColorRes keyTextColor: Int = ReportColors.keyText,
        showEmpty: Boolean = false,
        dataWrap: Boolean = false,
        withMovement: Boolean
    ): Boolean {
        // A null or empty value is skipped unless showEmpty is set, and nothing is inflated. The
        // false result tells the caller that no row was added.
        if (value.isNullOrEmpty() && !showEmpty) {
            return false
        }
        // Passing true for attachToRoot adds the row to root right away, so rows show in call
        // order.
        val sectionView = ViewSectionFieldBinding.inflate(inflater, root, true)

        sectionView.sectionFieldKey.apply {
            text = key
            setTextColor(root.context.getCompatColor(keyTextColor))
            if (withMovement) {
                movementMethod = LinkMovementMethod.getInstance()
            }
            // An empty key hides the key view, and the value below then aligns to the start
            // instead of the end.
            isVisible = key.isNotEmpty()
        }

        sectionView.sectionFieldValue.apply {
            text = value
            setTextColor(root.context.getCompatColor(valueTextColor))
            if (key.isEmpty()) {
                gravity = Gravity.START
            } else {
                gravity = Gravity.END
            }

            // With dataWrap the value sizes to its text. Otherwise it uses a width of 0 and a
            // weight of 1, so it takes all the space left beside the key.
            if (dataWrap) {
                updateLayoutParams<LinearLayout.LayoutParams> {
                    this.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    this.weight = 0F
                }
            } else {
                updateLayoutParams<LinearLayout.LayoutParams> {
                    this.width = 0
                    this.weight = 1F
                }
            }

            // The value always gets link handling; withMovement only controls the key.
            movementMethod = LinkMovementMethod.getInstance()

            // A blank value, such as "  " with showEmpty set, still adds the row but hides the
            // value view.
            isVisible = !value.isNullOrBlank()
        }

        return true
    }

    fun addFields(
        fields: List<ReportField>,
        root: ViewGroup = binding.bodyLayout,
        defaultSeparator: Boolean = true,
        separator: (() -> Unit)? = null
    ) {
        // Uses the same test as addField, so every index matches a row that is actually added. For
        // example, with three fields where the middle one is empty, two rows are added with one
        // separator between them.
        val hasValueFields = fields
            .filter { it.value.isNullOrEmpty().not() || it.showEmpty }

        hasValueFields
            .forEachIndexed { index, reportField ->
                if (index != 0 && hasValueFields.size != 1) {
                    if (defaultSeparator) {
                        addSeparator(root)
                    }
                    // The custom separator callback runs in addition to the default separator, not
                    // instead of it.
                    separator?.invoke()
                }
                addField(
                    key = reportField.key,
                    value = reportField.value,
                    root = root,
                    valueTextColor = reportField.valueTextColor,
                    keyTextColor = reportField.keyTextColor,
                    showEmpty = reportField.showEmpty,
                    withMovement = reportField.withMovement
                )
            }
    }

    fun addSectionTitle(
        key: CharSequence,
        root: ViewGroup = binding.bodyLayout,
        @Dimension padding: Int? = null,
        action: ViewSectionTitleBinding.() -> Unit = {},
    ) {
        val sectionView = ViewSectionTitleBinding.inflate(inflater, root, true)
        sectionView.sectionFieldKey.text = key
        padding?.let {
            sectionView.root.setPadding(
                sectionView.root.paddingLeft,
                padding,
                sectionView.root.paddingRight,
                padding
            )
        }
        action.invoke(sectionView)
    }

    fun addSections(
        sections: List<ReportSection>,
        @Dimension(unit = Dimension.DP) space: Int,
        addSeparatorBeforeSpace: Boolean
    ) {
        // A section is kept only if at least one of its fields would produce a row in addField.
        val hasValueSections = sections
            .filter { it.fields.isNotEmpty() }
            .filter {
                it.fields.any { field -> field.value.isNullOrEmpty().not() || field.showEmpty }
            }

        hasValueSections.forEachIndexed { index, section ->
            if (hasValueSections.size > 1) {
                addSectionTitle(
                    key = section.title,
                    padding = section.padding
                )
                addSeparator()
            }
            addFields(
                fields = section.fields,
            )

            // Between sections the builder adds a separator, a square spacer and an optional
            // second separator. skipEnsure keeps the previous separator from being removed.
            if (index != hasValueSections.lastIndex) {
                addSeparator(skipEnsure = true)
                // The dp value is converted to pixels and used for both the height and the width.
                addSpace(space.toPx())
                if (addSeparatorBeforeSpace) {
                    addSeparator(skipEnsure = true)
                }
            }
        }
    }

    fun addSeparator(
        root: ViewGroup = binding.bodyLayout,
        skipEnsure: Boolean = false,
        canBeLast: Boolean = false
    ): View {
        if (skipEnsure.not()) {
            // Drops trailing separators and spacers so that separators do not stack at the end.
            removeTrailingSpacers()
        }
        val space = ViewSectionSeparatorBinding.inflate(inflater, root, false).root
        root.addView(space)
        // A null tag marks the separator as one that removeTrailingSpacers keeps.
        space.tag = if (canBeLast) null else "separator"
        return space
    }

    private fun addSpace(
        @Dimension px: Int,
        root: ViewGroup = binding.bodyLayout,
        canBeLast: Boolean = false
    ): View {
        val view = ViewSectionSpaceBinding.inflate(inflater, root, false)
        view.space.updateLayoutParams {
            height = px
            width = px
        }
        val space = view.root
        root.addView(space)
        // "space-last" is kept by removeTrailingSpacers, while "space" can be removed.
        space.tag = if (canBeLast) "space-last" else "space"
        return space
    }

    // Drops trailing views tagged "separator" or "space"; "space-last" views are kept.
    private fun removeTrailingSpacers() {
        while (true) {
            // Always checks bodyLayout, whatever root was passed. An empty layout gives index -1,
            // getChildAt returns null and the loop ends.
            val lastChild = binding
                .bodyLayout
                .getChildAt(binding.bodyLayout.childCount - 1)
                ?: break
            if (lastChild.tag == "separator") {
                binding.bodyLayout.removeView(lastChild)
            } else if (lastChild.tag == "space") {
                binding.bodyLayout.removeView(lastChild)
            } else {
                break
            }
        }
    }
}
