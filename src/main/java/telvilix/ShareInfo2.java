/*
 * Plain mutable holder for the title, subtitle and description of a share.
 */
package telvilix;

public class ShareInfo2 {

    public String description;
    public String subtitle;
    public String title;

    public ShareInfo2() {
    }
}
