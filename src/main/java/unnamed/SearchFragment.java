/*
 * Drives a TV search screen in which an on-screen keyboard feeds an input field. Each trimmed text
 * change of two or more characters fetches suggestions, which are laid out as horizontal result
 * rows for videos, songs, playlists and artists, followed by a search-again button. While idle,
 * the screen shows a row of hot keywords and up to six history entries, and picking one fills the
 * input and saves it to history. dispatchKeyEvent moves D-pad focus between keyboard, history,
 * voice button, keyword row and result rows, using remembered-focus fields that the other methods
 * keep updated.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.widget.view.HorizontalLockedScrollView;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.ZKeyboardView;

/**
 * The fragment is the input field's TextWatcher, where only afterTextChanged does work, and the
 * voice button's click listener; keyword chips, history items and result rows get their own
 * listener objects below.
 */
public final class SearchFragment extends BaseTvFragment implements TextWatcher, View.OnClickListener
{

    /**
     * Created in onActivityCreated and handed to the video, song and playlist adapters when they
     * are first built; the artist adapter gets a loader from ImageLoader2.fromContext instead.
     */
    ImageLoader3 imageLoader;
    /**
     * Recognizer output stored by onActivityResult and applied in onResume, which uses only the
     * first entry and then clears and nulls the list so it is applied once.
     */
    private List<String> pendingVoiceResults;
    public LinearLayout suggestionContainer;
    LinearLayout historyContainer;
    EditText searchInput;
    LinearLayout keyboardContainer;
    public FrameLayout searchAgainButton;
    View searchAgainItem;
    View searchBar;
    View searchBackground;
    /**
     * Set true as soon as a non-empty, valid cache string is found, even when the cache turns out
     * to be older than a day; showHotKeywords clears the existing chips only while this is true,
     * so a later network list replaces cached chips instead of being appended to them.
     */
    boolean hotKeywordsLoaded = false;
    boolean topKeywordsRequested = false;

    /**
     * Each of the four result lists, with its adapter and container, stays null until a response
     * contains that kind of item, and every response that has that kind replaces the list and
     * container with newly inflated views; the many null and visibility checks elsewhere depend on
     * this.
     */
    public TvRecyclerView songsList;
    SongAdapter songAdapter;
    LinearLayout songsContainer;
    public TvRecyclerView artistsList;
    ArtistAdapter artistAdapter;
    LinearLayout artistsContainer;
    public TvRecyclerView playlistsList;
    PlaylistAdapter playlistAdapter;
    LinearLayout playlistsContainer;
    public TvRecyclerView videosList;
    VideoAdapter videoAdapter;
    LinearLayout videosContainer;

    // Margin of a view inside the keyboard's FrameLayout, given in dp
    private static void setKeyboardBottomMargin(final View v, final int dp)
    {
        ((FrameLayout.LayoutParams) v.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(dp);
        v.requestLayout();
    }

    private Animation cursorAnimation;

    /**
     * Last keyboard key reported through receiveFocusedView; dispatchKeyEvent uses its id to find
     * edge keys and refocuses it when leaving history or the voice button to the right.
     */
    private View focusedView;
    /**
     * Remembered keyword chip, reset to the first chip whenever showHotKeywords rebuilds the row
     * and updated as LEFT/RIGHT move along it; the up-moves from result rows and the search-again
     * button focus it directly.
     */
    public View focusedSuggestion;
    LinearLayout mainList;
    HorizontalLockedScrollView suggestionHorizontalScroll;
    ScrollView suggestionScroll;

    ImageView voiceButton;
    LinearLayout errorContainer;
    TextView errorText;
    TextView keywordText;
    ZKeyboardView keyboardView;
    View cursorView;
    TextView searchHint;
    ScrollView historyScroll;
    private View lastFocusedView;
    ArrayList<String> searchHistory;
    /**
     * Remembered history item, reset to the first child on every history rebuild and updated by
     * UP/DOWN inside the list; LEFT from the keyboard and from the voice button jumps back to it.
     */
    View focusedHistoryItem;

    public boolean keyboardShown = false;
    /**
     * Changed only by addToHistory; afterTextChanged skips the network request when the trimmed
     * text equals it, so after choosing "rock", typing back to exactly "rock" does not fetch
     * again.
     */
    public String lastKeyword = "";
    /**
     * Set by a history click so that the rebuilt history list takes focus; pendingResultsFocus is
     * set by a keyword click so that the first visible result row takes focus when results arrive.
     * History focus is skipped while a results focus is still pending.
     */
    private boolean pendingHistoryFocus = false;
    boolean pendingResultsFocus = false;
    /**
     * True while the input is empty or the last search found nothing, false once result rows are
     * shown; restoreFocus and focusResults choose between the keyword row and the result rows with
     * it.
     */
    public boolean showingSuggestions = true;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms; a cached hot keyword list is shown only when its age is
     * strictly less, so a 23-hour-old cache (82,800,000 ms) is used and a 25-hour-old one is not.
     */
    private final long dayMillis = 1000 * 60 * 60 * 24;

    /**
     * The autoFocus flag travels in the arguments bundle so that it survives recreation;
     * onViewCreated reads it, treats missing arguments as false, and when it is true focuses the
     * input and slides the keyboard in.
     */
    public static SearchFragment newInstance(final boolean autoFocus)
    {
        final SearchFragment frag = new SearchFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("autoFocus", autoFocus);
        frag.setArguments(bundle);
        return frag;
    }

    public SearchFragment()
    {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final ViewGroup v = createRootView(R.layout.frag_search, inflater);

        searchBar = v.findViewById(R.id.ll_searchBar);


        searchBackground = v.findViewById(R.id.backgroundSearch);
        suggestionContainer = v.findViewById(R.id.ll_searchSuggestion);

        historyContainer = v.findViewById(R.id.ll_searchHistory);
        keyboardView = v.findViewById(R.id.zKeyboardView);
        voiceButton = v.findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);

        searchInput = v.findViewById(R.id.edt_searchKeyWord);
        searchHint = v.findViewById(R.id.tv_searchHint);
        // The hint starts visible because the input starts empty; afterTextChanged hides it for
        // any non-blank text.
        searchHint.setVisibility(View.VISIBLE);
        cursorView = v.findViewById(R.id.cursorView);
        searchInput.addTextChangedListener(this);

        mainList = v.findViewById(R.id.ll_mainList);

        suggestionHorizontalScroll = v.findViewById(R.id.suggestionHorizontalScrollView);
        suggestionScroll = v.findViewById(R.id.searchSuggestionScrollView);

        errorContainer = v.findViewById(R.id.ll_errorContainer);
        errorText = v.findViewById(R.id.tv_error_search);
        keywordText = v.findViewById(R.id.tv_keyWord);

        keyboardContainer = v.findViewById(R.id.keyboardContainer);

        historyScroll = v.findViewById(R.id.historyScrollView);

        // The voice button is hidden when Build.MANUFACTURER exactly equals one of the two listed
        // strings (case-sensitive, and a null manufacturer simply fails both tests) or when
        // DeviceUtils reports a large screen; otherwise it is shown.
        String man = Build.MANUFACTURER;
        final boolean tablet = DeviceUtils.isLargeScreen(MainApplication.getInstance());

        if ("droidlogic".equals(man) || "amlogic".equals(man) || tablet)
        {
            voiceButton.setVisibility(View.GONE);
        } else
        {
            voiceButton.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments count as autoFocus false, so a fragment created without newInstance
        // opens with the keyboard hidden.
        final boolean autoFocus = getArguments() != null && getArguments().getBoolean("autoFocus");

        cursorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blinking_cursor_anim);

        lastFocusedView = null;

        // The keyboard height is known only after the first layout, so this one-shot listener
        // waits for it, removes itself on the first call and then parks the keyboard off-screen;
        // the older removeGlobalOnLayoutListener name is used before Jelly Bean because the newer
        // method was added in that API level.
        keyboardContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (AndroidUtils.isJellyBeanOrLater())
                {
                    keyboardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else
                {
                    keyboardContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // For a measured height of 300 this passes -300, which setKeyboardBottomMargin
                // turns into a bottom margin of dpToPx(-300); this is the same hidden position
                // that the hiding animation in createKeyboardAnimation ends on.
                setKeyboardBottomMargin(keyboardContainer, -keyboardContainer.getMeasuredHeight());
            }
        });

