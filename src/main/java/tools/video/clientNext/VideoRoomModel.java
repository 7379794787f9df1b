/*
 * Runs the video side of a room session. It tracks which of eight video channels each client owns,
 * sends incoming channel opcodes to the activity's view for that channel, and, while the local
 * client owns a channel, captures camera frames, encodes them through the native DoEncode call and
 * sends them in chunks. Owner updates arrive through room or client property 64 and pass through
 * updateChannelOwners, which starts or stops local capture. Preview owns the camera: its preview
 * callback queues frames, and the EncodeAndSend thread drains the queue, encodes each frame and
 * splits it into packets. The orientation flags are static and are shared by the model, Preview
 * and its orientation listener.
 */
package tools.video.clientNext;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.Transport;
import androidx.core.app.AppSettings;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MelviVanActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.icons.PropertyKey;

import device.DeviceUtils;

import protocol.Message2;

import logging.Log2;


import properties.ShortArrayProperty;
import properties.StringHolder;
import properties.ByteProperty;
import properties.BufferProperty;
import properties.ShortHolder;
import properties.IntHolder;
import properties.ClientPropertyEvent;

public final class VideoRoomModel extends BaseRoomModel implements Runnable {
	
	/**
	 * Largest chunk, in bytes, that createPacketAndSend puts in one message; a framed frame longer
	 * than this is split across several messages.
	 */
	private static final int MAX_PACKET_SIZE = 7960;	
	private static int MAX_SIZE = 500;
	private static String TAG = "VideoRoomModel";
	private static boolean isH264;
	private static boolean isOpenH264;
	/**
	 * Static send buffer sized MAX_PACKET_SIZE and allocated again by each constructor. Every
	 * outgoing chunk is copied into it before its Message2 is built, so all instances share it and
	 * each chunk reuses it.
	 */
	private static byte[] m_sendBuffer;
	/**
	 * Sentinel for "no channel granted to this client"; the preview callback, the encoder thread
	 * and createPacketAndSend all stop work while grantedVideoChannelNo holds it.
	 */
	private static short INVALID_CHANNEL_NO = -22;
	private MelviVanActivity sActivity;
	/**
	 * Static flags for the device's current orientation. The constructor,
	 * setCameraDisplayOrientation and the orientation listener write them, and executeEncoder
	 * reads them to choose the rotation arguments passed to the native encoder.
	 */
	private static boolean landscapeTop, landscapeBottom, landscapeRight, landscapeLeft;
	private boolean isPhone;
	private Preview preview;
	private byte[] IDRbuf;
	private int IDRbufLen;

	/**
	 * Display names indexed by channel number 0..7. An entry is filled when its channel gains an
	 * owner and is read when incoming video is shown as disabled.
	 */
	private static String[] clientNames = new String[8]; 

