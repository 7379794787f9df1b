/*
 * Serves as the view for a ControlPanelModel: setModel registers it so that the model's update
 * calls arrive here, and each update is routed into the empty no-argument update.
 */
package tools.controlPanel.clientNext;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraView;

import java.util.ArrayList;

/**
 * Class representing the ControlPanel view
 */

public class ControlPanelView extends CentraView
{
    /**
     * Reference to ControlPanelModel
     */
    private ControlPanelModel mModel = null;

    @Override
    public void setModel(BaseRoomModel model)
    {
        // Registration happens before the cast, so a model of another type is registered and then
        // the cast throws ClassCastException.
        model.registerView(this);
        mModel = (ControlPanelModel) model;
    }

    @Override
    public void update()
    {
    }

    @Override
    public void update(ArrayList<?> args)
    {
        // The arguments are ignored, so both update forms end in the same no-op.
        update();
    }
}
