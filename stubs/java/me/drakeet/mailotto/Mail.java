/*
 * Stand-in for mailotto's Mail (me.drakeet:mailotto, not served): a letter with a content and the
 * class of the object it is addressed to, delivered by Mailbox.
 */
package me.drakeet.mailotto;

public class Mail {
    private final Object content;
    private final Class<?> to;

    public Mail(Object content, Class<?> to) {
        this.content = content;
        this.to = to;
    }

    public Object getContent() {
        return content;
    }

    public Class<?> getTo() {
        return to;
    }
}
