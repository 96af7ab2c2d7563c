package app.player;

/**
 * Called when playback position has changed.
 */
public interface PositionListener {
    /**
     * Runs on the UI thread after setPosition, with the clamped position.
     */
    void onPositionChanged(long positionUs);
}
