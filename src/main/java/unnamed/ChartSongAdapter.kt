package unnamed

import android.content.Context
import android.view.ViewGroup
import com.quadeno.mp3.data.model.ZingChartSong
import vng.zing.mp3.R
import vng.zing.mp3.fragment.DetailSongsFragment

class ChartSongAdapter(context: Context?, requestManager: p41?, onItemClickListener1: DetailSongsFragment.ItemClickListener?, onMoreClickListener: DetailSongsFragment.MoreClickListener?) : SongListAdapter(context, requestManager, onItemClickListener1, onMoreClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolderBase? {
        val view = this.inflateView(parent,
                R.layout.rv_li_item_song_chart)
        val holder = ChartSongViewHolder(view, requestManager)
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Listeners are shared by all rows. Onbind stores the item and position in the view tags
        // so a listener can tell rows apart.
        view.setOnClickListener(onItemClickListener)
        ((holder as ChartSongViewHolder).moreButton
                ).setOnClickListener(onMoreClickListener)
        return holder
    }

    override fun onBindViewHolder(vh: ViewHolderBase?, i: Int) {
        // The cast happens before the holder check, so an item that is not a ZingChartSong throws
        // ClassCastException.
        val album = items()[i] as ZingChartSong
        // Holders of any other type are left unbound.
        if (vh is ChartSongViewHolder) {
            val holder : ChartSongViewHolder = vh as ChartSongViewHolder
            val  itemView = holder.itemView
            itemView.tag = album
            itemView.setTag(R.id.position, i)
            (holder.tvTitle).text = album.title
            (holder.tvArtist).setText(album.artist)
            val duration = AppUtils.roundToSecond(
                    album.duration / 1000) / 1000
            val durationText = AppUtils.formatDuration(duration, duration)
            (holder.tvDuration).text = durationText
            (holder.tvPosition).text = "" + (i + 1)
            val chartRank = album.chartRank
            val ctx = this.context
            val ivRank = holder.ivRankChange
            val tvRank = holder.tvRankChange
            // The sign picks the icon and color, and the magnitude is shown: -3 shows "3" with the
            // decrease icon. Every branch sets the icon and visibility because rows are recycled.
            if (chartRank > 0) {
                ivRank.setImageResource(R.drawable.ic_chart_increase)
                tvRank.setText(Math.abs(
                        (album.chartRank) as Int).toString())
                ViewUtils.show(tvRank)
                tvRank.setTextColor(lm.getColor(ctx,
                        R.color.chart_rank_increase))
            } else if (chartRank < 0) {
                ivRank.setImageResource(R.drawable.ic_chart_decrease)
                tvRank.setText(Math.abs(
                        (album.chartRank) as Int).toString())
                ViewUtils.show(tvRank)
                tvRank.setTextColor(lm.getColor(ctx,
                        R.color.chart_rank_decrease))
            } else {
                // At zero the text is cleared and hidden, and its color is left as it was.
                tvRank.setText("")
                ViewUtils.hide(tvRank)
                ivRank.setImageResource(R.drawable.ic_chart_no_change)
            }
            // This requires ChartSongViewHolder to also be a SongItemViewHolder, otherwise it
            // throws ClassCastException.
            SongUtils.bindSongItem(context, album, vh as SongItemViewHolder)
        }
    }



}
