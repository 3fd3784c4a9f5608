/*
 * Shows the current song as a small side-bar player: a rotating disc with cover art, a title, a
 * state label and a play/pause icon. The init block inflates and adds the layout, then
 * onFinishInflate must run to bind the child views, the Glide request setup and the disc holder,
 * since the other methods use those lateinit fields. Callers push data through setDiscView and
 * setPlaybackState, while the highlight and selection overrides only swap the layout background
 * and show or hide the info and icon.
 */
package vng.zing.mp3.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.content.res.Resources
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quadeno.mp3.data.model.ZingSong
import androidx.core.content.ContextCompat
import unnamed.CoverLoadCallback
import unnamed.PlayerClient
import unnamed.hide
import unnamed.show
import vng.zing.mp3.R

class MiniPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : SideBarMenuView(context, attrs, defStyleAttr) {
    lateinit var layout: View
    lateinit var discView: DiscView
    lateinit var infoView: ViewGroup
    lateinit var tvState: TextView
    lateinit var tvTitle: TextView
    lateinit var imgPlayPause: ImageView

    private var requestManager: RequestManager? = null
    private var requestOptions: RequestOptions? = null
    var discController : CrossFadeImageHolder? = null
        private set

    private var playBarDrawable: Drawable? = null
    private var mediumAnimTime = 0
    /**
     * Built on first use by updateDiscForeground; the stroke falls back to 1.5 dp in pixels, e.g.
     * 3 px at density 2, when resources are unavailable.
     */
    private val circleBg = lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            cornerRadii = FloatArray(8) { 0f }

            val strokeWidth = context.resources?.getDimensionPixelSize(
                    R.dimen.sidebar_mini_player_stroke_width)
                    ?: (Resources.getSystem().displayMetrics.density * 1.5f).toInt()
            setStroke(strokeWidth, ContextCompat.getColor(context, R.color.solidWhite600))
        }
    }

    init {
        // Inflated without a parent and then added, so its children can be found by findViewById
        // in onFinishInflate.
        View.inflate(context, R.layout.layout_mini_layer, null)
                ?.let {
                    layout = it
                    addView(layout)
                }
    }

    val selectedBg = ContextCompat.getDrawable(context, R.drawable.bg_mini_player_selected)
    val normalBg = ContextCompat.getDrawable(context, R.drawable.bg_mini_player)

    override fun hideHighlight() {
        layout.background = null
        infoView.hide()
        imgPlayPause.hide()
    }

    override fun showTitle() {
        layout.background = when (isFocused) {
            true -> selectedBg
            false -> normalBg
        }
        infoView.show()
        imgPlayPause.show()
    }

    override fun updateSelection(isSelected: Boolean) {
        // Do nothing.
    }

    override fun onSelected() {
        layout.background = selectedBg
    }

    override fun onDeselected() {
        layout.background = normalBg
    }

    override fun resetToUnselected() {
        // Do nothing.
    }

    /**
     * Starts from the shared DiscView.lastRotation when keepRotation is set, otherwise from the
     * disc's own current angle. With preventRotate set, the angle is not applied. With playback
     * ready, the rotate task runs at once, or when restoring on attach after 400 ms if enabled was
     * false and 600 ms if it was true; without playback the disc only snaps to the start angle.
     * enabled is cleared at the end, so a later restoring call waits 400 ms.
     */
    fun refreshDiscRotation() {
        val isPlaybackReady = PlayerClient.isReady()

        discView.rotationEnabled = true
        if (discView.keepRotation) {
            discView.startRotation = DiscView.lastRotation
        } else {
            discView.startRotation = discView.currentRotation
        }
        if (!discView.preventRotate) {
            if (isPlaybackReady) {
                discView.rotation = discView.startRotation
                discView.startPending = true
                if (discView.restoreOnAttach) {
                    val delay = if (!discView.enabled) 400L else 600L
                    discView.handler.postDelayed(discView.rotateTask, delay)
                } else {
                    discView.rotateTask.run()
                }
            } else {
                discView.rotation = discView.startRotation
            }
        }
        discView.enabled = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        discView = findViewById<DiscView>(R.id.imgDisc)!!
        infoView = findViewById<ViewGroup>(R.id.layoutInfo)!!
        tvState = findViewById<TextView>(R.id.tvState)!!
        tvTitle = findViewById<TextView>(R.id.tvTitle)!!
        imgPlayPause = findViewById<ImageView>(R.id.imgPlayPause)!!

        // Glide is bound to this view; covers are cached on disk in every form and cropped to a
        // circle.
        requestManager = Glide.with(this)
        requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
        // Falls back to 400 ms when no context resources are available.
        mediumAnimTime = context?.resources?.run {
            getInteger(android.R.integer.config_mediumAnimTime)
        } ?: 400
        playBarDrawable = ContextCompat.getDrawable(context, R.drawable.default_big_discview_play_bar)
        discController = CrossFadeImageHolder(requestManager, discView, playBarDrawable,
                mediumAnimTime).apply {
            callback = CoverLoadCallback(this@MiniPlayerView)
        }
    }

    fun setDiscView(song: ZingSong?) {
        tvTitle.text = song?.title

        // Each call loads into the target returned by discController.advanceSlot();
        // onFinishInflate must have run first, or the !! assertions throw.
        requestManager?.asBitmap()
                ?.load(song?.thumbnailUrl)
                ?.apply(requestOptions!!)
                ?.into(discController?.advanceSlot()!!)
    }

    fun setPlaybackState(isPlaying: Boolean) {
        // Playing shows the playing label and starts the disc; otherwise the disc stops.
        when (isPlaying) {
            true -> {
                tvState.setText(R.string.mini_player_state_playing)
                imgPlayPause.setImageResource(R.drawable.ic_mini_play)
                discView.startRotating()
            }
            false -> {
                tvState.setText(R.string.mini_player_state_not_playing)
                imgPlayPause.setImageResource(R.drawable.ic_mini_pause)
                discView.stopRotating()
            }
        }
    }

    companion object {
        @JvmStatic
        fun updateDiscForeground(view: MiniPlayerView, foregroundVisibility: Boolean) {
            when (foregroundVisibility) {
                false -> view.discView.foreground = null
                true -> view.discView.foreground = view.circleBg.value
            }
        }
    }
}
