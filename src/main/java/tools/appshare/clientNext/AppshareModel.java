/*
 * Receives screen-sharing updates from the server and turns them into either a bitmap state for
 * classic mode or encoded video samples for HQ mode. The constructor subscribes to message opcodes
 * and to room and session properties. onMessage routes each opcode to a handler. Raw and classic
 * packets go straight to the AppShareState. Segmented packets are gathered in mDataBufferIn, and
 * zlib-inflated when needed, before being passed on. HQ packets are gathered in m_dataStore and
 * parsed by createAppShareSample into a RawVideoSample that is queued on the appshare view.
 * onRoomInitialized sets mState and the compression type; until mState exists, classic packets are
 * dropped.
 */
package tools.appshare.clientNext;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.app.AppSettings;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraAppshareView;
import applications.centraApplet.CentraSession;

import com.garrinix.melvivan.insession.MelviVanActivity;

import app.util.ZlibCompressor;

import app.icons.PropertyKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import logging.Log2;


import properties.BooleanHolder;
import properties.BufferProperty;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.ShortHolder;
import properties.StringHolder;
import properties.VideoChannelState;

import protocol.Message2;

import tools.appshare.IASConstants;
import tools.appshare.viewer.AppShareState;
import tools.video.PrimaryChannelDescriptor;
import tools.video.clientNext.RawVideoSample;

import device.DeviceUtils;

public class AppshareModel extends BaseRoomModel implements IASConstants {
    public static final String APPSHARE_NORMAL_VIEW = "normal";
    public static final String APPSHARE_WAIT_VIEW = "wait";
    public static final String APPSHARE_PRIMARY_VIDEO = "primaryVideo";
    /**
     * Sentinel for "no host or controller", compared against the short values of room properties
     * 12 and 14.
     */
    public static final short NO_HOST = -10;

    /**
     * Starting capacity of m_dataStore; the stream grows as HQ segments are written.
     */
    private static final int DATA_STORE_INITIAL_SIZE = 8000;
    /**
     * Bytes of the current segmented update already copied into mDataBufferIn; this is also the
     * offset for the next copy.
     */
    private int mPacketBytesReceived = 0;
    private ZlibCompressor mCompressor = new ZlibCompressor(0);
    /**
     * Assembly buffer for segmented updates, 800000 bytes by default; it is reallocated when a
     * larger update starts and grown by 4000000 bytes when a segment would overflow it.
     */
    private byte[] mDataBufferIn = new byte[800000];
    /**
     * The segID expected next, which equals the number of segments accepted so far for the current
     * update.
     */
    private int count = 0;
    /**
     * Last primary video channel seen; an owner of -1 means none, and that state lets the next
     * real owner trigger a view update.
     */
    private PrimaryChannelDescriptor m_lastPrimaryVideoOwner = new PrimaryChannelDescriptor();
    private boolean m_libraryLoaded = false;
    /**
     * Value handed to the view in HQ mode: NO_HOST at first, 24 once no host is found, 23 once an
     * HQ sample arrives while a host is set.
     */
    private short APP_SHARE_IDENTIFIER = NO_HOST;
    private short m_currentControllerId = NO_HOST;
    /**
     * 1 is classic and 2 is HQ; AppshareView reads this to choose between bitmap display and HQ
     * display.
     */
    private int m_compressionType = 1;
    private RawVideoSample m_RawVideoSample;
    private AppShareState mState;
    /**
     * HQ reassembly stream, created only when the configured codec is H264 or O264.
     */
    private ByteArrayOutputStream m_dataStore;
    /**
     * True between the first and last packet of an HQ update; continuation packets are accepted
     * only while it is set.
     */
    private boolean m_assemblingUpdate;
    private int m_assemblingSegmentNumber;
    private int m_assemblingSequenceNumber;
    /**
     * True for the O264 codec; decides how createAppShareSample detects intra frames.
     */
    private boolean isOpenH264;

    private CentraAppshareView mCentraAppshareView;

