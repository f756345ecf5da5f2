/*
 * Plain mutable holder for one text overlay's text, font path, text color and background color,
 * all kept as strings exactly as passed in.
 */
package app.listeners;

public final class TextEntry {
    public String text;
    public String fontPath;
    public String textColor;
    public String bgColor;

    public TextEntry(String text, String fontPath, String textColor, String bgColor) {
        this.text = "";
        this.fontPath = "";
        this.textColor = "";
        this.bgColor = "";
        this.text = text;
        this.fontPath = fontPath;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }
}
