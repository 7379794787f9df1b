package data;

import properties.ClientPropertyEvent;
import properties.PropertyValue;

/**
 * One change in a PropertyList: the ids it applies to, the new value (null removes it, a nested
 * PropertyList holds per-client values) and the client that set it.
 */
public class PropertyEntry {

    public ClientPropertyEvent holders = new ClientPropertyEvent();
    public PropertyValue value;
    public short setter;
    public PropertyEntry next;
}
