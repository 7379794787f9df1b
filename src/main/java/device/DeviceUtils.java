package device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MelviVanActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import tools.appshare.viewer.VGP;
import tools.people.clientNext.PeoplePanelPerson;
import tools.video.clientNext.RawVideoSample;

/**
 * Facts about the device the app runs on, and the bridge from the meeting's tools to the meeting
 * screen that is attached: what the tools have to show is handed on to the screen's methods, which
 * carry it to the screen's thread. It also holds the shared content type and the application
 * share's picture buffers.
 */
public final class DeviceUtils {
    /** Bit 0 is set once the device was found to be a tablet. */
    public static int deviceFlags;
    private static DeviceUtils instance;

    private MelviVanActivity activity;
    private String contentType;
    private final int[] decompressionBuffer24 = new int[VGP.PIXEL_BUFFER_SIZE_24BPP];
    private final byte[] decompressionBuffer8 = new byte[VGP.PIXEL_BUFFER_SIZE_8BPP];
    private Bitmap buffImage24;
    private Bitmap buffImage8;
    private int width;
    private int height;
    private byte[] pixels8 = new byte[0];
    private int[] pixels8Int = new int[0];
    private int[] pixels24 = new int[0];

    private DeviceUtils() {
    }

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /** A tablet is a screen at least 600dp wide however it is held (the sw600dp resources). */
    public static boolean isTablet(Context context) {
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        deviceFlags = tablet ? deviceFlags | 1 : deviceFlags & ~1;
        return tablet;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    /** The meeting screen shows its content alone: its top bar is hidden. */
    public static boolean isFullScreen(Activity activity) {
        View topBar = activity.findViewById(R.id.top_bar);
        return activity instanceof MelviVanActivity && topBar != null && topBar.getVisibility() != View.VISIBLE;
    }

    /** Shows the meeting screen's bars when they are hidden, hides them when they show. */
    public void toggleFullScreen() {
        activity.toggleYoutubePanel();
    }

    /** The meeting screen that shows what the tools have. */
    public void attach(MelviVanActivity activity) {
        this.activity = activity;
    }

    public MelviVanActivity getActivity() {
        return activity;
    }

    // ------------------------------------------------------------------ the meeting's header

    public void setSessionDetails(int sessionType, String title) {
        activity.setMeetingTitle(sessionType, title);
    }

    public void setStartTime(String startTime) {
        ((TextView) activity.findViewById(R.id.session_start_value)).setText(startTime);
    }

    public void setEndTime(String endTime) {
        ((TextView) activity.findViewById(R.id.session_end_value)).setText(endTime);
    }

    /** A message for the user; a fatal one stays longer. */
    public void showStatus(String message, boolean fatal) {
        AppDeviceManager.getInstance().showMessage(message, fatal);
    }

    // ------------------------------------------------------------------ from the tools

    public void setMyRoleAndClientId(int role, short clientId) {
        activity.onSessionModeChanged(role, clientId);
    }

    public void updatePeopleList(PeoplePanelPerson[] people) {
        activity.updatePeopleList(people);
    }

    public void updateMyPerson(PeoplePanelPerson person) {
        activity.sendPersonUpdate(person);
    }

    /** The control panel's state: {"record":bool, "session":bool}. */
    public void sendJson(JSONObject panel) {
        activity.postPanelJson(panel);
    }

    /** Chat messages: kind 100 the history, 101 new ones. */
    public void send(JSONObject messages, short kind) {
        activity.postSessionUpdate(messages, kind);
    }

    public void setPollData(JSONObject poll) {
        activity.setPendingJson(poll);
    }

    /** The annotation's shapes; null hides it. */
    public void showWhiteboard(ArrayList data) {
        activity.setAgendaDataList(data);
    }

    public void showWhiteboardViewer(ArrayList data) {
        activity.setLeftAgendaList(data);
    }

    /** The shared screen's picture; null hides it. */
    public void setAppshareBitmap(Bitmap bitmap) {
        activity.setLocalBitmap(bitmap);
    }

    /** The high-quality share's state, passed on as the screen's message of that number. */
    public void setAppshareHq(short state) {
        activity.sendMessageCode(state);
    }

    public void updateVideoSample(RawVideoSample sample) {
        activity.showVideoSampleOnUi(sample);
    }

    /** The content to show (its URL or id); null clears the content. */
    public void setContentId(String contentId) {
        activity.sendEjectOrMessage(contentId);
    }

    /** The embedded player's command: 1 play from the position, 2 pause. */
    public void sendCommand(int command, int position) {
        activity.sendYoutubeControl(command, position);
    }

    /** The type of the content shown (IMAGE, VIDEO, ...), set before its id. */
    public synchronized void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public synchronized String getContentType() {
        return contentType;
    }

    // ------------------------------------------------------------------ application share pictures

    public int[] getDecompressionBuffer24() {
        return decompressionBuffer24;
    }

    public byte[] getDecompressionBuffer8() {
        return decompressionBuffer8;
    }

    public Bitmap getBuffImage24() {
        return buffImage24;
    }

    public Bitmap getBuffImage8() {
        return buffImage8;
    }

    public Bitmap createBuffImage24(int width, int height, Bitmap.Config config) {
        buffImage24 = Bitmap.createBitmap(width, height, config);
        return buffImage24;
    }

    public Bitmap createBuffImage8(int width, int height, Bitmap.Config config) {
        buffImage8 = Bitmap.createBitmap(width, height, config);
        return buffImage8;
    }

    /** The shared screen's size; its pixel arrays are made anew when it changes. */
    public void setSize(int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            pixels8 = new byte[width * height];
            pixels8Int = new int[width * height];
            pixels24 = new int[width * height];
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getPixels8() {
        return pixels8;
    }

    public int[] getPixels8Int() {
        return pixels8Int;
    }

    public int[] getPixels24() {
        return pixels24;
    }
}
