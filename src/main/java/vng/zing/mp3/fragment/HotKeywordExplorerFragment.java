/*
 * Shows a vertical list of hot search keywords from the search explorer API alongside stored
 * history keywords, and passes a tapped keyword to the listener. loadData zips the API call with a
 * repository read, and KeywordCombiner merges the two results into a KeywordViewModel. Its lists
 * are cached in the fragment fields and copied into the adapter. Between onStart and onStop,
 * history changes at MusicContract.HISTORY_URI go through a debounced subject into
 * historyObserver, which rereads only the history. updateKeyword switches between a loading state
 * for non-empty text and the cached lists for empty text, and onStop releases the observer
 * registration and both disposables.
 */
package vng.zing.mp3.fragment;

import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.ApiSubscriber;
import unnamed.AppRepository;
import unnamed.ContentObserverRegistry;
import unnamed.DebounceObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.FocusListener;
import unnamed.HistoryLoadSubscriber;
import unnamed.KeywordAdapter;
import kotlin.Lazy;
import unnamed.LoadingIndicator;
import io.reactivex.rxjava3.core.Observable;
import unnamed.RepositoryOnSubscribe;
import unnamed.RestApiTransformer;
import unnamed.MusicContract;
import unnamed.SubjectContentObserver;
import unnamed.TvRecyclerFragment;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.utils.ResourceExtentionKt;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller;

public final class HotKeywordExplorerFragment extends TvRecyclerFragment<KeywordAdapter> {

    public interface KeywordSelectListener {
        void onKeywordSelected(String keyword);
    }

    /**
     * Pairs the two keyword lists. Either list may be null, as the no-arg constructor leaves both,
     * and equality and hashing treat null as a value.
     */
    public static final class KeywordViewModel {

        public final ArrayList<String> historyKeywords;
        public final ArrayList<String> hotKeywords;

        public KeywordViewModel() {
            this(null, null);
        }

