// Stand-in for the Bukkit API, written for this plug-in from its calls; it is not Bukkit.
package org.bukkit.event;

/** Every event of the stand-in can be cancelled; a cancelled event is not carried out by the server. */
public class Event {

    public enum Result {
        DENY
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setResult(Result result) {
        cancelled = result == Result.DENY;
    }
}
