/*
 * Binds ranked chart songs to list rows. Row creation inflates the chart row layout, attaches the
 * shared item and more-button listeners, and caches the row's views in a ChartSongViewHolder.
 * Binding reads the ZingChartSong at the position and stores it and its index as view tags. It
 * then fills in the title, artist, rounded duration, 1-based position and a rank-change indicator,
 * and lets MediaUtils restyle the title and artist.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestManager
import com.quadeno.mp3.data.model.ZingChartSong
import vng.zing.mp3.R

class ChartSongAdapter(context: Context?, requestManager: RequestManager?, onItemClickListener1: View.OnClickListener?, onMoreClickListener: View.OnClickListener?) : SongListAdapter(context, requestManager, onItemClickListener1, onMoreClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolderBase {
        val view = this.inflateView(parent,
                R.layout.rv_li_item_song_chart)
        val holder = ChartSongViewHolder(view)
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The same listener instance is attached to every row, so the item and position tags set
        // during binding are what tell rows apart.
        view.setOnClickListener(onItemClickListener)
        (holder.moreButton
                ).setOnClickListener(onMoreClickListener)
        return holder
    }

    override fun onBindViewHolder(vh: ViewHolderBase, i: Int) {
        // The cast runs before the holder type check, so a non-ZingChartSong item throws
        // ClassCastException even for a different holder type.
        val album = items()[i] as ZingChartSong
        if (vh is ChartSongViewHolder) {
            val holder : ChartSongViewHolder = vh
            val  itemView = holder.itemView
            itemView.tag = album
            itemView.setTag(R.id.position, i)
            (holder.tvTitle).text = album.title
            (holder.tvArtist).setText(album.artist)
            // The value is multiplied by 1000 before rounding and integer-divided by 1000 after,
            // so the result is back in the unit of album.duration.
            val duration = TimeFormatUtil.roundToSecond(
                    album.duration * 1000) / 1000
            val durationText = TimeFormatUtil.formatDuration(duration, duration)
            (holder.tvDuration).text = durationText
            (holder.tvPosition).text = "" + (i + 1)
            val chartRank = album.chartRank
            val ctx = this.context
            val ivRank = holder.ivRankChange
            val tvRank = holder.tvRankChange
            // The sign of chartRank picks the icon and colour, and only its magnitude is shown.
            // For example, -3 gets the decrease icon, the decrease colour and the text "3".
            if (chartRank > 0) {
                ivRank.setImageResource(R.drawable.ic_chart_increase)
                tvRank.setText(Math.abs(
                        (album.chartRank)).toString())
                ViewUtils.show(tvRank)
                // This throws NullPointerException if the adapter was built with a null context.
                tvRank.setTextColor(ContextCompat.getColor(ctx!!,
                        R.color.chart_rank_increase))
            } else if (chartRank < 0) {
                ivRank.setImageResource(R.drawable.ic_chart_decrease)
                tvRank.setText(Math.abs(
                        (album.chartRank)).toString())
                ViewUtils.show(tvRank)
                tvRank.setTextColor(ContextCompat.getColor(ctx!!,
                        R.color.chart_rank_decrease))
            } else {
                // The text is cleared and hidden so a recycled row that last showed a change does
                // not keep its old number.
                tvRank.setText("")
                ViewUtils.hide(tvRank)
                ivRank.setImageResource(R.drawable.ic_chart_no_change)
            }
            // Greys the row out for an unplayable or blocked song.
            MediaUtils.bindSongTitle(ctx!!, album, holder.tvTitle, holder.tvArtist)
        }
    }

    /** A ranked chart row (rv_li_item_song_chart). */
    class ChartSongViewHolder(view: View) : ViewHolderBase(view) {
        /**
         * Each !! fails at holder creation if the inflated layout lacks that id.
         */
        @JvmField val tvTitle: TextView = view.findViewById<TextView>(R.id.tvTitle)!!
        @JvmField val tvArtist: TextView = view.findViewById<TextView>(R.id.tvArtist)!!
        @JvmField val tvDuration: TextView = view.findViewById<TextView>(R.id.tvDuration)!!
        @JvmField val tvPosition: TextView = view.findViewById<TextView>(R.id.tvPosition)!!
        @JvmField val ivRankChange: ImageView = view.findViewById<ImageView>(R.id.ivRankChange)!!
        @JvmField val tvRankChange: TextView = view.findViewById<TextView>(R.id.tvRankChange)!!
        @JvmField val moreButton: View = view.findViewById<View>(R.id.btnMore)!!
    }
}
