/*
 * Shows a bottom sheet with five topic rows, each filled from a JSON string that the injected
 * repository returns for its index and parsed with Gson. Tapping a row reports the index to the
 * tracker, starts the expert chat activity with that topic's message as an extra, and closes the
 * sheet.
 */
package com.auto.gpt

import android.view.View
import android.widget.TextView
import android.content.Intent
import com.auto.gpt.databinding.GptSelectTopicDialogBinding
import com.tormenia.dialogs.GenericBottomSheetDialog
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import data.TopicRepository
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class SelectGptTopicDialog : GenericBottomSheetDialog() {

    /**
     * The serialized names map these fields to the capitalized JSON keys Title and Message.
     */
    data class Question(
        @SerializedName("Title")
        val title: String,

        @SerializedName("Message")
        val message: String,
    )

    /**
     * The binding is lazy because the view exists only after creation; reading it any earlier
     * throws from requireView.
     */
    val binding by lazy { GptSelectTopicDialogBinding.bind(requireView()) }
    private val gson: Gson by inject()
    private val tracker: TopicTracker by inject()
    private val repository: TopicRepository by inject()
    override val layoutId: Int = R.layout.gpt_select_topic_dialog

    override fun initView(view: View) {

        // Indices 1 to 5 each pair one title view with its clickable row.
        bindTopic(1, binding.title1, binding.topic1)
        bindTopic(2, binding.title2, binding.topic2)
        bindTopic(3, binding.title3, binding.topic3)
        bindTopic(4, binding.title4, binding.topic4)
        bindTopic(5, binding.title5, binding.topic5)

    }

    // Shows the title of topic [idx] and opens the expert chat with its message on click.
    fun bindTopic(idx: Int, title: TextView, holder: View) {
        val raw = repository.getTopicJson(idx)
        val domainItem: Question = gson.fromJson(raw, Question::class.java)
        title.text = domainItem.title
        holder.setOnThrottledClickListener {
            tracker.onTopicSelected(idx)
            val intent = Intent(requireContext(), GptExpertChatActivity::class.java)
            intent.putExtra("message", domainItem.message)
            startActivity(intent)
            // The state-loss variant still closes the sheet if its state was already saved while
            // the chat activity starts.
            dismissAllowingStateLoss()
        }
    }
}