    /**
     * Constructor
     * @param applet Reference to applet
     * @param session Reference to session
     */
    public AppshareModel(AppletRoom applet, CentraSession session) {
        super(applet, session);

        // The codec setting decides whether the HQ buffers exist and whether HQ can be the
        // starting compression.
        String videoCodecName = AppSettings.getInstance().getString(PropertyKey.SESSION_PROP_VIDEOCOMPRESSOR);
        System.out.println("AppShareModel videoCodecName : " + videoCodecName);
        if (videoCodecName != null
            && (videoCodecName.compareToIgnoreCase("H264") == 0 || videoCodecName
                .compareToIgnoreCase("O264") == 0)) {

            if (videoCodecName.equalsIgnoreCase("O264")) {
                isOpenH264 = true;
            } else if (videoCodecName.equalsIgnoreCase("H264")) {
                isOpenH264 = false;
            }

            String appshareCompressionString = AppSettings.getInstance()
                .getString(PropertyKey.APPSHARE_COMPRESSION_PROP);
            System.out.println("AppShareModel appshareCompressionString : "
                + appshareCompressionString);
            // "HQ" makes type 2 the starting choice; onRoomInitialized can still change it through
            // setCompressionType.
            if (appshareCompressionString != null && appshareCompressionString.equals("HQ")) {
                m_compressionType = 2;
            }

            m_dataStore = new ByteArrayOutputStream(DATA_STORE_INITIAL_SIZE);
            m_assemblingUpdate = false;
        }

        // Opcodes from messagesOfInterest are delivered to onMessage.
        applet.subscribe(messagesOfInterest(), this);

        // The ids 12 and 184 here and session id 106 below match the keys handled in
        // onRoomPropertyChanged and onSessionPropertyChanged.
        applet.sendToGroups(new int[] { 12, 184 }, this);
        applet.addRoomListener(this);
        session.registerIds(new int[] { 106 }, this);

        // HQ decoding needs the native libraries; onBytesToViewerHQ returns at once when they are
        // not loaded.
        m_libraryLoaded = MelviVanActivity.isNativeLibsLoaded();

        // Target of every RawVideoSample built in createAppShareSample.
        mCentraAppshareView = DeviceUtils.getInstance().getActivity().getAppshareView();

    }

    /**
     * The message types this model listens to.
     * @return the message types
     */
    protected int[] messagesOfInterest() {
        // Each opcode listed here has its own case in onMessage.
        return new int[] { 112, 113, 114, 554, 605, 610 };
    }

    /**
     * Function for handling messages from the server.
     * @param message
     */
    @Override
    public void onMessage(Message2 message) {
        int mt = message.getOpcode();
        switch (mt) {

            case 112:
                onBytesToViewer(message);
                break;
            case 554:
                handlePlaybackRewind(message);
                break;
            // Both HQ opcodes share one handler, which passes the opcode on so that 610 can mark
            // an intra frame in OpenH264 mode.
            case 610:
            case 605:
                onBytesToViewerHQ(message);
                break;
            case 113:
                onBytesToViewerCompressed(message);
                break;
            case 114:
                onBytesToViewerSegment(message);
                break;
            default:
                break;
        }
    }

    /**
     * Disables or enables the registered views depending on the playback rewind mode.
     * @param message
     */
    private void handlePlaybackRewind(Message2 message) {
        boolean playbackRewindMode = message.getBoolean(0);
        // if host is in playback rewind mode then
        // disable all viewers, else enable all viewers
        if (numRegisteredViews() > 0) {
            if (playbackRewindMode) {
                disableAllViews();
            } else {
                enableAllViews();
            }
        }
    }

    /**
     * Function for handling appshare messages
     * @param message The message.
     */
    private void onBytesToViewer(Message2 message) {
        byte[] bytesIn = message.getBytes(0);

        if (mState == null) {
            return;
        }

        // The whole message is one complete update, so the state is told that no decompression is
        // needed.
        boolean compress = false;
        mState.packetReceived(bytesIn, bytesIn.length, compress);
        update();
    }

