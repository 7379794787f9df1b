package applications.centraApplet;

/** Something a model tells its views about besides a state update. */
public class CentraEvent {
}
