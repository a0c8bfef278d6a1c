/*
 * Shows a fixed list of PhotoItem thumbnails in a RecyclerView, inflating each row from the layout
 * resource passed in. Each bind may first set the image width to a fraction of the screen width.
 * It then loads the thumbnail through Picasso, and a throttled tap opens the item's full-size URL
 * through the ReportSource. The adapter never changes the list it was given.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import services.ReportSource
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.dorlabex.arch.domain.common.ext.screenWidth
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import kotlin.math.roundToInt

class PhotosAdapter(
    private val ctx: Context,
    private val itemsPhoto: List<PhotoItem>,
    private val picasso: ImageLoader,
    private val resize: Float?,
    private val fit: Boolean,
    private val imageViewer: ReportSource,
    private val layout: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The inflater is created once from ctx and reused for every row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)

    override fun getItemCount(): Int {
        return itemsPhoto.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemsPhoto[position]
        val imageView = holder.itemView.findViewById<ImageView>(R.id.photo)
        // resize is a fraction of the screen width; for example, a 1080 px screen with resize 0.5f
        // gives a 540 px image width. When resize is null, the layout's own width stays.
        if (resize != null) {
            val layoutParams = imageView.layoutParams
            layoutParams.width = (screenWidth(holder.itemView.context) * resize).roundToInt()
            imageView.layoutParams = layoutParams
        }
        // With fit set, Picasso scales to 80% of the screen width with height 0, which keeps the
        // aspect ratio; on a 1080 px screen that is 864 px. Otherwise fit() scales the image to
        // the ImageView's measured bounds.
        if (fit) {
            picasso.load(item.thumbUrl)
                .resize((screenWidth(holder.itemView.context) * .8f).roundToInt(), 0)
                .into(imageView)
        } else {
            picasso.load(item.thumbUrl).fit().into(imageView)
        }
        // The click listener is replaced on every bind, so a recycled row opens the photo it
        // currently shows.
        holder.itemView.setOnThrottledClickListener {
            imageViewer.openImage(
                holder.itemView.context,
                item.fullUrl
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(layout, parent, false)
        // Binding never relies on the holder's type; onBindViewHolder works only through
        // holder.itemView.
        return PhotoVH(view)
    }

}
