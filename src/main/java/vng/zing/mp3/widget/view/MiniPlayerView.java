/*
 * A sidebar mini player. The constructor inflates layout_mini_layer and adds it as a child.
 * onFinishInflate then finds the disc, info group, state and title labels and the play/pause icon
 * by id, stores them through the setters, and builds the image request setup plus a
 * CoverImageLoader bound to the disc. setDiscView(ZingSong) shows a track's title and loads its
 * image through that loader's target, and setPlaybackState switches the label, icon and disc spin.
 * The view getters do not return while their field is unset, so onFinishInflate must run before
 * any method that reads them.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingSong;

import unnamed.AppUtils;
import unnamed.CoverImageLoader;
import unnamed.MiniPlayerTag;
import unnamed.PlaybackManager;
import unnamed.f40;
import unnamed.g50;
import unnamed.gv;
import unnamed.gv1;
import unnamed.hv;
import unnamed.k9;
import unnamed.mx;
import unnamed.r40;
import unnamed.sx1;
import unnamed.zu;

import vng.zing.mp3.R;

public final class MiniPlayerView extends SideBarMenuView {

    public View layout;
    public DiscView discView;
    public ViewGroup infoView;
    public TextView tvState;
    public TextView tvTitle;
    public ImageView imgPlayPause;

    public hv requestManager;
    public f40 requestOptions;
    /**
     * Created in onFinishInflate; setDiscView(ZingSong) loads cover images into the target it
     * supplies.
     */
    public CoverImageLoader discAnimator;
    public Drawable playBarDrawable;
    /**
     * Duration passed to the CoverImageLoader: the platform medium animation time, or 400 when no
     * resources are reachable.
     */
    public int animTime;

    /**
     * Wraps a CircleBgFactory; getCircleBg reads it and casts the value to GradientDrawable.
     */
    public final gv1 circleBgLazy;
    /**
     * Both background drawables are loaded once in the constructor and shared by the
     * background-switching overrides.
     */
    public final Drawable selectedBackground;
    public final Drawable defaultBackground;

    public MiniPlayerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
        sx1.f(context, "context");
    }

    /**
     * This overload takes a track, unlike setDiscView(DiscView), which only stores the view. A
     * null track clears the title and requests a null URL. If any stage of the request chain
     * returns null, the load is skipped without error.
     */
    public final void setDiscView(ZingSong currentTrack) {
        getTvTitle().setText(currentTrack != null ? currentTrack.title : null);

        hv requestManager = this.requestManager;
        if (requestManager != null) {
            gv<Bitmap> requestBuilder2 = requestManager.d();
            if (requestBuilder2 != null) {
                gv<Bitmap> requestBuilder3 = requestBuilder2.E(currentTrack != null ? currentTrack.imageUrl : null);
                if (requestBuilder3 != null) {
                    f40 requestOptions = this.requestOptions;
                    // requestOptions is only assigned in onFinishInflate, so a call before
                    // inflation finishes passes null here.
                    sx1.c(requestOptions);
                    gv requestBuilder4 = requestBuilder3.a(requestOptions);
                    if (requestBuilder4 != null) {
                        CoverImageLoader discAnimator = this.discAnimator;
                        r40 target = null;
                        if (discAnimator != null) {
                            target = discAnimator.getTarget();
                        }
                        sx1.c(target);
                        // The image goes into the CoverImageLoader's target rather than straight
                        // into the DiscView.
                        requestBuilder4.B(target, null, requestBuilder4, g50.a);
                    }
                }
            }
        }
    }

    public MiniPlayerView(Context context, AttributeSet attr, int i2) {
        super(context, attr, i2);
        sx1.f(context, "context");
        // Only the lazy holder is created here; the factory's invoke builds the drawable.
        circleBgLazy = AppUtils.lazyValue(new CircleBgFactory(context));
        // Because the root is null, the layout's own root layout_* attributes are not applied, and
        // addView gives the child default parameters.
        View view = FrameLayout.inflate(context, R.layout.layout_mini_layer, null);
        if (view != null) {
            setLayout(view);
            addView(view);
        }

        Drawable drawable = k9.getDrawable(context, R.drawable.bg_mini_player_selected);
        this.selectedBackground = drawable;
        this.defaultBackground = k9.getDrawable(context, R.drawable.bg_mini_player);
    }

    /**
     * Each view getter either returns the stored view or ends in sx1.k followed by a throw, so it
     * never yields null.
     */
    public final DiscView getDiscView() {
        DiscView discView = this.discView;
        if (discView != null) {
            return discView;
        }
        sx1.k("discView");
        throw null;
    }

    public final ImageView getImgPlayPause() {
        ImageView imageView = this.imgPlayPause;
        if (imageView != null) {
            return imageView;
        }
        sx1.k("imgPlayPause");
        throw null;
    }

    public final ViewGroup getInfoView() {
        ViewGroup viewGroup = this.infoView;
        if (viewGroup != null) {
            return viewGroup;
        }
        sx1.k("infoView");
        throw null;
    }

    public final View getLayout() {
        View view = this.layout;
        if (view != null) {
            return view;
        }
        sx1.k("layout");
        throw null;
    }

    public final TextView getTvState() {
        TextView textView = this.tvState;
        if (textView != null) {
            return textView;
        }
        sx1.k("tvState");
        throw null;
    }

    public final TextView getTvTitle() {
        TextView textView = this.tvTitle;
        if (textView != null) {
            return textView;
        }
        sx1.k("tvTitle");
        throw null;
    }

    /**
     * Collapsed state: removes the background and hides the title block and play/pause icon,
     * leaving the disc visible.
     */
    @Override public void hideInfoView() {
        getLayout().setBackground(null);
        AppUtils.hideView(getInfoView());
        AppUtils.hideView(getImgPlayPause());
    }

    @Override public void showInfoView() {
        // The background follows the current focus: selected when focused, default otherwise.
        getLayout().setBackground(isFocused() ? selectedBackground : defaultBackground);
        AppUtils.showView(getInfoView());
        AppUtils.showView(getImgPlayPause());
    }

    @Override public void setSelectedBackground() {
        getLayout().setBackground(selectedBackground);
    }

    @Override public void setDefaultBackground() {
        getLayout().setBackground(defaultBackground);
    }

    // Resets the disc to its start angle and restarts the spin when something is playing.
    public final void refreshDiscRotation() {
        DiscView discView = getDiscView();
        boolean playing = PlaybackManager.isPlaying();
        // The flag is set on every call, even when rotation is locked and no angle changes.
        discView.rotationReset = true;
        if (discView.useDefaultRotation) {
            discView.targetRotation = DiscView.DEFAULT_ROTATION;
        } else {
            discView.targetRotation = discView.savedRotation;
        }
        // While locked, only targetRotation and the flags update and the view's rotation stays as
        // it was.
        if (!discView.rotationLocked) {
            if (playing) {
                discView.setRotation(discView.targetRotation);
                discView.isRotating = true;
                if (discView.delayRotation) {
                    // The first refresh waits 600 ms and later ones wait 400 ms before spinning.
                    // Without delayRotation the spin starts at once.
                    discView.handler.postDelayed(discView.rotateRunnable, discView.firstRotation ? 600L : 400L);
                } else {
                    discView.rotateRunnable.run();
                }
            } else {
                discView.setRotation(discView.targetRotation);
            }
        }
        // Cleared even on a locked or idle refresh, so only the first call of all can use the 600
        // ms delay.
        discView.firstRotation = false;
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.imgDisc);
        sx1.e(findViewById, "findViewById(R.id.imgDisc)");
        setDiscView((DiscView) findViewById);
        View findViewById2 = findViewById(R.id.layoutInfo);
        sx1.e(findViewById2, "findViewById(R.id.layoutInfo)");
        setInfoView((ViewGroup) findViewById2);
        View findViewById3 = findViewById(R.id.tvState);
        sx1.e(findViewById3, "findViewById(R.id.tvState)");
        setTvState((TextView) findViewById3);
        View findViewById4 = findViewById(R.id.tvTitle);
        sx1.e(findViewById4, "findViewById(R.id.tvTitle)");
        setTvTitle((TextView) findViewById4);
        View findViewById5 = findViewById(R.id.imgPlayPause);
        sx1.e(findViewById5, "findViewById(R.id.imgPlayPause)");
        setImgPlayPause((ImageView) findViewById5);
        // Must run after the view lookups, because the CoverImageLoader below reads getDiscView().
        this.requestManager = zu.f(this);
        f40 requestOptions = new f40()
                .e(mx.a)
                .b();
        this.requestOptions = requestOptions;
        Context mContext = getContext();
        Resources resources;
        // Falls back to 400 when there is no context or resources.
        if (mContext != null && (resources = mContext.getResources()) != null) {
            animTime = resources.getInteger(android.R.integer.config_mediumAnimTime);
        } else {
            animTime = 400;
        }
        Context context = getContext();
        Drawable drawable = k9.getDrawable(context, R.drawable.default_big_discview_play_bar);
        this.playBarDrawable = drawable;
        // Binds the disc view, the play bar placeholder and animTime to one loader tagged "disc".
        // The listener is attached right after.
        CoverImageLoader builder = new CoverImageLoader(requestManager, getDiscView(), drawable, animTime, "disc");
        this.discAnimator = builder;
        if (builder != null) {
            builder.loadListener = new MiniPlayerTag(this);
        }
    }

    /**
     * Nothing to clear: the views and loader persist for the life of this view.
     */
    @Override public void reset() {
    }

    public final void setDiscView(DiscView discView) {
        sx1.f(discView, "<set-?>");
        this.discView = discView;
    }

    public final void setImgPlayPause(ImageView imageView) {
        sx1.f(imageView, "<set-?>");
        this.imgPlayPause = imageView;
    }

    public final void setInfoView(ViewGroup viewGroup) {
        sx1.f(viewGroup, "<set-?>");
        this.infoView = viewGroup;
    }

    public final void setLayout(View view) {
        sx1.f(view, "<set-?>");
        this.layout = view;
    }

    /**
     * true shows the playing text and starts the disc spin; false shows the not-playing text and
     * stops it. The icon resource also changes with the flag.
     */
    public final void setPlaybackState(boolean z) {
        if(z){
            getTvState().setText(R.string.mini_player_state_playing);
            getImgPlayPause().setImageResource(R.drawable.ic_mini_play);
            getDiscView().startRotation();
        }else{
            getTvState().setText(R.string.mini_player_state_not_playing);
            getImgPlayPause().setImageResource(R.drawable.ic_mini_pause);
            getDiscView().stopRotation();
        }
    }

    /**
     * Intentionally empty. The label, icon and spin change only through setPlaybackState.
     */
    @Override public void setPlaying(boolean z) {
    }

    public final void setTvState(TextView textView) {
        sx1.f(textView, "<set-?>");
        this.tvState = textView;
    }

    public final void setTvTitle(TextView textView) {
        sx1.f(textView, "<set-?>");
        this.tvTitle = textView;
    }

    /**
     * Shows the stroked ring over the disc while playing and clears the foreground otherwise.
     */
    public static void updateDiscForeground(MiniPlayerView player, boolean isPlaying) {
        sx1.f(player, "this$0");

        if (!isPlaying) {
            DiscView discView = player.getDiscView();
            discView.setForeground(null);
        } else {
            DiscView discView2 = player.getDiscView();
            discView2.setForeground(player.getCircleBg());
        }
    }

    private final GradientDrawable getCircleBg() {

        return (GradientDrawable) circleBgLazy.getValue();
    }
}
