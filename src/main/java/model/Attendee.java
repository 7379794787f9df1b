package model;

/**
 * A person on a meeting's contact list: role "4" leads the meeting, "1" attends.
 */
public final class Attendee {
    private String firstName;
    private String lastName;
    private String email;
    private String login;
    private String role;
    private String guid;
    private boolean selected;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getLogin() { return login; }
    public void setLogin(String login) { this.login = login; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    /** The user's guid on the server; null for a guest known only by e-mail. */
    public String getUserGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