    /**
     * Function for handling appshare messages. Classic compression.
     * @param message The message.
     */
    private void onBytesToViewerCompressed(Message2 message) {
        byte[] bytesIn = message.getBytes(0);

        if (mState == null) {
            return;
        }

        // Handled the same way as opcode 112: the payload is handed over unchanged.
        boolean compress = false;
        mState.packetReceived(bytesIn, bytesIn.length, compress);
        update();

    }

    /**
     * Function for handling appshare messages. Segmented compression
     * @param message The message.
     */
    private void onBytesToViewerSegment(Message2 message) {
        if (mState == null) {
            return;
        }
        byte[] bytesIn = message.getBytes(0);
        // compressedSize is the total length of the update across all its segments;
        // uncompressedSize of 0 means the data is not zlib-compressed.
        int compressedSize = message.getInt(1);
        int uncompressedSize = message.getInt(2);
        int segID = message.getInt(3);

        Log2.debug("onBytesToViewerSegment:  bytesIn.size = " + bytesIn.length, 61, this);
        Log2.debug("                         compressedSize = " + compressedSize, 61, this);
        Log2.debug("                         uncompressedSize = " + uncompressedSize, 61, this);
        Log2.debug("                         count = " + count, 61, this);
        Log2.debug("                         segID:  " + segID, 61, this);

        // if the segment message order doesn't match, reset the buffer
        if (count != segID) {
            count = 0;
            mPacketBytesReceived = 0;
            if (bytesIn.length + compressedSize > 800000) {
                mDataBufferIn = new byte[bytesIn.length + compressedSize];
            } else {
                mDataBufferIn = new byte[800000];
            }
            Log2.debug("Resetting buffer, wrong segID: " + segID, 61, this);

            if (segID != 0) {
                return;
            }

        }
        // count now names the segID expected next.
        count++;

        // Copy if the message is ok
        try {
            // The buffer grows while keeping the bytes already received. For example, an
            // 800000-byte buffer holding 790000 bytes gets a 20000-byte segment, so a 4800000-byte
            // buffer is made first.
            if (bytesIn.length + mPacketBytesReceived > mDataBufferIn.length) {
                int newSize = mDataBufferIn.length + 4000000;
                byte[] newDataBuffer = new byte[newSize];
                System.arraycopy(mDataBufferIn, 0, newDataBuffer, 0, mPacketBytesReceived);
                mDataBufferIn = newDataBuffer;
            }
            System
                .arraycopy(bytesIn, 0, mDataBufferIn, mPacketBytesReceived, bytesIn.length);
        } catch (Exception e) {
            Log2.error(this, "error doing arraycopy");
            Log2.warn(this, "mDataBufferIn " + mDataBufferIn.length);
            Log2.warn(this, "bytesIn " + bytesIn.length);
            Log2.warn(this, "mPacketBytesReceived " + mPacketBytesReceived);
            Log2.warn(this, "compressedSize " + compressedSize);
            e.printStackTrace();

        }
        mPacketBytesReceived += bytesIn.length;

        // End of updatemessage
        if (mPacketBytesReceived == compressedSize) {
            count = 0;

            mPacketBytesReceived = 0;

            // check if we need to uncompress it first
            if (uncompressedSize == 0) {
                mState.packetReceived(mDataBufferIn, compressedSize, false);
                update();
            }
            // Call zlib decompressor
            else {
                byte[] uncompressedData;
                try {
                    // Inflates into exactly uncompressedSize bytes. On failure the update is
                    // discarded; the counters are already reset, so the next segID 0 starts
                    // cleanly.
                    uncompressedData = mCompressor.decompress(mDataBufferIn, compressedSize,
                            uncompressedSize);
                } catch (IOException e) {
                    Log2.error(this, "Exception decompressing bytes.");
                    return;
                }
                mState.packetReceived(uncompressedData, uncompressedSize, false);
                update();
            }
        } else if (mPacketBytesReceived > compressedSize) {
            // There apparently is a sync problem between server and client
            // need to reset
            Log2.warn(this, "Resetting buffer.");
            Log2.debug("ERROR:  bytesIn.size = " + bytesIn.length, 61, this);
            Log2.debug("        compressedSize = " + compressedSize, 61, this);
            Log2.debug("        uncompressedSize = " + uncompressedSize, 61, this);
            Log2.debug("        mDataBufferIn.size = " + mDataBufferIn.length, 61, this);
            Log2.debug("        mPacketBytesReceived = " + mPacketBytesReceived, 61, this);
            mPacketBytesReceived = 0;
            mDataBufferIn = new byte[800000];
            count = 0;
        }

    }

