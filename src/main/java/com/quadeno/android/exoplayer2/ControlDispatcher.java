package com.quadeno.android.exoplayer2;

/**
 * Each method either forwards the operation to the given player or suppresses it. The returned
 * boolean tells the caller which of the two happened. A caller should not assume the player's
 * state changed when false is returned. This lets an implementation veto an operation, such as a
 * seek or a stop, without the caller needing to know why.
 */
public interface ControlDispatcher {


  /**
   * Dispatches a {@link Player#seekTo(int, long)} operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param windowIndex The index of the window.
   * @param positionMs The seek position in the specified window, or {@link C#TIME_UNSET} to seek to
   *     the window's default position.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

  /**
   * Dispatches a {@link Player#setPlayWhenReady(boolean)} operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param playWhenReady Whether playback should proceed when ready.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

  /**
   * Dispatches a {@link Player#setRepeatMode(int)} operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param repeatMode The repeat mode.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSetRepeatMode(Player player, @Player.RepeatMode int repeatMode);

  /**
   * Dispatches a {@link Player#setShuffleModeEnabled(boolean)} operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param shuffleModeEnabled Whether shuffling is enabled.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

  /**
   * Dispatches a {@link Player#stop(boolean)} operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param reset Whether the player should be reset.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchStop(Player player, boolean reset);

}
