/*
 * Supplies the English text for the audio tool's user interface as a Java ListResourceBundle. It
 * maps short numeric string keys such as "00" or "104" to display strings for the audio button,
 * sliders, test windows, wizards, callback status and teleconference dialogs. ResourceBundle
 * lookup asks getContents for the key/value pairs. The locale subclasses AudioResourceBundle_en
 * and AudioResourceBundle_en_US inherit this table unchanged, so all three names resolve to the
 * same strings. AudioResourceComments pairs some of these keys with translator notes, and its
 * findByKey returns null for a key that has no note, such as "00".
 */
package tools.audio.clientNext;

import java.util.ListResourceBundle;

import logging.Log2;

/**
* @see IAudioResourceKeys
*/
public class AudioResourceBundle extends ListResourceBundle implements IAudioResourceKeys
{
    /**
     * Runs for this class and for each locale subclass, because getClass() reports the runtime
     * class rather than the declaring one. The prefix test therefore passes for
     * "tools.audio.clientNext.AudioResourceBundle_en_US" as well as for the base name. Only a
     * subclass with another name or in another package reaches the debug log.
     */
    public AudioResourceBundle() {
        // ListResourceBundle's no-argument constructor loads nothing; entries are read later
        // through getContents.
        super();
        
        // Warn if this class name has changed.
        if (!(this.getClass().getName().startsWith("tools.audio.clientNext.AudioResourceBundle"))) {
            // Logs rather than throws, so construction still succeeds and the bundle stays usable.
            // The message quotes the expected name as a literal, which has to be edited together
            // with the startsWith prefix if the class is moved or renamed.
            Log2.debug("Bundle name mismatch: " +"tools.audio.clientNext.AudioResourceBundle",(Object)this);
        }
    }
    
    
    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    protected Object[][] getContents()
    {
        // Builds a fresh two-column array of key and display text on every call.
        // ListResourceBundle turns it into its lookup table the first time a key is requested, so
        // row order has no effect on lookup, including keys listed out of sequence such as "08"
        // before "07". Keys are compared as whole strings, so "04" and "4" differ, and a key
        // missing here makes getString throw MissingResourceException. When a key is listed twice,
        // the later row is the one kept. "04" and "43" share the text "Speaker Volume" but remain
        // separate keys.
        return new Object[][] {
            // Audio Panel Button.  Different strings for different states.
            {"00", "Press to mute"},
            {"01", "Press to talk"},
            {"02", "Not enabled by event leader"},
            {"03", "Muted"},
            {"79", "Press to mute phone"},
            {"80", "Press to unmute phone"},
            {"81", "Phone not enabled by event leader"},
            {"82", "Mute phone through conference call"},
            {"83", "Audio is currently disabled"},
            {"84", "No audio hardware detected"},
            {"85", "Audio out only, no microphone detected"},
            
            // Audio Panel, top of panel sliders section
            {"04", "Speaker Volume"},
            {"05", "Microphone Level"},
            
            // Audio panel radio buttons for VOIP, Tel, etc...
            {"06", "VoIP"},
            {"08", "Dial-In Number:"},
            {"09", "Access Code:"},
            {"10", "Disable"},
            {"07", "Phone"},
            
            // Audio Panel CETI tool section
            {"11", "Launch Conference Call Wizard"},
            {"86", "Callback Info..."},
            {"12", "Conference Call Wizard"},
            {"13", "Host Code:"},
            {"14", "Conference ID:"},
            {"15", "Subscriber Password:"},
            {"16", "Request to be called back by your Audio Conferencing Provider."},
            {"17", "Select a Callback Number:"},
            {"18", "Dial"},
            {"19", "Disconnect"},
            {"20", "Callback Status:  "},   {"21", "Not Connected"},    {"22", "Callback In Progress"}, {"23", "Callback Ringing"}, 
            {"24", "Callback Answered"},   {"25", "In Conference"},    {"26", "Callback Failed"},      {"27", "Call Termination Requested"}, 
            {"28", "Call Termination Failed"}, {"29", "Call Terminated"},  {"30", "Callback Delayed Until Leader Connects"},{"31", "Callback Disconnected"}, 
            {"33", "Compatible audio quality unavailable.  You will not be able to listen to VoIP audio."},
            {"34", "Compatible audio quality unavailable.  You will not be able to use VoIP audio."},
            {"32", "Comments:"},
            
            {"35", "No audio"},   
            {"36", "Telephone Participant"},
            {"37", "VoIP Participant"},
            {"38", "VoIP Participant (no microphone)"},
            
            // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // Speaker Test Window
            // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            {"39", "Test Speaker Audio"},
            {"40", "Speaker Audio Test"},
            // (Audio Panel Main Window label translations)
            {"43", "Speaker Volume"},
            {"44", "Set the speaker volume to a comfortable level."},
            {"46", "Troubleshooting: Check that your speakers are plugged in."},
            {"45", "Then click the Advanced button to open the audio controls."},            
            
            // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            // Test Microphone Window
            // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            {"41", "Test Microphone Audio"},
            {"42", "Microphone Audio Test"},
            // (Audio Panel Main Window label translations)
            {"47", "Microphone Volume"},
            {"48", "Speak into your microphone to test."},
            {"49", "Set the volume to be in the yellow while you are speaking comfortably."},
            {"50", "Troubleshooting: If your microphone is not working, check that it is plugged in."},
            {"51", "Then click the Advanced button to open the audio controls."},
            {"52", "Automatically adjust microphone level."},
            {"53", "(Recommended for shared conference room microphones only.)"},
            
            {"54", "Launch Advanced Settings"},
            {"55", "Advanced Settings"},
            {"56", "Click to Launch Advanced Settings Dialog"},
            {"57", "PLAY"},
            {"58", "STOP"},
            {"59", "Play audio clip"},
            {"60", "Stop audio clip"},
                        
            // Audio Test and Configuration Wizard
            {"63", "Audio Wizard"},
            {"62", "Click to Launch Audio Wizard Dialog"},
            {"61", "Launch Audio Wizard"},
            {"64", "Voice Hardware Type"},
            {"65", "Select your voice audio hardware type."},
            {"66", "Headset with microphone"},
            {"67", "Speakers and microphone"},
            {"68", "Speakers only, no microphone"},
            
            // Audio Configuration Wizard Telephone tool
            {"69", "Telephone Audio"},
            {"70", "Telephone numbers and access codes to call in to the event:"},
            {"71", "Callback Number:"},
            {"72", "Callback Alternate Number:"},
            
            // No Microphone warning messages.
            {"73", "You have selected the option for speakers only, without a microphone."},
            {"74", "You will be able to hear the audio during the session, but will be unable to speak."},
            {"75", "To change audio settings during the session, relaunch the Audio Wizard."},
            
            // Audio codec selector combo-box
            {"76", "Audio Quality"},
            {"77", "Changing the audio quality to SC3 will disable the VoIP audio for Macintosh and Linux users.  Do you want to continue?"},
            
            //People panel icon descriptions
            {"78", "VoIP participant, audio currently disabled"},
            // Tel Tab date
            {"87", "Launch"},
            {"88", "Test"},
            {"89", "No Mic Present"},
            {"90", "No Audio Hardware"},
            
            // Audio Button Indicator String for the Tel state.
            {"104", "Phone"},
            {"103", "On"},
            
            // Audio in Callback Tab Strings
            {"90", "No Audio Hardware"},
            
            // Teleconference Information Dialog.
            {"91", "Teleconference Information"},
            {"92", "Teleconference"},
            {"93", "Close"},
            
            // Audio Panel 3.0 changes
            {"94", "Audio Setup"},
            {"95", "Click to Launch Teleconference Information Dialog"},
            {"96", "Dial-In Alternate Number:"},
            {"97", "More Info"},
            {"98", "Click to Launch Telephone Information Dialog"},
            {"99", "Request Callback"},
            {"100", "Click to Launch Request Callback Dialog"},
            {"101", "Telephone Information"},
            {"102", "Click to Select Audio Quality"},
        };
    }
}
