/*
 * Pushes the poll model's JSON snapshot to the device layer whenever the model refreshes its
 * views; setModel must run first, because update reads mModel.
 */
package tools.poll.clientNext;

import applications.centraApplet.CentraView;
import applications.centraApplet.BaseRoomModel;

import java.util.ArrayList;

import device.DeviceUtils;

public class PollView extends CentraView
{	
	private static final String SET_POLL_DATA = "setPollData";
	private PollRoomModel mModel = null;
	
	
	@Override
	public void setModel(BaseRoomModel model) {
		model.registerView(this);
		mModel = (PollRoomModel)model;		
	}


	@Override
	public void update() {
		
		DeviceUtils.getInstance().setPollData(mModel.toJsonObject());
	}


	@Override
	public void update(ArrayList<?> updateParams) {
		update();
		
	}

	
	
}
