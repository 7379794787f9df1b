/*
 * Sends whiteboard shapes, shape lists and an agenda tree through Message2's binary writer and
 * reader, then checks each decoded object against what was sent. Every case goes through travel(),
 * which writes the message to a byte array and builds a new message from those bytes. Each
 * assertion therefore compares values rebuilt from the wire form, not the objects that were sent.
 */
package tools.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import agenda.Agenda;
import agenda.AgendaItem;
import agenda.ContentItem;
import agenda.FileContentItem;
import properties.IntHolder;
import properties.StringHolder;
import protocol.Message2;
import tools.whiteboard.IWBShapeConstants.WBRTTI;
import tools.whiteboard.QFont;
import tools.whiteboard.QtShapeData;
import tools.whiteboard.ShapeList;
import tools.whiteboard.clientNext.WBMetaShape;

/** The whiteboard's shapes and the agenda travel through the message codec unchanged. */
@RunWith(RobolectricTestRunner.class)
public class ContentCodecTest {

    private static Message2 travel(Message2 message) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        message.write(new DataOutputStream(bytes));
        return Message2.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /** A shape at (12, 34); only those that carry a pen get one. */
    private static WBMetaShape shape(WBRTTI rtti, boolean pen) {
        WBMetaShape shape = new WBMetaShape();
        shape.setM_rtti(rtti);
        shape.setX(12);
        shape.setY(34);
        shape.setZ(1);
        shape.setM_brushStyle(0);
        // Pen shapes get an opaque black pen of width 3; the others get pen, cap and join styles
        // of 0 instead.
        if (pen) {
            shape.setM_penColor(0xff000000);
            shape.setM_penWidth(3);
        } else {
            shape.setM_penStyle(0);
            shape.setM_penCapStyle(0);
            shape.setM_penJoinStyle(0);
        }
        return shape;
    }

    @Test
    public void shapesComeBackAsTheyWereSent() throws Exception {
        WBMetaShape scribble = shape(WBRTTI.WBShapeScribble, true);
        // The second point's negative y checks that signed coordinates survive the trip.
        scribble.setM_pointArray(new Vector<>(Arrays.asList(new Point(1, 2), new Point(3, -4))));
        WBMetaShape line = shape(WBRTTI.WBShapeLine, true);
        line.setM_isArrow(true);
        line.setM_startPoint(new Point(5, 6));
        line.setM_endPoint(new Point(70, 80));
        WBMetaShape box = shape(WBRTTI.WBShapeRectangle, true);
        box.setM_width((short) 50);
        box.setM_height((short) 60);
        // Brush style 1 with a colour replaces the default 0, so a filled brush has to travel too.
        box.setM_brushColor(0x00ff0000);
        box.setM_brushStyle(1);
        WBMetaShape text = shape(WBRTTI.WBShapeText, false);
        text.setM_isTransparent(true);
        text.setM_text("a<b & c");
        text.setM_textFont(new QFont("Arial", 12, 50, false));
        text.setM_textColor(0x0000ff00);
        for (WBMetaShape sent : new WBMetaShape[] {scribble, line, box, text}) {
            // Each shape goes as opcode 390 behind an IntHolder of 7 and is rebuilt from the
            // decoded QtShapeData; the comparison relies on WBMetaShape's equals and names a
            // failing shape by its RTTI.
            Message2 request = travel(new Message2(390, new IntHolder(7), sent.getQtShapeData()));
            assertEquals(7, request.getInt(0));
            assertEquals(sent.getRTTI().toString(), sent, new WBMetaShape((QtShapeData) request.getObject(1)));
        }
    }

    @Test
    public void aShapeListKeepsItsImageAndWhatFollowsIt() throws Exception {
        ShapeList withUrl = new ShapeList();
        withUrl.setImageURLString("https://h/board.png");
        ShapeList withBytes = new ShapeList();
        byte[] image = new byte[600];
        // Only the last of the 600 bytes is non-zero, so a copy cut short or left all zero fails
        // the array check.
        image[599] = 7;
        withBytes.setImageBytes(image);
        // The IntHolder after both lists reads back as 9 only if decoding each list consumed
        // exactly its own bytes.
        Message2 message = travel(new Message2(390, withUrl, withBytes, new IntHolder(9)));
        assertEquals("https://h/board.png", ((ShapeList) message.getObject(0)).getImageURLString());
        assertArrayEquals(image, ((ShapeList) message.getObject(1)).getImageBytes());
        assertEquals(9, message.getInt(2));
    }

    @Test
    public void theAgendaTreeComesBackWithItsContent() throws Exception {
        // Root 0 holds Slides (1) and Tour (7); Roadmap (2) sits one level down, under Slides.
        AgendaItem root = new AgendaItem(0, new ContentItem("0", "Agenda", "", "", false, false, null), false);
        AgendaItem slides = root.addChild(new AgendaItem(1, new ContentItem("1", "Slides", "", "", false, false, null), false));
        slides.addChild(new AgendaItem(2, new ContentItem("2", "Roadmap", "IMAGE", "https://h/roadmap.png", true, false,
                new FileContentItem("f2", "roadmap.png", "/a/roadmap.png", "/b/roadmap.png", "roadmap.png", true, false, false)), true));
        root.addChild(new AgendaItem(7, new ContentItem("7", "Tour", "YOUTUBE_VIDEO", "", false, true, new StringHolder("ID=tour")), true));

        Agenda agenda = (Agenda) travel(new Message2(54, new Agenda(root), new StringHolder("g"))).getObject(0);

        assertEquals(2, agenda.getRoot().getChildren().size());
        // getItem(1) and getContentItem(2) reach items below the root by their ids.
        assertEquals("Slides", agenda.getItem(1).getContent().getName());
        ContentItem image = agenda.getContentItem(2);
        assertEquals(Arrays.asList("Roadmap", "IMAGE", "https://h/roadmap.png", true, false),
                Arrays.asList(image.getName(), image.getType(), image.getUrl(), image.isEvent(), image.isAvailableOutOfSession()));
        FileContentItem file = (FileContentItem) image.getData();
        assertEquals(Arrays.asList("f2", "roadmap.png", "/a/roadmap.png", "/b/roadmap.png", true, false),
                Arrays.asList(file.getFileId(), file.getFileName(), file.getPath(), file.getAltPath(), file.isStored(), file.isAvailable()));
        // Tour's data is a StringHolder, not a FileContentItem, and must come back as one.
        assertEquals("ID=tour", ((StringHolder) agenda.getContentItem(7).getData()).value);
        // An id absent from the tree gives null.
        assertNull(agenda.getContentItem(99));
    }
}
