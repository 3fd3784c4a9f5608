package unnamed;

/** Posted on the EventBus when the mini player shows or hides; screens may react (BaseTvFragment subscribes). */
public final class MiniPlayerEvent {
}
