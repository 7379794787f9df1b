/*
 * Rebuilds video samples from flagged packets, parses each sample's header, queues it, and decodes
 * it on a background thread into a bitmap drawn on this surface with a name caption. processData
 * appends packet payloads until an end flag, then createVideoSample builds a RawVideoSample and
 * enqueueHQUpdate queues it, starting VideoThread if needed. The thread takes samples in order,
 * resizes the view when orientation changes and calls executeDecoder. That method drops frames
 * after a sequence gap until a key frame, decodes through the native handle and posts a redraw.
 * stopAllThreads clears the queue and wakes the thread so it exits and releases the decoder.
 */
package tools.video.clientNext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import androidx.activity.result.Transport;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MelviVanActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import device.DeviceUtils;

public class RawVideoViewSV extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "RVVSV";

    /**
     * Held as the activity so the out-of-memory handler can show its exit dialog; the constructor
     * cast requires this view to live in a MelviVanActivity.
     */
    private MelviVanActivity context;
    /**
     * Destination rectangle the decoded bitmap is scaled into, rebuilt whenever the view
     * dimensions are recomputed.
     */
    private Rect source;
    private Bitmap mBitmap;
    private VideoThread videoThread;

    private String clientName = "";
    private static String LOADING;

    /**
     * Reused output buffer for the native decoder, sized width times height times four bytes; a
     * 320x240 sample needs 307200 bytes.
     */
    private byte[] rgbaGlobal;

    private int _lengthSoFar;
    private byte[] _dataSoFar;

    /**
     * Sequence number of the last sample seen by executeDecoder; it starts at 0, so a first sample
     * numbered other than 1 must be a key frame to be shown.
     */
    private int sequenceNumber;

    private boolean logReceiving = false;
    /**
     * Set after a sequence gap; while true, executeDecoder discards every sample that is not a key
     * frame.
     */
    private boolean waitingForKeyFrame;

    /**
     * True between a start-flagged packet and an end-flagged packet; packets arriving while false
     * are discarded.
     */
    private boolean m_assemblingSample;
    /**
     * Accumulates the payloads of the sample being assembled; reset at each start flag and as soon
     * as the sample is parsed.
     */
    private ByteArrayOutputStream m_videoDataStore;

    // queue of pending video updates
    private LinkedList<RawVideoSample> m_updateQueue;
    /**
     * Monitor the decoding thread waits on when the queue is empty, notified by enqueueHQUpdate
     * and stopAllThreads.
     */
    private Object m_updateMonitor;

    private boolean portrait;
    /**
     * Static, so one out-of-memory error stops processData and the decoding loop for every
     * instance.
     */
    private static boolean isOutOfMemory = false;
    private static final int VIDEO_DATA_STORE_INITIAL_SIZE = 4096;


    /**
     * Caption anchor in pixels, centered horizontally and 10 pixels above the bottom of the video
     * area.
     */
    private short NAME_POINTER_X;
    private short NAME_POINTER_Y;

    /**
     * Native decoder handle; -1 means none is allocated, and each user initializes it lazily
     * before decoding.
     */
    private long pDecoder = -1;

    /**
     * Activity used for layout changes on the UI thread; filled lazily from DeviceUtils and
     * cleared by destroyActivity.
     */
    private static MelviVanActivity sActivity;


    // decodes queued video updates
    class VideoThread extends Thread {
        private RawVideoViewSV mRawVideoViewSV;
        private boolean mRun;

        public VideoThread(SurfaceHolder surfaceHolder, RawVideoViewSV rawVideoViewSV) {
            mRun = false;
            mRawVideoViewSV = rawVideoViewSV;
        }

        public boolean isRunning() {
            return mRun;
        }

        @Override
        public void run() {
            try {
                // The outer loop runs until setRunning(false); the inner loop drains every queued
                // sample before the thread sleeps.
                while (mRun) {
                    while (m_updateQueue.size() > 0) {

                        RawVideoSample updateSample = null;
                        synchronized (m_updateQueue) {
                            try {
                                // Taken under the queue lock because enqueueHQUpdate and
                                // stopAllThreads change the list from other threads.
                                updateSample = (RawVideoSample) m_updateQueue.removeFirst();
                            } catch (NoSuchElementException nsee) {
                                Log.d(TAG, "run: internal error, update queue is unexpectedly empty, size" + m_updateQueue.size());
                                continue; // cannot process nothing
                            }
                        }
                        // Out-of-memory ends the drain loop; stopAllThreads clears mRun whenever
                        // this flag is set, so the outer loop ends too.
                        if (isOutOfMemory) {
                            Log.d(TAG, "Device out of Memory------------->>>>>>>>");
                            break;
                        }
                        if (pDecoder == -1)
                            pDecoder = DoDecoderInitialize();
                        // A sample taller than wide selects the portrait layout;
                        // setVideoDimensions only resizes the view when this differs from the
                        // stored orientation.
                        if (updateSample.getHeight() > updateSample.getWidth())
                            setVideoDimensions(true, updateSample.getChannelId(), false);
                        else
                            setVideoDimensions(false, updateSample.getChannelId(), false);
                        mRawVideoViewSV.executeDecoder(updateSample);

                    }
                    synchronized (m_updateMonitor) {
                        // wait for more data to process
                        if (m_updateQueue.isEmpty() && mRun) {
                            try {
                                m_updateMonitor.wait();
                            } catch (InterruptedException e) {
                                Log.d(TAG, "run: video decompressor thread interrupted unexpectedly");
                            }
                        }
                    }

                }
                // Once the loop ends the thread frees the native decoder and drops the frame
                // buffers, so a later start reallocates them.
                if (pDecoder != -1) {
                    DoDecoderRelease(pDecoder);
                    pDecoder = -1;
                }
                mBitmap = null;
                rgbaGlobal = null;
                // Only the thread still registered in videoThread clears the field, so a newer
                // thread started meanwhile stays in place.
                if (getVideoThread(RawVideoViewSV.this) == this) {
                    setRunning(false);
                    videoThread = null;
                }
            } catch (Throwable e) {
                // Any error, including out-of-memory, ends the thread after logging.
                Log.e(TAG, "run: unexpected exception thrown in video decompression thread, will terminate: ");
            }
        }

        public void setRunning(boolean b) {
            mRun = b;
        }

    }

    private static Paint paintUtil;
    private static Paint paintRect;

    public RawVideoViewSV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (MelviVanActivity) context;
        // LOADING is static, so every instance shows the text last loaded.
        LOADING = context.getString(R.string.loading);

        m_updateQueue = new LinkedList<RawVideoSample>();
        m_updateMonitor = new Object();

        // The static paints are recreated by each new view, so all instances share the latest
        // ones: white centered 16 dp text and a black fill at alpha 100 of 255.
        paintUtil = new Paint();
        paintUtil.setTextSize(pxFromDp((short) 16));
        paintUtil.setColor(Color.WHITE);
        paintUtil.setTextAlign(Paint.Align.CENTER);
        paintRect = new Paint();
        paintRect.setColor(Color.BLACK);
        paintRect.setAlpha(100);

        m_videoDataStore = new ByteArrayOutputStream(
                VIDEO_DATA_STORE_INITIAL_SIZE);
    }

    /**
     * Flipping is requested only for OpenH264 samples whose isRightSideUp is false; every other
     * sample is decoded as is into rgbaGlobal.
     */
    private byte[] callDecoderForOneSample(RawVideoSample sample) {
        byte[] rgba;

        if (sample.isOpenH264()) {
            //if the video is rotated we have to flip it
            boolean isFlippingNeeded = !sample.isRightSideUp();
            rgba = DoDecode(sample.getH264Data(), rgbaGlobal, isFlippingNeeded, pDecoder);
        } else {
            rgba = DoDecode(sample.getH264Data(), rgbaGlobal, false, pDecoder);
        }

        return rgba;
    }

    /**
     * Reads a 20-byte big-endian header (version and flag bytes, five shorts for checksum,
     * sequence, capture time, width and height, then a codec int and the payload length), then the
     * payload, and queues the resulting sample.
     */
    private void createVideoSample(int channelId, int flags, boolean hasCodecId, int receivedCodecId) {
        if (logReceiving) {
            Log.d(TAG, "VRM createVideoSample ...");
        }
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(m_videoDataStore.toByteArray()));
            // The store is emptied right after copying, so the next sample starts fresh even if
            // parsing fails below.
            m_videoDataStore.reset();
            RawVideoSample sample;
            byte version = dis.readByte();

            byte SSFlags = (byte) dis.readByte();

            short checksum = (short) dis.readShort();
            short sequenceNumber = (short) dis.readShort();
            short captureTime = (short) dis.readShort();
            short frameWidth = (short) dis.readShort();
            short frameHeight = (short) dis.readShort();
            int receivedCodecId2 = dis.readInt();
            int dataLengthInInt = dis.readInt();
            if (logReceiving) {
                StringBuilder sInfo = new StringBuilder();
                sInfo.append("Got video sample:");
                sInfo.append(" version ");
                sInfo.append(version);
                sInfo.append(", flags ");
                sInfo.append(SSFlags);
                sInfo.append(", checksum ");
                sInfo.append(checksum);
                sInfo.append(", sequence number ");
                sInfo.append(sequenceNumber);
                sInfo.append(", captureMs ");
                sInfo.append(captureTime);
                sInfo.append(", width ");
                sInfo.append(frameWidth);
                sInfo.append(", height ");
                sInfo.append(frameHeight);
                sInfo.append(", codecId ");
                sInfo.append(receivedCodecId2);
                sInfo.append(", data len ");
                sInfo.append(dataLengthInInt);
                sInfo.append(", channelId = ");
                sInfo.append(channelId);
                Log.d(TAG, sInfo.toString());
            }
            // A negative length or one longer than the bytes left raises an IOException, which is
            // caught below and drops the sample.
            if (dataLengthInInt < 0 || dataLengthInInt > dis.available()) {
                throw new IOException("Invalid video sample data length " + dataLengthInInt);
            }
            byte[] image = new byte[dataLengthInInt];
            dis.read(image);
            boolean isKeyFrame;
            // When the caller supplies a codec id, that argument decides key-frame status, not the
            // codec int from the header; otherwise Transport.isKeyFrame inspects the payload.
            if (hasCodecId)
                isKeyFrame = isKeyFrame(receivedCodecId);
            else if (Transport.isKeyFrame(ByteBuffer.wrap(image)))
                isKeyFrame = true;
            else
                isKeyFrame = false;

            // Bit value 8 of the header flag byte selects the final constructor argument.
            if ((SSFlags & 8) == 0)
                sample = new RawVideoSample(image, channelId, (int) frameWidth, (int) frameHeight, hasCodecId, isKeyFrame, (int) sequenceNumber, false);
            else
                sample = new RawVideoSample(image, channelId, (int) frameWidth, (int) frameHeight, hasCodecId, isKeyFrame, (int) sequenceNumber, true);

            enqueueHQUpdate(sample);
            if (logReceiving) {
                Log.d(TAG, "VRM createVideoSample successfull Yipee!!!  ");
            }

        } catch (OutOfMemoryError outOfMemoryError) {
            // The flag is static and blocks all further input; buffers are dropped and the
            // activity is asked, on the UI thread, to show its exit dialog.
            isOutOfMemory = true;
            stopAllThreads();
            outOfMemoryError.printStackTrace();
            Log.d(TAG, "<<<<<<<--------------------------------OutOfMemoryError-------------------------------->>>>");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextActivity(RawVideoViewSV.this).showExitDialog(getContextActivity(RawVideoViewSV.this).getString(R.string.app_name), getContextActivity(RawVideoViewSV.this).getString(R.string.deviceOutofMemory), true);
                }
            });
            rgbaGlobal = null;
            mBitmap = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Paints black, then either the frame scaled into source with the name, or the loading text.
     * The caption band runs from 7% of the video height above the baseline to the bottom; with
     * height 480 and baseline 470 it spans 436.4 to 480.
     */
    private void doDraw(Canvas canvas) throws Exception {
        canvas.drawColor(Color.BLACK);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, source, null);
            canvas.drawRect(0, (float) (NAME_POINTER_Y) - (float) (MelviVanActivity.videoHeight * 0.07), (float) MelviVanActivity.videoWidth, (float) MelviVanActivity.videoHeight, paintRect);
            canvas.drawText(clientName, NAME_POINTER_X, NAME_POINTER_Y, paintUtil);
        } else {
            canvas.drawRect(0, (float) (NAME_POINTER_Y) - (float) (MelviVanActivity.videoHeight * 0.07), (float) MelviVanActivity.videoWidth, (float) MelviVanActivity.videoHeight, paintRect);
            canvas.drawText(LOADING, NAME_POINTER_X, NAME_POINTER_Y, paintUtil);
        }
    }

    /**
     * Synchronized on this view, like executeDecoder, so decoder setup and packet assembly never
     * overlap a decode on the same instance.
     */
    public synchronized void processData(byte[] frameBuffer, int length, int packetFlags,
                                         int channelId, boolean hasCodecId, int receivedCodecId) {
        if (frameBuffer == null || length == 0 || isOutOfMemory)
            return;

        if (pDecoder == -1) {
            pDecoder = DoDecoderInitialize();
        }

        if (logReceiving) {
            Log.d(TAG, "VRM processData ...channelId = " + channelId + " -- packetFlags = " + packetFlags);
        }

        try {
            // start of transfer
            if ((packetFlags & 2) != 0) {
                m_videoDataStore.reset();
                m_assemblingSample = true;
            } else if (!m_assemblingSample) {
                // throw away this start of record since we've missed the start of video xmit
                return;
            }

            // The whole frameBuffer array is appended; length is only checked for zero above.
            m_videoDataStore.write(frameBuffer, 0, frameBuffer.length);
            // end of transfer
            if ((packetFlags & 4) != 0)
            {
                createVideoSample(channelId, packetFlags, hasCodecId, receivedCodecId);
                // Cleared after parsing so further packets are ignored until the next start flag.
                m_assemblingSample = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is read once into a local, so a concurrent reset to null between the check and the
     * call does no harm.
     */
    public boolean IsVideoThreadRunning() {
        VideoThread vt = videoThread;
        if (vt != null)
            return vt.isRunning();
        else
            return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            doDraw(canvas);
        } catch (Exception e) {
            Log.d(TAG, "onDraw---------Exception");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // SurfaceView skips onDraw by default; enabling drawing lets postInvalidate from the
        // decoder reach doDraw.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopAllThreads();
    }

    public void setClientName(String name) {
        if (name != null) clientName = name;
    }

    /**
     * Makes sure a decoder handle exists and starts a fresh thread when none is registered or the
     * current one has been told to stop.
     */
    public void startVideo() {
        try {
            if (pDecoder == -1)
                pDecoder = DoDecoderInitialize();

            if (videoThread == null || !videoThread.isRunning()) {
                videoThread = new VideoThread(getHolder(), this);
                videoThread.setRunning(true);
                videoThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVideo() {
        stopAllThreads();
    }

    /**
     * isChanged forces a recompute; otherwise work happens only when the orientation differs from
     * the stored one, which starts as landscape (false).
     */
    public void setVideoDimensions(boolean portrait, int channelID, boolean isChanged) {
        if (isChanged)
            proceedSetVideoDimensions(portrait, channelID);
        else if (this.portrait != portrait) {
            this.portrait = portrait;
            proceedSetVideoDimensions(portrait, channelID);
        }
    }

    /**
     * Portrait uses the full video height and three quarters of it as width, so 480 high gives 360
     * wide; landscape uses both full video dimensions. The caption anchor then goes to the
     * horizontal center, 10 pixels above the bottom.
     */
    private void proceedSetVideoDimensions(boolean portrait, int channelId) {
        try {
            // The activity and loading text are fetched once and reused until destroyActivity
            // clears the activity.
            if (sActivity == null) {
                sActivity = DeviceUtils.getInstance().getActivity();
                LOADING = sActivity.getString(R.string.loading);
            }

            int a_height;
            int a_width;
            if (portrait) {
                a_height = MelviVanActivity.videoHeight;
                a_width = (int) (a_height * 0.75);
                setVideoDimensions(null, a_height, a_width);
            } else {
                a_height = MelviVanActivity.videoHeight;
                a_width = MelviVanActivity.videoWidth;
                setVideoDimensions(null, a_height, a_width);
            }

            source = new Rect(0, 0, a_width, a_height);
            NAME_POINTER_X = (short) (a_width / 2);
            NAME_POINTER_Y = (short) (a_height - 10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the drawing rectangle and caption anchor to the full video size without touching the
     * layout.
     */
    public void setVideoDimensions() {
        Log.d(TAG, "VIDEO_WIDTH = " + MelviVanActivity.videoWidth + "-- VIDEO_HEIGHT = " + MelviVanActivity.videoHeight);
        source = new Rect(0, 0, MelviVanActivity.videoWidth, MelviVanActivity.videoHeight);
        NAME_POINTER_X = (short) (MelviVanActivity.videoWidth / 2);
        NAME_POINTER_Y = (short) ((MelviVanActivity.videoHeight) - 10);
    }

    /**
     * The layout params are changed in place on the calling thread and applied on the UI thread;
     * the cast needs a LinearLayout parent, and any failure is only printed.
     */
    private void setVideoDimensions(final RawVideoViewSV v, final int height,
                                    final int width) {

        try {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            params.height = height;
            params.width = width;

            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    setLayoutParams(params);
                    invalidate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text bounds have a negative top for glyphs above the baseline, so the anchor moves up from
     * the video bottom by the text's ascent.
     */
    private void setPointerY(String name) {
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.getTextBounds(name, 0, name.length(), rect);
        NAME_POINTER_Y = (short) (MelviVanActivity.videoHeight + rect.top);
    }

    private static MelviVanActivity getContextActivity(RawVideoViewSV v) {
        return v.context;
    }

    /**
     * Converts one pixel with the usual YUV-to-RGB coefficients, clamps each channel to 0..255 and
     * packs it with opaque alpha; y 128 with u and v 0 gives 0xFF808080.
     */
    private int convertYUVtoARGB(int y, int u, int v) {
        int r, g, b;

        r = y + (int) (1.402f * v);
        g = y - (int) (0.344f * u + 0.714f * v);
        b = y + (int) (1.772f * u);
        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Expects planar YUV 4:2:0: a luma plane of width times height, then a U plane and a V plane
     * each a quarter of that size. Each pass writes one 2x2 block, so width and height must be
     * even.
     */
    public int[] convertYUV420toARGB8888(byte[] input, int width, int height) {
        final int frameSize = width * height;
        int[] output = new int[frameSize];
        int yp = 0;
        int uvIndex = 0;
        // each chroma sample covers a 2x2 block of luma samples
        while (yp < frameSize) {
            int y1 = (0xff & input[yp]);
            int y2 = (0xff & input[yp + 1]);
            int y3 = (0xff & input[yp + width]);
            int y4 = (0xff & input[yp + width + 1]);
            int uvp = frameSize + uvIndex;
            int u1 = (0xff & input[uvp]) - 128;
            int v1 = (0xff & input[uvp + (frameSize / 4)]) - 128;

            output[yp] = convertYUVtoARGB(y1, u1, v1);
            output[yp + 1] = convertYUVtoARGB(y2, u1, v1);
            output[yp + width] = convertYUVtoARGB(y3, u1, v1);
            output[yp + width + 1] = convertYUVtoARGB(y4, u1, v1);

            // After the block that ends a row pair, yp skips the odd row already written; with
            // width 4, yp goes 0, then 2, then 2 plus 4 plus 2 gives 8, the start of the third
            // row.
            if (yp != 0 && (yp + 2) % width == 0)
                yp = yp + width;
            yp += 2;
            uvIndex++;
        }
        return output;
    }

    /**
     * Native decoder lifecycle: initialize returns a handle, decode fills and returns RGBA bytes
     * for one sample, and release frees the handle.
     */
    public native void DoDecoderRelease(long pDecoderHandle);

    public native synchronized long DoDecoderInitialize();

    public native byte[] DoDecode(byte[] data, byte[] rgbaGlobal, boolean isFlippingNeeded, long pDecoderHandle);

    /**
     * Clears the shared activity so the next dimension change fetches it again from DeviceUtils.
     */
    public static void destroyActivity() {
        sActivity = null;
    }

    /**
     * 16 dp at density 2.0 gives 32 pixels.
     */
    private float pxFromDp(final short dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * A key frame empties the queue first, since it decodes without the older pending frames, and
     * clears waitingForKeyFrame.
     */
    private void enqueueHQUpdate(RawVideoSample sample) {
        if (sample == null)
            return;
        // enque this update
        synchronized (m_updateQueue) {
            if (sample.isKeyFrame()) {
                m_updateQueue.clear();
                waitingForKeyFrame = false;
            }
            m_updateQueue.add(sample);
        }
        synchronized (m_updateMonitor) {
            // Starts the decoding thread on first use; notify wakes it if it is waiting for data.
            if (videoThread == null) {
                videoThread = new VideoThread(this.getHolder(), this);
                videoThread.setRunning(true);
                videoThread.start();
            }
            m_updateMonitor.notify();
        }
    }

    /**
     * After sample 10, sample 12 sets waitingForKeyFrame and is dropped unless it is a key frame;
     * the stored number still moves to 12, so 13 counts as in order but is skipped until a key
     * frame arrives.
     */
    private synchronized void executeDecoder(RawVideoSample sample) {
        try {
            if (sample.getSequenceNumber() != sequenceNumber + 1)
                waitingForKeyFrame = true;
            sequenceNumber = sample.getSequenceNumber();

            if (waitingForKeyFrame) {
                if (!sample.isKeyFrame())
                    return;
                else
                    waitingForKeyFrame = false;
            }
            if (pDecoder == -1)
                return;

            if ((sample.getH264Data() == null || sample.getH264Data().length <= 0))
                return;

            // The buffer is reallocated only when the frame size changes.
            if (rgbaGlobal == null || rgbaGlobal.length != sample.getWidth() * sample.getHeight() * 4)
                rgbaGlobal = new byte[sample.getWidth() * sample.getHeight() * 4];
            if (rgbaGlobal == null)
                return;
            byte[] rgba = callDecoderForOneSample(sample);
            if (rgba == null || rgba.length == 0) {
                Log.d(TAG, "rgba is null");
                return;
            }

            // Recreated only on a size change; copyPixelsFromBuffer then fills it from the RGBA
            // bytes, and postInvalidate schedules doDraw from this background thread.
            if (mBitmap == null
                    || mBitmap.getWidth() != sample.getWidth()
                    || mBitmap.getHeight() != sample.getHeight()) {
                mBitmap = Bitmap.createBitmap(sample.getWidth(),
                        sample.getHeight(), Bitmap.Config.ARGB_8888);
            }

            mBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
            postInvalidate();
        } catch (OutOfMemoryError outOfMemoryError) {
            // Same recovery as in createVideoSample.
            isOutOfMemory = true;
            stopAllThreads();
            outOfMemoryError.printStackTrace();
            Log.d(TAG, "<<<<<<<--------------------------------OutOfMemoryError-------------------------------->>>>");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    getContextActivity(RawVideoViewSV.this).showExitDialog(getContextActivity(RawVideoViewSV.this).getString(R.string.app_name), getContextActivity(RawVideoViewSV.this).getString(R.string.deviceOutofMemory), true);
                }
            });
            rgbaGlobal = null;
            mBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for the listed codec ids; any other value is treated as a non-key frame.
     */
    private boolean isKeyFrame(int receivedCodecId) {
        switch (receivedCodecId) {
            case 444:
            case 445:
            case 447:
            case 448:
            case 450:
            case 451:
            case 453:
            case 454:
            case 456:
            case 457:
            case 459:
            case 460:
            case 462:
            case 463:
            case 465:
            case 466:
                return true;
            default:
                return false;

        }
    }

    /**
     * Clears pending samples and tells the thread to stop, notifying the monitor so a waiting
     * thread wakes, sees mRun false and exits; the thread releases the decoder itself.
     */
    private void stopAllThreads() {
        if (m_updateQueue != null) {
            synchronized (m_updateQueue) {
                m_updateQueue.clear();
            }
        }
        VideoThread vt = videoThread;
        if (vt != null) {
            vt.setRunning(false);
            synchronized (m_updateMonitor) {
                m_updateMonitor.notify();
            }
        }

    }

    /**
     * Static accessor the inner thread uses to compare itself with the currently registered
     * thread.
     */
    private static VideoThread getVideoThread(RawVideoViewSV videoViewSV) {
        return videoViewSV.videoThread;
    }
}
