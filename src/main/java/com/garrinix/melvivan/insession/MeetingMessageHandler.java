/*
 * Turns numbered messages, posted from other threads and components, into changes on the meeting
 * screen, and runs them on the thread that built the handler. handleMessage dispatches on
 * message.what, takes payloads from obj and a sub-mode from arg1, and reads and changes state held
 * by MelviVanActivity through its static accessors. Content cases swap which content view is shown
 * through enterView and leaveView. Other cases drive chat, the people panel, polls, playback
 * controls, microphone and camera state, and session dialogs. Messages that arrive after the
 * activity has been collected are dropped.
 */
package com.garrinix.melvivan.insession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.icons.PropertyKey;
import com.garrinix.melvivan.R;
import device.DeviceUtils;
import model.MessageText;
import playback.PlaybackTimer;
import tools.audio.clientNext.AudioRoomAction;
import tools.people.clientNext.PeoplePanelPerson;
import motion.UrlUtils;

final class MeetingMessageHandler extends Handler {

	// Weak reference so queued messages do not keep a finished activity alive
	private final WeakReference activityRef;

	/**
	 * The implicit super() is Handler's no-argument constructor, which binds the handler to the
	 * Looper of the constructing thread. Create it on the UI thread so that every case below may
	 * touch views.
	 */
	public MeetingMessageHandler(MelviVanActivity activity) {
		activityRef = new WeakReference(activity);
	}

