/*
 * Supplies the English texts for the poll tool's preset questions and their answer choices as a
 * list resource bundle keyed by constants from IPollResourceKeys. Four question keys are each
 * followed by their choices.
 */
package tools.poll.clientNext;

import java.util.ListResourceBundle;

/**
 * Texts of the poll tool, keyed by IPollResourceKeys: the questions and choices of the default
 * polls a presenter adds to the room.
 */
public class PollResourceBundle extends ListResourceBundle implements IPollResourceKeys
{
    @Override
    protected Object[][] getContents()
    {
        // Each row pairs one key with its text. ResourceBundle looks a key up among these rows,
        // and a key that is not listed throws MissingResourceException.
        return new Object[][] {
            {QUESTION_HOW_OFTEN, "How often?"},
            {ANSWER_FREQUENTLY, "Frequently"},
            {ANSWER_OFTEN, "Often"},
            {ANSWER_OCCASIONALLY, "Occasionally"},
            {ANSWER_SELDOM, "Seldom"},
            {ANSWER_NEVER, "Never"},
            {QUESTION_DO_YOU_AGREE, "Do you agree?"},
            {ANSWER_AGREE_STRONGLY, "Strongly agree"},
            {ANSWER_AGREE, "Agree"},
            {ANSWER_NEUTRAL, "Neutral"},
            {ANSWER_DISAGREE, "Disagree"},
            {ANSWER_DISAGREE_STRONGLY, "Strongly disagree"},
            {QUESTION_YES_OR_NO, "Yes or no?"},
            {ANSWER_YES, "Yes"},
            {ANSWER_NO, "No"},
            {ANSWER_UNDECIDED, "Undecided"},
            {QUESTION_HOW_MANY, "How many?"},
            {ANSWER_10_100, "10 to 100"},
            {ANSWER_100_300, "100 to 300"},
            {ANSWER_300_1000, "300 to 1,000"},
            {ANSWER_1000_10000, "1,000 to 10,000"},
            {ANSWER_MORE_THAN_10000, "More than 10,000"},
        };
    }
}