	public VideoRoomModel(AppletRoom context, CentraSession params) {
		super(context, params);
		m_sendBuffer = new byte[MAX_PACKET_SIZE];
		AppSettings appConfig = AppSettings.getInstance();
		String videoCodecName = appConfig.getString(PropertyKey.SESSION_PROP_VIDEOCOMPRESSOR);
		Transport.debug(TAG, "VideoRoomModel videoCodecName : " + videoCodecName);
		// Only the exact names "H264" or "O264", in any case, turn on the H.264 path, and "O264"
		// also selects OpenH264. Any other name, or null, leaves both static flags with their
		// previous values.
		if (videoCodecName != null) {
			if(videoCodecName.compareToIgnoreCase("H264") == 0 || videoCodecName.compareToIgnoreCase("O264") == 0 ){
				isH264 = true;
				if(videoCodecName.equalsIgnoreCase("O264")){
					isOpenH264 = true;
				}else if(videoCodecName.equalsIgnoreCase("H264")){
					isOpenH264 = false;
				}
			}
		}

		sActivity = DeviceUtils.getInstance().getActivity();
		sActivity.setOpenH264(isOpenH264);
		// The Preview and the click handler that uses it exist for both H.264 codecs. Views must be
		// created and attached on the UI thread.
		if (isH264) {
			cameraPreview = (ViewGroup) sActivity.findViewById(R.id.camera_preview);
			// The listener reaches preview through the field, which is set only once
			// cameraPreviewRunnable has run on the UI thread.
			cameraPreview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					preview.playPauseCaptureVideo();
				}
			});
			sActivity.runOnUiThread(cameraPreviewRunnable);	
		}
		
		// Only the flag pair for the current axis is set: ROTATION_0 and ROTATION_180 set top and
		// bottom, ROTATION_90 and ROTATION_270 set left and right, and the other pair keeps its
		// static value.
		int rotation = sActivity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			landscapeTop = true;
			landscapeBottom = false;
			break;

		case Surface.ROTATION_90:
			landscapeLeft = true;
			landscapeRight = false;
			break;

		case Surface.ROTATION_180:
			landscapeTop = false;
			landscapeBottom = true;
			break;

		case Surface.ROTATION_270:
			landscapeLeft = false;
			landscapeRight = true;
			break;
		}
		Transport.debug(TAG, " -- landscapeLeft = " + landscapeLeft + " -- landscapeRight = " + landscapeRight + "-- landscapeTop = " + landscapeTop + "-- landscapeBottom = " + landscapeBottom + "-- rotation = " + rotation );
		// One slot per possible channel. Each slot holds a channel number that is in use, or -1
		// when free, and updateChannelOwners keeps this set in step with the owner array.
		m_channelOwners = new short[8];
		for (int i = 0; i < m_channelOwners.length; i++) {
			m_channelOwners[i] = -1;
		}
		// Subscribes to opcode 441, the per-channel data opcodes 443 to 467, and 589, all handled
		// in onMessage. Property 64 is registered on the session so owner changes reach
		// onClientSessionPropertyChanged.
		m_centraRoom.subscribe(
				new int[] {
						441, 443, 444, 445, 446, 447, 448, 449, 450, 451, 452,
						453, 454, 455, 456, 457, 458, 459, 460, 461, 462, 463,
						464, 465, 466, 467, 589 }, this);
		m_centraSession.registerIds(new int[] { 64 }, this);
		
		m_centraRoom.addRoomListener(this);
		
		// Checked at the start of onMessage; while it is false, every incoming message is dropped.
		m_libraryLoaded = MelviVanActivity.isNativeLibsLoaded();
		isPhone = DeviceUtils.getInstance().isPhone(sActivity);
	}
	/**
	 * Maps granted channel 0..7 to 418, 421 and so on up to 439, in steps of 3, the same value
	 * Preview.NonKeyFrameOpCode gives for that channel. Any other value, INVALID_CHANNEL_NO
	 * included, yields 439.
	 */
	private int getVideoTransmitOpCode() {
		Transport.debug(TAG, "getVideoTransmitOpCode--> grantedVideoChannelNo = " + grantedVideoChannelNo);
		return (grantedVideoChannelNo == 0 ? 418
				: grantedVideoChannelNo == 1 ? 421
						: grantedVideoChannelNo == 2 ? 424
								: grantedVideoChannelNo == 3 ? 427
										: grantedVideoChannelNo == 4 ? 430
												: grantedVideoChannelNo == 5 ? 433
														: grantedVideoChannelNo == 6 ? 436
																: 439);
	}

	private short grantedVideoChannelNo = INVALID_CHANNEL_NO;// -an invalid
																// channelNo
	private short[] m_channelOwners;
	private boolean m_roomInitCalled = false;
	private boolean logReceiving = false;
	private boolean logTransmitting = false;
	/**
	 * Native encoder handles, where -1 means not created. The encoder thread creates them on its
	 * first frame and, when it exits, releases them and resets them to -1, so a later thread
	 * starts with new ones.
	 */
	private long pEncoder = -1;
	private long pEncoderPortrait = -1;
	private boolean m_libraryLoaded = false;
	private byte[] _dataSoFar;
	private int _lengthSoFar;
	private long timeStamp;
	private ViewGroup cameraPreview;
	/**
	 * Runs on the UI thread. It creates the Preview, attaches it to the camera_preview container
	 * and only then marks the camera ready, so readiness is signalled once the view exists.
	 */
	private Runnable cameraPreviewRunnable = new Runnable() {
		
		@Override
		public void run() {			
			preview = new Preview(sActivity, VideoRoomModel.this);
			cameraPreview.addView(preview);			 
			MelviVanActivity.setCameraReady(true);
		}
	};
	/**
	 * Set when updateChannelOwners finds this client owning a channel, or when opcode 441 arrives.
	 * Cleared when this client's granted channel loses its owner.
	 */
	private boolean isVideoChannelGranted;

	/**
	 * Synchronized, so data messages for different channels are handled one at a time. Object 0 of
	 * the message is the packet flag byte and object 1 the payload; both go, with the channel and
	 * opcode, to the activity's view for that channel.
	 */
	private synchronized void onVideoMessage(Message2 message2, int channelNo) {
		try {
			ByteProperty propFlags;
			BufferProperty propData;
			int pSize = 0;
			byte[] pData;
			
			
			propFlags = (ByteProperty) message2.getObject(0);
			byte packetFlags = propFlags.value;
			
			propData = (BufferProperty) message2.getObject(1);
			pData = propData.getBytes();
			pSize = propData.getLength();
			if (logReceiving) {
				Transport.debug(TAG, "VRM onVideoMessage getRoom().getLowPriorityQueueSize()  = " + getRoom().getLowPriorityQueueSize() + " -- packetFlags = " + packetFlags + "--channelId = " + channelNo + "--pSize = " + pSize);
			}
			
			
			// When video is disabled, a placeholder carrying the channel's stored name is posted
			// to the UI thread, yet the payload still goes on to the channel view below.
			if (sActivity.isVideoDisabled()) {				
				final RawVideoSample videoSample = new RawVideoSample(channelNo, false, false,clientNames[channelNo]);			
				sActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sActivity.showVideoDisabled(videoSample);
					}
				});				
			}
			sActivity.getVideoViewAt(channelNo).processData(pData, pSize, packetFlags, channelNo, isOpenH264, message2.getOpcode());			
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * channelOwners comes from property 64: the index is the channel number and the value is the
	 * owning client ID, or -1 if the channel is free. It must have an entry for every channel
	 * number held in m_channelOwners. Nothing happens unless the H.264 path is on.
	 */
	private void updateChannelOwners(short[] channelOwners) {
		if(!isH264){
			return;
		}	
		// First pass: each tracked channel whose owner is now -1 is released and the UI is told
		// that it stopped.
		for (int i = 0; i < m_channelOwners.length; i++) {
			short channelNo = m_channelOwners[i];
			if ((channelNo != -1)
					&& (channelOwners[channelNo] == -1)) {
				m_channelOwners[i] = -1;
				Transport.debug(TAG, "updateChannelOwners::videoStopped -- channelNo=" + channelNo);
				
				RawVideoSample videoSample;
				// If this client's own granted channel is now free, transmitting ends: the grant
				// is cleared, the UI is told, and the preview is paused on the UI thread.
				// Otherwise the stop is shown as a receive stop, marked as transmitting only while
				// this client still holds a grant.
				if (isVideoChannelGranted && grantedVideoChannelNo != INVALID_CHANNEL_NO && channelOwners[grantedVideoChannelNo] == -1) {
					isVideoChannelGranted = false;
					grantedVideoChannelNo = INVALID_CHANNEL_NO;
					videoSample = new RawVideoSample(channelNo, false, false,"");
					sActivity.showVideoSampleOnUi(videoSample);
					sActivity.runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							sActivity.onTransmitStopped();
							preview.onPause();
						}
					});
					Transport.debug(TAG, "updateChannelOwners::videoTransmit Stopped at channelNo=" + channelNo + "--grantedVideoChannelNo=" + grantedVideoChannelNo);
				} else {
					videoSample = isVideoChannelGranted ? new RawVideoSample(channelNo, false, true, "") : new RawVideoSample(channelNo, false, false, "");
					sActivity.showVideoSampleOnUi(videoSample);
					Transport.debug(TAG, "updateChannelOwners::videoReceiving Stopped at channelNo=" + channelNo);					
				}								
				Transport.debug(TAG, "updateChannelOwners::videoStopped -- channelNo=" + channelNo + "--grantedVideoChannelNo =  "+grantedVideoChannelNo);
			}
		}

		// Second pass: each owned channel not yet tracked takes the first free slot. Example:
		// tracked {2,-1,...}, new owners {-1,-1,-1,5,-1,...}, local ID 5. The first pass frees
		// slot 0 from channel 2, then channel 3 fills slot 0 here and, being owned by this client,
		// becomes the granted channel.
		for (int i = 0; i < channelOwners.length; i++) {
			Transport.debug(TAG, "channelOwners[ " + i + "] = " + channelOwners[i]);
			if (channelOwners[i] != -1) {
				boolean found = false;
				for (int j = 0; j < m_channelOwners.length; j++) {
					if (m_channelOwners[j] == i) {
						found = true;
						break;
					}
				}
				if (!found) {
					for (int j = 0; j < m_channelOwners.length; j++) {
						if (m_channelOwners[j] == -1) {
							m_channelOwners[j] = (short) i;
							clientNames[i] = getClientName((short) channelOwners[i]);
							RawVideoSample videoSample;
							// Another client's channel is shown as incoming video unless video is
							// disabled. The local client's channel grants transmit and starts
							// capture on the UI thread, with the name label raised over the
							// preview.
							if(channelOwners[i] != getMyClientID()){								
								if (!sActivity.isVideoDisabled()) {
									videoSample = new RawVideoSample(i, true, false, clientNames[i]);
									sActivity.showVideoSampleOnUi(videoSample);									
								}
								Transport.debug(TAG, "updateChannelOwners::videoReciving started at channelNo=" + i + "-- clientNames[i] = " + clientNames[i]);
							}else{
								isVideoChannelGranted = true;
								grantedVideoChannelNo = (short) i;
								videoSample = new RawVideoSample(i, true, true, clientNames[i]);
								sActivity.showVideoSampleOnUi(videoSample);
								Transport.debug(TAG, "updateChannelOwners::videoTransmit Started at channelNo=" + i + "--grantedVideoChannelNo=" + grantedVideoChannelNo + "--nameProp=  "+clientNames[i]);
								final String name = clientNames[i];
								sActivity.runOnUiThread(new Runnable() {									
									@Override
									public void run() {
										preview.captureVideoName.setText(name);
										preview.captureVideoName.bringToFront();
										startCapture();										
									}																	
								});
								
							}
							
							// Stops at the first free slot so one channel is never recorded twice.
							break;
						}
					}
				}
			}
		}
	}
	

	/**
	 * Counts tracked channels and compares the count with the session's maximum channel setting.
	 * Example: 3 tracked against a maximum of "4" gives true, and against "3" gives false. A
	 * missing or non-numeric setting throws inside the try and yields false.
	 */
	public boolean isTransmitAvailable() {
		try {
			int count = 0;
			for (int i = 0; i < m_channelOwners.length; i++) {
				if (m_channelOwners[i] != -1) {
					count++;
				}
			}
			AppSettings appConfig = AppSettings.getInstance();
			String maxChannels = appConfig.getString(PropertyKey.SESSION_PROP_VIDEOMAXCHANNELS);
			Transport.debug(TAG, "VideoRoomModel maxAllowedVideoChannels : " + maxChannels);

			return (count < Integer.parseInt(maxChannels)) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClientEnteredRoom(short clientId) {
		Transport.debug(TAG, "onClientEnteredRoom: clientID : " + clientId);

	}

	@Override
	public void onClientLeftRoom(short clientId, int reason) {
		Transport.debug(TAG, "onClientLeftRoom: clientID : " + clientId);

	}

	@Override
	public void onClientRoomPropertyChanged(int propId, ClientPropertyEvent prop) {
		Transport.debug(TAG, "onClientRoomPropertyChanged: property ID: " + propId);

	}

	@Override
	public void onClientSessionPropertyChanged(int propId, ClientPropertyEvent prop) {
		Transport.debug(TAG, "onClientSessionPropertyChanged: property ID: " + propId);

		switch (propId) {
			case 64: {
				// Reads property 64 of the local client from the session; a null or empty array
				// leaves the tracked owners untouched.
				short[] channelOwners = ((ShortArrayProperty) m_centraSession.getClientProperty(getMyClientID(), 64)).value;
				if (channelOwners == null || channelOwners.length == 0) {
					return;
				}
				updateChannelOwners(channelOwners);
				break;
			}
			default: {
				Log2.warn(this, "onClientSessionPropertyChanged: unknown property ID: " + propId);
				break;
			}
		}
	}

	@Override
	public void onConnectionDropped() {
	}

	/**
	 * Turns each subscribed opcode into a channel: 443 to 446 map to channel 0, and each later
	 * group of three maps to the next channel, up to 465 to 467 for channel 7. Example: 450 gives
	 * channel 2. Opcodes 441 and 589, and unknown ones, get -1 and are not forwarded.
	 */
	@Override
	public void onMessage(Message2 message2) {
		int channelNo;

		if (!m_libraryLoaded) {
			return;
		}
		
		switch (message2.getOpcode()) {
			case 441:
				channelNo = -1;
				// Opcode 441 only marks that a channel is granted; the channel number itself comes
				// from property 64 in updateChannelOwners.
				isVideoChannelGranted = true;
				break;
			case 443:
			case 444:
			case 445:
			case 446:
				channelNo = 0;
				break;
			case 447:
			case 448:
			case 449:
				channelNo = 1;
				break;
			case 450:
			case 451:
			case 452:
				channelNo = 2;
				break;
			case 453:
			case 454:
			case 455:
				channelNo = 3;
				break;
			case 456:
			case 457:
			case 458:
				channelNo = 4;
				break;
			case 459:
			case 460:
			case 461:
				channelNo = 5;
				break;
			case 462:
			case 463:
			case 464:
				channelNo = 6;
				break;
			case 465:
			case 466:
			case 467:
				channelNo = 7;
				break;
			case 589:
				channelNo = -1;
				Transport.debug(TAG, "Leader asking to start camera ----- > VideoRequestCameraId");
				// As the camera button starts it (its permission asked first), unless it is on.
				sActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The check runs on the UI thread just before the click, so a camera that
						// is already started is left alone.
						if (!MelviVanActivity.isCameraStarted()) {
							sActivity.onClick(sActivity.findViewById(R.id.camera_button));
						}
					}
				});
				break;
			default:
				channelNo = -1;
				Log2.warn(this, "onMessage: unhandled message received: " + message2.toString());
				break;
		}
		if (channelNo >= 0) {
			Transport.debug(TAG, "VRM onMessage : "+message2.getOpcode()+ "-- channelId = " + channelNo);
			onVideoMessage(message2, channelNo);
		}

	}
	/**
	 * Reads client property 6 of the given client as its display name.
	 */
	private String getClientName(short clientId) {
		StringHolder nameProp = (StringHolder) m_centraSession.getClientProperty(clientId, 6);
		return nameProp.value;
		
	}

	@Override
	public void onRoomInitialized() {

		Transport.debug(TAG, "VRM onRoomInitialized");
		// Marked first, so wasRoomInitCalled reports true even if the steps below throw.
		setRoomInitCalled();
		if(isH264){
			// Sets role property 69 for the local client, 3 for a leader and 2 otherwise. It then
			// reads property 64 at once, so channels already in use are shown without waiting for
			// a change.
			if (sActivity.isLeader()) {
				m_centraSession.setRoleProperty(69, new IntHolder(3), m_centraSession.getLocalClientId());
			} else {
				m_centraSession.setRoleProperty(69, new IntHolder(2), m_centraSession.getLocalClientId());
			}
			onRoomPropertyChanged(64);
		}
	}

	@Override
	public void onRoomPropertyChanged(int propId) {
		Transport.debug(TAG, "onRoomPropertyChanged: property ID: " + propId);
		switch (propId) {
			case 64: {
				ShortArrayProperty sap = (ShortArrayProperty) m_centraRoom.getRoomProperty(64);
		
				// A missing property or an empty array leaves the tracked owners unchanged.
				if (sap != null) {
					short[] owners = sap.value;
					
					if (owners != null && owners.length != 0) {
						updateChannelOwners(owners);
					} else {
						Transport.debug(TAG, "owners is null");
					}
				}else{
					Transport.debug(TAG, "sap is null");
				}
				break;
			}
			default: {
				Log2.warn(this, "onRoomPropertyChanged: unknown property ID: " + propId);
				break;
			}
		}

	}

	@Override
	public void onSessionPropertyChanged(int propId) {
		Transport.debug(TAG, "onSessionPropertyChanged: property ID: " + propId);
		
		switch (propId) {
			case 3:
				// Property 3 disables every view, 139 is accepted and ignored, and any other ID is
				// only logged.
				disableAllViews();
				break;
			case 139:
				
				break;
			default:
				Log2.warn(this, "onSessionPropertyChanged: unknown property ID: " + propId);
				break;
		}
	}

	@Override
	public void run() {
	}
	public synchronized void setRoomInitCalled() {
		m_roomInitCalled = true;
	}

	public synchronized boolean wasRoomInitCalled() {
		return m_roomInitCalled;
	}
	/**
	 * Native encoder entry points. DoEncoderInitialize returns a handle for a given frame size,
	 * DoEncode encodes one raw frame with a handle and returns the bytes that createPacketAndSend
	 * sends, and DoEncoderRelease frees the handle.
	 */
	public native byte[] DoEncode(byte[] data, int width, int height, long pEncoder, boolean isLandscapeLeft, boolean isPhonePortrait, boolean rightSideUp);

	public native long DoEncoderInitialize(int width, int height);

	public native void DoEncoderRelease(long pEncoder);

	/**
	 * Shows the preview container and resumes the Preview, which opens the camera and starts the
	 * encoder thread. It is called on the UI thread once this client is granted a channel.
	 */
	void startCapture(){
		Transport.debug(TAG, "VRM--------> startCapture" + "  isVideoChannelGranted = " + isVideoChannelGranted);
		cameraPreview.setVisibility(View.VISIBLE);
		preview.onResume();
		
	}
	/**
	 * Only sends a request; capture starts later, when property 64 names this client as a channel
	 * owner. Opcode 590 is used when the request follows a leader command and 413 otherwise.
	 * Without H.264 a toast is shown and nothing is sent.
	 */
	public void startVideoCapture(boolean commandFromLeader) {
	
		Transport.debug(TAG, "VRM--------> startVideoCapture :: getMyClientID() = " + getMyClientID() + " -- commandFromLeader = " + commandFromLeader);
				
		if (isH264) {
			if (commandFromLeader) {				
				m_centraRoom.sendMessage(new Message2(590, new ShortHolder(getMyClientID())));
			}else{
				m_centraRoom.sendMessage(new Message2(413, new ShortHolder(getMyClientID())));
			}
		}else{
			Toast.makeText(sActivity, sActivity.getString(R.string.pConvertErrorMp4), Toast.LENGTH_LONG).show();
		}
		
		
	}

	/**
	 * Hides the preview, closes the camera and stops the encoder thread through onPause, then
	 * resets the play/pause button to its "play" tag with no background.
	 */
	public void stopCapture(){
		Transport.debug(TAG, "VRM--------> stopCapture");
		cameraPreview.setVisibility(View.GONE);
		preview.onPause();	
		preview.playVideoCapture.setTag("play");
		preview.playVideoCapture.setBackgroundResource(android.R.color.transparent);
	}
	public void stopVideoCapture() {
		Transport.debug(TAG, "VRM--------> stopVideoCapture :: getMyClientID() = " + getMyClientID());
		stopCapture();
		// Local capture stops before opcode 414 is sent, so no further frames are queued once the
		// release request goes out.
		m_centraRoom.sendMessage(new Message2(414, new ShortHolder(getMyClientID())));
	}

	private void updateViews(RawVideoSample sample) {
		update(sample);
	}
	
	/**
	 * On tablets with a running camera, an orientation change pauses the preview on the UI thread
	 * and resumes it 1000 ms later, when setCameraDisplayOrientation applies the new rotation.
	 */
	public void orientationChanged() {
		
		if(MelviVanActivity.isCameraStarted() && !isPhone){
			sActivity.runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					preview.onPausePreview();
				}
			});
				Timer timer = new Timer();
				timer.schedule(new  MyTimerTask(timer), 1000);
		}
	}
	/**
	 * One-shot task: it cancels its own Timer so the timer's thread ends, then resumes the preview
	 * on the UI thread.
	 */
	private class MyTimerTask extends TimerTask{
		private final Timer timer;
		MyTimerTask(Timer timer) {
			this.timer = timer;
		}
		@Override
		public void run() {
			timer.cancel();
			sActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					preview.onResumePreview();
					
				}
			});
			
		}
	}

	/**
	 * Camera surface for the local client's outgoing video. Opening the camera needs both a
	 * created surface and a resumed state. Preview frames are queued for the EncodeAndSend thread,
	 * which encodes them and splits each result into chunks sent on the granted channel.
	 */
	static class Preview extends SurfaceView implements SurfaceHolder.Callback, View.OnClickListener {
		private Context activity;
		
		private static final String TAG = "Preview";
		/**
		 * Three opcodes per channel, indexed by channel number: the first chunk of a key frame,
		 * the later chunks of a key frame, and every chunk of a non-key frame. Example: channel 2
		 * uses 422, 423 and 424.
		 */
		private static final int VIDEO_MESSAGES_TO_CANCEL[][] = { { 416, 417, 418 }, { 419, 420, 421 }, { 422, 423, 424 },
				{ 425, 426, 427 }, { 428, 429, 430 }, { 431, 432, 433 }, { 434, 435, 436 }, { 437, 438, 439 } };
		/**
		 * Static, and set from the chosen camera's sensor orientation: 90 or 270 marks it
		 * side-mounted, 0 does not, and any other value leaves it as it was. executeEncoder and
		 * the orientation listener read it.
		 */
		private static boolean SIDE_MOUNTED_CAMERA;
		private boolean isPortrait;
		private EncodeAndSend encodeAndSendThread;		
		private boolean s_rightside_up_check_made;		
		private boolean s_broadcast_rightside_up; //used to trigger the right side up work
		/**
		 * A short, so after 32767 it wraps to -32768; onResume sets it back to 0.
		 */
		private short frameCounter; // used to track the number of frames that
		// were already sent out
		private VideoRoomModel videoRoomModel;		
		private ImageView playVideoCapture, flipVideoCapture;
		private TextView captureVideoName;
		private Camera.Size best_size;
		private Camera.CameraInfo camera_info = new Camera.CameraInfo();
		/**
		 * openCamera does nothing while this is true. onResume and onResumePreview clear it, and
		 * onPause and onPausePreview set it.
		 */
		private boolean app_is_paused = true;
		private SurfaceHolder mHolder = null;
		private boolean has_surface = false;
		private double aspect_ratio = 0;
		private Camera camera = null;
		private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

		private final int PHASE_NORMAL = 0;
		private final int PHASE_TAKING_PHOTO = 2;
		private final int PHASE_PREVIEW_PAUSED = 3;
		private int phase = PHASE_NORMAL;

		private boolean is_preview_started = false;
		private LinkedList<RawCameraData> m_updateQueue;
		private Object m_updateMonitor;
		/**
		 * Target size handed to getOptimalPreviewSize; the camera may end up with a different
		 * supported size.
		 */
		private int desiredPreviewWidth = 160;
		private int desiredPreviewHeight = 120;
		boolean isReversed;
		public byte m_version;
		public int  m_codecID;
		// value 8 marks frames sent right side up; bit 0 is added per packet for IDR frames
		public byte m_flags;

		/**
		 * Wires the play/pause and flip buttons, picks the first front camera or, failing that,
		 * the first back camera, and reads that camera's orientation. On tablets an orientation
		 * listener is enabled. The camera itself is not opened here.
		 */
		public Preview(Context context, VideoRoomModel vrm) {
			super(context);
			activity = context;
			videoRoomModel = vrm;
			mHolder = getHolder();
			mHolder.addCallback(this);
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			playVideoCapture = (ImageView) videoRoomModel.sActivity.findViewById(R.id.play_pause_video);
			playVideoCapture.setTag("play");
			playVideoCapture.setOnClickListener(this);
			flipVideoCapture = (ImageView) videoRoomModel.sActivity.findViewById(R.id.flip_video_capture);
			flipVideoCapture.setOnClickListener(this);
			isSwitchCameraAvailable();
			captureVideoName = (TextView)videoRoomModel.sActivity.findViewById(R.id.capture_user_video_name);
			captureVideoName.setText("");
			cameraId = setDefaultCameraID(true);
			// setDefaultCameraID also leaves camera_info filled, and the switch below reads it: if
			// a front camera was found it holds that camera's data, otherwise the data of the last
			// camera examined.
			if (cameraId == -1) {
				cameraId = setDefaultCameraID(false);
			}			
			Transport.debug(TAG, "Preview-----> camera_info.orientation = " + camera_info.orientation);
			switch (camera_info.orientation) {
			case 0:
				SIDE_MOUNTED_CAMERA = false;
				break;
			case 90:
			case 270:
				SIDE_MOUNTED_CAMERA = true;
				break;
			default:
				break;
			}
			
			if (!videoRoomModel.isPhone) {
				MyOrientationEventListener orientationListener = new MyOrientationEventListener(videoRoomModel.sActivity);
				orientationListener.enable();
			}
			initializeMetaInformation();

			m_updateQueue = new LinkedList<RawCameraData>();
			m_updateMonitor = new Object();
		}

		private class RawCameraData {
			private byte[] cameraData;
			private short frameWidth;
			private short frameHeight;

			public RawCameraData(byte[] data, short width, short height) {
				cameraData = data;
				frameWidth = width;
				frameHeight = height;
			}
		}

		/**
		 * The preview callback is removed first, so no frame reaches the queue while the camera is
		 * stopped and released. The keep-screen-on flag is cleared even when no camera is open.
		 */
		private void closeCamera() {
			
			((MelviVanActivity)activity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			if (camera != null) {
				camera.setPreviewCallback(null);
				setPreviewPaused(false);
				camera.stopPreview();
				phase = PHASE_NORMAL;
				is_preview_started = false;

				camera.release();
				camera = null;
				
			}
		}

		/**
		 * Frames one encoded buffer and sends it in chunks of at most MAX_PACKET_SIZE bytes on the
		 * granted channel. The frame header is a version byte, a flags byte with bit 0 set for key
		 * frames, short 0, the frame counter, short 1, width, height, an int codec ID and an int
		 * payload length: 20 bytes before the payload.
		 */
		private void createPacketAndSend(byte[] h264Buff, boolean idr, short frameWidth, short frameHeight) {
			final short channelNo = videoRoomModel.grantedVideoChannelNo;
			if(channelNo == INVALID_CHANNEL_NO){
				return;
			}
				
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			try {
				DataOutputStream dataOutputStream = new DataOutputStream(byteStream);
				dataOutputStream.writeByte(m_version);

				if (idr) {
					dataOutputStream.writeByte(m_flags | 0x01);
				} else {
					dataOutputStream.writeByte(m_flags);
				}

				dataOutputStream.writeShort(0);
				dataOutputStream.writeShort(frameCounter);
				dataOutputStream.writeShort(1);
				dataOutputStream.writeShort(frameWidth);
				dataOutputStream.writeShort(frameHeight);
				dataOutputStream.writeInt(m_codecID);
				dataOutputStream.writeInt(h264Buff.length);
				dataOutputStream.write(h264Buff);
				frameCounter++;
				byte[] packetData = byteStream.toByteArray();
				dataOutputStream.close();
				byteStream.reset();
				int sizeLeft = packetData.length;
				int sizeTransferred = 0;

				int packetNumber = 0;
				while (sizeLeft != 0) {
					// Chunk flag bits are 0x02 for the first chunk, 0x04 for the last, and the
					// channel number in the upper four bits. Example: a 20000-byte payload framed
					// to 20020 bytes goes out as 7960, 7960 and 4100 bytes; on channel 2 the flags
					// are 0x22, 0x20 and 0x24, and a frame that fits in one chunk gets 0x26.
					int pSize = Math.min(sizeLeft, MAX_PACKET_SIZE);

					byte pFlags = 0;

					if (packetNumber == 0) {
						pFlags |= 0x02;
					}

					if (pSize == sizeLeft) {
						pFlags |= 0x04;
					}

					int opCode;
					// Key frames use the channel's first opcode for chunk 0 and its second opcode
					// for later chunks; other frames use the third opcode for every chunk.
					if (idr) {
						if (packetNumber == 0) {
							opCode = KeyFrameOpCode(channelNo);
						} else {
							opCode = KeyRestFrameOpCode(channelNo);
						}
						// Before a key frame's first chunk goes out, the room is asked to cancel
						// unsent low-priority messages, passing the key-frame opcode and all three
						// of this channel's opcodes.
						if (packetNumber == 0) {
							Transport.debug(TAG, "isIdr and packetNumber = 0 cancelUnsentLowPriorityMessages-->");
							videoRoomModel.getRoom().cancelUnsentLowPriorityMessages(
									KeyFrameOpCode(channelNo),  VIDEO_MESSAGES_TO_CANCEL[channelNo]);
						}
					} else {
						opCode = NonKeyFrameOpCode(channelNo);
					}

					pFlags |= (channelNo << 4);
					// Each chunk is copied into the shared static buffer, and the BufferProperty
					// is given pSize so that only that prefix belongs to the message.
					System.arraycopy(packetData, sizeTransferred, m_sendBuffer, 0, pSize);
					Message2 camMsg = new Message2(opCode, new ByteProperty(pFlags), new BufferProperty(m_sendBuffer, pSize));
					videoRoomModel.m_centraRoom.sendMessage(camMsg);
					sizeTransferred += pSize;
					sizeLeft -= pSize;
					packetNumber++;
				}
				Transport.debug(TAG, "VRM sending packetData of length = " + packetData.length + " -- frameCounter = " + frameCounter);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private int KeyFrameOpCode(int channelNo) {
			return VIDEO_MESSAGES_TO_CANCEL[channelNo][0];
		}

		private int KeyRestFrameOpCode(int channelNo) {
			return VIDEO_MESSAGES_TO_CANCEL[channelNo][1];
		}

		private int NonKeyFrameOpCode(int channelNo) {
			return VIDEO_MESSAGES_TO_CANCEL[channelNo][2];
		}

		/**
		 * Synchronized on the Preview, and picks the encoder handle and orientation arguments.
		 * Tablets pass the left flag for side-mounted cameras and the top flag otherwise, always
		 * with portrait false; phones with other cameras pass the top flag. Returns null if
		 * encoding throws.
		 */
		private synchronized byte[] executeEncoder( byte[] data, short width , short height) {
			try {				
				if (!videoRoomModel.isPhone) {
					if (SIDE_MOUNTED_CAMERA) {
						return videoRoomModel.DoEncode(data, width, height, videoRoomModel.pEncoder, isLandscapeLeft(), false, s_broadcast_rightside_up);
					}
					return videoRoomModel.DoEncode(data, width, height, videoRoomModel.pEncoder, isLandscapeTop(), false, s_broadcast_rightside_up);

				}
				// On a phone with a side-mounted camera held at top or bottom, the left flag is
				// rewritten from the camera's facing: for a front camera top means left and bottom
				// means not left, and a back camera is the reverse. The portrait encoder is then
				// used when the display is portrait.
				if (SIDE_MOUNTED_CAMERA) {
					if (!isLandscapeTop() && !isLandscapeBottom()) {
						return videoRoomModel.DoEncode(data, width, height, videoRoomModel.pEncoder, isLandscapeLeft(), false, s_broadcast_rightside_up);
					}
					if (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						if (isLandscapeTop()) {
							setLandscapeLeft(true);
						}
						if (isLandscapeBottom()) {
							setLandscapeLeft(false);
						}
					} else if (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						if (isLandscapeTop()) {
							setLandscapeLeft(false);
						}
						if (isLandscapeBottom()) {
							setLandscapeLeft(true);
						}
					}
					if (isPortrait) {
						return videoRoomModel.DoEncode(data, width, height, videoRoomModel.pEncoderPortrait, isLandscapeLeft(), true, s_broadcast_rightside_up);
					}
					return videoRoomModel.DoEncode(data, width, height, videoRoomModel.pEncoder, isLandscapeLeft(), true, s_broadcast_rightside_up);
				}

				return videoRoomModel.DoEncode(data, width, height,videoRoomModel.pEncoder, isLandscapeTop(), false,	s_broadcast_rightside_up);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Among sizes whose width/height ratio is within 0.2 of the target, picks the one whose
		 * height is closest; if none is that close, the ratio is ignored. Example for 160x120
		 * (ratio 1.333): 176x144 (ratio 1.222, height off by 24) beats 320x240 (height off by
		 * 120). A null list gives null.
		 */
		private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
			final double ASPECT_TOLERANCE = 0.2;
			double targetRatio = (double) width / height;
			if (sizes == null)
				return null;
			Camera.Size optimalSize = null;
			double minDiff = Double.MAX_VALUE;
			// Try to find an size match aspect ratio and size
			for (Camera.Size size : sizes) {
				Transport.debug(TAG, "Checking size " + size.width + "w " + size.height + "h");
				double ratio = (double) size.width / size.height;
				if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
					continue;
				if (Math.abs(size.height - height) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - height);
				}
			}

			// Cannot find the one match aspect ratio, ignore the requirement
			if (optimalSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size size : sizes) {
					if (Math.abs(size.height - height) < minDiff) {
						optimalSize = size;
						minDiff = Math.abs(size.height - height);
					}
				}
			}
			return optimalSize;
		}

		/**
		 * The right-side-up choice is read from the session setting once per Preview. The version
		 * and codec ID are fixed, and m_flags follows that choice.
		 */
		private void initializeMetaInformation() {
			if (!s_rightside_up_check_made) {

				AppSettings.getInstance();				
				boolean upsideDown = AppSettings.getInstance().getBoolean(PropertyKey.SESSION_PROP_VIDEO_ORIENTATION);
				s_broadcast_rightside_up = !upsideDown;
				if (true == s_broadcast_rightside_up) {
					Transport.debug(TAG, "initializeMetaInformation-------right side up------->Video images will be manipulated right-side up");
				} else {
					Transport.debug(TAG, "initializeMetaInformation--------upside down------>Video images will be manipulated in classic orientation for the current codec.");
				}
				s_rightside_up_check_made = true;
			}
			m_version = 0;
			m_flags = (byte) (true == s_broadcast_rightside_up ? 8 : 0); // right side up or not
			m_codecID = 0x34363248; 
			
		}

		private void isSwitchCameraAvailable() {
			if (Camera.getNumberOfCameras() > 1) {
				flipVideoCapture.setVisibility(View.VISIBLE);
			} else {
				flipVideoCapture.setVisibility(View.GONE);
			}
		}
		/**
		 * The keep-screen-on flag is added first, before either guard. Both surfaceCreated and
		 * onResume call this, and it goes on only when a surface exists and the Preview is not
		 * paused, so the camera opens on whichever of the two calls comes second.
		 */
		private void openCamera() {
			
			((MelviVanActivity)activity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			Transport.debug(TAG, "openCamera--------> 1");
			if (!has_surface) {
				return;
			}
			Transport.debug(TAG, "openCamera--------> 2");
			if (app_is_paused) {
				return;
			}
			Transport.debug(TAG, "openCamera--------> 3");
			// If opening fails, camera stays null and the setup below is skipped.
			try {
				camera = Camera.open(cameraId);
			} catch (RuntimeException e) {
				e.printStackTrace();
				
				if (camera != null) {
					camera.release();
				}
				camera = null;
			}
			if (null != camera) {
				setCameraDisplayOrientation(videoRoomModel.sActivity);
				try {
					camera.setPreviewDisplay(mHolder);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Camera.Parameters params = camera.getParameters();
				List<Integer> prevFormats = params.getSupportedPreviewFormats();
				for (int fmt : prevFormats) {
					Transport.debug(TAG, "parameters.getSupportedPreviewFormats()----->" + fmt);
				}
				// NV21 is the format of the frames the preview callback queues for the encoder. A
				// 15 fps range, given in thousandths, is chosen only if the camera offers exactly
				// 15000 to 15000.
				params.setPreviewFormat(ImageFormat.NV21);

				List<int[]> prevFpsRanges = params.getSupportedPreviewFpsRange();
				for (int[] fpsRange : prevFpsRanges) {
					if ((fpsRange[0] == 15000) && (fpsRange[1] == 15000)) { // fps*1000
						params.setPreviewFpsRange(15000, 15000);
					}
				}
				// The preview size has to be set before startCameraPreview, because setPreviewSize
				// throws once the preview is running. best_size later sets the encoder's frame
				// size.
				best_size = setPreviewSize(params);

				startCameraPreview();
				camera.setPreviewCallback(previewCallback);
				
			}
		}

		/**
		 * Rejects zero or negative ratios, and calls requestLayout only when the ratio actually
		 * changes.
		 */
		private void setAspectRatio(double ratio) {

			if (ratio <= 0.0) {
				throw new IllegalArgumentException();
			}

			if (aspect_ratio != ratio) {
				aspect_ratio = ratio;
				requestLayout();
			}
		}

		/**
		 * Reloads camera_info for cameraId, then turns the display rotation into degrees. Front:
		 * (orientation + degrees) % 360, then mirrored by (360 - r) % 360. Back: (orientation -
		 * degrees + 360) % 360. Example: a front camera at 270 with ROTATION_90 gives 0, and a
		 * back camera at 90 with ROTATION_0 gives 90.
		 */
		private void setCameraDisplayOrientation(Activity activity) {
			Camera.getCameraInfo(cameraId, camera_info);
			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}
			int result;
			if (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (camera_info.orientation + degrees) % 360;
				result = (360 - result) % 360; // compensate the mirror
			} else { // back-facing
				result = (camera_info.orientation - degrees + 360) % 360;
			}

			// On phones the rotation also sets isPortrait for 0 or 180, and makes exactly one of
			// the static orientation flags true for the encoder.
			if (videoRoomModel.isPhone) {
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
					isPortrait = true;
				} else {
					isPortrait = false;
				}

			}
			if (videoRoomModel.isPhone) {
				if (rotation == Surface.ROTATION_0) {
					VideoRoomModel.setLandscapeTop(true);
					VideoRoomModel.setLandscapeRight(false);
					VideoRoomModel.setLandscapeLeft(false);
					VideoRoomModel.setLandscapeBottom(false);
				} else if (rotation == Surface.ROTATION_90) {
					VideoRoomModel.setLandscapeLeft(true);
					VideoRoomModel.setLandscapeRight(false);
					VideoRoomModel.setLandscapeTop(false);
					VideoRoomModel.setLandscapeBottom(false);
				} else if (rotation == Surface.ROTATION_180) {
					VideoRoomModel.setLandscapeBottom(true);
					VideoRoomModel.setLandscapeRight(false);
					VideoRoomModel.setLandscapeLeft(false);
					VideoRoomModel.setLandscapeTop(false);
				} else if (rotation == Surface.ROTATION_270) {
					VideoRoomModel.setLandscapeRight(true);
					VideoRoomModel.setLandscapeTop(false);
					VideoRoomModel.setLandscapeLeft(false);
					VideoRoomModel.setLandscapeBottom(false);
				}
			}
			Transport.debug(TAG, "setCameraDisplayOrientation----->info.orientation=" + camera_info.orientation + "--rotation=" + rotation + "--result=" + result);

			camera.setDisplayOrientation(result);
		}

		/**
		 * Returns the index of the first camera with the wanted facing, or -1; camera_info is left
		 * holding the data of the last camera checked.
		 */
		private int setDefaultCameraID(boolean wantFrontCamera) {
			int cameraCount = Camera.getNumberOfCameras();
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
				Camera.getCameraInfo(camIdx, camera_info);
				if (wantFrontCamera && (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
					return camIdx;
				}
				if ((!wantFrontCamera) && (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)) {
					return camIdx;
				}
			}
			return -1;
		}

		private void setPreviewPaused(boolean paused) {
			if (paused) {
				phase = PHASE_PREVIEW_PAUSED;
			} else {
				phase = PHASE_NORMAL;
			}

		}
		/**
		 * Returns null when no camera is open. With an empty size list no size is set, but the
		 * parameters are still applied.
		 */
		private Camera.Size setPreviewSize(Camera.Parameters params) {
			Camera.Size result = null;
			if (null == camera) {
				return result;
			}
			if (is_preview_started) {
				throw new RuntimeException(); // method setPreviewSize() must be
												// called before startPreview()!
			}
			List<Camera.Size> sizes = params.getSupportedPreviewSizes();
			if (sizes.size() > 0) {
				result = getOptimalPreviewSize(sizes, desiredPreviewWidth, desiredPreviewHeight);

				params.setPreviewSize(result.width, result.height);
				setAspectRatio((double) params.getPreviewSize().width / params.getPreviewSize().height);
			}
			camera.setParameters(params);
			return result;
		}

		/**
		 * is_preview_started keeps startPreview from being called twice, and the flip button is
		 * raised above the surface.
		 */
		private void startCameraPreview() {
			if (camera != null) {
				if (!is_preview_started) {
					camera.startPreview();
					is_preview_started = true;
				}
			}
			setPreviewPaused(false);
			flipVideoCapture.bringToFront();
		}

		/**
		 * Does nothing while a running thread exists; otherwise replaces the thread with a new
		 * running one.
		 */
		private void startEncoderThread() {
			if ((null != encodeAndSendThread) && encodeAndSendThread.isRunning()) {
				return;
			}

			encodeAndSendThread = new EncodeAndSend();
			encodeAndSendThread.setRunning(true);
			encodeAndSendThread.start();
		}

		/**
		 * setRunning(false) and notifyAll happen under the monitor the thread waits on, so a
		 * waiting thread wakes and sees the stop. The thread itself releases the encoders as it
		 * exits.
		 */
		private void stopEncoderThread() {
			if (encodeAndSendThread != null) {
				synchronized (m_updateMonitor) {
					encodeAndSendThread.setRunning(false);
					m_updateMonitor.notifyAll();
				}
				
				encodeAndSendThread = null;
			}
		}

		/**
		 * Runs for each preview frame. Frames are dropped while no channel is granted. Otherwise
		 * the buffer is queued with the current preview size under the queue lock, and then the
		 * encoder thread is started if absent and woken under the monitor.
		 */
		Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				
				Transport.debug(TAG, "onPreviewFrame() ---> frameData.length = " + data.length );
				if (videoRoomModel.grantedVideoChannelNo == INVALID_CHANNEL_NO) {

					return;
				}
				try {
					Camera.Size c_size = camera.getParameters().getPreviewSize();				
					synchronized (m_updateQueue) {
						
						Transport.debug(TAG, "preview callback ---- >acquired lock ");
						// Width and height are narrowed to short here, matching the short fields
						// in the packet header.
						RawCameraData previewData = new RawCameraData(data, (short) c_size.width, (short) c_size.height);
						m_updateQueue.add(previewData);
						
					}

					synchronized (m_updateMonitor) {
						if (encodeAndSendThread == null) {
							encodeAndSendThread = new EncodeAndSend();
							encodeAndSendThread.setRunning(true);
							encodeAndSendThread.start();
						}
		
						m_updateMonitor.notify();
					}
					
					Transport.debug(TAG, "onPreviewFrame() ---> Preview width == " + c_size.width + "-- Preview height == " + c_size.height);
				} catch (OutOfMemoryError e) {
		
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.play_pause_video:
			case R.id.camera_preview:
				playPauseCaptureVideo();
				break;
			case R.id.flip_video_capture:
				switchCamera();
				break;
			default:
				break;
			}
		}

		/**
		 * Full stop: marks the Preview paused, releases the camera, then stops the encoder thread.
		 * onResume undoes this and resets the frame counter.
		 */
		public void onPause() {

			app_is_paused = true;
			closeCamera();
			stopEncoderThread();
		}

		/**
		 * Lighter pause used around orientation changes: the camera stays open while the preview
		 * and its callback stop. Errors, such as having no camera, are printed.
		 */
		public void onPausePreview() {
			app_is_paused = true;
			try {
				Transport.debug(TAG, "onPausePreview-------------->");
				camera.stopPreview();
				setPreviewPaused(true);
				camera.setPreviewCallback(null);
				is_preview_started = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onResume() {

			frameCounter = 0;
			app_is_paused = false;
			openCamera();
			startEncoderThread();
		}

		/**
		 * Re-applies the display orientation and surface, then restarts the preview and its
		 * callback; the encoder thread is not touched.
		 */
		public void onResumePreview() {
			try {
			app_is_paused = false;
			setCameraDisplayOrientation(videoRoomModel.sActivity);
			
			try {
				camera.setPreviewDisplay(mHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			startCameraPreview();
			camera.setPreviewCallback(previewCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

		/**
		 * The button tag toggles. "play" switches to "pause", shows the pause drawable and stops
		 * capture; "pause" switches back and resumes capture. Any other tag does nothing.
		 */
		public void playPauseCaptureVideo(){
			Transport.debug(TAG, "-->playPauseCaptureVideo = " + playVideoCapture.getTag());
			if (playVideoCapture.getTag().toString().equals("play")) {
				playVideoCapture.setTag("pause");
				playVideoCapture.setBackgroundResource(R.drawable.pause_selector);
				playVideoCapture.bringToFront();
				onPause();
			} else if (playVideoCapture.getTag().toString().equals("pause")) {
				playVideoCapture.setTag("play");
				playVideoCapture.setBackgroundResource(android.R.color.transparent);
				onResume();
			}
		}
		/**
		 * Phones only: when the surface changes while a camera is open, the display is
		 * re-attached, the orientation recomputed and the preview restarted.
		 */
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Transport.debug(TAG, "surfaceChanged-----------------------> " + width + ", " + height);
			if (videoRoomModel.isPhone) {
				if (mHolder.getSurface() == null) {
					return;
				}
				if (null == camera) {
					return;
				}

				try {
					camera.setPreviewDisplay(mHolder);
					setCameraDisplayOrientation(videoRoomModel.sActivity);
					camera.startPreview();
				} catch (Exception e) {
					Transport.debug(TAG, "Error starting camera preview: " + e.getMessage());
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder surfaceholder) {
			Transport.debug(TAG, "surfaceCreated() -----------> ");
			// has_surface is set before openCamera, which checks it.
			has_surface = true;
			openCamera();
			setWillNotDraw(false);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			has_surface = false;
			closeCamera();
		}
		/**
		 * Ignored while taking a photo; otherwise cycles to the next camera index, so with 2
		 * cameras index 1 becomes 0. The camera is closed and reopened, and openCamera re-reads
		 * camera_info.
		 */
		public void switchCamera() {
			if (phase == PHASE_TAKING_PHOTO) {
				return;
			}
			int numberOfCameras = Camera.getNumberOfCameras();
			if (numberOfCameras > 1) { // numberOfCameras > 1 shall have
										// already been checked before
										// calling switchCamera()
				closeCamera();

				cameraId = (cameraId + 1) % numberOfCameras;
				Camera.getCameraInfo(cameraId, camera_info);

				openCamera();
			}
		}
		
		
		/**
		 * Consumer thread: drains the frame queue, encodes and sends each frame, waits on
		 * m_updateMonitor while the queue is empty, and exits when stopped or when no channel is
		 * granted.
		 */
		class EncodeAndSend extends Thread{
			private boolean mRun = false;
			public boolean isRunning() {
				return mRun;
			}
			public void setRunning(boolean run) {
				mRun = run;
			}
			
			@Override
			public void run() {
				try {
					while (mRun) {

						// Leaving the loop here still reaches the encoder release below.
						if(videoRoomModel.grantedVideoChannelNo == VideoRoomModel.INVALID_CHANNEL_NO){
							break;
						}
						while (m_updateQueue.size()>0) {
							RawCameraData rawCamData = null;
							try {
								synchronized (m_updateQueue) {
									Transport.debug(TAG, "encoder thread ---- >acquired lock ");
									rawCamData = (RawCameraData) m_updateQueue.removeFirst();
								}

							} catch (Exception e) {
								Log2.warn(this, "run: internal error, update queue is unexpectedly empty, size"
										+ m_updateQueue.size());
								continue;
							}
							
							// Encoders are created on first use from best_size. The portrait one
							// swaps width and height and exists only on phones in portrait.
							if (videoRoomModel.pEncoder == -1) {
								videoRoomModel.pEncoder = videoRoomModel.DoEncoderInitialize(best_size.width, best_size.height);
							}
							
							if (videoRoomModel.isPhone && isPortrait && videoRoomModel.pEncoderPortrait == -1) {
								videoRoomModel.pEncoderPortrait = videoRoomModel.DoEncoderInitialize(best_size.height, best_size.width);								
							}
							byte[] h264Buff = executeEncoder(rawCamData.cameraData, rawCamData.frameWidth, rawCamData.frameHeight);
							if(h264Buff != null){
								// This key-frame check on the encoded bytes decides both the
								// opcodes and the IDR flag bit used in createPacketAndSend.
								boolean idr = Transport.isKeyFrame(ByteBuffer.wrap(h264Buff));
								Transport.debug(TAG, "EncodeAndSend ----------> encoded byte[] is IDR = " + idr);
								// In portrait the header carries height as width and width as
								// height.
								if (isPortrait) {// reversing frame width and height in portrait
									createPacketAndSend(h264Buff, idr, rawCamData.frameHeight, rawCamData.frameWidth);
								} else {
									createPacketAndSend(h264Buff, idr, rawCamData.frameWidth, rawCamData.frameHeight);
								}
								if (videoRoomModel.logTransmitting) {
									Transport.debug(TAG,	"inside EncodeAndSend message sent----------> h264Buff.length = " + h264Buff.length + "-- frameCounter = " + frameCounter);

								}
						
						}
						}
						synchronized (m_updateMonitor) {
							// Queue emptiness and mRun are checked under the same monitor that
							// producers notify and stopEncoderThread uses, so a frame queued or a
							// stop requested just before the wait is not missed.
							if (m_updateQueue.isEmpty() && mRun) {
								try {
									m_updateMonitor.wait();
								} catch (InterruptedException e) {
									Log2.warn(this,
											"run: capture camera encoder thread interrupted unexpectedly");
								}
							}
						}
					}
					// Runs once the loop ends, so the handles are released on the encoder thread
					// that used them and reset to -1.
					if (videoRoomModel.pEncoder != -1) {
						videoRoomModel.DoEncoderRelease(videoRoomModel.pEncoder);
						videoRoomModel.pEncoder = -1;
						Transport.debug(TAG, "DoEncoderRelease------>");
					}
					if (videoRoomModel.pEncoderPortrait != -1) {
						videoRoomModel.DoEncoderRelease(videoRoomModel.pEncoderPortrait);
						videoRoomModel.pEncoderPortrait = -1;
						Transport.debug(TAG, "DoEncoderReleasePortrait------>");

					}
				} catch (Throwable u) {
					u.printStackTrace();
				}
			}
		}

		private class MyOrientationEventListener extends OrientationEventListener {

			public MyOrientationEventListener(Context context) {
				super(context);
			}

			/**
			 * Bands are ±10 degrees. A side-mounted camera tracks 270 as left and 90 as right, and
			 * others track 0 as top and 180 as bottom. ORIENTATION_UNKNOWN (-1) falls in no band,
			 * and 351..359 counts as top.
			 */
			@Override
			public void onOrientationChanged(int orientation) {

				// Each band updates the flags and calls orientationChanged only on entering it, so
				// repeated readings inside one band do not restart the preview.
				if (isSideMountedCamera()) {
					if (orientation > 260 && orientation < 280) {
						if (!isLandscapeLeft()) {
							VideoRoomModel.setLandscapeLeft(true);
							VideoRoomModel.setLandscapeRight(false);
							Transport.debug(TAG, "in landscapeleft orientation : " + orientation);
							videoRoomModel.orientationChanged();
						}
					} else if (orientation > 80 && orientation < 100) {
						if (!isLandscapeRight()) {
							VideoRoomModel.setLandscapeRight(true);
							VideoRoomModel.setLandscapeLeft(false);
							Transport.debug(TAG, "in landscaperight orientation : " + orientation);
							videoRoomModel.orientationChanged();
						}
					}
				} else {
					if (orientation != ORIENTATION_UNKNOWN && (orientation < 10 || orientation > 350)) {
						if (!isLandscapeTop()) {

							VideoRoomModel.setLandscapeTop(true);
							VideoRoomModel.setLandscapeBottom(false);

							Transport.debug(TAG, "in landscapetop orientation : " + orientation);
							videoRoomModel.orientationChanged();
						}
					} else if (orientation > 170 && orientation < 190) {
						if (!isLandscapeBottom()) {
							VideoRoomModel.setLandscapeBottom(true);
							VideoRoomModel.setLandscapeTop(false);

							Transport.debug(TAG, "in landscapebottom orientation : " + orientation);
							videoRoomModel.orientationChanged();
						}
					}
				}
			}

		}
		public Camera getCamera() {
			return camera;
		}

		public int getCameraId() {
			return cameraId;
		}

		public boolean isPreviewStarted() {
			return is_preview_started;
		}
	}
	/**
	 * Static accessors over the shared orientation flags; isSideMountedCamera reads the static
	 * flag in Preview.
	 */
	private static boolean isLandscapeTop() {
		return landscapeTop;
	}

	private static boolean isLandscapeBottom() {
		return landscapeBottom;
	}

	private static boolean isLandscapeRight() {
		return landscapeRight;
	}

	private static boolean isLandscapeLeft() {
		return landscapeLeft;
	}
	
	private static boolean isSideMountedCamera() {
		return Preview.SIDE_MOUNTED_CAMERA;
	}

	private static void setLandscapeTop(boolean landscpTop) {
		landscapeTop = landscpTop;
	}

	private static void setLandscapeBottom(boolean landscpBottom) {
		landscapeBottom = landscpBottom;
	}

	private static void setLandscapeRight(boolean landscpRight) {
		landscapeRight = landscpRight;
	}

	private static void setLandscapeLeft(boolean landscpLeft) {
		landscapeLeft = landscpLeft;
	}
	
}
