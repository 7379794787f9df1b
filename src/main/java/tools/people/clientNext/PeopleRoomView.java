/*
 * Pushes the people model's state to the DeviceUtils singleton each time the model updates this
 * view: first role and client id, then the sorted person list, then the current user's person.
 */
package tools.people.clientNext;

import applications.centraApplet.CentraView;
import applications.centraApplet.BaseRoomModel;

import java.util.ArrayList;

import device.DeviceUtils;

public class PeopleRoomView extends CentraView {
	private boolean mSentClientId = false;
	private PeopleRoomModel mModel = null;
	
	@Override
	public void setModel(BaseRoomModel model) {
		model.registerView(this);
		mModel = (PeopleRoomModel) model;
	}

 	@Override
	public void update() {
    	short myClientId = mModel.getMyClientID();
    	
    	DeviceUtils.getInstance().setMyRoleAndClientId(mModel.getMyRole(), myClientId);
    	    	
    	DeviceUtils.getInstance().updatePeopleList(mModel.sortedPeopleList());
		DeviceUtils.getInstance().updateMyPerson(mModel.getMyPerson());
		
	}

	@Override
	public void update(ArrayList<?> ph) {
		update();
	}
}
