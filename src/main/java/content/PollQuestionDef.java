package content;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import properties.PropertyValue;

/**
 * A poll question: its text, its choices in order, and whether more than one choice may be
 * picked. It sits in room property 26 under its question id, travels in PollAddQuestion (321) and
 * is the data of an agenda item of type SURVEY.
 */
public class PollQuestionDef implements PropertyValue {

    private String question;
    private final Vector<String> answers = new Vector<String>();
    private boolean multiSelect;

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public void addAnswer(String answer) {
        answers.addElement(answer);
    }

    public Vector<String> getAnswers() {
        return answers;
    }

    public int getAnswerCount() {
        return answers.size();
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    public int getSerializableType() {
        return 104;
    }

    /** UTF question ("" for none), boolean multiselect, int choice count, UTF each choice. */
    @Override
    public void serializeIn(DataInputStream in) throws IOException {
        question = in.readUTF();
        multiSelect = in.readBoolean();
        answers.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            answers.addElement(in.readUTF());
        }
    }

    @Override
    public void serializeOut(DataOutputStream out) throws IOException {
        out.writeUTF(question == null ? "" : question);
        out.writeBoolean(multiSelect);
        out.writeInt(answers.size());
        for (String answer : answers) {
            out.writeUTF(answer);
        }
    }

    @Override
    public String toString() {
        return question + " " + answers;
    }
}
