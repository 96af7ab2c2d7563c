/*
 * Runnable that puts an ErrorPopup built with the given name on the window; the wrapped task, if
 * any, runs only when that popup is cancelled.
 */
package app.audio.ui;

import app.ui.window.BasePopup;
import app.ui.popup.ErrorPopup;

public final class NamedTask implements Runnable
{
    public final String name;
    public final Runnable task;

    public NamedTask(String name, Runnable task)
    {
        this.name = name;
        this.task = task;
    }

    @Override
    public void run()
    {
        BasePopup.addViewToWin(new ErrorPopup(name)
        {
            @Override
            public void onCancel()
            {
                if (task != null)
                    task.run();
            }
        });
    }
}
