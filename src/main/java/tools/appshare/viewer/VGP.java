package tools.appshare.viewer;

/*
 * Constants used in the VGP protocol.
 */
public final class VGP
{
    public static final int BYTE_BUFFER_SIZE = 512 * 1024;
    public static final int PIXEL_BUFFER_SIZE_8BPP = 512 * 1024;
    public static final int PIXEL_BUFFER_SIZE_24BPP = 512 * 1024 / 3;
    public static final int NULL_TYPE = 0;      // Null packet
    public static final int CACHED_TYPE = 1;
    public static final int COLOR_TYPE = 2;
    public static final int NON_COMPRESS = 0; // the data is not compressed
    public static final int COMPRESS = 1;
    public static final int CLIENT_8BIT_COLOR = 8;
    public static final int CLIENT_24BIT_COLOR = 24;
    public static final int CLIENT_H264_COLOR = 264;
    public static final int SIZE_COLOR_POINTER = 32 * 32 * 4 + 8; //32x32 pixels with 32 bpp + the rest of the pointer
    public static final int POINTERCACHESIZE = 25;
    
    public static final int KEY_RIGHT = 
        0x0001;
    public static final int KEY_DOWN = 
        0x4000;
    public static final int KEY_RELEASE = 
        0x8000;
    public static final int MOUSE_BUTTON1 = 
        0x1000;
    public static final int MOUSE_BUTTON2 = 
        0x2000;
    public static final int MOUSE_BUTTON3 = 
        0x4000;
    public static final int MOUSE_DOWN = 
        0x8000;
    public static final int MOUSE_RELEASE = 
        0x0000;
    public static final int MOUSE_MOVE = 
        0x800;
    public static final int VGP_VK_ENTER =
        13; 
    public static final int VGP_VK_DELETE =
        46;  
    public static final int VGP_VK_HELP =
        47;  
    public static final int VGP_VK_INSERT =
        45;  
    /**
     * Maximum URL Length.
     */
    public static final short MAX_REDIRECT_URL_CHARS = 256;
    
    //  SERVER DATA
   
    public static final byte SD_TYPE = (byte)2;             // Screen Data Packet
    public static final int SD_X_HI = 0;
    public static final int SD_X_LO = 1;
    public static final int SD_Y_HI = 2;
    public static final int SD_Y_LO = 3;
    public static final int SD_WIDTH_HI = 4;
    public static final int SD_WIDTH_LO = 5;
    public static final int SD_HEIGHT_HI = 6;
    public static final int SD_HEIGHT_LO = 7;
    public static final int SD_DT = 8;                  //Data type
    public static final byte SD_CT_UNCOMPRESSED = (byte)0;  //Compression type
    public static final byte SD_CT_COMPRESSION_VGP = (byte)1;
    public static final int SD_CT = 9;
    public static final byte SD_DT_OBSCURED = (byte)4;
    public static final byte SD_DT_INVALID = (byte)8;
    public static final byte SD_DT_NORMAL8 = (byte)16;
    public static final byte SD_DT_NORMAL24 = (byte)32;
    public static final byte SD_DT_NORMAL24TO8 = (byte)64;    // The original display is 24bit display while the client is 8bits 
    public static final byte SD_DT_HQ = (byte)128;
    public static final int SD_BC_HI = 10;  // byte count high
    public static final int SD_BC_LO = 11;
  
    public static final int SD_COUNT_HI = 1;       //Screen data count, number of rects in screen data
    public static final int SD_COUNT_LO = 2;
    public static final int SD_RECTS = 3;         //Rectangle starting position
    public static final int SD_PIXELS = 12;  //Pixels follow the rectangle header
    public static final int SD_MAX_DATA = 32768;
    
    //  SERVER PALETTE
    //  Server palette message has a 1-byte header and 768 bytes of data
   
    public static final byte PAL_TYPE = (byte)3;             // Palette Packet
    public static final int PAL_DATA = 1;                 //768 bytes of palette
    public static final int PAL_LEN = (1 + (256 * 3));    //Length of palette
    
    //  GENERIC COMMAND
    
    public static final byte GC_TYPE = (byte)1;             // Generic Command Packet
    public static final int GC_WIDTH_HI = 1;              //Original Hosts screen width
    public static final int GC_WIDTH_LO = 2;
    public static final int GC_HEIGHT_HI = 3;             //Original Hosts screen height
    public static final int GC_HEIGHT_LO = 4;
    public static final int GC_DEPTH = 5;                 //Original Hosts screen depth
    public static final int GC_LEN = 6;                   //Length of packet
    
    //  KEEP ALIVE
   
    public static final byte KA_TYPE = (byte)14;             // Keep Alive Packet
 
