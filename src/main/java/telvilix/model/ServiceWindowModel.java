package telvilix.model;

/**
 * The row that offers to follow the merchant's service window: its name and whether the box is
 * ticked.
 */
public class ServiceWindowModel {
    public String title;
    public boolean checked;
}
