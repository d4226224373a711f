/*
 * Notice with a title and a body text.
 */
package t3.utils.query.explain;

public class TextNotice extends ExplainNotice {

    private String title;
    private String text;

    public TextNotice(String title, String text) {
        // Newlines in the title become spaces so it stays on one line, while the body keeps them;
        // a null title throws NullPointerException.
        this.title = title.replace('\n', ' ');
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

}
