package vng.zing.mp3.fragment.handler;

/** Why a song or album can't be played as asked; each shows its own dialog or message. */
public enum AlertType {
    IS_VIP_SONG, NOT_STREAMING_PLATFORM, PRE_RELEASE, NOT_AVAILABLE, NOT_AVAILABLE_IN_VN, NOT_AVAILABLE_TEMP
}
