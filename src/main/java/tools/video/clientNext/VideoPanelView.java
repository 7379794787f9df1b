/*
 * Registers itself with the VideoRoomModel it is given, and on each update lets the base view
 * handle the sample before passing it, under this view's lock, to DeviceUtils.
 */
package tools.video.clientNext;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.ViewBase;

import device.DeviceUtils;

public class VideoPanelView extends ViewBase {

  VideoRoomModel mModel = null;
  
  @Override
  public void setModel(BaseRoomModel model) {
    mModel = (VideoRoomModel) model;
    mModel.registerView(this);
  }

  @Override
  public void update(RawVideoSample lSample) {
    super.update(lSample);
    doUpdate(lSample);
  }

  private synchronized void doUpdate(RawVideoSample lSample) {
      DeviceUtils.getInstance().updateVideoSample(lSample);
  }
}
