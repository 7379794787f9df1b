/*
 * Sends messages through the Message2 wire codec and checks that every value type comes back
 * intact, that malformed frames are refused with IOException, and that PropertyList batches keep
 * the last change per key and apply it to a PropertyRegistry. The first and last tests decode
 * through roundTrip, so each check covers encoding and decoding at once.
 */
package protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

import data.ClientInfo;
import data.LoginResponse;
import data.PropertyList;
import data.PropertyRegistry;
import data.RoomState;
import properties.BooleanHolder;
import properties.BufferProperty;
import properties.ByteProperty;
import properties.IntHolder;
import properties.PropertyMap;
import properties.ShortArrayProperty;
import properties.ShortHolder;
import properties.StringHolder;
import properties.VideoChannelState;
import properties.LongHolder;
import properties.VectorHolder;
import user.UserId;

/** The wire codec and the property batches the session and the server share. */
public class Message2Test {

    /**
     * Encodes with getBytes and reads the same bytes back; a value lost in either direction shows
     * as a mismatch.
     */
    private static Message2 roundTrip(Message2 message) throws IOException {
        return Message2.read(new DataInputStream(new ByteArrayInputStream(message.getBytes())));
    }

    @Test
    public void everyValueTypeComesBackAsSent() throws IOException {
        PropertyRegistry registry = new PropertyRegistry();
        // A global entry and a per-client entry, so the login and room values below carry a
        // non-empty registry.
        registry.set(15, new StringHolder("agenda"), (short) 0);
        registry.setClientProperty(6, (short) 3, new StringHolder("bob"), (short) 3);
        Vector items = new Vector();
        items.add(new LongHolder(-5L));
        // The null element checks that nulls inside a vector survive, reading back as "[-5,
        // null]".
        items.add(null);
        // 1L << 40 needs more than 32 bits, so a long narrowed to an int would fail the getLong
        // check.
        Message2 sent = new Message2(225, new ShortHolder((short) 3), new BooleanHolder(true), new LongHolder(1L << 40),
                new VectorHolder(items), new LoginResponse(9, UserId.fromString("bob"), 64,
                        new ClientInfo[] {new ClientInfo((short) 3, 0x10001, UserId.fromString("bob"))}, registry),
                new RoomState(0, new short[] {0, 3}, registry));
        // The sender id is set apart from the constructor's values and checked on its own.
        sent.setSenderId((short) 7);
        Message2 got = roundTrip(sent);
        assertEquals(225, got.getOpcode());
        assertEquals(7, got.getSenderId());
        assertEquals(3, got.getShort(0));
        assertEquals(1L << 40, got.getLong(2));
        assertEquals("[-5, null]", got.getObject(3).toString());
        LoginResponse login = (LoginResponse) got.getObject(4);
        // 0x10001 has a bit above the low 16, so a role narrowed to a short would read back as 1.
        assertEquals(0x10001, login.getClients()[0].getRole());
        assertEquals(UserId.fromString("bob"), login.getClients()[0].getUserId());
        // The property set for client 3 comes back through the login's registry.
        assertEquals("bob", login.getPropertyRegistry().getForClient(6, (short) 3).toString());
        assertArrayEquals(new short[] {0, 3}, ((RoomState) got.getObject(5)).getClientIds());

        Message2 arrays = roundTrip(new Message2(390, new VideoChannelState(new int[] {1, -1}),
                new BufferProperty(new byte[] {1, 2, 3, 4}, 3)));
        assertEquals("[1, -1]", arrays.getObject(0).toString());
        assertArrayEquals(new byte[] {1, 2, 3}, arrays.getBytes(1));
        assertEquals("[7, -1]", roundTrip(new Message2(245, new ShortArrayProperty(new short[] {7, -1}))).getObject(0).toString());
        // Negative short and byte values check that signs survive.
        assertEquals(-2, roundTrip(new Message2(226, new ByteProperty((byte) -2))).getByte(0));
    }

    @Test
    public void badFramesAreRefused() {
        // A valid frame for a message with no values; dropping its last byte gives the truncated
        // case.
        byte[] good = new Message2(45).getBytes();
        byte[][] bad = {
            {0, 0, 0, 2, 0, 45},                               // shorter than a header
            {0x7f, 0, 0, 0, 0, 45, -1, -1, 0},                 // longer than the payload limit
            {0, 0, 0, 5, 3, 0, -1, -1, 0},                     // no such message id
            {0, 0, 0, 8, 0, 45, -1, -1, 1, 0, 99, 0},          // unknown value type
            {0, 0, 0, 6, 0, 45, -1, -1, 0, 0},                 // bytes left over
            java.util.Arrays.copyOf(good, good.length - 1),    // cut short
        };
        // Each frame must make read throw IOException; one that reads cleanly fails the test with
        // its bytes.
        for (byte[] frame : bad) {
            try {
                Message2.read(new DataInputStream(new ByteArrayInputStream(frame)));
                fail("accepted " + java.util.Arrays.toString(frame));
            } catch (IOException expected) {
                // refused
            }
        }
    }

    @Test
    public void propertyBatchesKeepTheLastChangeAndApplyPerClient() throws IOException {
        PropertyList batch = new PropertyList();
        batch.addGlobalProperty(16, new IntHolder(1), (short) 2);
        batch.addRoleProperty(23, (short) 2, new BooleanHolder(true), (short) 2);
        batch.addRoleProperty(23, (short) 5, new BooleanHolder(true), (short) 5);
        // Key 16 is set twice, and only the later 4 survives in the batch.
        batch.addGlobalProperty(16, new IntHolder(4), (short) 2);
        // Client 2's entry goes from true to null while client 5's stays true, so the batch keeps
        // a separate value per client.
        batch.addRoleProperty(23, (short) 2, null, (short) 2);
        // A null global value is kept and, once merged, removes the key.
        batch.addGlobalProperty(25, null, (short) 2);
        PropertyList got = (PropertyList) roundTrip(new Message2(479, batch)).getObject(0);
        assertEquals("{[16]=4, [23]={[2]=null, [5]=true}, [25]=null}", got.toString());

        PropertyRegistry registry = new PropertyRegistry();
        registry.set(25, new BooleanHolder(true), (short) 0);
        registry.setClientProperty(23, (short) 2, new BooleanHolder(true), (short) 2);
        // Merging applies each entry: nulls remove global 25 and client 2's entry under 23, 16
        // becomes 4 and client 5 is added.
        got.merge(registry);
        assertEquals(4, ((IntHolder) registry.getById(16)).value);
        assertNull(registry.getById(25));
        assertNull(registry.getForClient(23, (short) 2));
        assertEquals("{5=true}", registry.getById(23).toString());
        // Removing client 5 drops its entry, leaving key 23 an empty map.
        registry.removeClient((short) 5);
        assertEquals("{}", ((PropertyMap) registry.getById(23)).toString());
    }
}
