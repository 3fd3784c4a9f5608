/*
 * Shows each ArtistOverviewSection as a vertical list entry holding its title and a horizontal
 * TvRecyclerView. Binding a section gives its row a fresh RowAdapter over the section's items. The
 * start spacing and border width pad every row, and spacingBetween sets each card's right margin.
 * A row adds one extra position for a "view all" card that carries no tag, so tagClickListener is
 * attached only to cards whose tag is an item.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.quadeno.mp3.data.model.ArtistOverviewSection
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingBase
import vng.zing.mp3.R
import vng.zing.mp3.widget.view.TvRecyclerView
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager

/**
 * The artist page's sections (top songs 81, albums 82, similar artists 84), one titled row of cards
 * each. A card carries its item as tag and goes to tagClickListener; a section with more to load
 * ends in a "view all" card that goes to sectionClickListener (which finds the section from the
 * focused card's row).
 */
class ArtistAdapter(
    val context: Context, val requestManager: RequestManager, val spacingStart: Int, val spacingBetween: Int,
    val focusBorderWidth: Int, val tagClickListener: View.OnClickListener, val sectionClickListener: View.OnClickListener
) : RecyclerView.Adapter<ViewHolderBase>() {
    /**
     * setItems clears and refills this list, so changes the caller makes to its own list
     * afterwards do not reach the adapter.
     */
    val items = ArrayList<ArtistOverviewSection>()

    fun setItems(sections: List<ArtistOverviewSection>) {
        items.clear()
        items.addAll(sections)
        // This is a full refresh: every visible section is rebound and gets a new RowAdapter.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase =
        SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_artist_section, parent, false))

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) {
        val section = items[position]
        (holder as SectionViewHolder).tvTitle.text = section.title
        // A new RowAdapter is made on each bind because section holders are recycled across
        // sections. isMore decides whether the row ends in "view all".
        holder.rowRecyclerView.adapter = RowAdapter(section.items, section.isMore)
    }

    inner class SectionViewHolder(view: View) : ViewHolderBase(view) {
        val tvTitle: TextView = view.findViewById<TextView>(R.id.tvTitle)!!
        val rowRecyclerView: TvRecyclerView = view.findViewById<TvRecyclerView>(R.id.rvRow)!!

        init {
            rowRecyclerView.layoutManager = SnappingLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The vertical padding of focusBorderWidth, with clipToPadding off, leaves room for a
            // focused card's border. spacingStart insets the first and last cards while letting
            // them scroll to the edge.
            rowRecyclerView.setPadding(spacingStart, focusBorderWidth, spacingStart, focusBorderWidth)
            rowRecyclerView.clipToPadding = false
        }
    }

    class CardHolder(view: View) : ViewHolderBase(view) {
        val imgThumb: ImageView = view.findViewById<ImageView>(R.id.imgThumb)!!
        val tvTitle: TextView = view.findViewById<TextView>(R.id.tvTitle)!!
    }

    /** One section's cards, then the "view all" card when the section has more. */
    inner class RowAdapter(val cards: List<ZingBase>, val more: Boolean) : RecyclerView.Adapter<ViewHolderBase>() {
        /**
         * For example, 5 cards with more set give 6 positions, position 5 being "view all"; with
         * more unset there are 5.
         */
        override fun getItemCount() = cards.size + if (more) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_artist_card, parent, false)
            (view.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = spacingBetween / 2
            return CardHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolderBase, position: Int) {
            val card = holder as CardHolder
            // The "view all" card resets everything a recycled item card may have left: its tag,
            // the pending image load and the image. It then routes clicks to sectionClickListener.
            if (position == cards.size) {
                card.itemView.tag = null
                card.tvTitle.setText(R.string.view_all)
                // Glide's clear cancels any pending load into this view, so an earlier item's
                // picture can't appear here later.
                requestManager.clear(card.imgThumb)
                card.imgThumb.setImageDrawable(null)
                card.itemView.setOnClickListener(sectionClickListener)
                return
            }
            val item = cards[position]
            card.itemView.tag = item
            // Artists show their name; every other item type shows its title.
            card.tvTitle.text = if (item is ZingArtist) item.name else item.title
            ImageLoader.load(requestManager, item.thumbnail, card.imgThumb)
            card.itemView.setOnClickListener(tagClickListener)
        }
    }
}
