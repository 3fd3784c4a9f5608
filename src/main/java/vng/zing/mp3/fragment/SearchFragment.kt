/*
 * Runs a search screen driven by an on-screen keyboard and the D-pad. Typed or submitted text
 * switches a child container between a hub grid and a suggestion list, and each non-empty trimmed
 * keyword goes into a 300 ms debounced stream. That stream requests suggestions for two child
 * lists and queues the keyword in a repository. searchSessionId, showingSuggestions and the three
 * child-fragment fields are shared by the keyboard callbacks, the debounce observer and the key
 * handler. onAttach must run before initView, and initView before loadData or onKeyEvent, because
 * the handler and keyboard fields are lateinit.
 */
package vng.zing.mp3.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.quadeno.mp3.exception.NoConnectionException
import com.quadeno.mp3.helper.RestApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import unnamed.ActivityCallback
import unnamed.BackKeyHandler
import unnamed.BaseNetworkFragment
import unnamed.CollectionUtils
import unnamed.ConfirmDialog
import unnamed.ConfirmDialogListener
import unnamed.DismissRunnable
import unnamed.LoadingEvent
import unnamed.NetworkUtils3
import unnamed.ObserverBase
import unnamed.QueueTask
import unnamed.RestApiTransformer
import unnamed.SearchCombiner
import unnamed.SearchContract
import unnamed.SearchFlatMapper
import unnamed.SearchResultObserver
import unnamed.SearchSuggestionFragment
import unnamed.SearchViewTask
import unnamed.SettingInteractor
import unnamed.SettingStore
import unnamed.SuggestionMapper
import unnamed.SuggestionObserver
import unnamed.AppRepository
import unnamed.ViewUtils
import vng.zing.mp3.MainApplication
import org.greenrobot.eventbus.EventBus
import vng.zing.mp3.R
import vng.zing.mp3.fragment.handler.VoiceSearchHandler
import vng.zing.mp3.widget.view.TvRecyclerView
import vng.zing.mp3.widget.view.ZKeyboardView
import vng.zing.mp3.widget.view.ZSearchView