    /**
     * Notifies the views when a primary video channel gets an owner.
     */
    private void onVideoPrimaryChannelOwnerChanged() {
        // Room property 184 holds the current primary video channel state.
        PrimaryChannelDescriptor fresh = new PrimaryChannelDescriptor((VideoChannelState)
            m_centraRoom.getRoomProperty(184));
        // check if freshdesc makes sense
        if (fresh.m_channelID == -1 || fresh.m_owner == -1) {
            m_lastPrimaryVideoOwner = fresh;
            return;
        }

        // Views are notified only on a change from no owner to an owner; a change from one owner
        // to another is only recorded.
        if (m_lastPrimaryVideoOwner != null && m_lastPrimaryVideoOwner.m_owner != -1) {
            m_lastPrimaryVideoOwner = fresh;
            return;
        }
        m_lastPrimaryVideoOwner = fresh;

        ArrayList<String> toUpdate = new ArrayList<String>();
        toUpdate.add(APPSHARE_PRIMARY_VIDEO);
        update(toUpdate);

    }

    /**
     * Rebuilds an HQ update from packets. In messageNum, bit 1 marks the first packet and bit 2
     * the last, so a single-packet update carries 3. Segments must arrive in order with one
     * sequence number.
     */
    void onBytesToViewerHQ(Message2 message) {
        if (!m_libraryLoaded) {
            Log.d("AppShareModel", "onBytesToViewerHQ --> lib not loaded");
            return;
        }

        int mt = message.getOpcode();
        int messageNum = message.getInt(0);
        int segmentNum = message.getInt(1);
        int sequenceNum = message.getInt(2);
        byte[] bytes = message.getBytes(4);

        // A first packet always starts over, discarding any unfinished update.
        if (0 != (messageNum & 1)) {
            // First packet in segmented update
            m_dataStore.reset();
            m_assemblingUpdate = true;
            m_assemblingSegmentNumber = segmentNum;
            m_assemblingSequenceNumber = sequenceNum;
            if (segmentNum != 0) {
                Log2.warn(this, "onBytesToViewerHQ (debug): internal error, first segment"
                                + " segment number is incorrect: " + segmentNum);
            }
        } else {
            // A continuation needs an update in progress, the same sequence number and a segment
            // number exactly one higher. For example, after segment 2 of sequence 7, segment 3 of
            // sequence 7 is kept; segment 4, or any segment of sequence 8, drops the whole update.
            if (!m_assemblingUpdate) {
                Log2.warn(this, "onBytesToViewerHQ (debug): dropping subsequent segment, "
                                + "not assembling an update currently");
                return;
            } else if (sequenceNum != m_assemblingSequenceNumber) {
                Log2.warn(this, "onBytesToViewerHQ (debug): dropping subsequent segment, "
                                + "sequence number doesn't match: " + sequenceNum + " vs. "
                                + m_assemblingSequenceNumber);
                m_dataStore.reset();
                m_assemblingUpdate = false;
                return;
            } else if (segmentNum != m_assemblingSegmentNumber + 1) {
                Log2.warn(this, "onBytesToViewerHQ (debug): dropping "
                                + "subsequent segment, missing segment in sequence: "
                                + m_assemblingSegmentNumber + " vs. " + segmentNum);
                m_dataStore.reset();
                m_assemblingUpdate = false;
                return;
            }
        }

        // Recorded so that the next continuation can be checked against this packet.
        m_assemblingSegmentNumber = segmentNum;
        m_assemblingSequenceNumber = sequenceNum;
        m_dataStore.write(bytes, 0, bytes.length);

        // last packet in segmented update
        if (0 != (messageNum & 2)) {
            m_assemblingUpdate = false;
            byte[] databuffer = m_dataStore.toByteArray();
            createAppShareSample(databuffer, mt);
            m_dataStore.reset();
        }
    }

