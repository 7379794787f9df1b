package start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MeetingClient;
import com.garrinix.melvivan.insession.MeetingTestBase;
import com.garrinix.melvivan.insession.MelviVanActivity;

import properties.BooleanHolder;
import properties.BufferProperty;
import protocol.Message2;

/**
 * The start program's content steps in the meeting screen, when -Dcontent=STEP,STEP... is given: the
 * panels are closed (the arrow; on a tablet the open People tab) and the leader opens the agenda
 * chooser (Agenda), then each step is next or previous (the arrows), whiteboard (the whiteboard
 * button), share (the other attendee shares a small screen with its pointer), the name of an item
 * in the chooser's contents (a tablet's flat list) or of a folder in its tree, the chooser opened
 * again when it has closed.
 */
final class ContentSteps {

    interface Show {
        void show(String what) throws Exception;
    }

    private ContentSteps() {
    }

    static void run(MelviVanActivity screen, MeetingClient other, Show show) throws Exception {
        String steps = System.getProperty("content");
        if (steps == null) {
            return;
        }
        View arrow = screen.findViewById(R.id.panel_arrow);
        AppStart.tap(arrow.isShown() ? arrow : screen.findViewById(R.id.SessionHeader_Button_Participants));
        MeetingTestBase.waitFor(() -> hasAgenda(screen), "the agenda");
        show.show("agenda chooser");
        for (String step : steps.split(",")) {
            if (step.equals("next")) {
                AppStart.tap(screen.findViewById(R.id.agenda_next));
            } else if (step.equals("previous")) {
                AppStart.tap(screen.findViewById(R.id.agenda_previous));
            } else if (step.equals("whiteboard")) {
                AppStart.tap(screen.findViewById(R.id.whiteboard_button));
            } else if (step.equals("share") && other != null) {
                share(other);
            } else {
                if (!item(screen, step).isShown()) {
                    AppStart.tap(screen.findViewById(R.id.agenda_nav));
                }
                AppStart.tap(item(screen, step));
            }
            MeetingTestBase.settle();
            show.show("content: " + step);
        }
    }

    private static boolean hasAgenda(MelviVanActivity screen) {
        AppStart.tap(screen.findViewById(R.id.agenda_nav));
        return rows(screen).getChildCount() > 0;
    }

    /** The chooser's rows: the contents of the tree chooser, or a wide screen's flat list (rows and lines). */
    private static ViewGroup rows(MelviVanActivity screen) {
        View contents = screen.findViewById(R.id.agenda_contents);
        return (ViewGroup) (contents != null ? contents : screen.findViewById(R.id.agenda_flat_list));
    }

    /** The item's row in the chooser's contents, or the folder's in its tree. */
    private static View item(MelviVanActivity screen, String name) {
        ViewGroup rows = rows(screen);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View label = rows.getChildAt(i).findViewById(rows.getId() == R.id.agenda_contents ? R.id.content_row_name : R.id.agenda_row_name);
            if (label != null && name.equals(((TextView) label).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        ViewGroup folders = (ViewGroup) screen.findViewById(R.id.agenda_tree);
        for (int i = 0; folders != null && i < folders.getChildCount(); i++) {
            if (name.equals(((TextView) folders.getChildAt(i)).getText().toString())) {
                return folders.getChildAt(i);
            }
        }
        throw new AssertionError("no agenda item " + name);
    }

    /**
     * The attendee shares a 160x96 desktop of 16x16 tiles (24-bit, one colour each, in bands) and
     * its pointer, a 16x16 black square, at (40, 30).
     */
    private static void share(MeetingClient other) {
        other.session.sendMessage(new Message2(102, new BooleanHolder(true)));
        byte[] tiles = new byte[3 + 60 * 7];
        tiles[0] = (byte) 0x91;
        tiles[2] = 60;
        for (int i = 0; i < 60; i++) {
            int at = 3 + i * 7;
            tiles[at + 1] = (byte) i;
            tiles[at + 2] = 1;
            tiles[at + 4 + i / 10 % 3] = (byte) (0x60 + i % 10 * 0x10);
        }
        byte[] pointer = new byte[8 + 16 * 16 * 4];
        System.arraycopy(new byte[] {12, 2, 0, 1, 0, 0, 16, 16}, 0, pointer, 0, 8);
        for (int i = 8; i < pointer.length; i += 4) {
            pointer[i + 3] = (byte) 0xFF;
        }
        for (byte[] packet : new byte[][] {{1, 0, 0, (byte) 160, 0, 96, (byte) 0x91}, tiles, pointer, {11, 0, 40, 0, 30}}) {
            other.session.getHandler().sendMessage(new Message2(103, new BufferProperty(packet)));
        }
    }
}
