package init;

/** What a server-side session model is created with. */
public class SessionInitialValues {
}
