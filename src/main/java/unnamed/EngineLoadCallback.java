/*
 * Receives a data fetcher's result for one ModelLoader.LoadData request and passes it on to the
 * engine loader it was created with. Both callbacks act only if the loader still holds this exact
 * request, compared by reference. Non-null data that its disk cache strategy allows caching is
 * stored in the loader. Any other data, and any failure, is handed on together with the request's
 * fetcher and data source.
 */
package unnamed;

public final class EngineLoadCallback implements DataFetcher.DataCallback<Object> {
  public final com.bumptech.glide.load.engine.i engineLoader;
  public final ModelLoader.LoadData request;

  public EngineLoadCallback(com.bumptech.glide.load.engine.i engineLoader, ModelLoader.LoadData request) {
    this.engineLoader = engineLoader;
    this.request = request;
  }

  @Override
  public final void onDataReady(Object data) {
    // ignore results of a load that is no longer the current one
    ModelLoader.LoadData current = engineLoader.m;
    if (current != null && current == request) {
      DiskCacheStrategy strategy = engineLoader.c.p;
      if (data != null && strategy.isDataCacheable(request.fetcher.getDataSource())) {
        engineLoader.l = data;
        engineLoader.e.d();
      } else {
        DataFetcher fetcher = request.fetcher;
        engineLoader.e.i(request.sourceKey, data, fetcher, fetcher.getDataSource(), engineLoader.n);
      }
    }
  }

  @Override
  public final void onLoadFailed(Exception e) {
    ModelLoader.LoadData current = engineLoader.m;
    if (current != null && current == request) {
      DataFetcher fetcher = request.fetcher;
      engineLoader.e.g(engineLoader.n, e, fetcher, fetcher.getDataSource());
    }
  }
}
