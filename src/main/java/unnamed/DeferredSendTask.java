/*
 * Packs the arguments of one deferred call so it can run later. The first constructor serves
 * onSubscribe, which records a key, value and timestamp on the MetricStore taken from the emitter.
 * The second serves execute, which applies events to the scheduler's event store and schedules the
 * next send.
 */
package unnamed;

/** Holds the arguments either for a metric record call or for an event store update. */
public final class DeferredSendTask implements TaskRunner.Task, Subscribable2.SubscribeCallback {

  /**
   * Fields are Object because each constructor stores different types; calling the method that
   * doesn't match the constructor used fails with ClassCastException.
   */
  public final Object key;
  public final Object value;
  public final Object callback;
  public final long timestamp;

  public DeferredSendTask(String key, String value, long timestamp, RecordCallback callback) {
    this.key = key;
    this.value = value;
    this.timestamp = timestamp;
    this.callback = callback;
  }

  @Override
  public final void onSubscribe(Emitter emitter) {
	String key = (String) this.key;
	String value = (String) this.value;
    long timestamp = this.timestamp;
    RecordCallback callback = (RecordCallback) this.callback;
    ((MetricStore) emitter.get()).record(key,
          value, timestamp, callback);
  }

  public DeferredSendTask(UploadScheduler key, Iterable value, SendTarget callback, long timestamp) {
    this.key = key;
    this.value = value;
    this.callback = callback;
    this.timestamp = timestamp;
  }

  @Override
  public final Object execute() {
	UploadScheduler key = (UploadScheduler) this.key;
	 Iterable value = (Iterable) this.value;
    SendTarget callback = (SendTarget) this.callback;
    EventStore writer = (key).eventStore;
    writer.applyEvents(value);
    // The timestamp field acts here as a delay added to the clock's current time, e.g. time 1000
    // plus 500 schedules at 1500.
    writer.scheduleNext(key.clock.getTime() + this.timestamp, callback);
    return null;
  }
}
