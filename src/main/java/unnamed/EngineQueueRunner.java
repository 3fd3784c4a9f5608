package unnamed;

public final class EngineQueueRunner implements Runnable {
	public final com.bumptech.glide.load.engine.a engine;

	public EngineQueueRunner(com.bumptech.glide.load.engine.a engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		com.bumptech.glide.load.engine.a engine = this.engine;
		// Waits on the queue and passes each removed entry to the engine, until interrupted
		while (true) {
			try {
				engine.b((com.bumptech.glide.load.engine.a.a_2) engine.c.remove());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
