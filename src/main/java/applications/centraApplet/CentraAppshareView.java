/*
 * Shows a shared screen's video on a SurfaceView, with drag panning and zoom, and rotates three
 * placeholder images while there is no frame. enqueueSample puts raw samples on frameQueue and,
 * once the surface exists, starts a DecodeThread and wakes it through decodeLock. decodeSample
 * runs the native decoder into RGBA bytes and copies them into frameBitmap, and onDraw paints that
 * bitmap through the viewport. surfaceCreated starts a RenderThread, and surfaceDestroyed stops
 * both threads through releaseThreads. The package-level static accessors take the view as an
 * argument and expose its fields and locks to the helper classes.
 */
package applications.centraApplet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MelviVanActivity;

import java.nio.ByteBuffer;
import java.util.LinkedList;

import tools.video.clientNext.RawVideoSample;
import device.DeviceUtils;

public class CentraAppshareView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener
{
    private final static String CLASS = "CentraAppshareView";

    // Offset of the placeholder image and width reserved beside the video
    private final static short HALF_BACKGROUND_RES_POS = 50;
    private final static short VIDEO_MIN_WIDTH = 325;

    /**
     * Source rectangle inside the frame bitmap, in unscaled bitmap pixels. onDraw uses only its
     * left and top, as negative draw offsets.
     */
    private Rect viewport = null;
    private int panX = 0;
    private int panY = 0;
    /**
     * Holds the negated scroll distance from the most recent onScroll. It is overwritten, not
     * summed, and onDraw consumes and zeroes it.
     */
    private float pendingDeltaX = 0;
    private float pendingDeltaY = 0;
    /**
     * Scale factor applied to the canvas before drawing. Outside code changes it through setZoom.
     */
    private float zoom = 1.0f;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    /**
     * Refreshed from frameBitmap on every touch event and used by updateFullWidthFlag.
     */
    private int bitmapWidth;
    private int viewWidth;
    private int viewHeight;
    private int offsetX;
    private int offsetY;

    /**
     * Set true by setBitmap and false by every enqueueSample call, whether or not the sample is
     * accepted. It is read through isFrameReady.
     */
    private boolean hasNewFrame;
    /**
     * True between surfaceCreated and surfaceDestroyed. enqueueSample only starts or wakes the
     * decode thread while it is set.
     */
    private boolean surfaceActive;

    /**
     * RGBA output buffer of width*height*4 bytes, so a 1280x720 sample needs 3,686,400 bytes. It
     * is reallocated whenever the sample size changes.
     */
    private byte[] decodeBuffer;
    private long decoderHandle = -1L;    // Native decoder context, -1 until initialized
    private Bitmap frameBitmap;
    private Bitmap decodingPlaceholder;
    private Bitmap waitingPlaceholder;
    private Bitmap errorPlaceholder;
    private Bitmap currentBitmap;

    private MelviVanActivity activity;
    /**
     * Raw list of RawVideoSample objects. Every access here synchronizes on the list itself.
     */
    private LinkedList frameQueue;
    private RenderThread renderThread;
	private DecodeThread decodeThread;

	private boolean decodeDisabled;    // Indicates if video decoding is disabled
    /**
     * Cycles 0, 1, 2 and back to 0, one step for each draw made without a frame.
     */
    private short placeholderIndex;    // Indicates which placeholder image should be displayed

	private final Object decodeLock   = new Object();
	/**
	 * Guards the pan state and the frame drawing in onDraw. onScroll also calls invalidate while
	 * holding it.
	 */
	private final Object renderLock   = new Object();

	/**
	 * Native decoder API. The initializer returns a context handle that must be passed to DoDecode
	 * and DoDecoderRelease.
	 */
	public native long   DoDecoderInitialize();
	public native byte[] DoDecode( byte[] source, byte[] dest, boolean shouldFlip, long decoderContextPointer );
	public native void   DoDecoderRelease( long decoderContextPointer );

