/*
 * Handles swipe-to-refresh on the meeting list. It shows the spinner, sets the owner's refreshing
 * flag, and reissues the meeting-details request for the owner's current type. A swipe that
 * arrives while the flag is still true does nothing, so only one reload runs at a time.
 */
package com.melvivan.renderer;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.meeting.api.GetMeetingDetailsRequest;

/**
 * Reloads the meeting list when the user swipes to refresh.
 */
final class MeetingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MeetingListRenderer owner;

    MeetingRefreshListener(MeetingListRenderer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {

        if(!MeetingListRenderer.isRefreshing(owner)) {
            MeetingListRenderer.getRefreshLayout(owner).setRefreshing(true);
            MeetingListRenderer.setRefreshing(owner, true);
            String mtype = MeetingListRenderer.getMeetingType(owner);
            meeting.ServerCallTask task = new meeting.ServerCallTask(owner, 1);
            new GetMeetingDetailsRequest(task, mtype);
        }
    }
}
