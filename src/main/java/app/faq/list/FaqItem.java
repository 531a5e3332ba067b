/*
 * Holds one FAQ entry's question and answer, set by the constructor and read through getters; the
 * no-argument constructor leaves both null.
 */
package app.faq.list;

import java.io.Serializable;

public class FaqItem implements Serializable {

    private String question;
    private String answer;

    public FaqItem() {
    }

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

}
