/*
 * Forwards chat room model events to the device layer as JSON once setModel has attached a model;
 * updateAll and update differ only in the short code sent with the JSON.
 */
package tools.textchat.clientNext;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.CentraView;

import java.util.ArrayList;

import device.DeviceUtils;

public class TextChatView extends CentraView
{
    private TextChatRoomModel mModel = null;

    @Override
    public void setModel( BaseRoomModel model )
    {
        // The cast runs before registration, so a model of any other type throws
        // ClassCastException and is never registered.
        mModel = (TextChatRoomModel) model;
        model.registerView( this );
    }

    @Override
    public void update()
    {
    }

    @Override
    public void updateAll( ArrayList<?> events )
    {
        if( mModel != null )
            DeviceUtils.getInstance().send( mModel.toJsonObject( events ), (short) 100 );
    }

    @Override
    public void update( ArrayList<?> events )
    {
        if( mModel != null )
            DeviceUtils.getInstance().send( mModel.toJsonObject( events ), (short) 101 );
    }
}
