package vng.zing.mp3.player;

/**
 * Keeps a reference to the PlayerService it was created with.
 */
final class PlayerService$6 implements Runnable {
    final PlayerService playerService;

    PlayerService$6(PlayerService service) {
        playerService = service;
    }

    @Override

    public final void run() {
    }
}
