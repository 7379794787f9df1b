/*
 * Holds one breakout room's state: its name, member IDs, appshare host IDs, leader and agenda
 * node. Each value sits in a property holder so the whole group can be written to and read from a
 * data stream. Mutators change the state and then call processEvent, which hands the event to
 * every registered listener in the order they were added. The leader is kept in step with
 * membership: the first member added can become leader, and removing the leader passes the role
 * on.
 */
package tools.breakout;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import properties.IntHolder;
import properties.ShortHolder;
import properties.StringHolder;
import properties.PropertyValue;
import properties.VectorHolder;

public class BreakoutGroup implements PropertyValue
{
  public final static short NO_LEADER_PRESENT = -1;
  public final static short NO_LEADER_ALLOWED = -2;
  /**
   * Created lazily by the first addBreakoutEventListener; stays null until then, which
   * processEvent treats as having no listeners.
   */
  private Vector listeners;

  private IntHolder agendaNodeID = new IntHolder(0);
  /**
   * Holds a member ID or one of the two negative sentinels above.
   */
  private ShortHolder leader = new ShortHolder( NO_LEADER_PRESENT );
  private VectorHolder members = new VectorHolder();
  private VectorHolder appshareHosts = new VectorHolder();
  private StringHolder roomName;

  public BreakoutGroup() {
    roomName = new StringHolder(null);
  }

  public BreakoutGroup(String name) {
    roomName = new StringHolder(name);
  }

  /**
   * Add BreakoutEventListener
   */
  public void addBreakoutEventListener(BreakoutEventListener l)
  {
    if( null == listeners )
      listeners = new Vector();
    listeners.addElement(l);
  }

  /**
   * Adds a new host to Breakout Group
   */
  public void addHost(short hostID)
  {
    // Adding an existing host is ignored and fires no event.
    if( isHost( hostID ) )
      return;

    getHosts().addElement(new ShortHolder(hostID));
    processEvent( new BreakoutEvent(this, BreakoutEvent.HOST_ADDED, hostID) );
  }

  /**
   * Adds a member to the Breakout Group
   */
  public void addMember(short id)
  {
    if( isMember( id ) )
      return;

    getMembers().addElement(new ShortHolder(id));
    processEvent( new BreakoutEvent(this, BreakoutEvent.MEMBER_ADDED, id) );

    // An empty group starts at NO_LEADER_PRESENT, so the first member added becomes leader:
    // addMember(5) leaves the leader at 5. NO_LEADER_ALLOWED is not overwritten.
    if (getLeader() == BreakoutGroup.NO_LEADER_PRESENT)
      makeLeader(id);
  }

  /**
   * Adds a member to the Breakout Group
   */
  public void addMember(short id, boolean autoSetLeader)
  {
    if( isMember( id ) )
      return;

    getMembers().addElement(new ShortHolder(id));
    processEvent( new BreakoutEvent(this, BreakoutEvent.MEMBER_ADDED, id) );

    // Set Leader if case autoSetLeader is true
    if ( autoSetLeader && getLeader() == BreakoutGroup.NO_LEADER_PRESENT )
      makeLeader( id );
  }

  /**
   * Checks if passed id is a host for the Breakout Group
   */
  public boolean isHost(short id) {
    for (int i = 0; i < getHosts().size(); i++)
      if (((ShortHolder) getHosts().elementAt(i)).value == id)
        return true;
    return false;
  }

  /**
   * Checks if passed id is a member in the Breakout Group
   */
  public boolean isMember(short id) {
    for (int i = 0; i < getSize(); i++)
      if( ((ShortHolder)getMembers().elementAt(i)).value == id)
        return true;
    return false;
  }

  /**
   * Set leader for Breakout group
   */
  public void makeLeader(short leaderID)
  {
    // Does not check that leaderID is a member, and fires LEADER_CHANGED even when the value is
    // unchanged.
    leader.value = leaderID;
    processEvent(new BreakoutEvent(this, BreakoutEvent.LEADER_CHANGED));
  }

  private void processEvent(BreakoutEvent be)
  {
    if (listeners == null)
      return;

    for (int i = 0; i < listeners.size(); i++) {

      BreakoutEventListener be_li = (BreakoutEventListener)listeners.elementAt(i);

      // Event ids outside the eight handled cases reach no listener callback.
      switch (be.getID()) {
        case BreakoutEvent.HOST_ADDED:
          be_li.hostAdded(be);
          break;

        case BreakoutEvent.HOST_REMOVED:
          be_li.hostRemoved(be);
          break;

        case BreakoutEvent.MEMBER_ADDED:
          be_li.memberAdded(be);
          break;

        case BreakoutEvent.MEMBER_CHANGED:
          be_li.memberChanged(be);
          break;

        case BreakoutEvent.MEMBER_REMOVED:
          be_li.memberRemoved(be);
          break;

        case BreakoutEvent.LEADER_CHANGED:
          be_li.leaderChanged(be);
          break;

        case BreakoutEvent.CONTENT_CHANGED:
          be_li.contentChanged(be);
          break;

        case BreakoutEvent.NAME_CHANGED:
          be_li.nameChanged(be);
          break;

      }
    }
  }