    /**
     * Parses a 20-byte header: a marker byte that must be 0, a flags byte, three skipped shorts,
     * width, height, a skipped int and the payload length. The payload that follows becomes one
     * RawVideoSample.
     */
    private void createAppShareSample(byte[] data, int mt) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            byte framingMarker = in.readByte();
            byte flags = in.readByte();
            // three header fields that are not used here
            in.readShort();
            in.readShort();
            in.readShort();
            short width = in.readShort();
            short height = in.readShort();
            in.readInt();
            int substreamLength = in.readInt();
            // Samples with a non-positive size, or a payload length outside 0 to 1000000, are
            // dropped before any allocation.
            if (framingMarker != 0
                || width <= 0
                || height <= 0
                || substreamLength < 0
                || substreamLength > 1000000) {
                Log2.warn(this, "readFromStream: video sample contains invalid data");
                return;
            }
            byte[] substreamData = new byte[substreamLength];
            // If the data is shorter than the stated length, readFully throws and the catch below
            // drops the sample.
            in.readFully(substreamData);

            boolean isIntraFrame = false;

            // In OpenH264 mode only the opcode marks key frames; otherwise the H.264 bitstream
            // itself is inspected.
            if (isOpenH264) {
                if (mt == 610) {
                    isIntraFrame = true;
                }
            } else {
                ByteBuffer bb = ByteBuffer.wrap(substreamData);
                isIntraFrame = androidx.activity.result.Transport.isKeyFrame(bb);
            }

            boolean paused = false;

            // The bit with value 8 in flags marks the sample as paused.
            if ((flags & 8) == 0) {
                paused = false;
            } else {
                paused = true;
            }

            m_RawVideoSample = new RawVideoSample(substreamData, width, height, isOpenH264,
                    isIntraFrame, paused);

            // With a host set, the identifier is changed and the views are refreshed before the
            // sample is queued.
            if (m_currentControllerId != NO_HOST) {
                APP_SHARE_IDENTIFIER = 23;
                update();
            }
            mCentraAppshareView.enqueueSample(m_RawVideoSample);

