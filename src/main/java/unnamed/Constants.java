package unnamed;

/** App-wide settings that the user or the server can change at run time. */
public final class Constants {
    /** Where feedback is sent; a saved "FeedbackEmail" preference replaces it at start-up. */
    public static String feedbackEmail = "";
}
