package data;

import properties.ClientPropertyEvent;

/**
 * Told of changes to the properties it registered for (Session.registerIds). The event holds the
 * sub ids (clients, questions ...) whose values changed.
 */
public interface Recipient {

    void onRoomPropertyChanged(int id);

    void onSessionPropertyChanged(int id);

    void onClientRoomPropertyChanged(int id, ClientPropertyEvent event);

    void onClientSessionPropertyChanged(int id, ClientPropertyEvent event);
}
