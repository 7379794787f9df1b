/*
 * Value for file-backed agenda content: five strings then three flags. serializeOut writes them in
 * this fixed order and serializeIn reads them back in the same order. The no-argument constructor
 * leaves empty strings and false flags so an instance can be filled by serializeIn.
 */
package agenda;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import properties.PropertyValue;

/** The data of a content item that is a file kept by the web server. */
public class FileContentItem implements PropertyValue {

    /**
     * Empty defaults let a default instance be written, since writeUTF throws NullPointerException
     * on null. A null passed to the full constructor fails only later, when the item is written.
     */
    private String fileId = "";
    private String fileName = "";
    private String path = "";
    private String altPath = "";
    private String serverPath = "";
    private boolean stored;
    private boolean available;
    private boolean doNotHost;

    public FileContentItem() {
    }

    public FileContentItem(String fileId, String fileName, String path, String altPath, String serverPath,
            boolean stored, boolean available, boolean doNotHost) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.path = path;
        this.altPath = altPath;
        this.serverPath = serverPath;
        this.stored = stored;
        this.available = available;
        this.doNotHost = doNotHost;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getAltPath() {
        return altPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public boolean isStored() {
        return stored;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isDoNotHost() {
        return doNotHost;
    }

    /**
     * The type number reported for this value; Agenda reports 30.
     */
    @Override
    public int getSerializableType() {
        return 31;
    }

    /**
     * Overwrites every field; the read order must match serializeOut exactly or every later field
     * shifts.
     */
    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        fileId = in.readUTF();
        fileName = in.readUTF();
        path = in.readUTF();
        altPath = in.readUTF();
        serverPath = in.readUTF();
        stored = in.readBoolean();
        available = in.readBoolean();
        doNotHost = in.readBoolean();
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        // writeUTF fails with UTFDataFormatException when a string encodes to more than 65535
        // bytes.
        out.writeUTF(fileId);
        out.writeUTF(fileName);
        out.writeUTF(path);
        out.writeUTF(altPath);
        out.writeUTF(serverPath);
        out.writeBoolean(stored);
        out.writeBoolean(available);
        out.writeBoolean(doNotHost);
    }
}
