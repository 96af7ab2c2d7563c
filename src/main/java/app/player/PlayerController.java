/*
 * Holds the PlayerControls that SeekBarHandler reaches through a cast.
 */
package app.player;

public final class PlayerController implements PlayerActions {
    public final PlayerControls controls;

    public PlayerController(PlayerControls controls) {
        this.controls = controls;
    }
}
