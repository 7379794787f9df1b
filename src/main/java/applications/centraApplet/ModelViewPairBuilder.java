package applications.centraApplet;

import java.lang.reflect.Constructor;

import logging.Log2;

/**
 * Creates a tool model and its view from their class names: the model is built for the session's
 * room (its constructor takes the room and the session, in either order), the view is the one
 * registered in ViewRegistry or a new one, and is bound to the model. With the default options the
 * model is also registered in the ServiceLocator under its class name.
 */
public class ModelViewPairBuilder {

    private String viewClass;
    private String modelClass;
    private boolean register;

    public void setViewClass(String viewClass) {
        this.viewClass = viewClass;
    }

    public void setModelClass(String modelClass) {
        this.modelClass = modelClass;
    }

    public void setDefaultOptions() {
        register = true;
    }

    /** The model, or null if it could not be created. */
    public BaseRoomModel create(CentraSession session) {
        try {
            BaseRoomModel model = null;
            for (Constructor<?> constructor : Class.forName(modelClass).getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[0].isAssignableFrom(AppletRoom.class) && types[1].isAssignableFrom(CentraSession.class)) {
                    model = (BaseRoomModel) constructor.newInstance(session.getHandler(), session);
                } else if (types.length == 2 && types[0].isAssignableFrom(CentraSession.class) && types[1].isAssignableFrom(AppletRoom.class)) {
                    model = (BaseRoomModel) constructor.newInstance(session, session.getHandler());
                }
            }
            if (model == null) {
                Log2.error(this, "create: no room and session constructor in " + modelClass);
                return null;
            }
            if (register) {
                ServiceLocator.getInstance().register(modelClass, model);
            }
            if (viewClass != null) {
                ViewBase view = ViewRegistry.find(viewClass);
                if (view == null) {
                    view = (ViewBase) Class.forName(viewClass).getDeclaredConstructor().newInstance();
                }
                view.setModel(model);
            }
            return model;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log2.error(this, "create: cannot create " + modelClass + " / " + viewClass + ": " + e);
            Log2.logException(e);
            return null;
        }
    }
}
