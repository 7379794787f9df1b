/*
 * Callbacks for group changes; BreakoutGroup calls exactly one of them per event, chosen by its
 * id.
 */
package tools.breakout;

import java.util.EventListener;

public interface BreakoutEventListener extends EventListener
{
    void memberAdded(BreakoutEvent e);
    void memberChanged(BreakoutEvent e);
    void memberRemoved(BreakoutEvent e);
    void hostAdded(BreakoutEvent e);
    void hostRemoved(BreakoutEvent e);
    void leaderChanged(BreakoutEvent e);
    void contentChanged(BreakoutEvent e);
    void nameChanged(BreakoutEvent e);
}
