package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.quadeno.mp3.data.model.ZingSong
import vng.zing.mp3.R

/**
 * Rows of a detail screen's songs (title, artists). A row click goes to onItemClickListener with the
 * song in the row's tag and its index under R.id.position; the row's action view to
 * onMoreClickListener with the index under R.id.tagResId.
 */
open class SongListAdapter(
    @JvmField val context: Context?, @JvmField val requestManager: RequestManager?,
    @JvmField val onItemClickListener: View.OnClickListener?, @JvmField val onMoreClickListener: View.OnClickListener?
) : RecyclerView.Adapter<ViewHolderBase>() {
    private val songs = ArrayList<ZingSong>()
    /** Whether a loading row may follow the songs (more pages to come); album screens turn it off. */
    var loadingEnabled = true

    fun items(): ArrayList<ZingSong> = songs

    fun setItems(items: List<ZingSong>?) {
        songs.clear()
        if (items != null) songs.addAll(items)
        notifyDataSetChanged()
    }

    /** A library change (payload: SongUpdated, ArtistUnblocked, DataChanged) redraws the first count rows. */
    fun notifyEvent(count: Int, payload: Any) = notifyItemRangeChanged(0, count, payload)

    fun inflateView(parent: ViewGroup, layout: Int): View = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun getItemCount() = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase {
        val holder = SongItemViewHolder(inflateView(parent, R.layout.rv_li_item_song))
        holder.itemView.setOnClickListener(onItemClickListener)
        holder.focusView.setOnClickListener(onMoreClickListener)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) {
        val song = songs[position]
        holder.itemView.tag = song
        holder.itemView.setTag(R.id.position, position)
        if (holder is SongItemViewHolder) {
            // Greys the row out for an unplayable or blocked song.
            MediaUtils.bindSongTitle(holder.itemView.context, song, holder.tvTitle, holder.tvArtist)
            holder.focusView.setTag(R.id.tagResId, position)
        }
    }

    /** A song row: its title, artists and the action view that takes focus to the right. */
    class SongItemViewHolder(view: View) : ViewHolderBase(view) {
        @JvmField val tvTitle: TextView = view.findViewById<TextView>(R.id.tvTitle)!!
        @JvmField val tvArtist: TextView = view.findViewById<TextView>(R.id.tvArtist)!!
        @JvmField val focusView: View = view.findViewById<View>(R.id.btnMore)!!
    }

    class SongUpdated(val id: String)
    class ArtistUnblocked(val id: String)
    class DataChanged
}
