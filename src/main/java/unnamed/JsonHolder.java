package unnamed;

import org.json.JSONObject;

/**
 * The stored JSON starts as null until setJson is called; submit passes this holder to a
 * HolderTask.
 */
public final class JsonHolder implements JsonTracker.Holder {

    final TaskExecutor executor;
    private JSONObject json;

    public JsonHolder(final TaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public void setJson(final JSONObject data) {
        this.json = data;
    }

    public void submit() {
        executor.execute(new HolderTask(this));
    }
}
