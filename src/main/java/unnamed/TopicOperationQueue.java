/*
 * In-memory FIFO of topic operation strings backed by one SharedPreferences entry: create loads
 * the saved comma-joined list, peekOperation reads the head, and removeOperation drops an entry
 * and schedules a PersistQueueTask on the executor. Every access locks on the deque.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TopicOperationQueue {

    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String queueKey;
    public final String separator;
    public final Executor executor;

    public TopicOperationQueue(SharedPreferences sharedPreferences, Executor executor) {
        this.preferences = sharedPreferences;
        this.queueKey = "topic_operation_queue";
        this.separator = ",";
        this.executor = executor;
    }

    public static TopicOperationQueue create(SharedPreferences sharedPreferences, Executor executor) {
        TopicOperationQueue topicOperationQueue = new TopicOperationQueue(sharedPreferences, executor);
        synchronized (topicOperationQueue.queue) {
            topicOperationQueue.queue.clear();
            String string = topicOperationQueue.preferences.getString(topicOperationQueue.queueKey, "");
            // Only a stored value containing a comma is parsed; empty pieces are dropped, so
            // "a,b," loads a and b while "a" alone loads nothing.
            if (!TextUtils.isEmpty(string) && string.contains(topicOperationQueue.separator)) {
                String[] split = string.split(topicOperationQueue.separator, -1);
                int length = split.length;
                for (String str : split) {
                    if (!TextUtils.isEmpty(str)) {
                        topicOperationQueue.queue.add(str);
                    }
                }
            }
        }
        return topicOperationQueue;
    }

    public final String peekOperation() {
        String peek;
        synchronized (this.queue) {
            // Null when the queue is empty.
            peek = this.queue.peek();
        }
        return peek;
    }

    public final boolean removeOperation(String str) {
        synchronized (this.queue) {
            boolean remove = this.queue.remove(str);
            // Persisting is scheduled only when something was removed; removal takes the first
            // equal entry.
            if (remove) {
                this.executor.execute(new PersistQueueTask(8, this));
            }
            return remove;
        }
    }
}
