/*
 * A synchronized FIFO of QueueNode items linked through their next field. enqueue appends after
 * the tail and wakes waiting threads, dequeue unlinks the head, and take waits up to one second
 * for a node before dequeuing. head and tail are both null when the queue is empty.
 */
package unnamed;

public final class BlockingNodeQueue {
    public QueueNode head;
    public QueueNode tail;

    public final synchronized void enqueue(QueueNode node) {
        QueueNode last = this.tail;
        if (last != null) {
            last.next = node;
            this.tail = node;
        } else {
            if (this.head != null) {
                throw new IllegalStateException("Head present, but no tail");
            }

            this.tail = node;
            this.head = node;
        }

        this.notifyAll();
    }

    public final synchronized QueueNode dequeue() {
        QueueNode first = this.head;
        if (first != null && (this.head = first.next) == null) {
            this.tail = null;
        }

        return first;
    }

    public final synchronized QueueNode take() throws InterruptedException {
        if (this.head == null) {
            // The wait happens once, so take can still return null after a timeout or an early
            // wakeup.
            this.wait(1000L);
        }

        return this.dequeue();
    }
}