        new android.os.Handler().postDelayed(new Runnable()
        {
            public void run()
            {
            }
        }, 500L);

        // The history arrives through a callback and the list is rebuilt on the main thread, so
        // the history column can still be empty when onViewCreated returns.
        loadSearchHistory();

        // The dimming background is shown only while the speech recognizer runs; onClick turns it
        // on and onActivityResult turns it off.
        searchBackground.setVisibility(View.GONE);

        // Focus on the voice button hides the blinking cursor and records the button in
        // lastFocusedView, as the key handler does for the other focus areas.
        voiceButton.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    lastFocusedView = v;

                    setCursorVisible(false);
                }
            }
        });

        // The cached hot keywords are stored as Gson JSON of HotKeywordsCache under the
        // HOT_KEYWORD preference; the string must be non-empty and pass StringUtils2.isValid
        // before parsing, and the list is shown only if it is present and younger than dayMillis.
        if (!hotKeywordsLoaded)
        {
            String _keywordListCache = PreferenceHelper.getStringOrEmpty(getContext(), "HOT_KEYWORD");

            if (!TextUtils.isEmpty(_keywordListCache) && StringUtils2.isValid(_keywordListCache))
            {
                hotKeywordsLoaded = true;

                HotKeywordsCache cache = new Gson().fromJson(_keywordListCache, HotKeywordsCache.class);


                if (cache != null
                    && cache.mList != null
                    && System.currentTimeMillis() - cache.timestamp < dayMillis)
                {
                    showHotKeywords(cache.mList);
                }
            }

        }

        // Each success calls showHotKeywords, which replaces any cached chips because
        // hotKeywordsLoaded is then true; onError does nothing, so a failed request leaves the
        // cached chips, or an empty row, in place.
        if (!topKeywordsRequested)
        {
            subscribe(MusicApiClient.getInstance().getTopKeywords(),
                new MultipleEndSingleObserver<List<String>>()
                {
                    @Override
                    protected void onSuccess(final List<String> list, final boolean wasFinished)
                    {
                        showHotKeywords(list);
                    }

                    @Override
                    protected void onError(final Throwable e)
                    {

                    }
                });
        }

        // Must run after the keyboard listeners are set up, because focusSearchInput starts the
        // keyboard slide-in animation.
        if (autoFocus)
        {
            focusSearchInput();
        }
    }

    @Override
    public boolean isSwipeEnabled()
    {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The loader has to exist before showSuggestionResult builds adapters, which receive it
        // when they are first constructed.
        imageLoader = ImageLoader2.createLoader(this);
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // Detaches the fragment as watcher so that text changes on a dying view no longer
            // reach afterTextChanged, which touches other views; any exception here is printed and
            // teardown continues.
            if (searchInput != null)
            {
                searchInput.removeTextChangedListener(this);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // Adapters are detached from whichever lists were ever built, while the adapter fields
            // themselves are kept; an exception is printed and super.onDestroy still runs.
            if (videosList != null)
            {
                videosList.setAdapter(null);
            }
            if (songsList != null)
            {
                songsList.setAdapter(null);
            }
            if (playlistsList != null)
            {
                playlistsList.setAdapter(null);
            }
            if (artistsList != null)
            {
                artistsList.setAdapter(null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    @Override
    public void onClick(final View v)
    {
        // Only the voice button is registered with this listener; other ids fall through to the
        // empty default.
        switch (v.getId())
        {
            case R.id.iv_voice:
                try
                {
                    Intent voiceSearch = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    Context appContext = MainApplication.getAppContext();
                    PackageManager pm = appContext.getPackageManager();
                    // An empty match list means no activity can handle speech recognition, so a
                    // dialog offers to open the store page through IntentUtils instead; OK opens
                    // it and Cancel does nothing.
                    List<ResolveInfo> activities = pm.queryIntentActivities(voiceSearch, 0);
                    if (activities.size() == 0)
                    {
                        AlertDialogFragment.Builder build = new AlertDialogFragment.Builder();
                        build.message = getString(R.string.not_support_wanna_install);
                        build.cancelLabel = getString(R.string.cancel);
                        build.okLabel = getString(R.string.ok);
                        build.title = getString(R.string.alert);
                        AlertDialogFragment dialog = build.build();
                        dialog.setCallback(new AlertDialogFragment.DialogCallback()
                        {
                            @Override
                            public void onMessageAlertDialogOkClicked()
                            {
                                IntentUtils.INSTANCE.openGoogleServicePlayStore(getContext());
                            }

                            @Override
                            public void onMessageAlertDialogCancelClicked()
                            {

                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                    }
                    else
                    {
                        // Recognition starts only while the activity is alive, asking for
                        // free-form language and a single result; request code 100 is the one
                        // onActivityResult checks, and both overlays shown here are hidden again
                        // there.
                        if (getActivity() != null && !getActivity().isFinishing())
                        {
                            voiceSearch.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                            voiceSearch.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

                            getActivity().startActivityForResult(voiceSearch, 100);
                            searchBackground.setVisibility(View.VISIBLE);
                            if (getActivity() instanceof MainActivity)
                            {
                                ((MainActivity) getActivity()).hideBySearchView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e)
                {
                    // Any exception from the package query, dialog or launch is caught and shown
                    // as the generic player_error toast.
                    ToastHelper.showInfoMessage(getContext(), getString(R.string.player_error));
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {

    }

    @Override
    public void onTextChanged(final CharSequence seq, final int start, final int before, final int count)
    {

    }

    @Override
    public void afterTextChanged(final Editable s)
    {
        final String text;

        if (s != null)
        {
            text = s.toString().trim();
        } else
        {
            text = "";
        }

        // Compares the trimmed text, so input made only of spaces still shows the hint.
        searchHint.setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);

        // A new one-shot listener is added on every change and removes itself after firing; it
        // reads the field again at layout time rather than using the captured text, so it acts on
        // whatever the field holds after that layout.
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (AndroidUtils.isJellyBeanOrLater())
                {
                    searchInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else
                {
                    searchInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if (searchInput.getText().toString().trim().isEmpty())
                {
                    // With an empty field the old result rows and the search-again button are
                    // hidden but kept, and showingSuggestions goes back to true so that
                    // restoreFocus returns to the keyword row.
                    mainList.setVisibility(View.VISIBLE);

                    if (videosList != null)
                    {
                        videosList.setVisibility(View.GONE);
                    }
                    if (songsList != null)
                    {
                        songsList.setVisibility(View.GONE);
                    }
                    if (playlistsList != null)
                    {
                        playlistsList.setVisibility(View.GONE);
                    }
                    if (artistsList != null)
                    {
                        artistsList.setVisibility(View.GONE);
                    }
                    if (searchAgainButton != null)
                    {
                        searchAgainButton.setVisibility(View.GONE);
                    }

                    showingSuggestions = true;
                }
                else
                {
                    showingSuggestions = false;
                }
            }
        });

        // Example: "r" makes no request, "ro" makes one, and if lastKeyword is "ro" because that
        // keyword was just added to history, "ro" is skipped; trimming means " ro " counts the
        // same as "ro".
        if (text.length() >= 2 && !TextUtils.equals(lastKeyword, text))
        {
            // The previous result boxes are removed and the list hidden before the request, so the
            // response always starts from an empty mainList; showSuggestionResult makes it visible
            // again.
            mainList.removeAllViews();
            mainList.setVisibility(View.GONE);

            showLoadingView();

            MusicApiClient apiClient = MusicApiClient.getInstance();
            // The query is sent lowercased, so "Rock Ballad" is requested as "rock ballad", while
            // the unlowered text is the one passed on for display and history.
            String query = !TextUtils.isEmpty(text) ? text.toLowerCase() : text;
            subscribe(apiClient.getService()
                    .getSearchSuggestion("http://ac.music-search.example/complete/mobile?type=artist,song,album,video&num=50",
                        query)
                    .a(new RequestTransformer(apiClient.mContext))
                    .a(new MusicApiClient.SuggestionTransformer(apiClient)),
                new MultipleEndSingleObserver<ArrayList<SuggestionGroup>>()
                {
                    @Override
                    protected void onSuccess(final ArrayList<SuggestionGroup> response, final boolean wasFinished)
                    {
                        // The text captured for this edit becomes the keyword shown on an empty
                        // result and the keyword that result clicks add to history; failures are
                        // ignored, so mainList stays hidden after an error.
                        showSuggestionResult(response, text);
                    }

                    @Override
                    protected void onError(final Throwable e)
                    {

                    }
                });
        }
    }

    /**
     * Shows the custom cursor view with the blinking animation, or hides it and stops the
     * animation; the null check allows calls before onCreateView has found the view.
     */
    private void setCursorVisible(boolean visible)
    {
        if (cursorView != null)
        {
            if (visible)
            {
                cursorView.setVisibility(View.VISIBLE);
                cursorView.startAnimation(cursorAnimation);
            } else
            {
                cursorView.setVisibility(View.GONE);
                cursorView.clearAnimation();
            }
        }
    }

    /**
     * Moves focus from the keyboard or history up into the content above. When showingSuggestions
     * is true and the no-result message is visible, it goes to the remembered or first keyword
     * chip; otherwise the current keyword is added to history and focus goes to the first visible
     * area from top to bottom. In both cases the keyboard slides away first.
     */
    private void focusResults()
    {
        if (showingSuggestions && errorContainer != null && errorContainer.getVisibility() == View.VISIBLE)
        {
            animateKeyboard(true);

            if (focusedSuggestion != null)
                focusedSuggestion.requestFocus();
            else
            {
                if (suggestionContainer != null && suggestionContainer.getChildCount() > 0)
                {
                    focusedSuggestion = suggestionContainer.getChildAt(0);
                    focusedSuggestion.requestFocus();
                }
            }
        }
        else
        {
            // Moving up into the results counts as using the keyword: addToHistory moves it to the
            // front if already stored and reloads the history list.
            if (lastKeyword != null && !lastKeyword.isEmpty())
            {
                addToHistory(lastKeyword);
            }

            animateKeyboard(true);

            // The order is videos, songs, playlists, artists, the search-again button, the
            // remembered chip and then the first chip, matching the order showSuggestionResult
            // adds the boxes in.
            if (videosList != null && videosList.getVisibility() == View.VISIBLE)
                videosList.restoreFocus();
            else if (songsList != null && songsList.getVisibility() == View.VISIBLE)
                songsList.restoreFocus();
            else if (playlistsList != null && playlistsList.getVisibility() == View.VISIBLE)
                playlistsList.restoreFocus();
            else if (artistsList != null && artistsList.getVisibility() == View.VISIBLE)
                artistsList.restoreFocus();
            else if (searchAgainButton != null && searchAgainButton.getVisibility() == View.VISIBLE)
                searchAgainButton.requestFocus();
            else if (focusedSuggestion != null)
                focusedSuggestion.requestFocus();

            else if (suggestionContainer != null && suggestionContainer.getChildCount() > 0)
            {
                focusedSuggestion = suggestionContainer.getChildAt(0);
                focusedSuggestion.requestFocus();
            }
        }
    }

    @Override
    public boolean hasFocus()
    {
        // Focus is judged on the root view's parent, so focus in any view under that container
        // counts as this fragment having focus.
        return rootView != null && ((ViewGroup) rootView.getParent()).hasFocus();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Voice results are applied here instead of in onActivityResult; setText fires
        // afterTextChanged, so a recognized phrase of two or more characters starts a suggestion
        // request, and the phrase is stored with saveSearchKeyword and logged.
        if (pendingVoiceResults != null && !pendingVoiceResults.isEmpty())
        {
            String keyword = pendingVoiceResults.get(0);

            if (searchInput != null && !TextUtils.isEmpty(keyword))
            {
                searchInput.setText(keyword);
                saveSearchKeyword(keyword);

                PlaybackLogger.logSearchVoiceClick(keyword);
            }
            // Clearing and nulling the list stops the same recognized phrase from being applied
            // again on the next resume.
            pendingVoiceResults.clear();
            pendingVoiceResults = null;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // The analytics event is logged for every result, whatever its request code.
        AnalyticsHelper.logSelectContent("voice search result ".concat(String.valueOf(resultCode)));

        // 100 is the request code onClick starts recognition with; the overlays shown there are
        // hidden even when the user cancels, and results are kept only for RESULT_OK with data.
        if (requestCode == 100)
        {
            if (searchBackground != null)
            {
                searchBackground.setVisibility(View.GONE);
            }
            if (getActivity() instanceof MainActivity)
            {
                ((MainActivity) getActivity()).hideBySearchView.setVisibility(View.GONE);
            }
            if (data != null && resultCode == Activity.RESULT_OK)
            {
                pendingVoiceResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Persists one keyword through RequestManager.addHistory without touching the in-memory
     * searchHistory list; addToHistory follows it with a reload, while onResume calls it for voice
     * phrases without one.
     */
    private static void saveSearchKeyword(final String keyword)
    {
        RequestManager.getInstance();
        RequestManager.addHistory(keyword);
    }

    /**
     * Asks RequestManager for the stored history. The callback copies the list into searchHistory
     * and, on the main thread, rebuilds the history column with at most six items, resets
     * focusedHistoryItem and, if a history click asked for it, focuses the first item.
     */
    private void loadSearchHistory()
    {
        RequestManager.getInstance();
        RequestManager.loadHistory(new RequestManager.Callback()
        {
            @Override
            public void onResult(final String tag, final Object data)
            {
                // The callback acts only on the GET_SEARCH_HISTORY_LIST tag with a List payload;
                // any other result leaves searchHistory and the column unchanged.
                if ("GET_SEARCH_HISTORY_LIST".equals(tag) && data != null && data instanceof List)
                {
                    searchHistory = new ArrayList<>();
                    searchHistory.addAll((List<String>) data);
                    runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                if (searchHistory != null && searchHistory.size() > 0)
                                {
                                    // At most six items are shown: nine stored keywords give six
                                    // views, the first six in stored order.
                                    int size = searchHistory.size() > 6 ? 6 : searchHistory.size();

                                    historyContainer.removeAllViews();
                                    for (int i = 0; i < size; i++)
                                    {
                                        View historyItem = LayoutInflater.from(getContext()).inflate(R.layout.search_item, null);
                                        // The ids run from 20 to 25, which never overlap the
                                        // keyword chips' ids that start at 80.
                                        historyItem.setId(i + 20);
                                        historyItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        historyItem.setPadding(ViewUtils.dpToPx(10), ViewUtils.dpToPx(5), ViewUtils.dpToPx(10), ViewUtils.dpToPx(5));
                                        final TextView textView = historyItem.findViewById(R.id.tv_history);

                                        String keyWord = searchHistory.get(i);

                                        textView.setText(keyWord);

                                        // Focus swaps between focused and normal backgrounds and
                                        // text colors; the chips in showHotKeywords use the same
                                        // pair.
                                        historyItem.setOnFocusChangeListener(new View.OnFocusChangeListener()
                                        {
                                            @Override
                                            public void onFocusChange(View v, boolean hasFocus)
                                            {
                                                if (hasFocus)
                                                {
                                                    ViewUtils2.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.history_item_focus));
                                                    textView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.black_333333));
                                                } else
                                                {
                                                    ViewUtils2.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.history_item_nor));
                                                    textView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.focus_key_background));
                                                }
                                            }
                                        });

                                        // The keyword is kept in the tag, because
                                        // historyClickListener reads it from there.
                                        historyItem.setTag(keyWord);
                                        historyItem.setOnClickListener(historyClickListener);
                                        historyContainer.addView(historyItem);

                                        // The 10dp gap below each item is set after addView,
                                        // because only then are the parameters the LinearLayout's
                                        // own type that the cast needs.
                                        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) historyItem.getLayoutParams();
                                        llp.setMargins(0, 0, 0, ViewUtils.dpToPx(10));
                                        historyItem.setLayoutParams(llp);
                                    }

                                    // Every rebuild resets the remembered history item to the
                                    // first child, so DPAD_LEFT from the keyboard lands at the top
                                    // of the list.
                                    focusedHistoryItem = historyContainer.getChildAt(0);
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // Focus is taken only when a history click asked for it and no keyword
                            // click is waiting for results; the flag is cleared only once an item
                            // actually exists to take focus, so an empty list keeps the request
                            // open for the next load.
                            if (pendingHistoryFocus && !pendingResultsFocus)
                            {
                                historyScroll.scrollTo(0, 0);
                                if (historyContainer.getChildCount() > 0)
                                {
                                    historyContainer.getChildAt(0).requestFocus();

                                    pendingHistoryFocus = false;
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Trims the keyword, puts it into searchHistory, persists it, reloads the column from storage
     * and sets lastKeyword. Null or empty input does nothing, and whitespace-only input gets
     * through the emptiness test and is trimmed to an empty string.
     */
    public final void addToHistory(String keyword)
    {
        if (keyword != null && !TextUtils.isEmpty(keyword))
        {
            keyword = keyword.trim();

            // Example: with ["a","b","c"], adding "c" gives ["c","a","b"], while adding "d"
            // appends it as ["a","b","c","d"]; either way loadSearchHistory then replaces the list
            // with the stored order.
            if (searchHistory != null && searchHistory.contains(keyword))
            {
                searchHistory.remove(keyword);
                searchHistory.add(0, keyword);
            } else
            {
                if (searchHistory == null)
                {
                    searchHistory = new ArrayList<>();
                }
                searchHistory.add(keyword);
            }
            saveSearchKeyword(keyword);

            loadSearchHistory();

            lastKeyword = keyword;
        }
    }

    /**
     * setText must run before addToHistory: afterTextChanged fires inside setText while
     * lastKeyword still holds the old value, so the request is made, whereas addToHistory first
     * would set lastKeyword to the same text and the request would be skipped. pendingResultsFocus
     * makes the async results take focus once they arrive.
     */
    private View.OnClickListener suggestionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            if (v != null && v.getTag() instanceof String)
            {
                pendingResultsFocus = true;

                final String keyword = v.getTag().toString();

                searchInput.setText(keyword);
                addToHistory(keyword);
                keyboardView.setSearchKeyword(keyword);

                PlaybackLogger.logSearchHotClick(keyword);
            }
        }
    };

    /**
     * Works like the chip listener, with the same setText-then-addToHistory order, but sets
     * pendingHistoryFocus so that the history reload started by addToHistory puts focus back on
     * the first history item.
     */
    View.OnClickListener historyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            if (v != null && v.getTag() instanceof String)
            {
                pendingHistoryFocus = true;

                final String keyword = v.getTag().toString();

                searchInput.setText(keyword);
                addToHistory(keyword);
                keyboardView.setSearchKeyword(keyword);

                PlaybackLogger.logSearchHistoryClick(keyword);
            }
        }
    };

    /**
     * Builds one focusable chip per keyword in the horizontal suggestion row, with the keyword in
     * its tag for suggestionClickListener. A null or empty list leaves the row as it is, and when
     * hotKeywordsLoaded is false the new chips are appended to any existing ones.
     */
    final void showHotKeywords(List<String> list)
    {
        if (list == null || list.isEmpty())
        {
            return;
        }

        if (hotKeywordsLoaded && suggestionContainer != null && suggestionContainer.getChildCount() > 0)
        {
            suggestionContainer.removeAllViews();
        }

        for (int i = 0; i < list.size(); i++)
        {
            View keywordItemView = LayoutInflater.from(getContext()).inflate(R.layout.search_item, null);
            keywordItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            keywordItemView.setPadding(ViewUtils.dpToPx(10), ViewUtils.dpToPx(5), ViewUtils.dpToPx(10), ViewUtils.dpToPx(5));
            // Chip ids are 80 plus the index, so the third chip gets id 82.
            keywordItemView.setId(i + 80);
            keywordItemView.setTag(list.get(i));
            keywordItemView.setOnClickListener(suggestionClickListener);

            final TextView keywordView = keywordItemView.findViewById(R.id.tv_history);
            keywordView.setText(list.get(i));

            keywordItemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        ViewUtils2.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.history_item_focus));
                        keywordView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.black_333333));
                    } else
                    {
                        ViewUtils2.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.history_item_nor));
                        keywordView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.focus_key_background));
                    }

                }
            });

            // The 15dp right margin spaces the chips horizontally; it is set after addView for the
            // same LayoutParams reason as the history items.
            suggestionContainer.addView(keywordItemView);

            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) keywordItemView.getLayoutParams();
            llp.setMargins(0, 0, ViewUtils.dpToPx(15), 0);
            keywordItemView.setLayoutParams(llp);
        }

        // The remembered chip is reset to the first chip after each rebuild; the early return
        // above guarantees that a child exists.
        focusedSuggestion = suggestionContainer.getChildAt(0);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The isRegistered checks keep one registration per start/stop cycle, so bus events such
        // as keyboard text and focused keys arrive only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the text of the posted StringBuilderHolder into the input; this goes through setText,
     * so afterTextChanged and the suggestion request follow just as for typing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displaySearchText(StringBuilderHolder searchText)
    {
        if (searchText != null)
        {
            String text = searchText.builder.toString();
            searchInput.setText(text.isEmpty() ? "" : text);
        }
    }

    /**
     * The subscription is sticky, so a focused-key event posted before the onStart registration
     * can still arrive; the view becomes both focusedView and lastFocusedView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveFocusedView(ViewWrapper view)
    {
        if (view != null)
        {
            focusedView = view.view;
            lastFocusedView = focusedView;
        }
    }

    /**
     * Focuses and enables the input, then slides the keyboard in with animateKeyboard(false),
     * which also starts the blinking cursor and focuses a key when the animation ends.
     */
    private void focusSearchInput()
    {
        searchInput.requestFocus();
        searchInput.setEnabled(true);

        animateKeyboard(false);
    }

    /**
     * With suggestions showing and chips visible, focus returns to the remembered chip or the
     * first one. Otherwise a set pendingFocusView decides: a TvRecyclerView restores its own
     * focus, the search-again button is focused, and any other view sends focus to the first chip.
     * Only when none of these applies does the base class decide.
     */
    @Override
    public boolean restoreFocus()
    {
        if (showingSuggestions)
        {
            if (suggestionContainer != null && suggestionContainer.getChildCount() > 0 && suggestionContainer.getVisibility() == View.VISIBLE)
            {
                if (focusedSuggestion == null)
                {
                    focusedSuggestion = suggestionContainer.getChildAt(0);
                }

                if (focusedSuggestion != null)
                {
                    focusedSuggestion.requestFocus();
                }
                return true;
            }
        } else if (pendingFocusView != null)
        {
            if (pendingFocusView instanceof TvRecyclerView)
            {
                ((TvRecyclerView) pendingFocusView).restoreFocus();
                return true;
            } else if (pendingFocusView == searchAgainButton)
            {
                searchAgainButton.requestFocus();
                return true;
            }

            // This branch returns true even when there is no chip to focus.
            if (suggestionContainer.getChildAt(0) != null)
                suggestionContainer.getChildAt(0).requestFocus();

            return true;
        }

        return super.restoreFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only key-down events are routed; key-up events and any key the branches below do not
        // consume return false so that normal handling continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {

            try
            {
                // focusedView is the last keyboard key, reported through the sticky ViewWrapper
                // event. Keyboard
                // navigation is checked first, and the other focus areas are checked only when
                // that view has lost focus.
                if (focusedView != null && focusedView.hasFocus())
                {
                    int id = focusedView.getId();

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        // These are the left-most keys of each keyboard row; LEFT from them goes
                        // to the voice button if visible, else to the remembered history item,
                        // else the event is handed to postKeyEvent, and in every case it is
                        // consumed.
                        if (id == R.id.tv_keyQ || id == R.id.tv_keyA || id == R.id.tv_keyZ
                            || id == R.id.tv_keyOne || id == R.id.tv_keyFour || id == R.id.tv_keySeven)
                        {
                            // back to ... voice key or history
                            if (voiceButton.getVisibility() == View.VISIBLE)
                            {
                                voiceButton.requestFocus();
                                return true;
                            }
                            else if (historyContainer != null && historyContainer.getChildCount() > 0 && historyContainer.getVisibility() == View.VISIBLE)
                            {
                                focusedHistoryItem.requestFocus();
                                return true;
                            }

                            postKeyEvent(focusedView, event);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        // These are the top-row keys and the delete key; UP from them leaves the
                        // keyboard through focusResults, which also slides the keyboard away.
                        if (id == R.id.tv_keyQ || id == R.id.tv_keyW || id == R.id.tv_keyE || id == R.id.tv_keyR || id == R.id.tv_keyT || id == R.id.tv_keyY || id == R.id.tv_keyU || id == R.id.tv_keyI || id == R.id.tv_keyO || id == R.id.tv_keyP
                            || id == R.id.tv_keyThree || id == R.id.tv_keyAmpersand || id == R.id.tv_keyHash || id == R.id.tv_keyOpenParentheses || id == R.id.tv_keyCloseParentheses
                            || id == R.id.tv_keyOne || id == R.id.tv_keyTwo
                            || id == R.id.iv_delete
                        )
                        {
                            //back to suggestion tags
                            focusResults();
                            return true;
                        }
                    }
                } else if (historyContainer != null && historyContainer.hasFocus())
                {
                    // Any focus inside the history column updates the remembered item, so the
                    // position is kept when focus leaves and comes back.
                    focusedHistoryItem = historyContainer.getFocusedChild();
                    lastFocusedView = focusedHistoryItem;

                    int index = historyContainer.indexOfChild(focusedHistoryItem);

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {
                        if (voiceButton.getVisibility() == View.VISIBLE)
                        {
                            voiceButton.requestFocus();
                            return true;
                        }
                        // go back to keyboard
                        if (focusedView != null)
                        {
                            focusedView.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        // DOWN stops at the last item: with six items, index 5 stays focused and
                        // the key is still consumed.
                        if (index < historyContainer.getChildCount() - 1)
                        {
                            focusedHistoryItem = historyContainer.getChildAt(index + 1);
                            focusedHistoryItem.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        // UP from the first item leaves history through focusResults, and from any
                        // lower item it moves up one.
                        if (index == 0)
                        {
                            // go to suggestion
                            focusResults();
                            return true;
                        }

                        if (index > 0)
                        {
                            focusedHistoryItem = historyContainer.getChildAt(index - 1);
                            focusedHistoryItem.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        // LEFT from history is handed to postKeyEvent with the focused item, and
                        // the key is consumed.
                        postKeyEvent(focusedHistoryItem, event);
                        return true;
                    }
                } else if (voiceButton.hasFocus())
                {
                    // From the voice button, LEFT goes to history when it has items (and is
                    // consumed either way), RIGHT returns to the last keyboard key and UP goes
                    // through focusResults.
                    lastFocusedView = voiceButton;

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        // back to history
                        if (historyContainer != null && historyContainer.getChildCount() > 0 && historyContainer.getVisibility() == View.VISIBLE)
                        {
                            focusedHistoryItem.requestFocus();
                            return true;
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {
                        focusedView.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        focusResults();
                        return true;
                    }
                } else if (suggestionContainer.hasFocus())
                {
                    // The chip row is navigated by hand: LEFT and RIGHT step through the children
                    // and stop at the ends, LEFT on the first chip is handed to postKeyEvent, UP
                    // goes to the input and keyboard, and DOWN goes to the first visible result
                    // row.
                    focusedSuggestion = suggestionContainer.getFocusedChild();

                    View suggestionView = focusedSuggestion;

                    int index = suggestionContainer.indexOfChild(focusedSuggestion);

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        if (index == 0)
                        {
                            //back to keyboard or voicekey
                            postKeyEvent(suggestionView, event);
                            return true;
                        }

                        if (index > 0)
                        {
                            focusedSuggestion = suggestionContainer.getChildAt(index - 1);
                            focusedSuggestion.requestFocus();
                        }

                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {
                        if (index < suggestionContainer.getChildCount() - 1)
                        {
                            focusedSuggestion = suggestionContainer.getChildAt(index + 1);
                            focusedSuggestion.requestFocus();
                        }

                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        focusSearchInput();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        // The result rows are tried top-down in the order videos, songs,
                        // playlists, artists; with none visible the key is still consumed.
                        if (videosList != null && videosList.getVisibility() == View.VISIBLE)
                        {
                            videosList.restoreFocus();
                            return true;
                        } else if (songsList != null && songsList.getVisibility() == View.VISIBLE)
                        {
                            songsList.restoreFocus();
                            return true;
                        } else if (playlistsList != null && playlistsList.getVisibility() == View.VISIBLE)
                        {
                            playlistsList.restoreFocus();
                            return true;
                        } else if (artistsList != null && artistsList.getVisibility() == View.VISIBLE)
                        {
                            artistsList.restoreFocus();
                            return true;
                        }
                        return true;
                    }
                } else if (videosList != null && videosList.hasFocus())
                {
                    // Videos are the top row, so UP saves the row's focus and goes to the
                    // remembered chip if the chip row is visible, or else to the input and
                    // keyboard.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        videosList.saveFocus();

                        if (suggestionContainer != null && suggestionContainer.getChildCount() > 0 && suggestionContainer.getVisibility() == View.VISIBLE)
                        {
                            focusedSuggestion.requestFocus();
                        } else
                        {
                            focusSearchInput();
                            return true;
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        videosList.saveFocus();

                        if (songsList != null && songsList.getVisibility() == View.VISIBLE)
                        {
                            // Scrolling waits for a layout pass so that getTop reads the
                            // container's laid-out position; the one-shot listener scrolls
                            // suggestionScroll to it and removes itself, while focus is restored
                            // right away without waiting.
                            songsContainer.requestLayout();
                            ViewTreeObserver vto = songsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, songsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        songsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        songsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            songsList.restoreFocus();
                            return true;
                        } else if (playlistsList != null && playlistsList.getVisibility() == View.VISIBLE)
                        {
                            playlistsContainer.requestLayout();
                            ViewTreeObserver vto = playlistsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, playlistsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        playlistsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        playlistsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            playlistsList.restoreFocus();
                            return true;
                        } else if (artistsList != null && artistsList.getVisibility() == View.VISIBLE)
                        {
                            artistsContainer.requestLayout();
                            ViewTreeObserver vto = artistsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, artistsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        artistsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        artistsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            artistsList.restoreFocus();
                            return true;
                        } else if (searchAgainButton != null && searchAgainButton.getVisibility() == View.VISIBLE)
                        {
                            searchAgainButton.requestFocus();
                            return true;
                        }

                        return true;
                    } else
                    {
                        // LEFT/RIGHT inside a row are checked only at the edges: with 16 items and
                        // index 15 selected, RIGHT gives 16, which is not below 16, so the key is
                        // consumed and focus stays; LEFT at index 0 is handed to postKeyEvent.
                        // Other moves return false and the list handles them.
                        int selectedVideoIndex = videosList.getSelectedIndex();

                        if (selectedVideoIndex != -1)
                        {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                            {
                                selectedVideoIndex++;

                                if (selectedVideoIndex >= videosList.getAdapter().getItemCount())
                                {
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                            {
                                selectedVideoIndex--;

                                if (selectedVideoIndex < 0)
                                {
                                    postKeyEvent(videosList, event);
                                    return true;
                                }
                            }
                        }

                    }


                } else if (songsList != null && songsList.hasFocus())
                {
                    // For songs, UP goes to the video row (scrolled into view), else to the chip
                    // row, else to the input; this row's focus is saved after the move.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        if (videosList != null && videosList.getVisibility() == View.VISIBLE)
                        {
                            videosContainer.requestLayout();
                            ViewTreeObserver vto = videosContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, videosContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        videosContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        videosContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                            videosList.restoreFocus();

                        } else if (suggestionContainer != null && suggestionContainer.getChildCount() > 0 && suggestionContainer.getVisibility() == View.VISIBLE)
                        {
                            focusedSuggestion.requestFocus();
                        } else
                        {
                            focusSearchInput();
                        }
                        songsList.saveFocus();

                        return true;

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        // DOWN from songs tries playlists, then artists, then the search-again
                        // button, scrolling to the target container before restoring its focus.
                        songsList.saveFocus();

                        if (playlistsList != null && playlistsList.getVisibility() == View.VISIBLE)
                        {
                            playlistsContainer.requestLayout();
                            ViewTreeObserver vto = playlistsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, playlistsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        playlistsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        playlistsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                            playlistsList.restoreFocus();
                            return true;
                        } else if (artistsList != null && artistsList.getVisibility() == View.VISIBLE)
                        {
                            artistsContainer.requestLayout();
                            ViewTreeObserver vto = artistsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, artistsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        artistsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        artistsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                            artistsList.restoreFocus();
                            return true;
                        } else if (searchAgainButton != null && searchAgainButton.getVisibility() == View.VISIBLE)
                        {
                            searchAgainButton.requestFocus();
                            return true;
                        }

                        return true;
                    } else
                    {
                        int selectedSongIndex = songsList.getSelectedIndex();

                        if (selectedSongIndex != -1)
                        {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                            {
                                selectedSongIndex++;

                                if (selectedSongIndex >= songsList.getAdapter().getItemCount())
                                {
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                            {
                                selectedSongIndex--;

                                if (selectedSongIndex < 0)
                                {
                                    postKeyEvent(songsList, event);
                                    return true;
                                }
                            }
                        }

                    }
                } else if (playlistsList != null && playlistsList.hasFocus())
                {
                    // UP from playlists tries songs first and then videos, falling back to the
                    // chip row or the input, so focus returns to the nearest visible row above.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        playlistsList.saveFocus();

                        if (songsList != null && songsList.getVisibility() == View.VISIBLE)
                        {
                            songsContainer.requestLayout();
                            ViewTreeObserver vto = songsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, songsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        songsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        songsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                            songsList.restoreFocus();
                            return true;
                        } else if (videosList != null && videosList.getVisibility() == View.VISIBLE)
                        {
                            videosContainer.requestLayout();
                            ViewTreeObserver vto = videosContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, videosContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        videosContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        videosContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            videosList.restoreFocus();
                            return true;
                        } else if (suggestionContainer != null && suggestionContainer.getChildCount() > 0 && suggestionContainer.getVisibility() == View.VISIBLE)
                        {
                            focusedSuggestion.requestFocus();
                        } else
                        {
                            focusSearchInput();
                            return true;
                        }

                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        // DOWN from playlists goes to artists or, failing that, the search-again
                        // button; with neither visible the key is consumed and nothing moves.
                        playlistsList.saveFocus();

                        if (artistsList != null && artistsList.getVisibility() == View.VISIBLE)
                        {
                            artistsContainer.requestLayout();
                            ViewTreeObserver vto = artistsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, artistsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        artistsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        artistsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            artistsList.restoreFocus();
                            return true;
                        } else if (searchAgainButton != null && searchAgainButton.getVisibility() == View.VISIBLE)
                        {
                            searchAgainButton.requestFocus();
                            return true;
                        }

                        return true;
                    } else
                    {
                        int selectedPlaylistIndex = playlistsList.getSelectedIndex();

                        if (selectedPlaylistIndex != -1)
                        {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                            {
                                selectedPlaylistIndex++;

                                if (selectedPlaylistIndex >= playlistsList.getAdapter().getItemCount())
                                {
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                            {
                                selectedPlaylistIndex--;

                                if (selectedPlaylistIndex < 0)
                                {
                                    postKeyEvent(playlistsList, event);
                                    return true;
                                }
                            }
                        }
                    }

                } else if (artistsList != null && artistsList.hasFocus())
                {
                    // UP from artists searches upward through playlists, songs and videos before
                    // falling back to the chip row or the input.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        artistsList.saveFocus();

                        if (playlistsList != null && playlistsList.getVisibility() == View.VISIBLE)
                        {
                            playlistsContainer.requestLayout();
                            ViewTreeObserver vto = playlistsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, playlistsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        playlistsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        playlistsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            playlistsList.restoreFocus();
                            return true;
                        } else if (songsList != null && songsList.getVisibility() == View.VISIBLE)
                        {
                            songsContainer.requestLayout();
                            ViewTreeObserver vto = songsContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, songsContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        songsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        songsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            songsList.restoreFocus();
                            return true;
                        } else if (videosList != null && videosList.getVisibility() == View.VISIBLE)
                        {
                            videosContainer.requestLayout();
                            ViewTreeObserver vto = videosContainer.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    suggestionScroll.smoothScrollTo(0, videosContainer.getTop());

                                    if (AndroidUtils.isJellyBeanOrLater())
                                    {
                                        videosContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        videosContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            videosList.restoreFocus();
                            return true;
                        } else if (suggestionContainer != null && suggestionContainer.getChildCount() > 0 && suggestionContainer.getVisibility() == View.VISIBLE)
                        {
                            focusedSuggestion.requestFocus();
                        } else
                        {
                            focusSearchInput();
                            return true;
                        }

                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        // Artists are the last row, so DOWN can only reach the search-again
                        // button.
                        artistsList.saveFocus();

                        if (searchAgainButton != null && searchAgainButton.getVisibility() == View.VISIBLE)
                        {
                            searchAgainButton.requestFocus();
                            return true;
                        }

                        return true;
                    } else
                    {
                        int selectedArtistIndex = artistsList.getSelectedIndex();

                        if (selectedArtistIndex != -1)
                        {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                            {
                                selectedArtistIndex++;

                                if (selectedArtistIndex >= artistsList.getAdapter().getItemCount())
                                {
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                            {
                                selectedArtistIndex--;

                                if (selectedArtistIndex < 0)
                                {
                                    postKeyEvent(artistsList, event);
                                    return true;
                                }
                            }
                        }
                    }

                } else if (searchAgainButton != null && searchAgainButton.hasFocus())
                {
                    // On the search-again button, LEFT is handed to postKeyEvent, RIGHT and DOWN
                    // are consumed without moving, and UP goes to the lowest visible row, checked
                    // bottom-up, or else to the remembered chip.
                    final FrameLayout sab = searchAgainButton;

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                    {

                        postKeyEvent(sab, event);
                        return true;

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {
                        return true;

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        if (artistsList != null && artistsList.getVisibility() == View.VISIBLE)
                        {
                            artistsList.restoreFocus();

                            return true;
                        } else if (playlistsList != null && playlistsList.getVisibility() == View.VISIBLE)
                        {
                            playlistsList.restoreFocus();
                            return true;
                        } else if (songsList != null && songsList.getVisibility() == View.VISIBLE)
                        {
                            songsList.restoreFocus();

                            return true;
                        } else if (videosList != null && videosList.getVisibility() == View.VISIBLE)
                        {
                            videosList.restoreFocus();
                            return true;
                        } else if (suggestionContainer != null && suggestionContainer.getVisibility() == View.VISIBLE)
                        {
                            focusedSuggestion.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        return true;
                    }
                }
            } catch (Exception e)
            {
                // An exception thrown while routing is printed, and the event falls through to
                // return false so that default handling gets it.
                e.printStackTrace();
            }

        }
        return false;
    }


    /**
     * true slides the keyboard down off-screen and hides the cursor, false slides it back up and
     * shows the cursor; the distance is the keyboard container's current measured height.
     */
    public final void animateKeyboard(boolean down)
    {
        if (down)
        {
            setCursorVisible(false);
            keyboardContainer.startAnimation(createKeyboardAnimation(keyboardContainer, 0, -keyboardContainer.getMeasuredHeight(), true));
        } else
        {
            setCursorVisible(true);
            keyboardContainer.startAnimation(createKeyboardAnimation(keyboardContainer, -keyboardContainer.getMeasuredHeight(), 0, false));
        }
    }

    /**
     * Builds a 150 ms set of a translation and an alpha fade. With a height of 300, hiding passes
     * 0 and -300, so the translation ends at dpToPx(300) downward and the end handler sets the
     * bottom margin to dpToPx(-300); showing passes -300 and 0, moving by dpToPx(-300) upward and
     * ending with margin dpToPx(0).
     */
    private Animation createKeyboardAnimation(final View view, final int fromYDelta, final int toYDelta, final boolean hiding)
    {
        TranslateAnimation translateAnimation = new TranslateAnimation(
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, ViewUtils.dpToPx(fromYDelta - toYDelta)
        );

        // Hiding fades from 1 to 0.5 and showing from 0.5 to 1, so a hidden keyboard stays
        // half-transparent rather than vanishing.
        float f1 = hiding ? 1f : 0.5f;
        float f2 = !hiding ? 1f : 0.5f;

        AlphaAnimation alphaAnimation = new AlphaAnimation(f1, f2);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(150);

        translateAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(final Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(final Animation animation)
            {
                // The animation is cleared and the same end state is written into alpha and bottom
                // margin, so the view stays where it finished instead of jumping back to its
                // layout position.
                view.clearAnimation();

                view.setAlpha(hiding ? 0.5f : 1);

                setKeyboardBottomMargin(view, toYDelta);

                // keyboardShown is updated only here, at the end of the animation; after showing,
                // focus goes to key four when the number pad is up and to key A otherwise.
                keyboardShown = !hiding;
                if (keyboardShown)
                {
                    if (keyboardView.numberPadShown)
                    {
                        keyboardView.keyFour.requestFocus();
                    } else
                    {
                        keyboardView.keyA.requestFocus();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation)
            {

            }
        });
        return animationSet;
    }

    /**
     * Colors the drawable with SRC_IN, dark when focused and the box-title color otherwise; a null
     * drawable, or a detached fragment with no context, gives null, and setCompoundDrawables then
     * shows no icon.
     */
    private Drawable tintDrawable(boolean focused, Drawable drawable)
    {
        if (drawable != null && getContext() != null)
        {
            if (focused)
            {
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_333333),
                    PorterDuff.Mode.SRC_IN);
            } else
            {
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.box_title_text_color),
                    PorterDuff.Mode.SRC_IN);
            }
        } else
        {
            drawable = null;
        }
        return drawable;
    }

    // Margin of a result box inside the main list, given in dp
    static void setBottomMargin(View view, int dp)
    {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(dp);
    }

    /**
     * Splits the groups by kind, shows the no-result message when all four are empty, and
     * otherwise builds one box per non-empty kind with a newly inflated RecyclerView. Each row is
     * capped at fifteen items plus a view-more entry, and focus is moved into the results if a
     * keyword click asked for it. The search-again button is appended last.
     */
    private void showSuggestionResult(ArrayList groups, final String keyword)
    {
        ArrayList videos = new ArrayList<>();
        ArrayList songs = new ArrayList<>();
        ArrayList artists = new ArrayList<>();
        ArrayList playlists = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++)
        {
            SuggestionGroup group = (SuggestionGroup) groups.get(i);
            if (group.items != null)
            {
                // Groups are sorted by mType exactly as coded (1 videos, 0 songs, 2 playlists, 4
                // artists); a group with any other mType, or with null items, is dropped.
                if (group.mType == 1)
                {
                    videos.addAll(group.items);
                } else if (group.mType == 0)
                {
                    songs.addAll(group.items);
                } else if (group.mType == 2)
                {
                    playlists.addAll(group.items);
                } else if (group.mType == 4)
                {
                    artists.addAll(group.items);
                }
            }
        }
        // With nothing to show, the error container displays the keyword and showingSuggestions
        // goes back to true, which sends focusResults to the chip row.
        if (songs.isEmpty() && artists.isEmpty() && playlists.isEmpty() && videos.isEmpty())
        {
            showingSuggestions = true;
            mainList.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            keywordText.setText(keyword);
        } else
        {
            showingSuggestions = false;
            mainList.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.GONE);
            if (videos.size() > 0)
            {
                // only the first 15 items, followed by a "view more" entry
                if (videos.size() > 15)
                {
                    ArrayList firstItems = new ArrayList<>(videos.subList(0, 15));
                    videos.clear();
                    videos.addAll(firstItems);
                    ZingBase viewMore = new ZingVideo();
                    viewMore.mId = "@VIEW_MORE_ID@";
                    videos.add(viewMore);
                }
                // Emptying the old adapter first means a list from the previous search that still
                // holds it shows no stale items before setItems refills it below.
                if (videoAdapter != null)
                {
                    videoAdapter.setItems(null);
                    videoAdapter.notifyDataSetChanged();
                }
                View box = LayoutInflater.from(getContext()).inflate(R.layout.rv_item_playlist_album_box, null);
                videosContainer = box.findViewById(R.id.ll_suggestionContainer);
                TextView title = box.findViewById(R.id.tvTitle);
                title.setTypeface(null, Typeface.NORMAL);
                title.setText(getString(R.string.video_header));
                ItemSourceUtils.setSource(videos, "search");
                videosList = box.findViewById(R.id.rvPanel);
                videosList.addItemDecoration(new SpacingDecoration(ViewUtils.dpToPx(5)));
                videosList.setPadding(ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0,
                    ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0);
                // One adapter per kind is kept across searches and attached to the newly inflated
                // list; compactMode on the playlist and artist adapters is set only when they are
                // first created.
                if (videoAdapter == null)
                {
                    videoAdapter = new VideoAdapter(getContext(), imageLoader);
                    videoAdapter.setItems(videos);
                } else
                {
                    videoAdapter.setItems(videos);
                    videoAdapter.notifyDataSetChanged();
                }
                videosList.setAdapter(videoAdapter);
                videoAdapter.showPlayIcon = false;
                // Clicking any video adds the keyword of this response to history; the song,
                // playlist and artist adapters get the same listener below.
                videoAdapter.onItemClickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        addToHistory(keyword);
                    }
                };
                // The video box is inserted at index 0 when mainList already has children, so
                // videos stay on top; the other kinds are appended in the order songs, playlists,
                // artists.
                if (mainList.getChildCount() > 0)
                {
                    mainList.addView(box, 0);
                } else
                {
                    mainList.addView(box);
                }
                // The cast to LinearLayout.LayoutParams works only after
                // addView, because mainList replaces the plain ViewGroup.LayoutParams given at
                // inflation with its own type.
                ((LinearLayout.LayoutParams) box.getLayoutParams()).bottomMargin = ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left);
                if (videosList != null)
                {
                    videosList.setVisibility(View.VISIBLE);
                }
            } else if (videosList != null)
            {
                videosList.setVisibility(View.GONE);
            }
            // Songs follow the same steps as videos: cap and view-more marker, emptied adapter,
            // new box with a 5dp item decoration, adapter reuse, history on click, and hiding an
            // older list when empty.
            if (songs.size() > 0)
            {
                if (songs.size() > 15)
                {
                    ArrayList firstItems = new ArrayList<>(songs.subList(0, 15));
                    songs.clear();
                    songs.addAll(firstItems);
                    ZingBase viewMore = new ZingSong();
                    viewMore.mId = "@VIEW_MORE_ID@";
                    songs.add(viewMore);
                }
                if (songAdapter != null)
                {
                    songAdapter.setItems(null);
                    songAdapter.notifyDataSetChanged();
                }
                View box = LayoutInflater.from(getContext()).inflate(R.layout.rv_item_playlist_album_box, null);
                songsContainer = box.findViewById(R.id.ll_suggestionContainer);
                TextView title = box.findViewById(R.id.tvTitle);
                title.setTypeface(null, Typeface.NORMAL);
                title.setText(getString(R.string.song_header));
                songsList = box.findViewById(R.id.rvPanel);
                songsList.addItemDecoration(new SpacingDecoration(ViewUtils.dpToPx(5)));
                songsList.setPadding(ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0,
                    ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0);
                ItemSourceUtils.setSource(songs, "search");
                if (songAdapter == null)
                {
                    songAdapter = new SongAdapter(getContext(), imageLoader);
                    songAdapter.setItems(songs);
                } else
                {
                    songAdapter.setItems(songs);
                    songAdapter.notifyDataSetChanged();
                }
                songsList.setAdapter(songAdapter);
                songAdapter.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        addToHistory(keyword);
                    }
                });
                mainList.addView(box);
                ((LinearLayout.LayoutParams) box.getLayoutParams()).bottomMargin = ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left);
                if (songsList != null)
                {
                    songsList.setVisibility(View.VISIBLE);
                }
            } else if (songsList != null)
            {
                songsList.setVisibility(View.GONE);
            }
            if (playlists.size() > 0)
            {
                if (playlists.size() > 15)
                {
                    ArrayList firstItems = new ArrayList<>(playlists.subList(0, 15));
                    playlists.clear();
                    playlists.addAll(firstItems);
                    ZingBase viewMore = new ZingAlbum();
                    viewMore.mId = "@VIEW_MORE_ID@";
                    playlists.add(viewMore);
                }
                if (playlistAdapter != null)
                {
                    playlistAdapter.setItems(null);
                    playlistAdapter.notifyDataSetChanged();
                }
                View box = LayoutInflater.from(getContext()).inflate(R.layout.rv_item_playlist_album_box, null);
                playlistsContainer = box.findViewById(R.id.ll_suggestionContainer);
                TextView title = box.findViewById(R.id.tvTitle);
                title.setTypeface(null, Typeface.NORMAL);
                title.setText(getString(R.string.playlist_header));
                playlistsList = box.findViewById(R.id.rvPanel);
                playlistsList.addItemDecoration(new SpacingDecoration(ViewUtils.dpToPx(5)));
                playlistsList.setPadding(ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0,
                    ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0);
                ItemSourceUtils.setSource(playlists, "search");
                if (playlistAdapter == null)
                {
                    playlistAdapter = new PlaylistAdapter(getContext(), imageLoader, LayoutInflater.from(getContext()));
                    playlistAdapter.setItems(playlists);
                    playlistAdapter.compactMode = true;
                } else
                {
                    playlistAdapter.setItems(playlists);
                    playlistAdapter.notifyDataSetChanged();
                }
                playlistsList.setAdapter(playlistAdapter);
                playlistAdapter.onItemClickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        addToHistory(keyword);
                    }
                };
                mainList.addView(box);
                ((LinearLayout.LayoutParams) box.getLayoutParams()).bottomMargin = ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left);
                if (playlistsList != null)
                {
                    playlistsList.setVisibility(View.VISIBLE);
                }
            } else if (playlistsList != null)
            {
                playlistsList.setVisibility(View.GONE);
            }
            if (artists.size() > 0)
            {
                if (artists.size() > 15)
                {
                    ArrayList firstItems = new ArrayList<>(artists.subList(0, 15));
                    artists.clear();
                    artists.addAll(firstItems);
                    ZingBase viewMore = new ZingArtist();
                    viewMore.mId = "@VIEW_MORE_ID@";
                    artists.add(viewMore);
                }
                if (artistAdapter != null)
                {
                    artistAdapter.setItems(null);
                    artistAdapter.notifyDataSetChanged();
                }
                View box = LayoutInflater.from(getContext()).inflate(R.layout.rv_item_playlist_album_box, null);
                artistsContainer = box.findViewById(R.id.ll_suggestionContainer);
                TextView title = box.findViewById(R.id.tvTitle);
                title.setTypeface(null, Typeface.NORMAL);
                title.setText(getString(R.string.artist_header));
                ItemSourceUtils.setSource(artists, "search");
                artistsList = box.findViewById(R.id.rvPanel);
                artistsList.addItemDecoration(new SpacingDecoration(ViewUtils.dpToPx(5)));
                artistsList.setPadding(ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0,
                    ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left), 0);
                if (artistAdapter == null)
                {
                    // The artist adapter gets its loader from ImageLoader2.fromContext instead of
                    // the fragment's imageLoader.
                    artistAdapter = new ArtistAdapter(getContext(), ImageLoader2.fromContext(getContext()));
                    artistAdapter.setItems(artists);
                    artistAdapter.compactMode = true;
                } else
                {
                    artistAdapter.setItems(artists);
                    artistAdapter.notifyDataSetChanged();
                }
                artistsList.setAdapter(artistAdapter);
                artistAdapter.showPlayIcon = false;
                artistAdapter.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        addToHistory(keyword);
                    }
                });
                mainList.addView(box);
                ((LinearLayout.LayoutParams) box.getLayoutParams()).bottomMargin = ViewUtils.getDimensionPixelSize(R.dimen.rv_video_padding_left);
                if (artistsList != null)
                {
                    artistsList.setVisibility(View.VISIBLE);
                }
            } else if (artistsList != null)
            {
                artistsList.setVisibility(View.GONE);
            }
            // Only a keyword-chip click sets pendingResultsFocus; the flag is cleared here and
            // focus goes to the first visible row from the top, while typing never moves focus off
            // the keyboard.
            if (mainList.getVisibility() == View.VISIBLE && pendingResultsFocus)
            {
                pendingResultsFocus = false;
                if (videosList != null && videosList.getVisibility() == View.VISIBLE)
                {
                    videosList.restoreFocus();
                } else if (songsList != null && songsList.getVisibility() == View.VISIBLE)
                {
                    songsList.restoreFocus();
                } else if (playlistsList != null && playlistsList.getVisibility() == View.VISIBLE)
                {
                    playlistsList.restoreFocus();
                } else if (artistsList != null && artistsList.getVisibility() == View.VISIBLE)
                {
                    artistsList.restoreFocus();
                } else if (searchAgainButton != null && searchAgainButton.getVisibility() == View.VISIBLE)
                {
                    searchAgainButton.requestFocus();
                }
            }
            // The search-again item is inflated once and reused; when it is still attached from an
            // earlier result it is first removed from that parent so that it can be placed again.
            if (searchAgainItem == null)
            {
                searchAgainItem = LayoutInflater.from(getContext()).inflate(R.layout.search_again_item, null);
            } else if (searchAgainItem.getParent() != null)
            {
                ((ViewGroup) searchAgainItem.getParent()).removeView(searchAgainItem);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewUtils.getDimensionPixelSize(R.dimen.search_again_item_width),
                ViewUtils.getDimensionPixelSize(R.dimen.search_again_item_height));
            params.setMargins(ViewUtils.getDimensionPixelSize(R.dimen.search_again_item_margin_left),
                ViewUtils.getDimensionPixelSize(R.dimen.search_again_item_margin_top), 0,
                ViewUtils.getDimensionPixelSize(R.dimen.search_again_item_margin_bottom));
            searchAgainItem.setLayoutParams(params);
            searchAgainButton = searchAgainItem.findViewById(R.id.fr_searchAgain);
            final TextView searchAgainText = searchAgainItem.findViewById(R.id.tv_searchAgain);
            final Drawable searchIcon = ContextCompat.getDrawable(searchAgainButton.getContext(), R.drawable.ic_footer_search);
            FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) searchAgainText.getLayoutParams();
            textParams.gravity = Gravity.CENTER;
            searchAgainText.setLayoutParams(textParams);
            // Focus on the item re-tints the search icon, placed at the start of the label, with
            // tintDrawable.
            searchAgainItem.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    searchAgainText.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(hasFocus, searchIcon), null, null, null);
                }
            });
            // Clicking search-again returns to the input and slides the keyboard back in.
            searchAgainButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    focusSearchInput();
                }
            });
            // The button is added as the last child, after all result boxes, and only when at
            // least one box was added.
            if (mainList.getChildCount() > 0)
            {
                searchAgainButton.setVisibility(View.VISIBLE);
                mainList.addView(searchAgainButton, mainList.getChildCount());
            }
        }
    }

    /**
     * Adds the same horizontal gap on both sides of every item, so neighbouring items are
     * separated by twice the spacing.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration
    {
        private int itemSpacing;

        public SpacingDecoration(final int itemSpacing)
        {
            this.itemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(
            final Rect outRect, final View view, final RecyclerView parent,
            final RecyclerView.State state)
        {
            // With itemSpacing of dpToPx(5), as the result rows use, two adjacent items sit 10dp
            // apart, and the first and last items get 5dp inside the list padding.
            outRect.left = itemSpacing;
            outRect.right = itemSpacing;
        }
    }

    /**
     * Gson target for the cached hot keyword JSON; onViewCreated reads mList for display and
     * checks timestamp against dayMillis.
     */
    static class HotKeywordsCache
    {
        public ArrayList<String> mList;
        /**
         * Defaults to 0 when the JSON lacks it, so the cache's age then equals the current time in
         * milliseconds, far more than a day, and the cached list is not shown.
         */
        public long timestamp = 0;

        private HotKeywordsCache()
        {
        }
    }
}