	/**
	 * Messages are handled one at a time, in posting order, on the bound thread. Cases that end in
	 * a break inside an if leave the whole switch at that point.
	 */
	@Override
	public final void handleMessage(Message message) {
		// get() returns null once the activity has been garbage collected. Such late messages
		// return at once and touch no view.
		MelviVanActivity activity = (MelviVanActivity) activityRef.get();
		if (activity == null)
			return;
		// These lookups run for every message, before dispatch, whatever its what code. Each case
		// then uses only the few views it needs.
		ImageView cameraStatusButton = (ImageView) activity.findViewById(R.id.SessionHeader_ImageView_CameraIndicator);
		ImageView imageviewCamMain = (ImageView) activity.findViewById(R.id.imageViewCam);
		ImageButton imageButtonClose = (ImageButton) activity.findViewById(R.id.Chat_Button_Close);
		EditText editTextChatText = (EditText) activity.findViewById(R.id.Chat_EditText_ChatText);
		Button peoplePanelButton = (Button) activity.findViewById(R.id.SessionHeader_Button_Participants);
		Button chatPanelButton = (Button) activity.findViewById(R.id.SessionHeader_Button_Chat);
		Button participantsPanelButton = (Button) activity
				.findViewById(R.id.SessionHeader_Button_Participants_Popup);
		LinearLayout participantsPanelLayout = (LinearLayout) activity
				.findViewById(R.id.SessionHeader_Button_Participants_Popup_Layout);
		LinearLayout chatPanelLayout = (LinearLayout) activity
				.findViewById(R.id.SessionHeader_Button_Chat_Layout);
		TextView textViewNotify = (TextView) activity.findViewById(R.id.SessionHeader_ChatNotificationCount);
		RelativeLayout overlayLayout = (RelativeLayout) activity.findViewById(R.id.OverlayLayout);
		LinearLayout headerLayout = (LinearLayout) activity.findViewById(R.id.Chat_Header);
		switch (message.what) {

		// When a local bitmap exists, it is handed to the appshare view, which is then shown and
		// redrawn. With no bitmap, the view is hidden instead.
		case 0:
			if (MelviVanActivity.getLocalBitmap(activity) != null) {
				MelviVanActivity.appshareOf(activity).setBitmap(MelviVanActivity.getLocalBitmap(activity));
				MelviVanActivity.enterView(activity, MelviVanActivity.appshareOf(activity));
				MelviVanActivity.appshareOf(activity).invalidate();
			} else {
				MelviVanActivity.leaveView(activity, MelviVanActivity.appshareOf(activity));
			}
			break;
		// Outside playback, this shows the share-content button and refreshes the agenda
		// indicators. During playback the message does nothing.
		case 3:
			if (!MelviVanActivity.isPlaybackActive(activity)) {
				MelviVanActivity.getShareContentButton(activity).setVisibility(View.VISIBLE);
				MelviVanActivity.refreshAgendaIndicators(activity);
			}
			break;
		// Same as case 3, but it also shows the session button.
		case 4:
			if (!MelviVanActivity.isPlaybackActive(activity)) {
				MelviVanActivity.getShareContentButton(activity).setVisibility(View.VISIBLE);
				MelviVanActivity.refreshAgendaIndicators(activity);
				MelviVanActivity.getSessionButton(activity).setVisibility(View.VISIBLE);
			}
			break;
		case 5: {
			// The old agenda content is cleared first, so each branch starts from an empty area.
			// The content type comes from DeviceUtils, not from the message, whose obj holds only
			// the URL.
			MelviVanActivity.clearAgendaContent(activity);
			String agendaUrl = (String) message.obj;
			final String urlString = DeviceUtils.getInstance().getContentType();
			androidx.activity.result.Transport.debug(
					"MelviVanActivity", "agendaURL = " + agendaUrl
							+ " -- contentType = " + urlString);

			// The switch runs only for a non-null URL that contains http and a non-null type. The
			// YOUTUBE_VIDEO, TEXT_STRING and WHITEBOARD branches below are reached only when this
			// test fails, for example for a relative path. An http URL whose type is not listed in
			// the switch shows nothing.
			if ((agendaUrl != null) && agendaUrl.contains("http")
					&& (urlString != null)) {
				switch (urlString) {
				case "KALTURA_VIDEO": {
					// KALTURA_VIDEO and BROWSER_URL both load the URL into the meeting web view,
					// and the tag records which kind is shown. The other web view branches reset
					// the tag to an empty string.
					MelviVanActivity.getMeetingWebView(activity).loadUrl(agendaUrl);
					MelviVanActivity.getMeetingWebView(activity).setTag("KALTURA_VIDEO");
					MelviVanActivity.enterView(activity, MelviVanActivity.getMeetingWebView(activity));
				}
					break;
				case "IMAGE": {
					try {
						final String getAgendaURLLocation = agendaUrl;
						// The extension is the last four characters, so "html" is matched without
						// its dot. For example, "/a/page.html" yields "html" and "/a/p.png" yields
						// ".png".
						String getAgendaURLExtension = getAgendaURLLocation
								.substring(getAgendaURLLocation.length() - 4);

						MelviVanActivity.scheduleControlsHide(activity);
						if (getAgendaURLExtension.equalsIgnoreCase(".txt")
								|| getAgendaURLExtension.equalsIgnoreCase(".htm")
								|| getAgendaURLExtension.equalsIgnoreCase("html")) {
							MelviVanActivity.getMeetingWebView(activity).loadUrl(getAgendaURLLocation);
							MelviVanActivity.getMeetingWebView(activity).setTag("");
							MelviVanActivity.enterView(activity, MelviVanActivity.getMeetingWebView(activity));
						} else if (getAgendaURLExtension.equalsIgnoreCase(".bmp")) {
							// Bitmap files are not drawn. A fixed HTML notice is shown in the web
							// view instead.
							MelviVanActivity.getMeetingWebView(activity)
									.loadDataWithBaseURL("",
											"<html><br/><br/><br/><h1>Bitmap files not supported</h1></html>",
											"text/html", "utf-8", "");
							MelviVanActivity.getMeetingWebView(activity).setTag("");
							MelviVanActivity.enterView(activity, MelviVanActivity.getMeetingWebView(activity));
						} else {
							// Any other extension is taken as an image. The web view is hidden and
							// the URL becomes the main whiteboard's background.
							MelviVanActivity.leaveView(activity, MelviVanActivity.getMeetingWebView(activity));
							MelviVanActivity.enterView(activity, MelviVanActivity.getWhiteboardView(activity));

							MelviVanActivity.getWhiteboardView(activity).setBackgroundUrl(getAgendaURLLocation);
							MelviVanActivity.getWhiteboardView(activity).invalidate();

							MelviVanActivity.scheduleControlsHide(activity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case "VIDEO": {
					try {
						MelviVanActivity.scheduleControlsHide(activity);
						// playVideo starts playback before the video view is shown. An exception
						// from either step is only logged, which leaves the agenda cleared.
						MelviVanActivity.playVideo(activity, agendaUrl);
						MelviVanActivity.enterView(activity, MelviVanActivity.getVideoView(activity));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case "EVALUATION": {
					// Evaluations load into the chat web view inside the scroll view. In playback
					// that web view is made non-interactive, so it ignores clicks and long
					// presses.
					MelviVanActivity.getChatWebView(activity).requestFocus();
					MelviVanActivity.getChatWebView(activity).loadUrl(agendaUrl);

					if (MelviVanActivity.isPlaybackActive(activity)) {
						MelviVanActivity.getChatWebView(activity).setClickable(false);
						MelviVanActivity.getChatWebView(activity).setEnabled(false);
						MelviVanActivity.getChatWebView(activity).setLongClickable(false);
					}
					MelviVanActivity.enterView(activity, MelviVanActivity.getScrollView(activity));
					MelviVanActivity.showPanels(activity);
				}
					break;
				case "BROWSER_URL": {
					MelviVanActivity.getMeetingWebView(activity).loadUrl(agendaUrl);
					MelviVanActivity.getMeetingWebView(activity).setTag("BROWSER_URL");
					MelviVanActivity.enterView(activity, MelviVanActivity.getMeetingWebView(activity));
				}
					break;
				default: {

				}
					break;
				}

			} else if (urlString != null && urlString.equals("YOUTUBE_VIDEO")) {
				// YouTube content gets agendaUrl as given, which may lack http or be null. The
				// container is shown before playYoutube is called.
				MelviVanActivity.enterView(activity, MelviVanActivity.getVideoContainer(activity));
				MelviVanActivity.playYoutube(activity, agendaUrl);
			} else if ((urlString != null) && (urlString.equals("TEXT_STRING"))) {
				// TEXT_STRING opens the link outside the app. The course URL is the base when it
				// is set and non-empty, otherwise the event URL is used. UrlUtils.resolve combines
				// the base with agendaUrl, and a chooser then lets the user pick the handling app.
				String url = "";
				String eventurl = androidx.core.app.AppSettings.getInstance().getString(
						PropertyKey.SESSION_EVENTURL);
				String courseurl = androidx.core.app.AppSettings.getInstance().getString(
						PropertyKey.SESSION_COURSEURL);
				if (courseurl == null || courseurl.length() == 0) {
					url = eventurl;
				} else {
					url = courseurl;
				}

				url = UrlUtils.resolve(url, agendaUrl);

				Intent launchExternal = new Intent(Intent.ACTION_VIEW);
				launchExternal.setData(Uri.parse(url));
				activity.startActivity(Intent.createChooser(launchExternal, activity
						.getString(R.string.BROWSE_WITH)));
			} else if ((agendaUrl != null) && (urlString != null)
					&& (urlString.equals("WHITEBOARD"))) {
				// Whiteboard content sets the URL as the main whiteboard's background, after
				// hiding the meeting web view.
				MelviVanActivity.leaveView(activity, MelviVanActivity.getMeetingWebView(activity));
				MelviVanActivity.enterView(activity, MelviVanActivity.getWhiteboardView(activity));

				MelviVanActivity.getWhiteboardView(activity).setBackgroundUrl(agendaUrl);
				MelviVanActivity.getWhiteboardView(activity).invalidate();

				MelviVanActivity.scheduleControlsHide(activity);
			} else if ((agendaUrl != null) && (urlString != null)) {
				// The URL is HTML-escaped before it replaces %%AU%% in the template, so characters
				// like & or < cannot break the markup. For example, "a&b" becomes "a&amp;b".
				String pdfString = activity.getString(R.string.content_page)
						.replace("%%AU%%", TextUtils.htmlEncode(agendaUrl));
				// This is reached for any other content type with a non-null URL, such as a URL
				// without http. The filled-in content page template is shown in the meeting web
				// view, together with the panels.
				MelviVanActivity.getMeetingWebView(activity).loadDataWithBaseURL("",
						pdfString, "text/html", "utf-8", "");
				MelviVanActivity.getMeetingWebView(activity).setTag("");
				MelviVanActivity.enterView(activity, MelviVanActivity.getMeetingWebView(activity));
				MelviVanActivity.showPanels(activity);
			}

			// Runs after each branch of this case that returns normally, including the empty
			// default, so the indicators match the cleared or new content.
			MelviVanActivity.refreshAgendaIndicators(activity);
			break;
		}
		case 6: {
			final ToggleButton raiseHandBtn = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_RaiseHand);
			final ToggleButton yesBtn = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_Yes);
			final ToggleButton noBtn = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_No);
			final ToggleButton steppedOutBtn = (ToggleButton) activity
					.findViewById(R.id.PeoplePanel_Gesture_SteppedOut);

			// With zero duration and fill-after, the blink animation jumps straight to its final
			// state. Views given it below change look at once.
			MelviVanActivity.getBlinkAnimation(activity).setDuration(0L);
			MelviVanActivity.getBlinkAnimation(activity).setFillAfter(true);

			// The seek bar maximum is set on every one of these messages, even outside playback.
			// Everything else runs only in playback mode.
			MelviVanActivity.getSeekBar(activity).setMax(MelviVanActivity.getSeekBarMax(activity));

			if (MelviVanActivity.isPlaybackActive(activity)) {
				((View) MelviVanActivity.getSeekBar(activity).getParent()).setVisibility(View.VISIBLE);
				// Playback has ended when the current time text equals the duration text, for
				// example "00:45:10" and "00:45:10". The control then shows the paused image, the
				// seek bar and status return to zero, the timer stops, the playing state is
				// cleared and any YouTube renderer is released. The break leaves the switch and
				// skips the updates below.
				if ((MelviVanActivity.getCurrentTimeText(activity) != null)
						&& (MelviVanActivity.getCurrentTimeText(activity)
								.equals(MelviVanActivity.getDurationText(activity)))) {
					((ImageButton) activity.findViewById(R.id.ControlPanelCamera)).setImageResource(R.drawable.playback_paused);
					MelviVanActivity.getSeekBar(activity).setProgress(0);

					PlaybackTimer.stop();

					MelviVanActivity.getStatusText(activity)
							.setText("00:00:00 / " + MelviVanActivity.getDurationText(activity));

					MelviVanActivity.clearPlaying(activity);

					if (MelviVanActivity.getYoutubeRenderer(activity) != null)
						MelviVanActivity.getYoutubeRenderer(activity).release();

					break;
				}

				// Otherwise the status reads "current / duration", for example "00:12:05 /
				// 00:45:10", and the seek bar follows the stored progress.
				MelviVanActivity.getStatusText(activity).setText(MelviVanActivity.getCurrentTimeText(activity)
						+ " / " + MelviVanActivity.getDurationText(activity));
				MelviVanActivity.getSeekBar(activity).setProgress(MelviVanActivity.getSeekBarProgress(activity));

				// During playback, live-only controls are turned off: chat input, chat close and
				// chat tab, share and session buttons, microphone and camera. The camera indicator
				// is tinted with a fixed colour filter.
				editTextChatText.setEnabled(false);
				imageButtonClose.setEnabled(false);
				chatPanelButton.setEnabled(false);
				MelviVanActivity.getShareContentButton(activity).setVisibility(View.GONE);
				MelviVanActivity.refreshAgendaIndicators(activity);
				MelviVanActivity.getSessionButton(activity).setVisibility(View.GONE);
				MelviVanActivity.getMicButton(activity).setEnabled(false);
				cameraStatusButton.setColorFilter(0xA6A6A6A6, PorterDuff.Mode.SRC_ATOP);
				cameraStatusButton.setImageResource(R.drawable.mic_disabled);
				MelviVanActivity.disableCamera(activity);
				chatPanelButton.setAnimation(MelviVanActivity.getBlinkAnimation(activity));
				// Tablets disable the participants popup and the chat layout. Phones instead
				// disable each gesture toggle and the people button. Both give the disabled views
				// the zero-length blink animation.
				if (DeviceUtils.getInstance().isTablet(activity)) {

					participantsPanelButton.setEnabled(false);
					participantsPanelLayout.setEnabled(false);
					participantsPanelButton.setAnimation(MelviVanActivity.getBlinkAnimation(activity));
					chatPanelLayout.setEnabled(false);

				} else {

					raiseHandBtn.setEnabled(false);
					yesBtn.setEnabled(false);
					noBtn.setEnabled(false);
					steppedOutBtn.setEnabled(false);
					MelviVanActivity.getLaughToggle(activity).setEnabled(false);
					MelviVanActivity.getApplauseToggle(activity).setEnabled(false);
					peoplePanelButton.setEnabled(false);
					raiseHandBtn.setAnimation(MelviVanActivity.getBlinkAnimation(activity));
					yesBtn.setAnimation(MelviVanActivity.getBlinkAnimation(activity));

					noBtn.setAnimation(MelviVanActivity.getBlinkAnimation(activity));
					MelviVanActivity.getLaughToggle(activity).setAnimation(MelviVanActivity.getBlinkAnimation(activity));
					MelviVanActivity.getApplauseToggle(activity).setAnimation(MelviVanActivity.getBlinkAnimation(activity));
					steppedOutBtn.setAnimation(MelviVanActivity.getBlinkAnimation(activity));

				}

			}
			break;
		}

		case 7:
			// Shows the people panel after applyPaddingForConfig has been applied to the chat
			// header.
			MelviVanActivity.applyPaddingForConfig(activity, headerLayout);
			MelviVanActivity.getPeoplePanel(activity).setVisibility(View.VISIBLE);

			break;

		case 8:
			// On a tablet outside chat mode, the people tab switches to its alert background.
			if (DeviceUtils.getInstance().isTablet(activity) && !MelviVanActivity.isChatMode(activity)) {
				peoplePanelButton.setBackgroundResource(R.drawable.people_tab_alert);
			}
			// The person list is rebuilt from the current people list on each message, so entries
			// removed there vanish here. A null people list leaves it empty.
			MelviVanActivity.getPersonList(activity).clear();

			if (MelviVanActivity.getPeopleList(activity) != null) {
				for (PeoplePanelPerson person : MelviVanActivity.getPeopleList(activity)) {
					if (MelviVanActivity.getPersonList(activity) != null) {
						MelviVanActivity.getPersonList(activity).add(person);
					}
				}
			}
			// Only phones show the count in the button label, for example the people label
			// followed by "(3)" for three people. An empty list leaves the previous label
			// unchanged.
			if (MelviVanActivity.getPersonList(activity).size() != 0) {
				if (!DeviceUtils.getInstance().isTablet(activity)) {
					peoplePanelButton.setText(activity
							.getString(R.string.people_label)
							+ "(" + MelviVanActivity.getPersonList(activity).size() + ")");
				}

			}

			// Sorting happens before notifyDataSetChanged, so the adapter redraws in sorted order.
			// updateCountButtons then refreshes the count controls.
			MelviVanActivity.sortAttendees(activity);
			MelviVanActivity.getPeopleAdapter(activity).notifyDataSetChanged();
			MelviVanActivity.updateCountButtons(activity);
			break;

		case 10:
			// Chat updates are ignored during playback. obj must be a JSONObject holding a
			// messages array. arg1 sets the mode: 100 replaces the whole list, 101 first raises
			// the stored unread count by one and then appends, and any other value only appends.
			if (!MelviVanActivity.isPlaybackActive(activity)) {
				Object chatData = message.obj;
				if (chatData != null) {
					try {
						JSONArray messages = ((JSONObject) chatData).getJSONArray("messages");
						int mode = message.arg1;
						boolean updateBadge = true;
						if (mode == 100) {
							MelviVanActivity.getChatMessages(activity).clear();
						} else if (mode == 101) {
							short unreadCount = MelviVanActivity.getUnreadCount(activity);
							MelviVanActivity.setUnreadCount(activity, (short) (unreadCount + 1));
						}
						for (int i = 0; i < messages.length(); i++) {
							JSONObject chatMessage = messages.getJSONObject(i);
							// Own messages are aligned to the end, others to the start
							chatMessage.put("gravity",
									(short) chatMessage.getJSONObject("user").getInt("clientId")
											== MelviVanActivity.getMicState(activity) ? 8388613 : 8388611);
							MelviVanActivity.getChatMessages(activity).add(chatMessage);
						}
						// The adapter is refreshed once, after all messages are added, and then
						// the unread badge is worked out.
						MelviVanActivity.getChatAdapter(activity).notifyDataSetChanged();
						// Outside agenda mode, the count is chosen like this. Mode 100 with the
						// panel closed counts every message in the list. Mode 101 uses the count
						// raised above, so a stored 2 becomes 3. Anything else stores zero without
						// touching the badge. In agenda mode the badge is cleared and the count is
						// reset.
						if (DeviceUtils.getInstance().isTablet(activity)) {
							if (!MelviVanActivity.isAgendaMode(activity)) {
								short unread;
								if (message.arg1 == 100 && MelviVanActivity.getChatMessages(activity).size() >= 0
										&& !MelviVanActivity.isPanelOpened(activity)) {
									unread = (short) MelviVanActivity.getChatMessages(activity).size();
								} else if (message.arg1 == 101 && MelviVanActivity.getUnreadCount(activity) != 0) {
									unread = MelviVanActivity.getUnreadCount(activity);
								} else {
									unread = 0;
									updateBadge = false;
								}
								if (updateBadge) {
									// A positive count swaps in the unread tab and shows the
									// number. Zero, as after a replacement with an empty list,
									// restores the plain tab and hides the number.
									if (unread > 0) {
										chatPanelButton.setBackgroundResource(R.drawable.chat_tab_unread);
										textViewNotify.setVisibility(View.VISIBLE);
										textViewNotify.setText("" + (int) unread);
									} else {
										chatPanelButton.setBackgroundResource(R.drawable.chat_tab_wide);
										textViewNotify.setVisibility(View.GONE);
									}
								}
								MelviVanActivity.setUnreadCount(activity, unread);
							} else {
								chatPanelButton.setBackgroundResource(R.drawable.chat_tab_wide);
								textViewNotify.setVisibility(View.GONE);
								MelviVanActivity.setUnreadCount(activity, (short) 0);
							}
						} else if (!MelviVanActivity.isAgendaMode(activity)) {
							short unread;
							// Here mode 100 also needs a non-empty list, so replacing with an
							// empty list leaves the label as it was. Otherwise the label becomes
							// the chat label with the count, for example "(5)".
							if (message.arg1 == 100 && MelviVanActivity.getChatMessages(activity).size() != 0
									&& !MelviVanActivity.isPanelOpened(activity)) {
								unread = (short) MelviVanActivity.getChatMessages(activity).size();
							} else if (message.arg1 == 101 && MelviVanActivity.getUnreadCount(activity) != 0) {
								unread = MelviVanActivity.getUnreadCount(activity);
							} else {
								unread = 0;
								updateBadge = false;
							}
							if (updateBadge) {
								chatPanelButton.setText(activity.getString(R.string.chat_label) + "(" + (int) unread + ")");
							}
							MelviVanActivity.setUnreadCount(activity, unread);
						} else {
							// In agenda mode the phone label loses its count and the stored count
							// is reset.
							chatPanelButton.setText(activity.getString(R.string.chat_label));
							MelviVanActivity.setUnreadCount(activity, (short) 0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case 12: {
			// obj is a PeoplePanelPerson whose state drives the microphone, camera and gesture
			// controls. It is stored with setMicPerson before anything else is read.
			PeoplePanelPerson person = (PeoplePanelPerson) message.obj;

			MelviVanActivity.setMicPerson(activity, person);

			boolean bSteppedOut = person.getSteppedOut();
			// A stepped-out person loses microphone and camera. If they are speaking, a mic-off
			// action is sent. If the camera is on, the started flag is cleared and then a
			// START_CAMERA false action is sent. The break skips the toggle sync below, so the
			// gesture toggles keep their old checked state.
			if (bSteppedOut) {
				cameraStatusButton.setImageResource(R.drawable.mic_disabled);
				MelviVanActivity.getMicButton(activity).setEnabled(false);

				if (person.isSpeaking()) {
					MelviVanActivity.clearMicOn(activity);
					activity.sendActionMessage("mic", (short) -1, AudioRoomAction.MIC_OFF);
				}

				if (MelviVanActivity.isCameraOn()) {
					try {
						JSONObject jsonData = new JSONObject();
						jsonData.put("START_CAMERA", false);
						MelviVanActivity.clearCameraStarted();
						activity.sendActionMessage("video", (short) -1, jsonData);
					}

					catch (Exception e) {
						e.printStackTrace();
					}
				}
				MelviVanActivity.disableCamera(activity);
				break;
			}
			MelviVanActivity.updateMicIcon(activity);
			// Camera states 0 and 1 stop the camera the same way as stepping out. State 3 shows
			// the camera-on image. Any other state resets the camera button, but only when the
			// camera is ready.
			if ((person.getCameraState() == 1)
					|| (person.getCameraState() == 0)) {
				if (MelviVanActivity.isCameraOn()) {
					try {
						JSONObject jsonData = new JSONObject();
						jsonData.put("START_CAMERA", false);
						MelviVanActivity.clearCameraStarted();
						activity.sendActionMessage("video", (short) -1, jsonData);
					}

					catch (Exception e) {
						e.printStackTrace();
					}

				}
				MelviVanActivity.disableCamera(activity);
			} else if (person.getCameraState() == 3) {
				imageviewCamMain.setImageResource(R.drawable.camera_on);
			} else if (MelviVanActivity.isCameraReady()) {
				MelviVanActivity.resetCameraButton(activity);
			}
			((ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_SteppedOut)).setChecked(bSteppedOut);
			MelviVanActivity.getLaughToggle(activity).setChecked(person.isLaughing());
			MelviVanActivity.getApplauseToggle(activity).setChecked(person.isApplauding());

			final ToggleButton raiseHandBtn = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_RaiseHand);
			final ToggleButton yesBtn = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_Yes);
			final ToggleButton noBtn = (ToggleButton) activity.findViewById(R.id.PeoplePanel_Gesture_No);
			// A getYesNo of 1 checks yes, 2 checks no, and any other value leaves both unchecked.
			// refreshToggleStyles then restyles the toggles from their new checked states.
			raiseHandBtn.setChecked(person.getRaisedHand());
			yesBtn.setChecked(person.getYesNo() == 1);
			noBtn.setChecked(person.getYesNo() == 2);

			MelviVanActivity.refreshToggleStyles(activity);
			break;
		}

		case 13:
			// obj is a JSONObject whose record and session keys are both optional and are applied
			// independently. A record value that is not boolean throws before session is read.
			try {

				JSONObject jsonData = (JSONObject) message.obj;
				if (jsonData.has("record")) {
					MelviVanActivity.setRecordOn(activity, jsonData
							.getBoolean("record"));
				}

				if (jsonData.has("session")) {
					MelviVanActivity.applySessionState(activity, jsonData
							.getBoolean("session"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 14:
			// The poll comes from the activity's pending JSON, not from the message. A missing or
			// false isVisible hides the poll and makes the survey button clickable again. While a
			// poll is shown, the button is not clickable.
			try {
				if (MelviVanActivity.getPendingJson(activity).has("isVisible") && (MelviVanActivity.getPendingJson(activity)
						.getBoolean("isVisible"))) {
					// A missing key such as question, choiceList or myChoice throws JSONException.
					// The exception is logged and leaves the poll partly updated.
					final String pollQuestion = MelviVanActivity.getPendingJson(activity)
							.getString("question");
					final TextView pollQuestionTextView = (TextView) activity
							.findViewById(R.id.PollTitle);
					pollQuestionTextView.setText(pollQuestion);

					final JSONArray choiceList = MelviVanActivity.getPendingJson(activity)
							.getJSONArray("choiceList");
					MelviVanActivity.getAgendaAdapter(activity)
							.setMyChoice(MelviVanActivity.getPendingJson(activity).getInt("myChoice"));

					// Results are passed only when displayResults is true, each boxed as an
					// Integer in choice order. Otherwise setResults receives null.
					ArrayList pollResultList = null;
					if (MelviVanActivity.getPendingJson(activity).getBoolean("displayResults")) {
						final JSONArray pollResults = MelviVanActivity.getPendingJson(activity)
								.getJSONArray("pollResults");
						pollResultList = new ArrayList();
						for (int i = 0; i < pollResults.length(); i++) {
							pollResultList.add(Integer.valueOf(pollResults.getInt(i)));
						}
					}
					MelviVanActivity.getAgendaAdapter(activity).setResults(pollResultList);
					// The agenda items are replaced by the poll choices before the adapter is
					// notified.
					MelviVanActivity.getAgendaItems(activity).clear();
					for (int j = 0; j < choiceList.length(); j++)
						MelviVanActivity.getAgendaItems(activity).add(choiceList
								.getString(j));
					MelviVanActivity.getSurveyButton(activity).setClickable(false);
					MelviVanActivity.enterView(activity, MelviVanActivity.getBottomPanel(activity));
					MelviVanActivity.showPanels(activity);
					MelviVanActivity.getAgendaAdapter(activity).notifyDataSetChanged();
					ListView listView = (ListView) activity
							.findViewById(R.id.PollListView);
				} else {
					MelviVanActivity.leaveView(activity, MelviVanActivity.getBottomPanel(activity));
					MelviVanActivity.getSurveyButton(activity).setClickable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 15:
			// Hides the share-content and session buttons, the reverse of case 4.
			MelviVanActivity.getShareContentButton(activity).setVisibility(View.GONE);
			MelviVanActivity.refreshAgendaIndicators(activity);
			MelviVanActivity.getSessionButton(activity).setVisibility(View.GONE);
			break;
		case 16:
			try {

				// For ejection, the service is unbound first when it is bound, and the flag is
				// cleared. The session is then left before the dialog appears.
				if (MelviVanActivity.isServiceBound(activity)) {
					activity.unbindService(MelviVanActivity.getConnection(activity));
					MelviVanActivity.setServiceBound(activity, false);
				}

				activity.leaveSession();

				boolean isEjectForce = false;
				// An arg1 of 1 marks a forced eject, which gets exit and home buttons. Any other
				// value gives a single OK button. The listener codes 0, 1 and 2 distinguish the
				// buttons. The dialog cannot be cancelled, so one of them must be pressed.
				if (message.arg1 == 1) {
					isEjectForce = true;
				}
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
						.create();
				alertDialog.setTitle(activity
						.getString(R.string.info_title));
				alertDialog.setMessage((String) message.obj);
				alertDialog.setCancelable(false);
				if (!isEjectForce) {
					alertDialog.setButton(
							DialogInterface.BUTTON_NEUTRAL,
							activity.getString(R.string.button_ok),

							new DialogButtonListener(this, activity, 0));

				} else {
					alertDialog.setButton(
							DialogInterface.BUTTON_NEGATIVE,
							activity.getString(R.string.eject_exit),
							new DialogButtonListener(this, activity, 1));
					alertDialog.setButton(
							DialogInterface.BUTTON_POSITIVE,
							activity.getString(R.string.eject_home),

							new DialogButtonListener(this, activity, 2));
				}

				alertDialog.show();
			} catch (Exception e) {

				// Any failure here is logged. The log text names one cause: the message was
				// handled after the activity had been destroyed.
				e.printStackTrace();
				androidx.activity.result.Transport.debug("MelviVanActivity",
						"handleMessage-->IModelViewConstants.EJECT_USER --> Occurred coz message was dispatched to melviVanActivityMessageHandler after activity got detroyed");
			}

			break;
		case 17:
			MelviVanActivity.updateSessionInfo(activity);
			break;
		case 18:
			// Index 2 of the agenda data list holds the shapes for the second whiteboard, which is
			// then shown and redrawn. A null list hides the view instead.
			if (MelviVanActivity.getAgendaDataList(activity) != null) {
				ArrayList shapes = (ArrayList) MelviVanActivity.getAgendaDataList(activity).get(2);
				MelviVanActivity.getSecondWhiteboardView(activity).setShapes(shapes);
				MelviVanActivity.enterView(activity, MelviVanActivity.getSecondWhiteboardView(activity));
				MelviVanActivity.getSecondWhiteboardView(activity).invalidate();
				break;
			}
			MelviVanActivity.leaveView(activity, MelviVanActivity.getSecondWhiteboardView(activity));
			break;
		case 19:
			// Works like case 18 for the main whiteboard, except that the view is only redrawn and
			// is not entered.
			if (MelviVanActivity.getLeftAgendaList(activity) != null) {
				ArrayList shapes = (ArrayList) MelviVanActivity.getLeftAgendaList(activity).get(2);
				MelviVanActivity.getWhiteboardView(activity).setShapes(shapes);
				MelviVanActivity.getWhiteboardView(activity).invalidate();
				break;
			}
			MelviVanActivity.leaveView(activity, MelviVanActivity.getWhiteboardView(activity));
			break;
		case 20:
			// The field is read directly, so the progress dialog must exist before this message
			// arrives.
			activity.progressDialog.dismiss();
			break;
		case 21:
			// Acts only while YouTube is visible. When the test below fails, the hide is scheduled
			// again rather than dropped.
			if (MelviVanActivity.isYoutubeVisible(activity)) {
				View controlsLayout = (RelativeLayout) activity.findViewById(R.id.options_panel);
				// Hide the controls only when no panel is open and the layout is not shown
				if (!MelviVanActivity.isChatMode(activity)
						&& !MelviVanActivity.isAgendaMode(activity)
						&& controlsLayout.getVisibility() != View.VISIBLE) {
					activity.toggleYoutubePanel();
				} else {
					MelviVanActivity.scheduleControlsHide(activity);
				}
			}
			break;
		case 22: {
			String confirmMessage = activity.getString(R.string.start_session_message);
			String confirmTitle = activity.getString(R.string.start_session_title);
			String negativeText = activity.getString(R.string.exit_no);
			String positiveText = activity.getString(R.string.exit_yes);
			// One listener instance, built with code 3, is attached to both the yes and no
			// buttons.
			DialogButtonListener listener = new DialogButtonListener(this, activity, 3);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(confirmTitle);
			builder.setMessage(confirmMessage).setPositiveButton(positiveText, listener)
					.setNegativeButton(negativeText, listener).show();
			break;
		}
		case 23:
			// Shows and redraws the appshare view with whatever bitmap it already holds, unlike
			// case 0, which sets the bitmap first.
			MelviVanActivity.enterView(activity, MelviVanActivity.appshareOf(activity));
			MelviVanActivity.appshareOf(activity).invalidate();
			break;
		case 24:
			MelviVanActivity.leaveView(activity, MelviVanActivity.appshareOf(activity));
			break;
		case 25:
			MelviVanActivity.connectOrShowError(activity);
			break;
		case 26:
			MelviVanActivity.updateMicIcon(activity);
			break;
		case 28:
			MelviVanActivity.showInfoDialog(activity, (String) message.obj);
			break;
		case 29:
			// The reconnect dialog may not exist, so it is dismissed only when present.
			if (MelviVanActivity.getReconnectDialog(activity) != null) {
				MelviVanActivity.getReconnectDialog(activity).dismiss();
			}
			break;
		case 55: {
			// Native video is stopped, or the YouTube renderer released, according to the current
			// content type. Then all six content views are hidden, whatever was showing.
			String contentType = DeviceUtils.getInstance().getContentType();
			if (contentType != null && contentType.equals("VIDEO")) {
				MelviVanActivity.getVideoView(activity).stopPlayback();
			} else if (MelviVanActivity.getYoutubeRenderer(activity) != null && contentType != null
					&& contentType.equals("YOUTUBE_VIDEO")) {
				MelviVanActivity.getYoutubeRenderer(activity).release();
			}
			MelviVanActivity.leaveView(activity, MelviVanActivity.getSecondWhiteboardView(activity));
			MelviVanActivity.leaveView(activity, MelviVanActivity.getMeetingWebView(activity));
			MelviVanActivity.leaveView(activity, MelviVanActivity.getWhiteboardView(activity));
			MelviVanActivity.leaveView(activity, MelviVanActivity.getScrollView(activity));
			MelviVanActivity.leaveView(activity, MelviVanActivity.getVideoView(activity));
			MelviVanActivity.leaveView(activity, MelviVanActivity.getVideoContainer(activity));
			MelviVanActivity.scheduleControlsHide(activity);
			MelviVanActivity.refreshAgendaIndicators(activity);
			break;
		}
		case 100:

			// The session is left before the exit dialog shows obj as its message. Phones and
			// other devices then each request a fixed orientation.
			activity.leaveSession();

			activity.showExitDialog(null, (String) message.obj, true);

			if (DeviceUtils.getInstance().isPhone(activity)) {
				activity.setRequestedOrientation(7);
			} else {

				activity.setRequestedOrientation(0);
			}
			break;
		case 101: {
			// obj carries a title resource id and an optional suffix that is appended to the
			// title. An arg1 of 103 opens help as chat help, and any other value opens it as
			// general help.
			MessageText ht = (MessageText) message.obj;
			String helpActivityTitleText = activity.getString(ht.getTitleResId());
			if (ht.getSuffix() != null)
				helpActivityTitleText += ht.getSuffix();
			boolean isChatHelp = message.arg1 == 103;
			activity.openHelp(helpActivityTitleText, isChatHelp);
			break;
		}
		case 102:
			MelviVanActivity.showLeaveConfirm(activity);
			break;
		case 104:
			activity.showReconnectDialog();
			break;
		case 105:
			// The embedded player's JSON string; the control panel's action takes its JSONObject.
			try {
				// A string that is not valid JSON is logged, and no action is sent.
				activity.sendActionMessage("controlpanel", (short) -1, new JSONObject((String) message.obj));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			// Unknown what codes fall through to Handler's default handling.
			super.handleMessage(message);
			break;
		}
	}
}