    //  REPLY TO COMMAND
    
    public static final byte RC_TYPE = (byte)67;             // Reply Packet
  
    //  LICENSE INFORMATION
    
    public static final byte LI_TYPE = (byte)71;             // License Packet

    public static final int LI_HIGH = 12;   
    public static final int LI_MED = 8;   
    public static final int LI_LOW = 4;   
    
    //  SESSION STATUS
    //  Session status packets have a 1 byte header and a 1 byte data field    
    public static final byte SS_TYPE = (byte)9;             // Session status commands
    public static final int SS_STATUS = 1;                //Begin and end flags
    public static final int SS_LEN = 2;
    public static final byte SS_STATUS_INACTIVE = (byte)0;
    public static final byte SS_STATUS_ACTIVE = (byte)1;
    
    //  NORMAL COPY
    
    public static final byte COPY_TYPE = (byte)-112;             // Normal copy command
    public static final int COPY_LEN = 2;

    //  START COOPERATING
    
    public static final byte CS_TYPE = (byte)5;             //Start Cooperating Command
    public static final int CS_STATUS = 1;
    public static final int CS_LEN = 2;
    public static final byte CS_STATUS_NOT_IN_CONTROL = (byte)0;
    public static final byte CS_STATUS_IN_CONTROL = (byte)1;

    //  REDIRECT
    public static final byte RD_TYPE = (byte)15;
    public static final int RD_URL = 1;
   
    //  SCREEN DATA TYPES
   
    public static final byte SCREENDATA8BIT_TYPE = (byte)-110;       // 8-bit screen data

    public static final byte SCREENDATA24BIT_TYPE = (byte)-111;       // 24-bit screen data

    //  AUTOPILOT PACKETS
    
    //  AUTOPILOT UPDATE

    public static final byte AT_TYPE = (byte)-121;           // Autopilot Update
    public static final int AT_HOSTID_HI = 1;
    public static final int AT_HOSTID_LO = 2;
    public static final int AT_TASKID_0 = 3;
    public static final int AT_TASKID_1 = 4;
    public static final int AT_TASKID_2 = 5;
    public static final int AT_TASKID_3 = 6;
    public static final int AT_LEN = 7;

    //  AUTOPILOT INVITE

    public static final byte ATI_TYPE = (byte)7;             // Autopilot Invite
  
    public static final int ATI_HOSTID_HI = 1;
    public static final int ATI_HOSTID_LO = 2;
    public static final int ATI_TASKID_0 = 3;
    public static final int ATI_LEN = 7;

    //  AUTOPILOT COOPERATING HOST STATUS 

    public static final byte AH_TYPE = (byte)-119;           // Autopilot Coop Host Update
    public static final int AH_HOSTID_HI = 1;
    public static final int AH_HOSTID_LO = 2;
    public static final int AH_LEN = 3;
    

    //  AUTOPILOT HOST ID

    public static final byte AHI_TYPE = (byte)18;            // Autopilot Host Id
    public static final int AHI_HOSTID_HI = 1;
    public static final int AHI_HOSTID_LO = 2;
    public static final int AHI_LEN = 3;


    //  HOST LIST PACKET DEFINITION

    public static final byte HL_TYPE = (byte)17;

    //  Two-byte count of number of hosts in this packet.
    public static final int HL_COUNT_HI = 1;
    public static final int HL_COUNT_LO = 2;

    //  Begins the section with the actual strings of the hosts.
    public static final int HL_HOSTS = 3;

    //  Two byte length of the total host list packet.
    public static final int HL_LENGTH_HI = 2;
    public static final int HL_LENGTH_LO = 3;

    //  Host string
    public static final int HL_STRING = 4;
 
    //  2-byte hostid
    public static final int HL_HOSTID_HI = 0;
    public static final int HL_HOSTID_LO = 1;

    public static final byte HTL_TYPE = (byte)69;
   
    public static final byte HS_TYPE = (byte)19;             // Host Splash Command
    public static final int HS_DISPLAY = 1;
    public static final int HS_LEN = 2;
    public static final byte HS_SPLASH_SHOW = 0;
    public static final byte HS_SPLASH_HIDE = 1;
    
    //  Client Cooperating Status Command
    
    public static final byte CR_TYPE = (byte)-123;           // Client Cooperating Status Command
    public static final int CR_STATUS = 1;
    public static final int CR_LEN = 2;
    public static final byte CR_STATUS_DETACH = (byte)0;
    public static final byte CR_STATUS_CONTROL = (byte)1;
    public static final byte CR_STATUS_DYNAMIC_CONTROL = (byte)2;
    
    //  TASK LIST

    public static final byte TL_TYPE = (byte)6;
    
