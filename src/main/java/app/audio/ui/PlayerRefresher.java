/*
 * Runnable that redraws the player window that owns the given controls, by calling updateView on
 * it.
 */
package app.audio.ui;

public class PlayerRefresher implements Runnable
{
    public final PlayerView.Wrapper wrapper;

    public PlayerRefresher(PlayerView.Wrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public void run()
    {
        PlayerView.refreshPlayer(wrapper.outer);
    }
}
