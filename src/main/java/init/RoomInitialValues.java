package init;

/** What a server-side room model is created with. */
public class RoomInitialValues {
}
