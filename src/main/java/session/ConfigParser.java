package session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the configuration text handed to the launcher's home content: the SMOS url and the app
 * configuration object, each null when the text does not carry it.
 */
public final class ConfigParser {
    private String smosUrl;
    private String appConfig;

    public ConfigParser(String response) {
        try {
            JSONObject config = new JSONObject(response);
            smosUrl = config.isNull("smosUrl") ? null : config.getString("smosUrl");
            appConfig = config.isNull("appConfig") ? null : config.getJSONObject("appConfig").toString();
        } catch (JSONException | NullPointerException e) {
            smosUrl = null;
            appConfig = null;
        }
    }

    public String getSmosUrl() {
        return smosUrl;
    }

    public String getAppConfig() {
        return appConfig;
    }
}
