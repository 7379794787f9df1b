package user;

/** The identity of a user in a session, compared by its text. */
public final class UserId {

    private final String id;

    private UserId(String id) {
        this.id = id;
    }

    public static UserId fromString(String id) {
        return new UserId(id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UserId && ((UserId) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
