package unnamed;

/** Shows a message as a toast when run (posted to the main thread). */
public final class ShowToastTask implements Runnable {
    public final String message;

    public ShowToastTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastHelper.showText(message);
    }
}
