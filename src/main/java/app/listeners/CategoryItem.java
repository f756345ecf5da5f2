/*
 * Plain mutable holder for a category's name, path, label and count; the constructor stores the
 * four arguments as given, with no checks.
 */
package app.listeners;

public final class CategoryItem {
    public String name;
    public String path;
    public String label;
    public int count;

    public CategoryItem(String itemName, String path, String label, int count) {
        this.name = "";
        this.path = "";
        this.label = "";
        this.count = 1;
        this.name = itemName;
        this.path = path;
        this.label = label;
        this.count = count;
    }
}
