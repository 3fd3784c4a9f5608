/*
 * Runnable whose run does nothing; it only keeps the PlayerService passed in.
 */
package vng.zing.mp3.player;

final class NoOpRunnable implements Runnable {
    final PlayerService playerService;

    NoOpRunnable(PlayerService service) {
        playerService = service;
    }

    @Override

    public final void run() {
    }
}