  public void removeBreakoutEventListener(BreakoutEventListener l)
  {
    if (listeners == null)
      return;
    listeners.removeElement(l);
  }

  /**
   * Remove host with given ID value
   */
  public void removeHost(short value)
  {
    for (int i = 0; i < getHosts().size(); i++) {
      if (((ShortHolder) getHosts().elementAt(i)).value == value) {
        // Fires before removal, so listeners still find the host in getHosts().
        processEvent(new BreakoutEvent(this, BreakoutEvent.HOST_REMOVED, value));
        getHosts().removeElementAt(i);
      }
    }
  }

  /**
   * Remove member with given ID value, make someone else leader if necessary
   */
  public void removeMember( short value )
  {
    // Captured before the loop because the leader's entry is gone afterwards.
    boolean wasLeader = isLeader(value);
    for (int i = 0; i < getSize(); i++)
    {
      if (((ShortHolder)getMembers().elementAt(i)).value == value)
      {
        processEvent( new BreakoutEvent(this, BreakoutEvent.MEMBER_REMOVED, value) );
        getMembers().removeElementAt(i);
      }
    }
    if (wasLeader)
    {
      if (getSize() > 0) {
        // The earliest remaining member takes over: with members [3, 7, 9] and leader 7, removing
        // 7 makes 3 leader.
        makeLeader(((ShortHolder)getMembers().firstElement()).value);
      } else {
        makeLeader(BreakoutGroup.NO_LEADER_PRESENT);
      }
    }
  }

  @Override
  public void serializeIn(DataInputStream dis) throws IOException
  {
    roomName.value = dis.readUTF();
    // Read order must match serializeOut field for field: name, members, hosts, leader, agenda
    // node. No events are fired when state is read in.
    members.serializeIn(dis);
    appshareHosts.serializeIn(dis);
    leader.value = dis.readShort();
    agendaNodeID.value = dis.readInt();
  }

  @Override
  public void serializeOut(DataOutputStream dos) throws IOException
  {
    // writeUTF needs a non-null name, so a group built with the no-argument constructor needs
    // setRoomName before it is written.
    dos.writeUTF(roomName.value);
    members.serializeOut(dos);
    appshareHosts.serializeOut(dos);
    dos.writeShort(leader.value);
    dos.writeInt(agendaNodeID.value);
  }

  /**
   * Set the agenda Node ID value
   */
  public void setAgendaNodeID(Integer agendaNodeID_)
  {
    // The Integer is unboxed here, so a null argument throws NullPointerException before any event
    // fires.
    agendaNodeID.value = agendaNodeID_;
    processEvent(new BreakoutEvent(this, BreakoutEvent.CONTENT_CHANGED));
  }

  public void setRoomName(String name)
  {
    roomName.value = name;
    processEvent(new BreakoutEvent(this, BreakoutEvent.NAME_CHANGED));
  }

  /********************************
   * Accessors
   *******************************/
  public IntHolder getAgendaNodeID()
  {
    return agendaNodeID;
  }

  public short getHostAt(int index)
  {
    return ((ShortHolder) getHosts().elementAt(index)).value;
  }

  public int getHostCount()
  {
    return getHosts().size();
  }

  public Vector getHosts()
  {
    // Returns the live vector; adding or removing through it skips duplicate checks and fires no
    // events.
    return appshareHosts.value;
  }

  public short getLeader()
  {
    return leader.value;
  }

  public short getMemberAt(int index)
  {
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
    // getMemberCount() - 1.
    return ((ShortHolder) getMembers().elementAt(index)).value;
  }

  public int getMemberCount()
  {
    return getMembers().size();
  }

  public Vector getMembers()
  {
    return members.value;
  }

  public String getRoomName()
  {
    return roomName.toString();
  }

  @Override
  public int getSerializableType()
  {
    return 107;
  }

  public int getSize()
  {
    return getMembers().size();
  }

  public boolean isLeader(short id)
  {
    // Also true for a sentinel: isLeader(NO_LEADER_PRESENT) holds while the group has no leader.
    return id == getLeader();
  }

  @Override
  public String toString()
  {
    return getRoomName();
  }

  public void updateMember(short id)
  {
    // Changes no state and does not check membership; it only tells listeners that member id
    // changed.
    processEvent(new BreakoutEvent(this, BreakoutEvent.MEMBER_CHANGED, id));
  }
}
