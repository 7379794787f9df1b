/*
 * Encodes messages into length-prefixed frames and decodes them back, with each argument written
 * as a short type tag followed by its own body. Decoding finds the argument's class by its tag in
 * a static table and makes it through a cached no-argument constructor. Both a built message and a
 * read one keep their encoded frame in a cache, so relaying a message reuses its bytes. Stamping a
 * sender clears that cache, and the next getBytes builds it again. Per-message facts such as
 * category, priority and route come from the MessageTypes row at the message's id.
 */
package protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import properties.BooleanHolder;
import properties.BufferProperty;
import properties.ByteProperty;
import properties.IntHolder;
import properties.PropertyValue;
import properties.ShortHolder;
import properties.StringHolder;
import properties.LongHolder;

/**
 * A message: its id (the index into MessageTypes.types), the id of the client that sent it and its
 * arguments. The wire form, the same in both directions:
 * <pre>
 * int    length of what follows
 * short  message id
 * short  sender client id (-1 from the server itself or not yet stamped)
 * byte   argument count
 * per argument: short type tag (0 = null), then the value's own serializeOut
 * </pre>
 */
public class Message2 {

    /** Type tag to class name of every value that can travel. */
    private static final HashMap<Integer, String> VALUE_TYPES = new HashMap<>();

    /** Type tag to the constructor of its class, found on the tag's first use. */
    private static final ConcurrentHashMap<Integer, Constructor<?>> CONSTRUCTORS = new ConcurrentHashMap<>();

    static {
        // Tags and class names alternate, so each even index holds a tag and the next index holds
        // its class; the loop below reads them two at a time.
        String[] names = {
            "1", "properties.BooleanHolder", "2", "properties.ByteProperty", "3", "properties.ShortHolder",
            "4", "properties.IntHolder", "5", "properties.LongHolder", "6", "properties.StringHolder",
            "7", "properties.VideoChannelState", "8", "properties.BufferProperty",
            "9", "tools.video.PrimaryChannelDescriptor", "10", "properties.ShortArrayProperty",
            "11", "properties.VectorHolder", "12", "properties.PropertyMap", "20", "data.PropertyList",
            "21", "data.ClientInfo", "22", "data.RoomState", "23", "data.LoginResponse",
            "24", "data.LoginListener", "30", "agenda.Agenda", "31", "agenda.FileContentItem",
            "103", "tools.textchat.TextchatMessage", "104", "content.PollQuestionDef", "107", "tools.breakout.BreakoutGroup",
            "112", "tools.textchat.TextchatParticipant", "120", "tools.whiteboard.LineData",
            "121", "tools.whiteboard.ScribbleData", "122", "tools.whiteboard.EraserData",
            "123", "tools.whiteboard.FilledRectangleData", "124", "tools.whiteboard.RectangleData",
            "125", "tools.whiteboard.FilledOvalData", "126", "tools.whiteboard.TextData",
            "127", "tools.whiteboard.HighlightData", "128", "tools.whiteboard.OvalData",
            "129", "tools.whiteboard.EmphasisData", "130", "tools.whiteboard.HighlightScribbleData",
            "131", "tools.whiteboard.PointerData", "132", "tools.whiteboard.ShapeList",
            "133", "tools.whiteboard.EmphasisNameData", "134", "tools.whiteboard.ArrowData",
            "136", "tools.whiteboard.QtShapeData", "137", "tools.whiteboard.QtShapeListData",
            "150", "tools.video.peer.VideoDescriptor", "151", "tools.video.peer.VideoSample",
            "152", "tools.appshare.viewer.AppShareState", "153", "tools.appshare.viewer.PointerHandler",
            "154", "tools.appshare.viewer.ASRectangle", "220", "tools.textchat.TextchatUserInfo",
        };
        // A tag listed twice would keep only its last class name.
        for (int i = 0; i < names.length; i += 2) {
            VALUE_TYPES.put(Integer.parseInt(names[i]), names[i + 1]);
        }
    }

    private final int opcode;
    /**
     * Holds the array passed to the constructor, which for varargs calls is the one built at the
     * call.
     */
    private final PropertyValue[] args;
    private short senderId = -1;
    /**
     * The cached frame with its length prefix, or null until getBytes or read fills it.
     */
    private byte[] bytes;

    public Message2(int opcode, PropertyValue... args) {
        this.opcode = opcode;
        this.args = args;
    }

    public final int getOpcode() {
        return opcode;
    }

    /**
     * An id outside the MessageTypes table throws ArrayIndexOutOfBoundsException here and in the
     * other table lookups.
     */
    public final int getCategory() {
        return MessageTypes.types[opcode].category;
    }

    public final int getPriority() {
        return MessageTypes.types[opcode].priority;
    }

    /** Local messages (routes 23, 24, 25) stay in the client: timers and notices to its own tools. */
    public final boolean isLocal() {
        int route = MessageTypes.types[opcode].route;
        return route == 23 || route == 24 || route == 25;
    }


    /**
     * The typed getters below cast the argument at index; a different holder type throws
     * ClassCastException, and a null argument throws NullPointerException.
     */
    public final PropertyValue getObject(int index) {
        return args[index];
    }

    public final boolean getBoolean(int index) {
        return ((BooleanHolder) args[index]).value;
    }

    public final byte getByte(int index) {
        return ((ByteProperty) args[index]).value;
    }

    public final short getShort(int index) {
        return ((ShortHolder) args[index]).value;
    }

