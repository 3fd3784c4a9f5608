/*
 * Loads song lyrics cache-first, falls back to the server, then back to a stale cached entry if
 * the server call fails. Both methods defer work to subscription on the io scheduler, read the
 * CacheStore under the song id plus "_v" or "_m", accept the entry only when its createdAt is at
 * least the song's fileSize, and otherwise fetch, tag with the song id and save what arrives.
 * loadSong fetches raw text through TextBodyReader and uses isKara true, while loadLyrics takes
 * the first entry of the API's lyrics list and uses isKara false.
 */
package unnamed;

import com.quadeno.mp3.data.model.Lyrics;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.util.ParcelableList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class LyricsLoader {

    final CacheStore cache;

    public LyricsLoader(CacheStore cache) {
        this.cache = cache;
    }

    public final Observable<Lyrics2> loadSong(ZingSong song, boolean isVideo) {
        // The just(null) seed only starts the chain, so the cache read inside flatMap runs on an
        // io thread when subscribed, not on the caller's thread.
        return Observable.just(null)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Object, Observable<? extends Lyrics2>>() {
                    // Kept across the chain so the error fallback below can return an entry that
                    // failed the freshness test; it is written again each time the seed is mapped.
                    Lyrics2 cached;

                    @Override
                    public Observable<? extends Lyrics2> call(Object o) {
                        // Key example: id "123" with isVideo false gives "123_m"; with true it
                        // gives "123_v".
                        cached = cache.load(song.getId() + (isVideo ? "_v" : "_m") , true);
                        // Freshness rule: createdAt 500 with fileSize 400 is served from cache;
                        // createdAt 300 goes to the server but stays as the fallback.
                        if (cached != null && cached.createdAt >= song.fileSize) {
                            cached.originalText = song.getId();
                            return Observable.just(cached);
                        }

                        // Not in cache or outdated, load from server.
                        ZingApiClient client = ZingApiClient.getInstance();
                        String lrcPath = song.lrcPath;
                        return client.getApi().getLrc(lrcPath)
                                .compose(new TextBodyReader(client.mContext))
                                .doOnNext(new Action1<Lyrics2>() {
                                    @Override
                                    public void call(Lyrics2 lyrics) {
                                        // Save to cache
                                        if (lyrics != null) {
                                            // A null result is neither tagged nor cached. The
                                            // reader emits an error when the body is unreadable
                                            // or text/html.
                                            lyrics.originalText = song.getId();
                                            cache.save(lyrics, song.getId() + (isVideo ? "_v":"_m"), true);
                                        }
                                    }
                                })
                                // On error, return the one in cache.
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Lyrics2>>() {
                                    @Override
                                    public Observable<? extends Lyrics2> call(Throwable throwable) {
                                        // With no cached entry at all the original error passes
                                        // through unchanged.
                                        return cached != null ? Observable.just(cached) : Observable.<Lyrics2>error(throwable);
                                    }
                                });
                    }
                });
    }

    public final Observable<Lyrics> loadLyrics(ZingSong song) {
        // Id and fileSize are read once here, when the observable is built, rather than at
        // subscription as in loadSong.
        final String songId = song.getId();
        final long fileSize = song.fileSize;
        // Fixed to false, so loadLyrics always uses the "_m" key.
        final boolean isVideo = false;
        return Observable.just(null)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Object, Observable<? extends Lyrics>>() {
                    Lyrics2 cached;

                    @Override
                    public Observable<? extends Lyrics> call(Object o) {
                        cached = cache.load(songId + (isVideo ? "_v":"_m") , false);
                        if (cached != null && cached.createdAt >= fileSize) {
                            Lyrics lyric = new Lyrics();
                            lyric.source = cached;
                            return Observable.just(lyric);
                        }

                        return ZingApiClient.getInstance().getLyricsList(songId)
                                        .flatMap(new Func1<ParcelableList<Lyrics>, Observable<? extends Lyrics>>() {
                                            @Override
                                            public Observable<? extends Lyrics> call(ParcelableList<Lyrics> lyricses) {
                                                // A null or empty list emits a single null, which
                                                // the save step skips and subscribers receive as the
                                                // result.
                                                return (lyricses != null && lyricses.size() > 0) ? Observable.just(lyricses.mList.get(0)) : Observable.<Lyrics>just(null);
                                            }
                                        })
                                        .doOnNext(new Action1<Lyrics>() {
                                            @Override
                                            public void call(Lyrics lyrics) {
                                                // Entries without a source have nothing to cache and
                                                // are passed on as they are.
                                                if (lyrics != null && lyrics.source != null) {
                                                    lyrics.source.originalText = songId;
                                                    cache.save(lyrics.source, songId + (isVideo ? "_v":"_m"), false);
                                                }
                                            }
                                        })
                                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends Lyrics>>() {
                                            @Override
                                            public Observable<? extends Lyrics> call(Throwable throwable) {
                                                // The stale Lyrics2 is wrapped in a fresh Lyrics, as
                                                // on a cache hit.
                                                if (cached != null) {
                                                    Lyrics lyric = new Lyrics();
                                                    lyric.source = cached;
                                                    return Observable.just(lyric);
                                                }
                                                return Observable.<Lyrics>error(throwable);
                                            }
                                        });
                    }
                });

    }
}
