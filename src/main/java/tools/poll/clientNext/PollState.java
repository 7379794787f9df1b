/*
 * Holds one poll question's per-client answers and derives per-answer tallies, caching the list
 * until a response changes. registerClientResponse keeps only in-range answer indexes keyed by
 * client id and drops the cache; getAnswerNumbersOrPercentages rebuilds it on demand. The
 * presenter, results and participant fields are plain state that PollRoomModel.getPollState
 * refreshes on each fetch.
 */
package tools.poll.clientNext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import content.PollQuestionDef;

public class PollState 
{
	/**
	 * Null until computed, and reset to null by every registered response.
	 */
	private ArrayList<Integer> answerPercentage;
	private boolean isPresenter;
	private PollQuestionDef pollQuestion;
	private int questionId;
	/**
	 * Client id to answer index, always within 0 to answer count minus one.
	 */
	private HashMap<Short, Integer> pollResponses = new HashMap<Short, Integer>();
	private boolean showingResults;
	private int totalParticipants;
	
	/**
	 * Response from local user
	 */
	private int myResponse;
	
	public PollState ( PollQuestionDef pollQuestion, int questionId )
	{
		this.pollQuestion = pollQuestion;
		this.questionId = questionId;
		// -1 means the local user has not answered.
		myResponse = -1;
	}
	
	public List<Integer> getAnswerNumbersOrPercentages(boolean answerNumbers) 
	{	
		PollQuestionDef pq = getPollQuestion();
		
		// Insure that we have a pq object
		if (pq == null)
			return new ArrayList<Integer>();
		
		// Example: three answers with stored responses 0, 0 and 2 give counts [2, 0, 1], then
		// percentages [66, 0, 33]; integer division truncates, so totals can fall short of 100.
		if (answerPercentage == null) {			
			int totalChoices = pq.getAnswerCount();
			answerPercentage = new ArrayList<Integer>(totalChoices);
			
			for (int i = 0; i < totalChoices; i++) {
				answerPercentage.add(Integer.valueOf(0));
			}

			int totalResponses = 0;
			Iterator<Short> i = pollResponses.keySet().iterator();
			
			while (i.hasNext()) {
				totalResponses++;
				Integer a = pollResponses.get(i.next());
				int aVal = a.intValue();
				int currentCount = answerPercentage.get(aVal).intValue();
				answerPercentage.set(aVal, currentCount + 1);
			}
			
			// With answerNumbers true, the raw counts are returned before any conversion.
			if(answerNumbers) {
				return answerPercentage;
			}

			// With no responses the list stays all zeros, which also avoids dividing by zero.
			if (totalResponses > 0) {
				for (int i1 = 0; i1 < totalChoices; i1++) {
					int percent = (answerPercentage.get(i1).intValue() * 100) / totalResponses;
					answerPercentage.set(i1, percent);
				}
			}
		}
		
		return answerPercentage;
	}
	
	public void registerClientResponse(short clientId, int pollResponse)
	{
		PollQuestionDef pq = getPollQuestion();
		
		// Insure that we have a pq object
		if (pq == null)
			return;

		// A negative or too-large index, such as the -1 the room model uses for a missing value,
		// removes the client's earlier answer instead.
		if (pollResponse >= 0 && pollResponse < pq.getAnswerCount())
			pollResponses.put(clientId, pollResponse);
		else
			pollResponses.remove(Short.valueOf(clientId));
		// Clear the cached percentages for this question
		answerPercentage = null;
	}
	
	public boolean getIsPresenter() {
		return isPresenter;
	}

	public int getMyResponse() {
		return myResponse;
	}

	public PollQuestionDef getPollQuestion() {
		return pollQuestion;
	}

	public int getQuestionId() {
		return questionId;
	}

	public boolean getShowingResults() {
		return showingResults;
	}

	public int getTotalParticipants() {
		return totalParticipants;
	}

	/**
	 * Counts only clients whose stored answer was in range.
	 */
	public int getTotalResponses() {
		return pollResponses.size();
	}

	public void setIsPresenter(boolean b) {
		isPresenter = b;
	}

	public void setMyResponse(int i) {
		myResponse = i;
	}

	public void setPollQuestion(PollQuestionDef questionDef) {
		pollQuestion = questionDef;
	}

	public void setShowingResults(boolean b) {
		showingResults = b;
	}

	public void setTotalParticipants(int i) {
		totalParticipants = i;
	}
	
	
}
