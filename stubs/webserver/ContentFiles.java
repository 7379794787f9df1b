/*
 * Replacement web server (test stub, not the product's server): the meetings' content. Every
 * meeting has the agenda of content/agenda.json, whose files are in content/. It serves the agenda
 * to the meeting server in the app's codec form (GET /agenda/guid), the agenda's files
 * (/AgendaStorageRoot/Agendas/guid/file), their thumbnails (/scaleimage/guid/file?resizeWidth=
 * &resizeHeight=, scaled to fit) and the site's pages that items open (/SiteRoots/main/.../page,
 * such as the player and the evaluation page), and it gives a meeting's settings the addresses the
 * content tools read.
 */
package webserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import agenda.Agenda;
import agenda.AgendaItem;
import agenda.ContentItem;
import agenda.FileContentItem;
import app.icons.PropertyKey;
import motion.UrlUtils;
import properties.PropertyValue;
import properties.StringHolder;

final class ContentFiles {
    static final Path CONTENT = Paths.get("stubs/webserver/content");

    private final WebData data;

    ContentFiles(WebData data) {
        this.data = data;
    }

    /** The content tools' settings of a meeting whose pages are at base (https://host:port). */
    static void settings(Properties settings, String base, String guid, String name) {
        String files = files(base, guid);
        MeetingSettings.set(settings, PropertyKey.SESSION_COURSEURL, files);
        MeetingSettings.set(settings, PropertyKey.SESSION_EVENTURL, files);
        MeetingSettings.set(settings, PropertyKey.SESSION_SERVER_COURSEURL, files);
        MeetingSettings.set(settings, PropertyKey.SESSION_AGENDAURL, base + "/agenda/");
        MeetingSettings.set(settings, PropertyKey.SESSION_SERVER_AGENDAURL, base + "/agenda/");
        MeetingSettings.set(settings, PropertyKey.SESSION_SERVER_REQUESTURL, guid);
        MeetingSettings.set(settings, PropertyKey.SESSION_SERVER_AGENDACACHE, "false");
        MeetingSettings.set(settings, PropertyKey.SESSION_SUBJECTNAME, name);
        MeetingSettings.set(settings, PropertyKey.CODE_BASE_URL, base + "/SiteRoots/main/Install/");
        MeetingSettings.set(settings, PropertyKey.SESSION_EVALUATION_GIVER_URL, base + "/SiteRoots/main/Install/evaluation.html?role=giver");
        MeetingSettings.set(settings, PropertyKey.SESSION_EVALUATION_TAKER_URL, base + "/SiteRoots/main/Install/evaluation.html?role=taker");
    }

    /** Where a meeting's files are. */
    static String files(String base, String guid) {
        return base + "/AgendaStorageRoot/Agendas/" + guid + "/";
    }

    /** The agenda of agenda.json, its urls made absolute against the meeting's files. */
    static Agenda agenda(String files) throws Exception {
        return new Agenda(item(new JSONObject(new String(Files.readAllBytes(CONTENT.resolve("agenda.json")), StandardCharsets.UTF_8)), files));
    }

    /** GET /agenda/guid: the meeting's agenda, its urls made absolute. */
    void agenda(WebServer.Call call) throws Exception {
        if (call.parts.length != 1 || !data.meetings.containsKey(call.parts[0])) {
            WebServer.send(call.exchange, 404, WebServer.error("No such meeting."));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        agenda(files(call.base(), call.parts[0])).serializeOut(new DataOutputStream(bytes));
        WebServer.send(call.exchange, 200, "application/octet-stream", bytes.toByteArray());
    }

    /** A node of agenda.json: id, name, type (none for a folder), file or url, data, children. */
    static AgendaItem item(JSONObject node, String files) throws JSONException {
        String type = node.optString("type");
        String file = node.optString("file");
        PropertyValue data = null;
        String url = "";
        if (!file.isEmpty()) {
            data = new FileContentItem(file, file, file, file, file, true, true, false);
            url = files + file;
        } else if (node.has("data")) {
            data = new StringHolder(node.getString("data"));
        }
        if (node.has("url")) {
            url = UrlUtils.resolve(files, node.getString("url"));
        }
        String id = String.valueOf(node.getInt("id"));
        AgendaItem item = new AgendaItem(node.getInt("id"), new ContentItem(id, node.getString("name"), type, url,
                false, node.optBoolean("outOfSession"), data), !type.isEmpty());
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            item.addChild(item(children.getJSONObject(i), files));
        }
        return item;
    }

    /** GET /AgendaStorageRoot/Agendas/guid/file */
    void file(WebServer.Call call) throws Exception {
        Path path = contentFile(call);
        if (path != null) {
            WebServer.send(call.exchange, 200, type(path), Files.readAllBytes(path));
        }
    }

    /** GET /scaleimage/guid/file?resizeWidth=w&resizeHeight=h: the picture scaled to fit w x h. */
    void thumbnail(WebServer.Call call) throws Exception {
        Path path = contentFile(call);
        if (path == null) {
            return;
        }
        BufferedImage image = ImageIO.read(path.toFile());
        if (image == null) {
            WebServer.send(call.exchange, 415, WebServer.error("Not a picture."));
            return;
        }
        int width = Integer.parseInt(call.query.getOrDefault("resizeWidth", String.valueOf(image.getWidth())));
        int height = Integer.parseInt(call.query.getOrDefault("resizeHeight", String.valueOf(image.getHeight())));
        double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(thumb, "png", bytes);
        WebServer.send(call.exchange, 200, "image/png", bytes.toByteArray());
    }

    /** GET /SiteRoots/main/.../page: the site page of that name. */
    void page(WebServer.Call call) throws Exception {
        Path path = call.parts.length == 0 ? null : CONTENT.resolve(call.parts[call.parts.length - 1]);
        if (path == null || !path.toString().endsWith(".html") || !Files.isRegularFile(path)) {
            WebServer.send(call.exchange, 404, WebServer.error("No such page."));
            return;
        }
        WebServer.send(call.exchange, 200, type(path), Files.readAllBytes(path));
    }

    /** The file of a guid/file path of a known meeting, or null after answering 404. */
    private Path contentFile(WebServer.Call call) throws IOException {
        Path path = call.parts.length == 2 && data.meetings.containsKey(call.parts[0])
                ? CONTENT.resolve(call.parts[1]) : null;
        if (path == null || call.parts[1].equals("agenda.json") || !Files.isRegularFile(path)) {
            WebServer.send(call.exchange, 404, WebServer.error("No such file."));
            return null;
        }
        return path;
    }

    private static String type(Path path) {
        String name = path.getFileName().toString();
        return name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".mp4") ? "video/mp4" : "text/plain; charset=utf-8";
    }

}