    public final int getInt(int index) {
        return ((IntHolder) args[index]).value;
    }

    public final long getLong(int index) {
        return ((LongHolder) args[index]).value;
    }

    public final String getString(int index) {
        return ((StringHolder) args[index]).value;
    }

    public final byte[] getBytes(int index) {
        return ((BufferProperty) args[index]).getBytes();
    }

    public final short getSenderId() {
        return senderId;
    }

    /** Stamped by the server on what it relays; the encoded form is made anew. */
    public final void setSenderId(short senderId) {
        this.senderId = senderId;
        // The sender is part of the encoded frame, so the old bytes would carry the wrong id.
        bytes = null;
    }

    /** The encoded message, length field included. */
    public final byte[] getBytes() {
        if (bytes == null) {
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(buffer);
                // A zero placeholder for the length, because the size is only known once every
                // argument is written.
                out.writeInt(0);
                out.writeShort(opcode);
                out.writeShort(senderId);
                out.writeByte(args.length);
                for (PropertyValue arg : args) {
                    writeValue(out, arg);
                }
                byte[] encoded = buffer.toByteArray();
                // The length counts everything after its own four bytes: a message with no
                // arguments encodes to 9 bytes, giving length 5, which is the smallest that read
                // accepts.
                int length = encoded.length - 4;
                // ByteBuffer is big-endian by default, the same order DataOutputStream uses, so
                // the patched length reads back with readInt.
                ByteBuffer.wrap(encoded).putInt(0, length);
                bytes = encoded;
            } catch (IOException e) {
                // The stream writes to memory, so the checked exception is turned into an
                // unchecked one and callers of getBytes need not handle it.
                throw new IllegalStateException("cannot encode message " + opcode, e);
            }
        }
        return bytes;
    }

    /** Writes the message; the caller flushes. */
    public final void write(DataOutputStream out) throws IOException {
        out.write(getBytes());
    }

    /** Reads one message; an end of stream or a bad frame throws. */
    public static Message2 read(DataInputStream in) throws IOException {
        int length = in.readInt();
        // The lower bound of 5 is the fixed header: two bytes of id, two of sender and one of
        // argument count; the upper bound is the configurable limit in MessageLimits.
        if (length < 5 || length > MessageLimits.maxPayloadLength) {
            throw new IOException("invalid message length: " + length);
        }
        // Four spare bytes at the front let the frame be cached with its length prefix; the body
        // is read into offset 4 onward.
        byte[] encoded = new byte[length + 4];
        in.readFully(encoded, 4, length);
        // The body stream is bounded to this frame, so an argument that reads too far gets an end
        // of stream rather than the next message's bytes.
        DataInputStream body = new DataInputStream(new ByteArrayInputStream(encoded, 4, length));
        int opcode = body.readUnsignedShort();
        // Id 0 is rejected along with ids past the table, so getCategory and the other lookups
        // never index out of range on a read message.
        if (opcode < 1 || opcode >= MessageTypes.types.length) {
            throw new IOException("unknown message id: " + opcode);
        }
        short sender = body.readShort();
        PropertyValue[] args = new PropertyValue[body.readUnsignedByte()];
        for (int i = 0; i < args.length; i++) {
            args[i] = readValue(body);
        }
        // Trailing bytes mean the arguments did not consume the frame exactly, so the frame is
        // rejected rather than accepted partly read.
        if (body.available() != 0) {
            throw new IOException("message " + opcode + " has " + body.available() + " bytes left over");
        }
        Message2 message = new Message2(opcode, args);
        // Set directly rather than through setSenderId, which would clear the cached bytes.
        message.senderId = sender;
        // Fills the four spare bytes with the length, so the cached frame matches what was read
        // and getBytes returns it unchanged.
        ByteBuffer.wrap(encoded).putInt(0, length);
        message.bytes = encoded;
        return message;
    }

    /** Writes a value with its type tag; null has tag 0 and no body. */
    public static void writeValue(DataOutputStream out, PropertyValue value) throws IOException {
        if (value == null) {
            out.writeShort(0);
            return;
        }
        out.writeShort(value.getSerializableType());
        value.serializeOut(out);
    }

    public static PropertyValue readValue(DataInputStream in) throws IOException {
        // Read unsigned, so tags run from 0 to 65535.
        int tag = in.readUnsignedShort();
        if (tag == 0) {
            return null;
        }
        String name = VALUE_TYPES.get(tag);
        if (name == null) {
            throw new IOException("unknown value type: " + tag);
        }
        PropertyValue value;
        try {
            Constructor<?> constructor = CONSTRUCTORS.get(tag);
            // Two threads may both resolve a new tag at once; the later put just replaces the
            // earlier entry.
            if (constructor == null) {
                // Each listed class needs a no-argument constructor; any reflective failure is
                // reported below as an IOException carrying the tag.
                constructor = Class.forName(name).getDeclaredConstructor();
                CONSTRUCTORS.put(tag, constructor);
            }
            value = (PropertyValue) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot create value type " + tag + ": " + e);
        }
        // Each value reads its own body, so the stream position after this call must be the start
        // of the next argument's tag.
        value.serializeIn(in);
        return value;
    }

    @Override
    public String toString() {
        // Produces the row's name, then the id and each argument's text, with a null argument
        // shown as null.
        StringBuilder text = new StringBuilder(MessageTypes.types[opcode].name).append('(').append(opcode);
        for (PropertyValue arg : args) {
            text.append(", ").append(arg);
        }
        return text.append(')').toString();
    }
}
