package unnamed;

@FunctionalInterface
public interface EventCallback {
   void onEvent(EventData event);
}