        /**
         * Decodes the raw video sample into an RGBA byte array.
         *
         * @param rawSample The raw video sample to decode.
         * @return The RGBA byte array representing the decoded frame.
         */
        private byte[] decodeToRgba(RawVideoSample rawSample)
        {
            // Only OpenH264 samples that are not right side up ask the decoder to flip. Every
            // other sample is decoded unflipped.
            if (rawSample.isOpenH264())
            {
                return DoDecode(rawSample.getH264Data(), decodeBuffer, !rawSample.isRightSideUp(), decoderHandle);
            }
            else
            {
                return DoDecode(rawSample.getH264Data(), decodeBuffer, false, decoderHandle);
            }
        }

        /**
         * True when the zoomed image fits within the allowed width. Equal widths count as fitting.
         */
        private boolean isFullWidthCalculated(int maxDisplayWidth, int zoomedImageWidth)
        {
                if (zoomedImageWidth > maxDisplayWidth)
                    return false;
                else
                    return true;
        }

    	private void updateFullWidthFlag() {
        	int maxDisplayWidth = MelviVanActivity.getDeviceWidth();
        	DeviceUtils.getInstance();
        
        	// In windowed mode with screenMode 0, the reserved width (in dp) is subtracted. With a
        	// 1920 px device and density 2, this gives 1920 - 325*2 = 1270.
        	if (!DeviceUtils.isFullScreen(activity) && activity instanceof MelviVanActivity) {
            	MelviVanActivity smActivity = (MelviVanActivity)activity;
            	if (session.AppSession.screenMode == 0) {
                	float density = getContext().getResources().getDisplayMetrics().density;
                	maxDisplayWidth = (int)(MelviVanActivity.getDeviceWidth() - VIDEO_MIN_WIDTH * density);
            		    }
        	}
        		
        	// With bitmapWidth 1000 and zoom 1.5 the image is 1500 px wide, which exceeds 1270, so
        	// fullWidth becomes false.
        	int zoomedImageWidth = (int)(bitmapWidth * zoom);
        	MelviVanActivity.fullWidth = isFullWidthCalculated(maxDisplayWidth, zoomedImageWidth);
    	}

        /**
         * Clears the pending samples and sets both threads' running flags to false. It notifies
         * decodeLock so that a thread waiting on it wakes up after the flag is cleared. It does
         * not join the threads or null their references.
         */
        private void releaseThreads()
        {
            synchronized (frameQueue)
            {
                frameQueue.clear();
            }

            if (decodeThread != null)
            {
                decodeThread.setRunning(false);
                synchronized (decodeLock)
                {
                    decodeLock.notify();
                }
            }

            if (renderThread != null)
            {
                renderThread.setRunning(false);
            }
        }

	public CentraAppshareView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The context must be a MelviVanActivity, or this cast throws ClassCastException.
		this.activity = (MelviVanActivity)context;

        getHolder().addCallback(this);
        // The three placeholder bitmaps are decoded once here and reused on every placeholder
        // draw.
        decodingPlaceholder = BitmapFactory.decodeResource(getResources(), R.drawable.background_sharing_screen_1);
        waitingPlaceholder  = BitmapFactory.decodeResource(getResources(), R.drawable.background_sharing_screen_2);
        errorPlaceholder    = BitmapFactory.decodeResource(getResources(), R.drawable.background_sharing_restart_av);