        public KeywordViewModel(ArrayList<String> hotKws, ArrayList<String> historyKws) {
            this.hotKeywords = hotKws;
            this.historyKeywords = historyKws;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof KeywordViewModel)) {
                return false;
            } else {
                var that = (KeywordViewModel) obj;
                return Objects.equals(this.hotKeywords, that.hotKeywords)
                        && Objects.equals(this.historyKeywords, that.historyKeywords);
            }
        }

        @Override
        public int hashCode() {
            // Computed as 31 * hash(hot) + hash(history), where a null list counts as 0. Two null
            // lists give 0; a null hot list with history ["a"] gives 128 (31 + 97, the list hash
            // of "a").
            int result = (this.hotKeywords == null ? 0 : this.hotKeywords.hashCode()) * 31;
            return result + (this.historyKeywords != null ? this.historyKeywords.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "KeywordViewModel(hotKws=" + this.hotKeywords + ", historyKws=" + this.historyKeywords + ")";
        }
    }

    public static final int INITIAL_INDEX2 = 0;

    /**
     * The spacing_normal dimension is resolved only on first use; the item decoration reads its
     * value as an Integer for the last item's bottom offset.
     */
    public final Lazy spacingNormal = ResourceExtentionKt.bindDimen(this, R.dimen.spacing_normal);
    /**
     * On change, rereads just the history and hands it to HistoryLoadSubscriber, without calling
     * the API again. It is not registered with the resolver itself; it is the key and the target
     * of the debounced SubjectContentObserver set up in onStart.
     */
    public final ContentObserver historyObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            HotKeywordExplorerFragment.this.subscribe(Observable.create(new RepositoryOnSubscribe(10, AppRepository.getInstance(MainApplication.getAppContext()))), new HistoryLoadSubscriber(HotKeywordExplorerFragment.this));
        }
    };
    public String keyword;
    public @Nullable KeywordSelectListener listener;
    public boolean pendingFocus;
    /**
     * These hold the lists from the last successful loadData, and updateKeyword copies them back
     * into the adapter when the text is cleared.
     */
    public ArrayList<String> historyKeywords;
    public ArrayList<String> hotKeywords;
    /**
     * Within this class it is only disposed and nulled, by updateKeyword with empty text and by
     * onStop.
     */
    public Disposable searchDisposable;
    /**
     * Captured in onStart through doOnSubscribe, so that onStop can end the debounce subscription.
     */
    private Disposable historyDebounceDisposable;

    @Override
    public void loadData() {
        RestApi mApi = RestApi.getInstance();
        // zip emits only once both the API result and the history read have emitted, pairing them
        // through KeywordCombiner. An error from either source goes to onError instead, so a
        // partial list is never shown.
        subscribe(Observable.zip(
                mApi.getZingMp3Api()
                        .getSearchExplorer(mApi.signRequest(null, null))
                        .compose(new RestApiTransformer<>(mApi.context)),
                Observable.create(new RepositoryOnSubscribe(10, AppRepository.getInstance(MainApplication.getAppContext()))),
                KeywordCombiner.INSTANCE), new ApiSubscriber<KeywordViewModel>() {
            @Override
            public void onNext(KeywordViewModel result) {
                super.onNext(result);
                HotKeywordExplorerFragment.this.hideLoading();

                // onNext and onError set forceReload in opposite ways, so it records whether the
                // last load failed.
                forceReload = false;
                loadRequested = true;

                HotKeywordExplorerFragment.this.hotKeywords = result.hotKeywords;
                HotKeywordExplorerFragment.this.historyKeywords = result.historyKeywords;
                // Without an adapter the lists are only kept in the fields. Both lists are
                // assigned before rebuildItems and notifyDataSetChanged, the same sequence
                // updateKeyword uses.
                KeywordAdapter adapter = HotKeywordExplorerFragment.this.adapter;
                if (adapter != null) {
                    adapter.historyKeywords = HotKeywordExplorerFragment.this.historyKeywords;
                    adapter.hotKeywords = HotKeywordExplorerFragment.this.hotKeywords;
                    adapter.rebuildItems();
                    adapter.notifyDataSetChanged();
                }
                LoadingIndicator.show(getRecyclerView());
                HotKeywordExplorerFragment.this.hideErrorText();
                HotKeywordExplorerFragment.this.hideErrorViews();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HotKeywordExplorerFragment.this.forceReload = true;
                HotKeywordExplorerFragment.this.hideLoading();
                HotKeywordExplorerFragment.this.showError(e);
            }
        });
    }

    @Override
    public ViewTreeObserver.OnGlobalFocusChangeListener createFocusListener() {
        return new FocusListener(0, this);
    }

    @Override
    public @Nullable RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the last adapter position gets a bottom inset of spacingNormal. With 5
                // items the target position is 4; with no adapter the target is -1.
                var adapter = HotKeywordExplorerFragment.this.adapter;
                int itemCount = (adapter != null ? adapter.getItemCount() : 0) - 1;
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager != null && layoutManager.getPosition(view) == itemCount) {
                    outRect.bottom = (Integer) HotKeywordExplorerFragment.this.spacingNormal.getValue();
                }
            }
        };
    }

    public final void updateKeyword(@NonNull CharSequence kw) {
        this.keyword = kw.toString();
        // Non-empty text only switches to the loading state and hides the error views. No request
        // is started here, and searchDisposable is left as it is.
        if (kw.length() > 0) {
            LoadingIndicator.show(getRecyclerView());
            this.showLoading2();
            this.hideErrorViews();
            this.hideErrorText();

        } else {
            // Empty text cancels any search still running and shows the cached hot and history
            // lists again.
            if (this.searchDisposable != null) {
                Disposable disposable = this.searchDisposable;
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            this.searchDisposable = null;
            KeywordAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.historyKeywords = this.historyKeywords;
                adapter.hotKeywords = this.hotKeywords;
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
            }

            LoadingIndicator.show(getRecyclerView());
            this.hideErrorText();
            this.hideErrorViews();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The registration is keyed by historyObserver in the registry's observers map, and onStop
        // uses that key to find the SubjectContentObserver to unregister.
        ContentObserverRegistry registry = ContentObserverRegistry.getInstance();
        Uri uri = MusicContract.HISTORY_URI;
        // Bursts of history changes are collapsed before the observer reloads
        PublishSubject subject = PublishSubject.create();
        // Example: five changes 50 ms apart cause one reload about 300 ms after the last change.
        subject.debounce(300, TimeUnit.MILLISECONDS)
                .doOnSubscribe(d -> this.historyDebounceDisposable = (Disposable) d)
                .subscribe(new DebounceObserver(this.historyObserver));
        SubjectContentObserver subjectObserver = new SubjectContentObserver(subject);
        registry.observers.put(this.historyObserver, subjectObserver);
        // With notifyForDescendants set to false, changes reported for URIs beneath HISTORY_URI do
        // not reach the subject.
        registry.contentResolver.registerContentObserver(uri, false, subjectObserver);
    }

    @Override
    public void onStop() {
        ContentObserverRegistry registry = ContentObserverRegistry.getInstance();
        // Removal uses the same key as onStart. If nothing was registered, remove returns null and
        // nothing is unregistered.
        ContentObserver observer = registry.observers.remove(this.historyObserver);
        if (observer != null) {
            registry.contentResolver.unregisterContentObserver(observer);
        }
        // Disposing the debounce chain drops any change still waiting out its 300 ms window, so no
        // reload fires after stop.
        if (this.historyDebounceDisposable != null) {
            this.historyDebounceDisposable.dispose();
            this.historyDebounceDisposable = null;
        }
        if (this.searchDisposable != null) {
            Disposable disposable = this.searchDisposable;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        this.searchDisposable = null;
        super.onStop();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_search_hot_keyword_explorer;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // The click handler forwards the view's tag only when it is a non-empty String and a
        // listener is set; any other tap is ignored.
        this.adapter = new KeywordAdapter(requireContext(), com.bumptech.glide.Glide.with(this), v -> {
            if (v.getTag() instanceof String && !((String) v.getTag()).isEmpty() && listener != null) {
                listener.onKeywordSelected((String) v.getTag());
            }
        });
        this.getRecyclerView().setAdapter(this.adapter);
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(RecyclerView.VERTICAL);
        SnappingScroller.SnapConfig snapConfig = new SnappingScroller.SnapConfig();
        snapConfig.resetAnchor();
        snapConfig.setSnapRange(0.5F);
        snapConfig.duration = 200;
        layoutManager.snapConfig = snapConfig;
        this.getRecyclerView().setLayoutManager(layoutManager);
        this.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // pendingFocus is consumed when the state reaches idle. The first attached child gets
                // focus, and the flag is cleared even without a child, so focus is not retried.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && HotKeywordExplorerFragment.this.pendingFocus) {
                    View firstChild = recyclerView.getChildAt(0);
                    if (firstChild != null) {
                        firstChild.requestFocus();
                    }

                    HotKeywordExplorerFragment.this.pendingFocus = false;
                }
            }
        });
    }

    /**
     * Both load hooks have empty bodies. The loading and error views are switched in loadData's
     * subscriber and in updateKeyword.
     */
    public void onLoadStarted() {

    }

    public void onLoadFinished() {

    }
}