            in.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRoomInitialized() {
        // Session property 39 is seeded from the tooltip setting only when the session has no
        // value yet.
        BooleanHolder isFirstTimeUserContent = (BooleanHolder) m_centraSession
            .getPropertyById(39);
        if (null == isFirstTimeUserContent) {
            boolean showTooltip = AppSettings.getInstance().getBoolean(PropertyKey.APPSHARE_CONTROLLER_TOOLTIP_PROP);
            m_centraSession.setGlobalProperty(39,
                new BooleanHolder(showTooltip));
        }

        StringHolder compressionHolder = (StringHolder) m_centraSession
            .getPropertyById(203);
        String storedCompression = AppSettings.getInstance().getString(
            PropertyKey.APPSHARE_COMPRESSION_PROP, null);
        // Session property 203 takes the stored compression string only if the session lacks one
        // and the string is not empty.
        if (compressionHolder == null && storedCompression != null
            && !storedCompression.isEmpty()) {

            m_centraSession.setGlobalProperty(203,
                new StringHolder(storedCompression));

        }

        // If session property 106 is missing, it is derived. The compression comes from property
        // 203, otherwise from the stored setting when the codec is H264 or O264, otherwise it is
        // "Classic". HQ stores 264, and anything else stores the parsed depth. For example,
        // "Classic" with a stored "24" gives 24, and an unparsable depth gives 8.
        IntHolder depthHolder = (IntHolder) m_centraSession.getPropertyById(106);
        int depth = 8;
        if (depthHolder == null) {
            String compression = null;
            if (compressionHolder != null) {
                compression = compressionHolder.value;
            }
            String storedDepth = AppSettings.getInstance().getString(
                PropertyKey.APPSHARE_COLOR_DEPTH_PROP);
            String storedVideoCompressor = AppSettings.getInstance().getString(
                PropertyKey.SESSION_PROP_VIDEOCOMPRESSOR);
            if (compression == null || compression.isEmpty()) {
                if (storedVideoCompressor != null
                    && (storedVideoCompressor.compareToIgnoreCase("O264") == 0 || storedVideoCompressor
                        .compareToIgnoreCase("H264") == 0)) {
                    compression = storedCompression;
                } else {
                    compression = "Classic";
                }
            }
            // set depth
            if (storedDepth != null && !storedDepth.isEmpty()) {
                try {
                    depth = Integer.parseInt(storedDepth);
                } catch (NumberFormatException e) {
                    depth = 8;
                }
            }

            m_centraSession.setGlobalProperty(106,
                new IntHolder(compression != null
                    && compression.compareToIgnoreCase("HQ") == 0 ? 264 : depth));
        } else {
            int colorDepth = depthHolder.value;

            // An existing value is kept only if it is 8, 24 or 264; any other value leaves depth
            // at 8.
            if (colorDepth != 8
                && colorDepth != 24
                && colorDepth != 264) {
                Log2.warn(this, "bad color depth set of " + colorDepth
                    + ".  Forcing 8");
            } else {
                depth = colorDepth;
            }
        }

        // Room property 78 supplies the shared state; setCompressionType on the next line may
        // replace it.
        mState = (AppShareState) m_centraRoom.getRoomProperty(78);

        // A depth of 264 selects HQ, and any other depth selects classic.
        setCompressionType(depth == 264 ? 2 : 1);

        BufferProperty infoData = (BufferProperty) m_centraRoom
            .getRoomProperty(80);
        // Stored segment bytes are preloaded, and the offset is set past them so that later
        // segments append after them.
        if (infoData != null) {
            System.arraycopy(infoData.getBytes(), 0, mDataBufferIn, 0,
                infoData.getBytes().length);
            mPacketBytesReceived = infoData.getBytes().length;
        }

        // Views are refreshed first, then the current host is applied, which may clear the state
        // and switch the view.
        update();
        appshareHostChanged();
        appshareControllerChanged();

    }

    private void appshareControllerChanged() {
    }

    private void appshareHostChanged() {
        // find appshareHostId
        ShortHolder appshareHost = (ShortHolder) m_centraRoom.getRoomProperty(12);
        m_currentControllerId = (appshareHost == null) ? NO_HOST : appshareHost.value;
        Log.d("AppShareModel", "appshareHostChanged----> m_currentControllerId = " + m_currentControllerId);

        if (m_currentControllerId == NO_HOST) {
            APP_SHARE_IDENTIFIER = 24;
            update();
        }

        ArrayList<String> toUpdate = new ArrayList<String>();
        // no host
        if (appshareHost == null || appshareHost.value == NO_HOST) {
            // reset the view
            if (mState != null) {
                mState.clear();
                update();
            }
            toUpdate.add(APPSHARE_WAIT_VIEW);
        } else {
            toUpdate.add(APPSHARE_NORMAL_VIEW);
        }
        update(toUpdate);
    }

    private void appshareColorDepthChanged() {
        // A change to session property 106 switches modes: 264 selects HQ, and any other value
        // selects classic.
        IntHolder depth = (IntHolder) m_centraSession.getPropertyById(106);
        if (depth != null) {
            int colorDepth = depth.value;
            setCompressionType(colorDepth == 264
                ? 2 : 1);
        }
    }

    @Override
    public void onClientSessionPropertyChanged(int key,
            ClientPropertyEvent changedPropertyEvent) {
        Log2.warn(this, "onClientSessionPropertyChanged was called unexpectedly");
    }

    @Override
    public void onClientEnteredRoom(short clientID) {
    }

    @Override
    public void onClientRoomPropertyChanged(int key,
            ClientPropertyEvent changedPropertyEvent) {
        Log2.warn(this, "onClientRoomPropertyChanged was called unexpectedly");
    }