        gestureDetector = new GestureDetector(this);
        scaleDetector   = new ScaleGestureDetector(context, new ScaleListener(this));
        tapDetector     = new GestureDetector(new TapListener(this, 0));
        setFocusable(true);
        // viewWidth and viewHeight are still 0 here, so the viewport starts empty until
        // onSizeChanged sets it.
        viewport        = new Rect(0, 0, viewWidth, viewHeight); // Initialize viewport
        frameQueue      = new LinkedList();
    }

   /**
         * Handles size changes of the surface.
         */
        @Override
        protected final void onSizeChanged(int width, int height, int oldw, int oldh)
        {
            super.onSizeChanged(width, height, oldw, oldh);
            viewWidth  = width;
            viewHeight = height;

            // Puts the viewport back at the bitmap's top-left corner with the new view size.
            viewport.set(0, 0, width, height);

            // A size change can change the available width, so the full-width flag is recomputed.
            updateFullWidthFlag();
        }

        /**
         * Draws the current frame, or a rotating placeholder while no frame exists.
         */
        @Override
        public final synchronized void onDraw(Canvas canvas)
        {
            if (frameBitmap == null) // Check if the frame bitmap is empty/null
            {
                // There is no default case because the wrap below keeps the index within 0 to 2.
                switch (placeholderIndex) // Pick the placeholder for the current step of the rotation
                {
                    case 0:
                        currentBitmap = decodingPlaceholder;
                        break;

                    case 1:
                        currentBitmap = waitingPlaceholder;
                        break;

                    case 2:
                        currentBitmap = errorPlaceholder;
                        break;
                }

                // If the drawable index is already at its last position,
                // start over again (which will display the first image).
                placeholderIndex++;
                if (placeholderIndex > 2)
                {
                    placeholderIndex = 0;
                }

                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(currentBitmap, offsetX, offsetY, null);
            }
            else
            {
                synchronized (renderLock)
                {
                    int frameWidth  = frameBitmap.getWidth();
                    int frameHeight = frameBitmap.getHeight();

                    // Panning is recomputed only when a scroll has left a delta. Otherwise the
                    // previous viewport is reused.
                    if (pendingDeltaX != 0 || pendingDeltaY != 0)
                    {
                        // onScroll stored the negated distance, so subtracting it adds the scroll
                        // distance. Dragging the finger 30 px left gives distanceX 30 and moves
                        // panX from 100 to 130.
                        int newPanX = panX - (int) pendingDeltaX;
                        int newPanY = panY - (int) pendingDeltaY;
                        pendingDeltaX = 0;
                        pendingDeltaY = 0;

                        // Furthest pan that keeps the view inside the frame. A 1600 px frame in a
                        // 1000 px view gives 600 at zoom 1 and (3200-1000)/2 = 1100 at zoom 2.
                        int maxPanX = (int) ((frameWidth  * zoom - viewWidth)  / zoom);
                        int maxPanY = (int) ((frameHeight * zoom - viewHeight) / zoom);

                        if (newPanX > maxPanX)
                            newPanX = maxPanX;
                        // The lower clamp runs last, so a frame narrower than the view (negative
                        // max) pins the pan to 0.
                        if (newPanX < 0)
                            newPanX = 0;
                        if (newPanY > maxPanY)
                            newPanY = maxPanY;
                        if (newPanY < 0)
                            newPanY = 0;

                        viewport.set(newPanX, newPanY, newPanX + viewWidth, newPanY + viewHeight);

                        panX = newPanX;
                        panY = newPanY;
                    }

                    if (canvas != null)
                    {
                        canvas.drawColor(Color.WHITE);
                        // The canvas is scaled before drawing, so the viewport offsets are in
                        // bitmap pixels and get multiplied by zoom on screen.
                        canvas.scale(zoom, zoom);
                        canvas.drawBitmap(frameBitmap, -viewport.left, -viewport.top, null);
                    }
                }
            }
        }

        @Override
        public final boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float xVelocity, float yVelocity)
        {
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) { }

        @Override
        public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
        {
            // Stores the negated distance, replacing any value that onDraw has not yet consumed.
            pendingDeltaX = (float) (-1.0 * distanceX);
            pendingDeltaY = (float) (-1.0 * distanceY);

            synchronized (renderLock)
            {
                invalidate();
            }
            return true;
        }

        @Override
        public final void onShowPress(MotionEvent e) { }

        @Override
        public final boolean onSingleTapUp(MotionEvent e)
        {
            DeviceUtils.getInstance();
            // A single tap only toggles full screen when the activity is already in full-screen
            // mode, so a tap can leave full screen but never enter it.
            if (DeviceUtils.isFullScreen(activity))
            {
                DeviceUtils.getInstance().toggleFullScreen();
            }
            return true;
        }

        /**
         * Handles movement events triggered for the surface.
         */
        @Override
        public final boolean onTouchEvent(MotionEvent ev)
        {
            // Keeps bitmapWidth current for later full-width calculations.
            if (frameBitmap != null)
            {
                bitmapWidth = frameBitmap.getWidth();
            }

            // Every event goes to the scroll, scale and tap detectors. Their return values are
            // ignored and the event is always consumed.
            gestureDetector.onTouchEvent(ev);
            scaleDetector.onTouchEvent(ev);
            tapDetector.onTouchEvent(ev);
            return true;
        }

        /**
         * Recomputes the placeholder position when the surface changes.
         */
        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            // Places the placeholder 50 px up and left of the surface centre. An 800x480 surface
            // gives (350, 190).
            offsetX = width  / 2 - HALF_BACKGROUND_RES_POS;
            offsetY = height / 2 - HALF_BACKGROUND_RES_POS;
        }

        /**
     * Handles system-wide events triggered when the surface is created.
     * Initializes and starts the render thread.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        Log.d("CentraAppShareView", "--> surfaceCreated");
        // A SurfaceView skips onDraw by default, so drawing must be re-enabled here.
        setWillNotDraw(false);

        surfaceActive = true;
        // A new RenderThread is created on every surface creation, because surfaceDestroyed only
        // stops the previous one.
        renderThread = new RenderThread(this, this);
        renderThread.setRunning(true); 
        renderThread.start();

    }

    /**
     * Handles system-wide events triggered when the surface is destroyed.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.d("CentraAppShareView", "--> surfaceDestroyed");
        // Cleared before the threads are released so that enqueueSample stops waking or starting a
        // decode thread.
        surfaceActive = false;
        releaseThreads();
    }


	public final void setBitmap(Bitmap frameBitmap)
	{
		hasNewFrame = true;
		this.frameBitmap = frameBitmap;
	}


   /**
     * Enqueues a video sample for decoding.
     *
     * @param rawSample The raw video sample to enqueue for decoding.
    */
    public final void enqueueSample(RawVideoSample rawSample)
    {
        hasNewFrame = false;

        if (rawSample == null || decodeDisabled == true)
        {
            return;
        }

        // The native decoder is created lazily, on the caller's thread, when the first accepted
        // sample arrives.
        if (decoderHandle == -1)
        {
            decoderHandle = DoDecoderInitialize();
        }

        // Lock the queue so another thread can't modify it, then add the sample.
        synchronized (frameQueue)
        {
            // A key frame decodes without earlier frames, so the samples still queued before it
            // are dropped to catch up.
            if (rawSample.isKeyFrame())
            {
                frameQueue.clear();
                Log.d("CentraAppshareView", "------>>O264/H264 key frame arrived queue cleared<<<<<<<<<<<--------------------");
            }
            frameQueue.add(rawSample);
        }

       // The decode thread is created lazily under decodeLock. The notify then wakes a thread
       // waiting on that lock, whether it is new or already running.
       if (surfaceActive) 
       {
        
            synchronized (decodeLock)
            {
                if (decodeThread == null)
                {
                    decodeThread = new DecodeThread(this, this);
                    decodeThread.setRunning(true);
                    decodeThread.start();
                }

                decodeLock.notify();
            }
        }
        
    }

        /**
         * Package-level static accessors that let the helper classes read and change this view's
         * private state.
         */
        static MelviVanActivity getActivity(CentraAppshareView view)
        {
                return view.activity;
        }

        static boolean isDecodeDisabled(CentraAppshareView view)
        {
                return view.decodeDisabled;
        }

        static int getViewHeight(CentraAppshareView view)
        {
                return view.viewHeight;
        }

        static boolean isFrameReady(CentraAppshareView view)
        {
                return view.hasNewFrame;
        }

        static Object getDecodeLock(CentraAppshareView view)
        {
                return view.decodeLock;
        }

        static LinkedList getFrameQueue(CentraAppshareView view)
        {
                return view.frameQueue;
        }

        static DecodeThread getDecodeThread(CentraAppshareView view)
        {
                return view.decodeThread;
        }

        static void decodeSample(CentraAppshareView view, RawVideoSample rawSample)
        {
            // Locks the view for the whole decode, which serializes it with onDraw and with other
            // decodeSample calls.
            synchronized (view) {
                try {
                    // Does nothing until the decoder is initialized or when the sample carries no
                    // data.
                    if (view.decoderHandle == -1 || (rawSample.getH264Data() == null || rawSample.getH264Data().length <= 0))
                        return;

                    if (view.decodeBuffer == null || view.decodeBuffer.length != rawSample.getWidth() * rawSample.getHeight() * 4) {
                        view.decodeBuffer = new byte[rawSample.getWidth() * rawSample.getHeight() * 4];
                    }

                    if (view.decodeBuffer == null)
                        return;

                    byte[] rgba = view.decodeToRgba(rawSample);
                    if (rgba == null || rgba.length == 0) {
                        Log.d(CLASS, "rgba is null");
                        return;
                    }

                    // Recreates the ARGB_8888 bitmap only when the sample size changes. The RGBA
                    // buffer must hold at least width*height*4 bytes for copyPixelsFromBuffer.
                    if (view.frameBitmap == null || view.frameBitmap.getWidth() != rawSample.getWidth() || view.frameBitmap.getHeight() != rawSample.getHeight()) {
                        view.frameBitmap = Bitmap.createBitmap(rawSample.getWidth(), rawSample.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    view.frameBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));

                } catch (OutOfMemoryError oe) {
                    // On running out of memory, decoding is disabled for good, because
                    // enqueueSample returns early from then on. The threads are stopped and
                    // OomHandler is posted to the UI thread. The buffer and bitmap are dropped, so
                    // onDraw falls back to placeholders.
                    view.decodeDisabled = true;
                    view.releaseThreads();
                    oe.printStackTrace();
                    Log.d(CLASS, "<<<<<<<--------------------------------OutOfMemoryError-------------------------------->>>>");
                    view.activity.runOnUiThread(new OomHandler(view, 0));
                    view.decodeBuffer = null;
                    view.frameBitmap = null;
                    return;
                } catch (Exception e) {
                    // Any other failure is printed and swallowed, and only this sample is lost.
                    e.printStackTrace();
                }
            }
        }
        static long getDecoderHandle(CentraAppshareView view)
        {
                return view.decoderHandle;
        }

        static void clearDecodeThread(CentraAppshareView view)
        {
                view.decodeThread = null;
        }

        static RenderThread getRenderThread(CentraAppshareView view)
        {
                return view.renderThread;
        }

        static Object getRenderLock(CentraAppshareView view)
        {
                return view.renderLock;
        }

        static Rect getViewport(CentraAppshareView view)
        {
                return view.viewport;
        }

        static float getZoom(CentraAppshareView view)
        {
                return view.zoom;
        }

        static int getViewWidth(CentraAppshareView view)
        {
                return view.viewWidth;
        }

        static void clearFrame(CentraAppshareView view)
        {
                view.frameBitmap = null;
        }

        static void setZoom(CentraAppshareView view, float zoomLevel)
        {
                view.zoom = zoomLevel;
        }

        static void setDecoderHandle(CentraAppshareView view, long decoderHandle)
        {
                view.decoderHandle = decoderHandle;
        }

        static void clearRenderThread(CentraAppshareView view)
        {
                view.renderThread = null;
        }

        static void clearDecodeBuffer(CentraAppshareView view)
        {
                view.decodeBuffer = null;
        }

	static void refreshDisplayFlag(CentraAppshareView view, boolean resizeVideo)
	{
		// Recomputes MelviVanActivity.fullWidth from the current bitmap width and zoom.
		view.updateFullWidthFlag();
	}

}
