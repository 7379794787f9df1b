package tools.poll.clientNext;

import applications.centraApplet.BaseRoomModel;
import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;

import agenda.Agenda;
import agenda.ContentItem;
import content.PollQuestionDef;

import events.RoomEventListener;

import logging.Log2;

import protocol.Message2;

import properties.BooleanHolder;
import properties.ClientPropertyEvent;
import properties.IntHolder;
import properties.PropertyMap;
import properties.PropertyValue;
import properties.ShortHolder;

import app.icons.BundleUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client-side model of the room's polls. Poll states are cached per question id in _pollState, and
 * views are refreshed through update().
 */
public class PollRoomModel
		extends BaseRoomModel
		implements RoomEventListener, IPollResourceKeys
{
    // ------------------------------------------------------------------------------
    // CLASS VARIABLES
    // ------------------------------------------------------------------------------
    private static final String MY_CHOICE = "myChoice";
	
    // ------------------------------------------------------------------------------
    // CLASS CONSTANTS
    // ------------------------------------------------------------------------------
    private static final String SURVEY = "survey";    
    private static final String TYPE = "type";
    private static final String IS_VISIBLE = "isVisible";
    private static final String DISPLAY_RESULTS = "displayResults";
    private static final String CHOICE_LIST = "choiceList";
    private static final String QUESTION = "question";
    private static final String POLL_RESULTS = "pollResults";
    
    
    // ------------------------------------------------------------------------------
    // INSTANCE VARIABLES
    // ------------------------------------------------------------------------------
	/*
	 * If no currentQuestion is selected, -1
	 * Otherwise, it's the question number
	 */
	
	private short _myClientId;
	/**
	 * -1 means no current question, and getPollState() then returns null.
	 */
	private int _currentQuestion = -1;

	/*
	 * If we're not showing the results, false.
	 * Otherwise, it's true
	 */
	private boolean _showingResults = false;
    private boolean _agendaItemShowing = false;

    private int m_agendaItem;
    
	/**
	 * Map of PollState objects, the key is the question #
	 */
	private HashMap<Integer, PollState> _pollState = new HashMap<Integer, PollState>();

	/*
	 * Constructor
	 */
	public PollRoomModel(AppletRoom centraRoom, CentraSession centraSession)
	{
		super(centraRoom, centraSession);

		Log2.setLogCategory(27);

        // Construct message list for this object to listen to
        int[] messages = new int[] {26, 24, 120, 25, 27, 2, 128, 16};

        // Register to receive all messages
        m_centraRoom.sendToGroups(messages, this);
        // Every property id that the two change handlers switch on appears in the messages list
        // above.
        m_centraRoom.addRoomListener(this);
	}

    /**
	 * Add some default surveys to the room.
	 * Uses resource file to populate question and responses in the client's language.
	 */
	private void addDefaultSurveys()
	{
		// If this PollQuestionDef has a multiselect, set it
		// true before calling addPoll

		PollQuestionDef pq = new PollQuestionDef();
		pq.setQuestion(getI18NStr(QUESTION_HOW_OFTEN));
		pq.addAnswer(getI18NStr(ANSWER_FREQUENTLY));
		pq.addAnswer(getI18NStr(ANSWER_OFTEN));
		pq.addAnswer(getI18NStr(ANSWER_OCCASIONALLY));
		pq.addAnswer(getI18NStr(ANSWER_SELDOM));
		pq.addAnswer(getI18NStr(ANSWER_NEVER));
		addPoll(pq);

		pq = new PollQuestionDef();
		pq.setQuestion(getI18NStr(QUESTION_DO_YOU_AGREE));
		pq.addAnswer(getI18NStr(ANSWER_AGREE_STRONGLY));
		pq.addAnswer(getI18NStr(ANSWER_AGREE));
		pq.addAnswer(getI18NStr(ANSWER_NEUTRAL));
		pq.addAnswer(getI18NStr(ANSWER_DISAGREE));
		pq.addAnswer(getI18NStr(ANSWER_DISAGREE_STRONGLY));
		addPoll(pq);

		pq = new PollQuestionDef();
		pq.setQuestion(getI18NStr(QUESTION_YES_OR_NO));
		pq.addAnswer(getI18NStr(ANSWER_YES));
		pq.addAnswer(getI18NStr(ANSWER_NO));
		pq.addAnswer(getI18NStr(ANSWER_UNDECIDED));
		addPoll(pq);

		pq = new PollQuestionDef();
		pq.setQuestion(getI18NStr(QUESTION_HOW_MANY));
		pq.addAnswer(getI18NStr(ANSWER_10_100));
		pq.addAnswer(getI18NStr(ANSWER_100_300));
		pq.addAnswer(getI18NStr(ANSWER_300_1000));
		pq.addAnswer(getI18NStr(ANSWER_1000_10000));
		pq.addAnswer(getI18NStr(ANSWER_MORE_THAN_10000));
		addPoll(pq);
	}

    /**
     * Picks the first cached poll, in id order, whose question text equals that of the shown
     * agenda item of type "SURVEY". _currentQuestion is changed only locally; room property 24 is
     * not written.
     */
    private void displayAgendaSurveyIfApplicable()
    {
        Agenda agenda = (Agenda)m_centraSession.getPropertyById(15);
        if(agenda != null && _agendaItemShowing)
        {
            // Retrieve surveys.
            ContentItem currentItem = agenda.getContentItem(m_agendaItem);
            String type = currentItem.getType();
            if(type != null && type.equals("SURVEY"))
            {
                // Determine if that is the survey we should be showing.
                PollQuestionDef surveyQuestion = (PollQuestionDef)currentItem.getData();
               String question = surveyQuestion.getQuestion();
                if(question != null && _pollState != null)
                {
                    // Walks ids from 0 to size-1. getPollState(int) creates entries for missing
                    // ids, so any gaps in the ids are filled with empty states while the loop
                    // runs.
                    for(int i = 0; i < _pollState.size(); i++)
                    {
                        PollState ps = getPollState(i);
                        if (ps != null )
                        {
	                        PollQuestionDef pq = ps.getPollQuestion();
	                        if( pq != null && question.equals(pq.getQuestion() ) )
	                        {
		                		// We've found the right question!
		                		_currentQuestion = i;
		                		update();
		                		return;
	                        }
                        }
                    }
                }
            }
        }
    }
    
	/**
	 * Lookup the i18n string with the given key from the resource bundle.
	 */
	private String getI18NStr(String key)
	{
		return BundleUtil.getString(POLL_BUNDLE, key);
	}

	/**
	 * Here cpe.getClientIds() yields question ids, not client ids. Each question's
	 * client-to-answer map is then read from property 120.
	 */
	private void onClientResponsesChanged(ClientPropertyEvent cpe)
	{
        // Client responses to the questions.
		// PropertyValue is integer of the client's current response
		
        Enumeration propertiesUpdated = cpe.getClientIds();
        
        while (propertiesUpdated.hasMoreElements())
        {
        	short questionId = ((Integer) propertiesUpdated.nextElement()).shortValue();
        	// Make sure we have a valid pollState object for this poll
        	PollState ps = getPollState(questionId);
        	
        	// Now look at the property map for this question.
        	PropertyMap clientResponses = (PropertyMap) m_centraRoom.getClientProperty(questionId, 120);
        	Enumeration clientIds = clientResponses.keys();
        	
        	while (clientIds.hasMoreElements())
        	{
        		short clientId = ((Integer) clientIds.nextElement()).shortValue();
        		PropertyValue pv = clientResponses.get(clientId);
        		int myAnswer;
        		// A missing value becomes -1, which makes registerClientResponse drop that
        		// client's vote.
        		if (pv == null)
        			myAnswer = -1;
        		else
        			myAnswer = ((IntHolder)pv).value;
        		ps.registerClientResponse(clientId, myAnswer);

    			// If my response, store it
   				if (clientId == _myClientId )
    				ps.setMyResponse(myAnswer);
        	}
        	
        }
        
        update();
	}

	/**
	 * Each question id in cpe is looked up in room property 26. An id missing from the map sets
	 * that state's question to null. If the map itself is absent, nothing happens, not even
	 * update().
	 */
	private void onQuestionsUpdated(ClientPropertyEvent cpe)
	{
		// The room's question map determines which questions exist in the room
		PropertyMap questionMap = (PropertyMap) m_centraRoom.getRoomProperty(26);
		if (questionMap == null)
			return;
		
		// Poll all the questions identified in cpe
		Enumeration questions = cpe.getClientIds();
		while (questions.hasMoreElements())
		{
			short questionId = ((Integer) questions.nextElement()).shortValue();
			// Make sure we have a valid pollState object for this poll
			PollState ps = getPollState(questionId);
			ps.setPollQuestion((PollQuestionDef) questionMap.get(questionId));
		}
		update();
	}

	/**
	 * Add new poll to the room.  Poll properties are predefined, including
	 * value of:
	 * 		Question
	 * 		Answer1
	 * 		Answer2
	 * 		...
	 * @param poll Question for presentation and collecting poll answers
	 */
	public void addPoll(PollQuestionDef poll)
	{
		// Send the Question object to the room
		Message2 msg = new Message2(321, poll);
		// Only sends the question out; _pollState is not touched here.
		m_centraRoom.sendMessage(msg);
	}

	/**
	 * Clear out all responses.
	 * @param questionId to clear the results of.
	 */
	public void clearResults(int questionId)
	{
		// Writes a null response under this question id for every client with role 1. Clients
		// without that role keep their entries.
		short[] clientsInRoom = m_centraRoom.getClientIdsWithRole(1);

		for (short cId : clientsInRoom)
			m_centraRoom.addRoomPropertyNumber(questionId, null, cId);
	}

	/**
	 * @return PollState for current question
	 */
	public PollState getPollState()
	{
		// Return if there's no current question!
		if (_currentQuestion < 0)
			return null;

		return getPollState(_currentQuestion);
	}
	
	/**
	 * Titles are listed in id order, and ids without a question are skipped. A title's position in
	 * the list therefore need not equal its question id.
	 */
	public Vector<String> getQuestionTitles()
	{
		Vector<String> titles = new Vector<String>();
		int totalQuestions = _pollState.size();
		for (int i=0; i<totalQuestions; i++)
		{
			PollState ps = getPollState(i);
			if (ps.getPollQuestion() != null)
				titles.add(ps.getPollQuestion().getQuestion());
		}
		
		return titles;
	}
    
	/**
	 * Uses a plain map lookup, so a state for _currentQuestion must already be cached; unlike
	 * getPollState(int), this creates none. The local answer is stored before the room property is
	 * written.
	 */
	public void js_setMyResponse(int myChoice)
	{
		PollState ps = _pollState.get(_currentQuestion);
		
		ps.setMyResponse(myChoice);
		m_centraRoom.addRoomPropertyNumber(_currentQuestion, new IntHolder(myChoice), _myClientId);
	}
	
    public void js_setShowResults(String visible)
    {
    	// Boolean.valueOf is true only for "true" in any letter case. Null or any other text hides
    	// the results.
    	boolean show = (Boolean.valueOf(visible)).booleanValue();
    	m_centraRoom.removeRoomProperty(25, new BooleanHolder(show) );
    }

    @Override
    public void onClientRoomPropertyChanged(int id, ClientPropertyEvent cpe)
    {
        switch (id) 
        {
            // Client responses
            case 120:
            	onClientResponsesChanged(cpe);
            	update();
            break;
            // Questions
            case 26:
            	onQuestionsUpdated(cpe);
            	update();
            break;
        	default:
        		Log2.warn(this, "onClientRoomPropertyChanged: received an unknown room property: " + id);
        }
    }


    @Override
    public void onRoomInitialized()
    {
       // The local id is read first because the privilege check and the response matching in
       // onClientResponsesChanged both depend on it.
       _myClientId = m_centraRoom.getLocalClientId();
        
       // Only add default poll questions if client is the presenter
       if (m_centraRoom.isClientPrivileged(_myClientId))
    	   addDefaultSurveys();

       // Retrieve the current question index and the show result values.
       IntHolder questionH = (IntHolder)m_centraRoom.getRoomProperty(24);
       _currentQuestion = (questionH == null)?-1:questionH.value;
       
       // _showingResults is read before any poll state is created below, because getPollState(int)
       // copies it into every state it returns.
       BooleanHolder showResultsH = (BooleanHolder)m_centraRoom.getRoomProperty(25);
       _showingResults = (showResultsH == null)?false:showResultsH.value;

       // If there are questions in the room, init with those questions
       PropertyMap questionMap = (PropertyMap) m_centraRoom.getRoomProperty(26);
       if (questionMap != null)
       {
    	   // Creating a state for each existing question id fills the cache before the first
    	   // update().
    	   Enumeration questions = questionMap.keys();
    	   while (questions.hasMoreElements())
    	   {
    		   Integer questionInt = (Integer) questions.nextElement();
    		   getPollState(questionInt.intValue());
    	   }
       }
       
			update();
    }

    @Override
    public void onRoomPropertyChanged(int messageId)
    {
        boolean updateAgenda = false;
        switch (messageId) {
            // Display state
            case 2:
                update();
            break;

            // Current question id
            case 24:
            	IntHolder questionH = (IntHolder)m_centraRoom.getRoomProperty(messageId);
            	_currentQuestion = (questionH == null)?-1:questionH.value;
            	update();
             break;
            
            // Show results
            case 25:
            	BooleanHolder showResultsH = (BooleanHolder)m_centraRoom.getRoomProperty(messageId);
            	if(showResultsH != null)
            		_showingResults = showResultsH.value;
            	
            	update();            	
            	break;

            // Current agenda item
            case 16:
                IntHolder itemID = (IntHolder)m_centraRoom.getRoomProperty(messageId);
                // A cleared agenda item resets to 0 and always triggers the agenda check;
                // otherwise only a changed id does.
                if(itemID == null)
                {
                    m_agendaItem = 0;
                    updateAgenda = true;
                }
                else
                {
                    int intItemID = itemID.value;
                    if(intItemID != m_agendaItem)
                    {
                        updateAgenda = true;
                        m_agendaItem = intItemID;
                    }
                }
            break;
            
            // Agenda item showing
            case 128:
                BooleanHolder agendaShowingH = (BooleanHolder)m_centraRoom.getRoomProperty(messageId);
                // A null value is ignored, and only a real change of the flag triggers the agenda
                // check.
                if(agendaShowingH != null && agendaShowingH.value != _agendaItemShowing)
                {
                    _agendaItemShowing = agendaShowingH.value;
                    updateAgenda = true;
                }
            break;
            default:
                Log2.warn(this, "onRoomPropertyChanged: received an unknown room property: " + messageId);
        }
        if(updateAgenda)
        {
            displayAgendaSurveyIfApplicable();
        }
    }

	/**
	 * Presents the given poll question to the room.
	 * @param pollNumber number of the poll to present
	 */
	public void showPoll(int pollNumber)
    {
    	// Return if there's no such question!
		PollState ps = getPollState(pollNumber);
		if (ps == null || ps.getPollQuestion() == null)
			return;

    	// isInSession chooses between setting the three display properties here only and sending
    	// them to the room. Multiselect questions use display state 11, all others 1.
    	boolean asParticipant = isInSession();

		// Determine type of poll: single select or multiselect.
    	int prop;
		prop = (ps.getPollQuestion().isMultiSelect()?11:1);

    	if (!asParticipant) {			
			// Before the session starts, only this client shows the poll.
			m_centraRoom.setRoomPropertyAndNotify(24, new IntHolder(pollNumber));
			m_centraRoom.setRoomPropertyAndNotify(2, new ShortHolder((short) prop) );
			m_centraRoom.setRoomPropertyAndNotify(128, new BooleanHolder(false));

		} else {			
			// Tell all participant clients the new room property.
			m_centraRoom.removeRoomProperty(24, new IntHolder(pollNumber));
			m_centraRoom.removeRoomProperty(2, new ShortHolder((short) prop));
			m_centraRoom.removeRoomProperty(128, new BooleanHolder(false));
		}
	}

	
	/**
	 * Returns an empty object when no state is cached for the current question, including when it
	 * is -1. isVisible is true only while display state is 1 or 11. myChoice stays -1 until the
	 * local user answers. Results are always percentages. Any exception is printed, and the partly
	 * filled object is returned.
	 */
	public JSONObject toJsonObject()
	{
		JSONObject jsonData = new JSONObject();
	
		PollState ps = _pollState.get(_currentQuestion);		
		if (ps == null)			
			return jsonData;
		
		try
		{
			jsonData.put(TYPE, SURVEY);
			
			// Survey visibility follows the room display state (11 for a multiselect poll).
			ShortHolder stateH = (ShortHolder) m_centraRoom.getRoomProperty(2);
			if( stateH == null || stateH.value != 1 && stateH.value != 11 )
				jsonData.put(IS_VISIBLE, false);		
			else 
				jsonData.put(IS_VISIBLE, true);
			
			jsonData.put(DISPLAY_RESULTS, _showingResults);
			PollQuestionDef pq = ps.getPollQuestion();
			JSONArray jsonArrayChoices = new JSONArray();
			// Both arrays are put first and filled afterwards. The object holds these same
			// instances, so the later additions appear in it.
			jsonData.put(CHOICE_LIST, jsonArrayChoices);
			jsonData.put(MY_CHOICE, ps.getMyResponse());
			if (pq != null)
			{
				jsonData.put(QUESTION, pq.getQuestion());			
	
				Vector<String> answers = pq.getAnswers();			
				if(answers != null)
				{					
					for (int i = 0; i<answers.size(); i++) {				
						jsonArrayChoices.put(answers.elementAt(i));
					}
				}			
			}
			
			JSONArray jsonArrayPollResults = new JSONArray();
			jsonData.put(POLL_RESULTS, jsonArrayPollResults);			
			List<Integer> responses = ps.getAnswerNumbersOrPercentages(false);
			
			if (responses != null)
			{
				for (int i = 0; i<responses.size(); i++) {				
		        	jsonArrayPollResults.put(responses.get(i));
		        }
		        
		        
			}

		}catch (Exception err) {
			err.printStackTrace();
		}
		
		return jsonData;
		
	}
    
	/**
	 * Results are cleared before the new question is stored, so role 1 responses to the old
	 * choices are gone before the new choices arrive.
	 */
	public void updatePoll(int pollNumber, PollQuestionDef updatedPoll)
	{
		// Remove the existing poll results which are associated with 
		// that poll question id
		clearResults(pollNumber);

		// Add the Question object to the room property
		m_centraRoom.addRoomPropertyObject(26, updatedPoll, (short)pollNumber );
	}
    
    
	/**
	 * Never returns null. A missing id gets a new state, whose question may be null if the room
	 * has none for that id. Every call refreshes showingResults, the presenter flag and the
	 * participant count.
	 */
	public PollState getPollState(int questionId)
	{
		// Ensure that we have a valid pollState object to return
		PollState ps = _pollState.get(questionId);
		
		if (ps == null)
		{
			// Get the question object for this question
			PropertyMap questionMap = (PropertyMap) m_centraRoom.getRoomProperty(26);
			
			PollQuestionDef pq = null;
			if (questionMap != null)				
				pq =  (PollQuestionDef)questionMap.get(questionId);

			ps = new PollState(pq, questionId);
			_pollState.put(questionId, ps);
		}
		/* Votes up to date at the time of call */
		ps.setShowingResults(_showingResults);
		ps.setIsPresenter(isClientLeaderOrAssistant());
		ps.setTotalParticipants(m_centraRoom.countClientsWithRole(1));
		
		return ps;	
	}

	
	/**
	 * Exact text match, first in id order. Like the numeric walk, this fills gaps in the ids with
	 * empty states.
	 */
	public PollState getPollState(String questionTitle)
	{
		// Search the known questions for the given title
		for (int i=0; i<_pollState.size(); i++)
		{
			PollState ps = getPollState(i);
			if (ps != null)
			{
				PollQuestionDef pq = ps.getPollQuestion();
				if (pq != null && pq.getQuestion().equals(questionTitle) )
				{
					return ps;
				}
			}
		}
		
		return null;
	}
		
	@Override
	public void clientBecameAssistant(short clientId)
	{
		/* ignore not used */
	}

	@Override
	public void clientBecameParticipant(short clientId)
	{
		 /* ignore not used */		
	}

	/**
	 * Remove the poll with the given number from the room.
	 */
	public void deletePoll(int pollNumber)
	{
		// Clear the Question object from the room property
		m_centraRoom.addRoomPropertyObject(26, null, (short)pollNumber );
	}
    
	public int getCurrentQuestionId() {
		return _currentQuestion;
	}
	

	/**
	 * Counts cached states, including empty ones created for gaps or unknown ids, so it can exceed
	 * the number of real questions.
	 */
	public int getMaxQuestionId() {
		return _pollState.size();
	}
	public void js_clearResults() {
		clearResults(_currentQuestion);
	}
	
	@Override
	public void onClientEnteredRoom(short participantId) {
		/* not used */
		
	}

	@Override
	public void onClientLeftRoom(short participantId, int jAct) {
		/* not used */
	}
	
	@Override
	public void onClientSessionPropertyChanged(int messageId, ClientPropertyEvent cpe) {
		/* not used */
		
	}

	@Override
	public void onMessage(Message2 msg) {
		/* not used */	
	}

	@Override
	public void onSessionPropertyChanged(int messageId) {
		/* not used */
	}

	/**
	 * Changes only the local index. Room property 24 and the views are not updated.
	 */
	public void setCurrentQuestionId(int questionId)
	{
		_currentQuestion = questionId;
	}
	
}