    @Override
    public void onClientLeftRoom(short clientID, int left) {
        // forget the primary video owner if it left
        if (m_lastPrimaryVideoOwner != null && m_lastPrimaryVideoOwner.m_owner == clientID) {
            m_lastPrimaryVideoOwner = new PrimaryChannelDescriptor();
        }
    }

    @Override
    public void onClientLeftSession(short clientID, int left) {
        // forget the primary video owner if it left
        if (m_lastPrimaryVideoOwner != null && m_lastPrimaryVideoOwner.m_owner == clientID) {
            m_lastPrimaryVideoOwner = new PrimaryChannelDescriptor();
        }
    }

    @Override
    public void onSessionPropertyChanged(int key) {
        // Only session property 106 is handled; other keys are just logged.
        switch (key) {
            case 106:
                appshareColorDepthChanged();
                break;
            default:
                Log2.warn(this, "onSessionPropertyChanged was called unexpectedly");
        }
    }

    @Override
    public void onRoomPropertyChanged(int key) {
        // Property 14 goes to an empty handler, 12 reapplies the host, and 184 checks the primary
        // video owner.
        switch (key) {
            case 14:
                appshareControllerChanged();
                break;
            case 12:
                appshareHostChanged();
                break;
            case 184:
                onVideoPrimaryChannelOwnerChanged();
                break;
            default:
                Log2.warn(this, "onRoomPropertyChanged got a property it wasn't expecting");
        }
    }

    /**
     * Builds the pointer label from the first and last name client properties (32 and 31) joined
     * by a space. This happens only when session property 39 is true and room property 14 names a
     * remote client other than NO_HOST; otherwise the label is empty. mState must be set before
     * this is called.
     */
    public Bitmap getNextFrame() {
        String pointerName = "";
        BooleanHolder isPointerNamesVisible = (BooleanHolder) m_centraSession
            .getPropertyById(39);
        if (isPointerNamesVisible != null && isPointerNamesVisible.value) {
            ShortHolder pointerId = (ShortHolder) m_centraRoom
                .getRoomProperty(14);

            if (pointerId != null && pointerId.value != NO_HOST
                && pointerId.value != m_centraSession.getLocalClientId()) {
                StringHolder firstName = (StringHolder) m_centraSession.getClientProperty(
                    pointerId.value, 32);
                if (firstName != null) {
                    StringHolder lastName = (StringHolder) m_centraSession.getClientProperty(
                        pointerId.value, 31);
                    if (lastName != null)
                        pointerName = firstName.value + " " + lastName.value;
                }

            }

        }
        return mState.getSnapshotWithPointer(pointerName);
    }

    /**
     * @return Returns the m_APP_SHARE_IDENTIFIER.
     */
    public short getAppShareIdentifier() {
        return APP_SHARE_IDENTIFIER;
    }

    public int getCompressionType() {
        return m_compressionType;
    }

    public RawVideoSample getRawVideoSample() {
        return m_RawVideoSample;
    }

    public void setCompressionType(int compressionType) {

        // Classic keeps the existing state unless it is missing or has no RLE handler, so
        // accumulated image data survives.
        if (1 == compressionType) {
            m_compressionType = 1;
            if (mState == null || mState.getRLEHandler() == null) {
                mState = new AppShareState(2);
            }
        } else if (2 == compressionType) {
            // HQ is applied only when the codec is H264 or O264, and then always replaces the
            // state. With any other codec, the type and the state stay as they were.
            String compressor = AppSettings.getInstance().getString(PropertyKey.SESSION_PROP_VIDEOCOMPRESSOR);
            if (compressor != null
                    && (compressor.compareToIgnoreCase("H264") == 0
                        || compressor.compareToIgnoreCase("O264") == 0)) {
                m_compressionType = 2;
                mState = new AppShareState(3);
            }
        }

        // Logs the type actually in effect, which differs from the request when HQ was
        // unavailable.
        if (1 == getCompressionType())
            Log.d("AppshareModel", " now using classic compression");
        else if (2 == getCompressionType())
            Log.d("AppshareModel", " now using HQ compression");
        else
            Log2.error(this, "AppshareModel: internal error, invalid compression type: "
                            + getCompressionType());
    }

}
