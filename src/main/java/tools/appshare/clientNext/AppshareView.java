package tools.appshare.clientNext;

import android.graphics.Bitmap;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraAppshareView;
import applications.centraApplet.ViewBase;

import java.util.ArrayList;

import device.DeviceUtils;

/**
 * Classic and HQ appshare view.
 */
public class AppshareView extends ViewBase implements IAppshareResourceKeys {

    AppshareModel mModel = null;
    CentraAppshareView centraAppshareView;

    /**
     * Binds this view to its model and registers it there.
     * 
     * @param model
     */
    @Override
    public void setModel(BaseRoomModel model) {
        mModel = (AppshareModel) model;
        mModel.registerView(this);
    }

    @Override
    public void update(ArrayList<?> updateDetails) {
        doUpdate();
    }

    @Override
    public void update() {
        doUpdate();
    }

    public synchronized void doUpdate() {

        if (mModel.getCompressionType() == 2) {
            showAppshareHQ(mModel.getAppShareIdentifier());
        } else if (mModel.getCompressionType() == 1) {
            Bitmap bitmap = mModel.getNextFrame(); // for normal display
            if (bitmap == null) {
                /* hide the frame if it was never set to begin with */
                hideAppshare(true);
                return;
            }
            showAppshare(bitmap);
        }

    }

    private void showAppshare(Bitmap b) {
        DeviceUtils.getInstance().setAppshareBitmap(b);
    }

    public void hideAppshare(boolean hide) {
        DeviceUtils.getInstance().setAppshareBitmap(null);
    }

    private void showAppshareHQ(short id) {
        DeviceUtils.getInstance().setAppshareHq(id);
    }

}
