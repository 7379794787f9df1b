package tools.audio.clientNext;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.ViewBase;

/**
 * Renders nothing and exists only to be registered with the audio model.
 */
public class AudioDummyView extends ViewBase {

    AudioRoomModel mModel = null;

    /**
     * This is a dummy renderer.  Its only purpose is to register itself with the model.
     *
     * @param model the audio room model
     */
    @Override
    public void setModel(BaseRoomModel model) {
        // The cast throws ClassCastException unless the model is an AudioRoomModel.
        mModel = (AudioRoomModel) model;
        mModel.registerView(this);
    }
}
