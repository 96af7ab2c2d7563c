package app.player;

/**
 * The player's control handlers hold one of these; PlayerController is the implementation.
 */
public interface PlayerActions {
}