class SearchFragment : BaseNetworkFragment(), ZKeyboardView.TypingListener,
    ZKeyboardView.VoiceSearchListener, ZKeyboardView.SubmitListener, ZKeyboardView.LanguageToggleListener,
    BackKeyHandler, HotKeywordExplorerFragment.KeywordSelectListener, SearchContract {

    /**
     * Lazy, so SettingStore is built on the first .value read. That read happens in initView or
     * onLanguageToggled, both of which run after the fragment has a context.
     */
    val settingSpInteractorLazy = lazy { SettingInteractor(SettingStore(context)) }
    /**
     * A PublishSubject delivers only to current subscribers; debounceSubscription subscribes when
     * the fragment is constructed, so every keyword pushed later reaches it.
     */
    val keywordSubject = PublishSubject.create<CharSequence>()
    /**
     * Holds the last non-empty trimmed keyword; clearing the input leaves the previous value in
     * place.
     */
    var pendingKeyword = ""

    /**
     * The three children are looked up by tag in initView so that instances restored by the child
     * FragmentManager are reused rather than duplicated.
     */
    var hubFragment: SearchHubExplorerFragment? = null
    var suggestionFragment: SearchSuggestionFragment? = null
    var hotKwFragment: HotKeywordExplorerFragment? = null

    // Debounced keyword: reloads suggestions and hot keywords, then stores the query in the background
    val debounceSubscription = keywordSubject.debounce(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : ObserverBase<CharSequence>() {
            // Runs on the main thread once input has been quiet for 300 ms; typing "a", "ab",
            // "abc" within that window yields a single call with "abc".
            override fun onNext(result: CharSequence) {
                super.onNext(result)

                val sfrag = suggestionFragment
                // The suggestion lookup runs only while that list is visible, which is after
                // updateContentVisibility has swapped it in for the hub.
                if (sfrag?.isVisible == true) {
                    val sessionId = searchSessionId
                    ViewUtils.hide(sfrag.recyclerView)
                    sfrag.hideErrorViews()
                    sfrag.hideErrorText()
                    sfrag.cancelSearchOperation()
                    // Disposing the previous request first means a slower response for an older
                    // keyword cannot overwrite results for the newer one.
                    val previous = sfrag.searchDisposable
                    if (previous != null && !previous.isDisposed) {
                        previous.dispose()
                    }
                    sfrag.searchDisposable = null
                    // zip emits only after both calls have emitted, combining them through
                    // SearchCombiner; an error from either call ends the whole stream in
                    // SearchResultObserver.
                    sfrag.searchDisposable = Observable.zip(
                        RestApi.getInstance().getSearchSuggestion2(result.toString(), sessionId),
                        RestApi.getInstance().getSearchTopSuggestion2(result.toString(), sessionId),
                        SearchCombiner(sfrag)
                    ).flatMap(SearchFlatMapper.INSTANCE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(SearchResultObserver(sfrag, result))
                }

                // Unlike the suggestion list, the hot-keyword list is refreshed whether or not it
                // is visible.
                val hfrag = hotKwFragment
                if (hfrag != null) {
                    val sessionId = searchSessionId
                    hfrag.hideErrorViews()
                    ViewUtils.setGone(hfrag.recyclerView)
                    hfrag.cancelSearchOperation()
                    val previous = hfrag.searchDisposable
                    if (previous != null && !previous.isDisposed) {
                        previous.dispose()
                    }
                    hfrag.searchDisposable = null
                    val api = RestApi.getInstance()
                    val query = result.toString()
                    val params = HashMap<String, String>()
                    params["query"] = query
                    // TextUtils.isEmpty treats null as empty, so the !! below only runs on a
                    // non-null id; without an id the request carries the query alone.
                    if (!TextUtils.isEmpty(sessionId)) {
                        params["searchSessionId"] = sessionId!!
                    }
                    hfrag.searchDisposable = api.getZingMp3Api()
                        .getSearchSuggestionAC(api.signRequest(params, null))
                        .compose(RestApiTransformer(api.context))
                        .map(SuggestionMapper(0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(SuggestionObserver(hfrag))
                }

                var repository = AppRepository.getInstance(MainApplication.getAppContext())
                var key = result.toString()

                // Fire-and-forget on the io scheduler; the result is not kept, so disposing
                // debounceSubscription does not cancel it.
                Completable.create(QueueTask(repository, key))
					.subscribeOn(Schedulers.io())
					.subscribe()
            }
        })

    /**
     * Mirrors which of suggestion and hub is shown, letting updateContentVisibility commit a
     * transaction only when the state actually changes.
     */
    var showingSuggestions = false

    /**
     * Shared by every request in one search session; onTypingChanged replaces it when it is
     * missing or the input becomes empty.
     */
    var searchSessionId: String? = null
    var sideBarListener: ActivityCallback? = null

    lateinit var zKeyboardView: ZKeyboardView
    lateinit var voiceSearchHandler: VoiceSearchHandler
    lateinit var zSearchView: ZSearchView

    override fun getFragment() = this

    override fun getLayoutResId() = R.layout.frag_search

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        val zKeyboardView = view.findViewById<ZKeyboardView>(R.id.zKeyboardView)!!
        zKeyboardView.setOnTypingKwChangedListener(this)
        zKeyboardView.setOnSubmitKwListener(this)
        zKeyboardView.setOnVoiceSearchClickListener(this)
        zKeyboardView.setOnLangKeyBoardClickListener(this)
        zKeyboardView.keyVoice.requestFocus()
        // Keyboard language is read from the store, defaulting to true, which selects the "VN"
        // label; onLanguageToggled writes the same key.
        val isVnKeyBoard = settingSpInteractorLazy.value.store.getBoolean("ZKEYBOARD_LANG", true)
        zKeyboardView.isVietnamese = isVnKeyBoard
        zKeyboardView.keyLang.text = if (isVnKeyBoard) "VN" else "ENG"
        this.zKeyboardView = zKeyboardView

        zSearchView = view.findViewById(R.id.zSearchView)!!

        val fragmentContainer = view.findViewById<ViewGroup>(R.id.fragmentContainer)
        val fm = childFragmentManager

        hubFragment = fm.findFragmentByTag("hub") as? SearchHubExplorerFragment
        if (hubFragment == null) hubFragment = SearchHubExplorerFragment()

        hotKwFragment = fm.findFragmentByTag("hotKw") as? HotKeywordExplorerFragment
        // The listener is set only on a newly created instance; a restored one keeps whatever
        // listener it already had.
        if (hotKwFragment == null) {
            hotKwFragment = HotKeywordExplorerFragment()
            hotKwFragment?.listener = this
        }
        suggestionFragment = fm.findFragmentByTag("suggestion") as? SearchSuggestionFragment
        if (suggestionFragment == null) suggestionFragment = SearchSuggestionFragment()

        // Each child is added only if not already added. The suggestion list is added hidden so
        // the hub shows first, and commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        hubFragment?.also {
            if (!it.isAdded) {
                fm.beginTransaction()
                    .add(R.id.fragmentContainer, it, "hub")
                    .commitAllowingStateLoss()
            }
        }

        suggestionFragment?.also {
            if (!it.isAdded) {
                fm.beginTransaction()
                    .add(R.id.fragmentContainer, it, "suggestion")
                    .hide(it)
                    .commitAllowingStateLoss()
            }
        }

        hotKwFragment?.also {
            if (!it.isAdded) {
                fm.beginTransaction()
                    .add(R.id.fragmentSearchHotKwContainer, it, "hotKw")
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * When connected, clears the reload flag and error views and returns focus to the keyboard key
     * last focused; otherwise marks forceReload and shows a no-connection error.
     */
    override fun loadData() {
        if (NetworkUtils3.isConnected(context)) {
            loadRequested = true
            forceReload = false
            hideErrorViews()

            zKeyboardView.lastFocusedView?.requestFocus()
        } else {
            forceReload = true
            showError(NoConnectionException(requireContext()))
        }
    }

    /**
     * Example: with showingSuggestions false and value "ab", the suggestion list is shown and the
     * hub hidden; a later "abc" changes nothing; an empty value swaps back and clears the flag.
     */
    fun updateContentVisibility(value: CharSequence?) {
        if (!showingSuggestions && !TextUtils.isEmpty(value)) {
            childFragmentManager.beginTransaction()
                .show(suggestionFragment!!)
                .hide(hubFragment!!)
                .commitAllowingStateLoss()
            showingSuggestions = true

        } else if (showingSuggestions && TextUtils.isEmpty(value)) {
            childFragmentManager.beginTransaction()
                .hide(suggestionFragment!!)
                .show(hubFragment!!)
                .commitAllowingStateLoss()
            showingSuggestions = false
        }
    }

    override fun onTypingChanged(value: StringBuilder) {
        // Clearing all input therefore starts a new session, so the next query carries a fresh
        // 32-character hex id (a UUID with its dashes removed).
        if (searchSessionId.isNullOrEmpty() || value.isEmpty())
            searchSessionId = UUID.randomUUID().toString().replace("-", "")

        updateContentVisibility(value)

        with(zSearchView) {
            text = value
            setCursorVisible(true)

            // Empty input displays the hint in hint colour; otherwise the typed text is shown in
            // text colour.
            if (TextUtils.isEmpty(text)) {
                searchText.text = hint
                searchText.setTextColor(hintColor)
                searchScroll.post(SearchViewTask(14, this))
            } else {
                searchText.text = text
                searchText.setTextColor(textColor)
                searchScroll.post(DismissRunnable(28, this))
            }
        }

        val suggestFrag = suggestionFragment
        // Hides and cancels the stale suggestion list at once, while the debounce is still waiting
        // to fire the next request.
        if (suggestFrag?.isVisible == true) {
            suggestFrag.run {
                ViewUtils.hide(recyclerView)
                cancelSearchOperation()
                hideErrorViews()
                hideErrorText()
            }
        }

        hotKwFragment?.let {
            // The hot-keyword list receives the trimmed text even when it is empty.
            it.updateKeyword(value.trim())
        }

        val newKeyword = value.trim()
        // Empty input pushes nothing, so no request is issued for a cleared box.
        if (newKeyword.isNotEmpty()) {
            pendingKeyword = newKeyword.toString()
            keywordSubject.onNext(pendingKeyword)
        }
    }

    /**
     * Writes the chosen keyword into the keyboard and then treats it as a submitted keyword.
     */
    override fun onKeywordSelected(keyword: String) {
        zKeyboardView.setCurrentKeyword(keyword)
        onSubmitKeyword(keyword)
    }

    override fun showLoading() {
        EventBus.getDefault().post(LoadingEvent(true))
    }

    /**
     * If no activity can handle ACTION_RECOGNIZE_SPEECH, a confirm dialog is shown; otherwise the
     * speech launcher starts and a loading event is posted. Nothing happens while the activity is
     * null or finishing.
     */
    override fun onVoiceSearchClicked() {
        val handler = voiceSearchHandler
        val contract = handler.contract
        val activity = contract.getFragment().activity
        if (activity != null && !activity.isFinishing) {
            val packageManager = activity.packageManager
            if (CollectionUtils.isEmpty(
                    packageManager?.queryIntentActivities(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
                )
            ) {
                // No speech recognizer installed: offer to install one
                val builder = ConfirmDialog.Builder()
                builder.args.putInt("titleRes", R.string.alert)
                builder.setMessage(R.string.not_support_wanna_install)
                builder.setPositiveButton(R.string.ok)
                builder.setNegativeButton(R.string.cancel)
                builder.listener = ConfirmDialogListener(activity, handler)
                builder.show(handler.fragmentManager)
            } else {
                handler.speechLauncher.launch(Unit)
                contract.showLoading()
            }
        }
    }

    /**
     * Unlike typing, a submit hides the cursor and neither renews searchSessionId nor clears the
     * suggestion list directly; the debounced request refreshes it.
     */
    override fun onSubmitKeyword(keyword: CharSequence) {
        updateContentVisibility(keyword)

        with(zSearchView) {
            text = keyword

            if (!TextUtils.isEmpty(keyword)) {
                searchText.text = text
                searchText.setTextColor(textColor)
                searchScroll.post(DismissRunnable(28, this))
                setCursorVisible(false)
            }
        }

        hotKwFragment?.updateKeyword(keyword.trim())

        val newKeyword = keyword.trim()
        if (newKeyword.isNotEmpty()) {
            pendingKeyword = newKeyword.toString()
            keywordSubject.onNext(pendingKeyword)
        }
    }

    /**
     * Only ACTION_DOWN is handled. The checks below run in order and the first match consumes the
     * event; false lets normal focus handling proceed.
     */
    override fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN)
            return false

        // While the connection error is shown, LEFT hands focus to the side bar.
        if (connectionErrorShown && keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            sideBarListener?.focusSideBar()
            return true
        }

        sideBarListener?.also {
            if (it.isSideBarFocused() && keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                zKeyboardView.lastFocusedView?.requestFocus()
                return true
            }
        }

        zKeyboardView.run {
            // From the clear, search or language key, DOWN drops into the hot-keyword list.
            if (keyClear.isFocused || keySearch.isFocused || keyLang.isFocused) {
                if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    hotKwFragment?.recyclerView?.requestFocus()
                    return true
                }
            }
        }
        hotKwFragment?.apply {
            // getChildAt(0) is the first child currently laid out in the list, so UP from that
            // view returns to the keyboard.
            val childView = recyclerView.getChildAt(0)
            if (childView?.isFocused == true && keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                zKeyboardView.lastFocusedView?.requestFocus()
                return true
            }
        }
        suggestionFragment?.apply {
            if (recyclerView.hasFocus()) {
                val focusedView = this.focusedView

                if (focusedView != null && focusedView.parent is TvRecyclerView) {
					val position = (focusedView.parent as TvRecyclerView).getChildAdapterPosition(
						focusedView
					)

					// The focused card is remembered before leaving, so a later RIGHT from the
					// keyboard can return to it.
					if (position == 0 && keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        suggestionFragment?.let {
                            if (it.isVisible) it.latestFocusView = it.focusedView
                        }

                        zKeyboardView.lastFocusedView?.requestFocus()
                        return true
                    }
                }
            }
        }
        hubFragment?.apply {
            if (recyclerView.hasFocus()) {
                val focusedView = this.focusedView

                if (focusedView != null && focusedView.parent is TvRecyclerView) {
                    val parent = recyclerView
                    val childAdapterPosition = parent.getChildAdapterPosition(focusedView)
                    // The hub is a three-column grid; leaving its first column returns to the keyboard
                    val span = 3

                    // Example: adapter positions 0, 3 and 6 give remainder 0 and leave the grid on
                    // LEFT, while position 4 stays inside the grid.
                    if (childAdapterPosition % span == 0 && keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						hubFragment?.let {
							if (it.isVisible) it.latestFocusView = it.focusedView
						}

                        zKeyboardView.lastFocusedView?.requestFocus()
                        return true
                    }
                }
            }
        }
        // Any other key while the suggestion list has focus goes to that fragment's own handler
        // first.
        suggestionFragment?.also {
            if (it.recyclerView.hasFocus() && it.onKeyEvent(keyEvent)) {
                return true
            }
        }

        with(zKeyboardView) {
            if (keyDelete.isFocused || keyF.isFocused || keyL.isFocused
                || keyR.isFocused || keyX.isFocused || key4.isFocused
                || key0.isFocused || keySearch.isFocused
            ) {
                // RIGHT from the listed keys goes to the visible list, preferring its remembered
                // card. It is consumed even when neither list is visible and focus does not move.
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val suggestFrag = suggestionFragment
                        if (suggestFrag != null && suggestFrag.isVisible) {
                            (suggestFrag.latestFocusView ?: suggestFrag.recyclerView).requestFocus()
                        } else {
                            hubFragment?.let {
                                if (it.isVisible) (it.latestFocusView ?: it.recyclerView).requestFocus()
                            }
                        }
                        return true
                    }
                }
            }
        }

        return false
    }

    override fun onLanguageToggled(enabled: Boolean) {
        // Persists the keyboard language under the same key initView reads it from.
        settingSpInteractorLazy.value.store.putBoolean("ZKEYBOARD_LANG", enabled)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers the speech launcher, which a fragment may do only before it is created.
        if (!::voiceSearchHandler.isInitialized) voiceSearchHandler = VoiceSearchHandler(this, childFragmentManager)
        if (context is ActivityCallback) {
            sideBarListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription is created once per instance and cannot be restarted, so no keyword is
        // processed after destroy.
        debounceSubscription.run {
            if (!isDisposed) dispose()
        }
    }

    override fun onDetach() {
        super.onDetach()
        sideBarListener = null
    }

    /** Back from a screen opened from the lists: focus returns to the card the user left from (onStop kept it). */
    override fun onStart() {
        super.onStart()
        restoreLatestFocus()
    }

    override fun onStop() {
        super.onStop()
        // Only a card focused as the screen leaves counts, not one kept from an earlier stop.
        latestFocusView = null
        saveLatestFocusView()
    }

    /**
     * A non-empty query is submitted like a typed one. The LoadingEvent(false) is posted in every
     * case, ending the loading state that showLoading started.
     */
    override fun setQuery(query: String?) {
        if (!TextUtils.isEmpty(query)) {
            onSubmitKeyword(query!!)
        }
        EventBus.getDefault().post(LoadingEvent(false))
    }

	override fun restoreLatestFocus() {
		this.latestFocusView?.requestFocus()
	}

	/**
	 * The hub is checked before the suggestion list. If neither has focus, latestFocusView keeps
	 * its current value, which is null when this is called from onStop.
	 */
	override fun saveLatestFocusView() {
		when {
			hubFragment?.recyclerView?.hasFocus() == true -> {
				hubFragment?.let {
					this.latestFocusView = it.focusedView
				}
			}

			suggestionFragment?.recyclerView?.hasFocus() == true -> {
				suggestionFragment?.let {
					this.latestFocusView = it.focusedView
				}
			}
		}
	}

	companion object {
		const val INITIAL_FLAG = 0
    }
}
