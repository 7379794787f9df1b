package applications.centraApplet;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import data.Recipient;
import events.RoomEventListener;
import logging.Log2;
import messaging.Subscriber;
import properties.BooleanHolder;
import properties.ClientPropertyEvent;
import tools.video.clientNext.RawVideoSample;

/**
 * The base of every tool model: it lives in a room of a session, receives the messages and
 * property changes it registers for and the room's events, and passes its state to the views
 * registered with it. The callbacks do nothing unless a tool overrides them.
 */
public abstract class BaseRoomModel implements Subscriber, Recipient, RoomEventListener {

    protected AppletRoom m_centraRoom;
    protected CentraSession m_centraSession;
    private final ArrayList<ViewBase> m_views = new ArrayList<>();

    public BaseRoomModel(AppletRoom room, CentraSession session) {
        m_centraRoom = room;
        m_centraSession = session;
    }

    public CentraSession getSession() {
        return m_centraSession;
    }

    public AppletRoom getRoom() {
        return m_centraRoom;
    }

    public short getMyClientID() {
        return m_centraSession.getLocalClientId();
    }

    /** Session property 18: the meeting is under way. */
    public boolean isInSession() {
        BooleanHolder inSession = (BooleanHolder) m_centraSession.getPropertyById(18);
        return inSession != null && inSession.value;
    }

    public boolean isClientLeaderOrAssistant() {
        short me = getMyClientID();
        return m_centraSession.isLeader(me) || m_centraSession.isClientAssistant(me);
    }

    public void registerView(ViewBase view) {
        synchronized (m_views) {
            m_views.add(view);
        }
        if (view instanceof CentraView) {
            onViewRegistered((CentraView) view);
        }
    }

    /** Called when a panel view registers. */
    public void onViewRegistered(CentraView view) {
    }

    private ArrayList<ViewBase> views() {
        synchronized (m_views) {
            return new ArrayList<>(m_views);
        }
    }

    public int numRegisteredViews() {
        return views().size();
    }

    public boolean hasRegisteredVisibleCentraPanels() {
        for (ViewBase view : views()) {
            if (view instanceof CentraView && ((CentraView) view).isVisible()) {
                return true;
            }
        }
        return false;
    }

    public void update() {
        for (ViewBase view : views()) {
            view.update();
        }
    }

    public void update(ArrayList<?> details) {
        for (ViewBase view : views()) {
            view.update(details);
        }
    }

    public void updateAll(ArrayList<?> details) {
        for (ViewBase view : views()) {
            if (view instanceof CentraView) {
                ((CentraView) view).updateAll(details);
            } else {
                view.update(details);
            }
        }
    }

    public void update(RawVideoSample sample) {
        for (ViewBase view : views()) {
            view.update(sample);
        }
    }

    /**
     * Tells what happened in the model besides its state (a chat message no open panel shows). The
     * views take only their model's updates, and the screen learns of new chat messages from the
     * chat's own update, so the event is logged.
     */
    public void fireCentraEvent(CentraEvent event) {
        Log2.debug("event " + event.getClass().getSimpleName(), this);
    }

    public void disableAllViews() {
        for (ViewBase view : views()) {
            view.setEnabled(false);
        }
    }

    public void enableAllViews() {
        for (ViewBase view : views()) {
            view.setEnabled(true);
        }
    }

    /** The model is done with: its views are let go. */
    public void shutdown() {
        synchronized (m_views) {
            m_views.clear();
        }
    }

    /** The model's state as an element named after the model. */
    public Element getModelXMLState(Document doc) {
        return doc.createElement(getClass().getSimpleName());
    }

    @Override
    public void onRoomPropertyChanged(int id) {
    }

    @Override
    public void onSessionPropertyChanged(int id) {
    }

    @Override
    public void onClientRoomPropertyChanged(int id, ClientPropertyEvent event) {
    }

    @Override
    public void onClientSessionPropertyChanged(int id, ClientPropertyEvent event) {
    }

    @Override
    public void onRoomInitialized() {
    }

    @Override
    public void onClientEnteredRoom(short clientId) {
    }

    @Override
    public void onClientLeftRoom(short clientId, int role) {
    }

    @Override
    public void onClientLeftSession(short clientId, int role) {
    }

    @Override
    public void clientBecameAssistant(short clientId) {
    }

    @Override
    public void clientBecameParticipant(short clientId) {
    }

    @Override
    public void onConnectionDropped() {
    }

    @Override
    public void onRelogin() {
    }
}
