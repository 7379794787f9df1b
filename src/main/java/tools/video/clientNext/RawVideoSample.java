package tools.video.clientNext;

/**
 * Holds either a channel status (name, panel, transmitting) or an encoded frame, depending on the
 * constructor; fields a constructor does not set stay 0, false or null.
 */
public class RawVideoSample
{
    /**
     * opCode and packetLength are set only through their setters and are 0 until then.
     */
    private int opCode;

    private int packetLength;

    private int channelId;

    private boolean isVideoTransmitting;

    private boolean showPanel;

    private String clientName;

    private byte[] h264Data;

    private int width;

    private int height;

    private boolean isOpenH264;

    private boolean isKeyFrame;

    private int sequenceNumber;

    private boolean rightSideUp;

    /**
     * Status form: h264Data stays null and width, height and sequenceNumber stay 0.
     */
    public RawVideoSample( int channelId, boolean showPanel, boolean isVideoTransmitting, String clientName )
    {
        this.channelId = channelId;
        this.isVideoTransmitting = isVideoTransmitting;
        this.showPanel = showPanel;
        this.clientName = clientName;
    }

    /**
     * Frame form: clientName stays null and showPanel and isVideoTransmitting stay false.
     */
    public RawVideoSample( byte[] h264Data, int channelId, int width, int height, boolean isOpenH264, boolean isKeyFrame, int sequenceNumber, boolean rightSideUp )
    {
        // The array is kept by reference, not copied; getH264Data returns the same array.
        this.h264Data = h264Data;
        this.channelId = channelId;
        this.width = width;
        this.height = height;
        this.isOpenH264 = isOpenH264;
        this.isKeyFrame = isKeyFrame;
        this.sequenceNumber = sequenceNumber;
        this.rightSideUp = rightSideUp;
    }

    /**
     * Like the frame form, but channelId and sequenceNumber stay 0 until their setters are called.
     */
    public RawVideoSample( byte[] h264Data, int width, int height, boolean isOpenH264, boolean isKeyFrame, boolean rightSideUp )
    {
        this.h264Data = h264Data;
        this.width = width;
        this.height = height;
        this.isOpenH264 = isOpenH264;
        this.isKeyFrame = isKeyFrame;
        this.rightSideUp = rightSideUp;
    }

    /**
     * @return the channelId
     */
    public int getChannelId()
    {
        return channelId;
    }

    /**
     * @return the clientName
     */
    public String getClientName()
    {
        return clientName;
    }

    /**
     * @return the h264Data
     */
    public byte[] getH264Data()
    {
        // Changes made to the returned array also change this sample's data.
        return h264Data;
    }

    /**
     * @return the height
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * @return the opCode
     */
    public int getOpCode()
    {
        return opCode;
    }

    /**
     * @return the packetLength
     */
    public int getPacketLength()
    {
        return packetLength;
    }

    /**
     * @return the sequenceNumber
     */
    public int getSequenceNumber()
    {
        return sequenceNumber;
    }

    /**
     * @return the width
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * @return the isKeyFrame
     */
    public boolean isKeyFrame()
    {
        return isKeyFrame;
    }

    /**
     * @return the isOpenH264
     */
    public boolean isOpenH264()
    {
        return isOpenH264;
    }

    /**
     * @return the rightSideUp
     */
    public boolean isRightSideUp()
    {
        return rightSideUp;
    }

    /**
     * @return the showPanel
     */
    public boolean isShowPanel()
    {
        return showPanel;
    }

    /**
     * @return the isVideoTransmitting
     */
    public boolean isVideoTransmitting()
    {
        return isVideoTransmitting;
    }

    /**
     * @param channelId
     *            the channelId to set
     */
    public void setChannelId( int channelId )
    {
        this.channelId = channelId;
    }

    /**
     * @param clientName
     *            the clientName to set
     */
    public void setClientName( String clientName )
    {
        this.clientName = clientName;
    }

    /**
     * @param h264Data
     *            the h264Data to set
     */
    public void setH264Data( byte[] h264Data )
    {
        this.h264Data = h264Data;
    }

    /**
     * @param height
     *            the height to set
     */
    public void setHeight( int height )
    {
        this.height = height;
    }

    /**
     * @param isKeyFrame
     *            the isKeyFrame to set
     */
    public void setKeyFrame( boolean isKeyFrame )
    {
        this.isKeyFrame = isKeyFrame;
    }

    /**
     * @param opCode
     *            the opCode to set
     */
    public void setOpCode( int opCode )
    {
        this.opCode = opCode;
    }

    /**
     * @param isOpenH264
     *            the isOpenH264 to set
     */
    public void setOpenH264( boolean isOpenH264 )
    {
        this.isOpenH264 = isOpenH264;
    }

    /**
     * @param packetLength
     *            the packetLength to set
     */
    public void setPacketLength( int packetLength )
    {
        this.packetLength = packetLength;
    }

    /**
     * @param rightSideUp
     *            the rightSideUp to set
     */
    public void setRightSideUp( boolean rightSideUp )
    {
        this.rightSideUp = rightSideUp;
    }

    /**
     * @param sequenceNumber
     *            the sequenceNumber to set
     */
    public void setSequenceNumber( int sequenceNumber )
    {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * @param showPanel
     *            the showPanel to set
     */
    public void setShowPanel( boolean showPanel )
    {
        this.showPanel = showPanel;
    }

    /**
     * @param isVideoTransmitting
     *            the isVideoTransmitting to set
     */
    public void setVideoTransmitting( boolean isVideoTransmitting )
    {
        this.isVideoTransmitting = isVideoTransmitting;
    }

    /**
     * @param width
     *            the width to set
     */
    public void setWidth( int width )
    {
        this.width = width;
    }
}