    public static final int TL_HOSTID_HI = 0;
    public static final int TL_HOSTID_LO = 1;

    public static final int TL_TASKID_0 = 2;

    //  2 byte count of tasks in this packet
    public static final int TL_COUNT_HI = 1;
    public static final int TL_COUNT_LO = 2;

    //  begins section with first 4-byte taskid
    public static final int TL_TASKS = 3;

    public static final int TL_LENGTH_HI = 6;
    public static final int TL_LENGTH_LO = 7;
    public static final int TL_STRING = 8;                           // start of task strings

    //  BEGIN COOPERATION
  
    public static final byte BC_TYPE = (byte)66;            // Begin Cooperation
    public static final int BC_FLAG = 1;

    //  BOOKMARK

    public static final byte BKMK_TYPE = (byte)20;

    //  INPUT

    public static final byte INP_TYPE = (byte)-120;          // Mouse and Keyboard Input
    public static final int INP_FLAGS_HI = 1;
    public static final int INP_FLAGS_LO = 2;
    public static final int INP_X_HI = 3;
    public static final int INP_X_LO = 4;
    public static final int INP_Y_HI = 5;
    public static final int INP_Y_LO = 6;
    public static final int INP_TIME_0 = 7;
    public static final int INP_TIME_1 = 8;
    public static final int INP_TIME_2 = 9;
    public static final int INP_TIME_3 = 10;
    public static final int INP_HEADER_LEN = 3;                // Length not including data
    public static final int INP_COUNT_HI = 1;
    public static final int INP_COUNT_LO = 2;
    public static final int INP_EVENTS = 3;
    public static final int INP_ET = 0;                      // The event type

    public static final byte INP_ET_KEYBD_VK = (byte)1;
    public static final byte INP_ET_KEYBD_ASCII = (byte)0;
    public static final byte INP_ET_MOUSE = (byte)2;
    public static final int INP_EVENT_LEN = 11;

    //  POINTER

    public static final int PNULL_LEN = 3;
    
    public static final int PCACH_LEN = 4;

    public static final byte PPOS_TYPE = (byte)11;

    public static final int PPOS_XPOS_HI = 1;
    public static final int PPOS_XPOS_LO = 2;
    public static final int PPOS_YPOS_HI = 3;
    public static final int PPOS_YPOS_LO = 4;
    public static final int PPOS_LEN = 5;

    public static final byte PSHP_TYPE = (byte)12;

    //  Pointer Shape Response Sizes
    
    public static final int PSHP_DATA = 8;
    public static final int PSHP_POINT_TYPE = 1;
    public static final int PSHP_HOTSPOT_X = 4;
    public static final int PSHP_HOTSPOT_Y = 5;
    public static final int PSHP_WIDTH = 6;
    public static final int PSHP_HEIGHT = 7;

    // if the pointer is compressed or not
    public static final int PSHP_COMP_FLAG = 2;
    public static final int PSHP_CACHE_INDX = 3;

    //  REDIRECT TO URL

    public static final byte RU_TYPE = (byte)-126;           // Redirect to URL
   
    public static final byte PC_TYPE = (byte)65;

    //  UPDATE RECT

    public static final byte UR_TYPE = (byte)13;            // The type of message for Update Rect data
    public static final int UR_COUNT_HI = 1;
    public static final int UR_COUNT_LO = 2;
    public static final int UR_RECTS = 3;
    public static final int UR_X_HI = 0;
    public static final int UR_X_LO = 1;
    public static final int UR_Y_HI = 2;
    public static final int UR_Y_LO = 3;
    public static final int UR_WIDTH_HI = 4;
    public static final int UR_WIDTH_LO = 5;
    public static final int UR_HEIGHT_HI = 6;
    public static final int UR_HEIGHT_LO = 7;

    //COOPERATION COMMAND

    public static final byte COOP_TYPE = (byte)10;
    public static final int COOP_STATUS = 1;
    public static final int COOP_LEN = 2;
    public static final byte COOP_NO_HOSTS_COOPERATING = (byte)0;
    public static final byte COOP_HOSTS_COOPERATING = (byte)1;
    public static final byte COOP_COOPERATING_ALLOWED = (byte)2;
    public static final byte COOP_COOPERATING_DISALLOWED = (byte)4;


    /*
     * Whether the client should be controlled.
     * */
    public static final byte VGP_DO_NOT_BE_CONTROLLED = 1;
    public static final byte VGP_BE_CONTROLLED = 0;  

    public static final byte HI_TYPE = (byte)68;             // Product Identify Packet
    
    //  Hosted Host Command

    public static final byte HHC_TYPE = (byte)70;            // Hosted Host

}
