/*
 * Builds one shared lookup table that maps numeric message ids to MessageType descriptors, with
 * the array position serving as the id. A single static initializer fills slots 1 through 642 of
 * the public types array. It runs once, when the class is first initialized. Each slot gets a
 * MessageType built from four ints, a name string and a final int. The id itself is never passed
 * to the constructor, so the slot an entry is stored in is the only thing linking an id to its
 * descriptor. Java finishes static initialization before any other thread can read the field, so
 * readers always see the table fully built.
 */
package protocol;

/**
 * Being abstract and holding only a static member, the class cannot be created with new. All use
 * goes through the static types table.
 */
public abstract class MessageTypes
{
  // Message type table indexed by message id; slot 0 is unused.
  public static MessageType[] types = new MessageType[643];

  /**
   * Runs exactly once, during class initialization. If an assignment below used an index of 643 or
   * more, the ArrayIndexOutOfBoundsException would be rethrown as ExceptionInInitializerError, and
   * every later use of the class would fail. Adding a new id therefore means raising the array
   * length to at least that id plus one. For example, id 643 needs a length of 644.
   */
  static
  {
            // Every entry passes, in this order, four ints, a name string and a final int to the
            // MessageType constructor. None of these is the slot index. Ids 1 to 21 all pass 1 as
            // the first argument.
            types[1] = new MessageType(1, 26, 11, 60, "StatusRequest", 1);
            // In this block, entries named Request pass 26 as the second argument and their
            // matching Response entries pass 27. For example, StatusRequest at slot 1 and
            // StatusResponse at slot 2 differ only in that value, the name, and the last argument
            // (1 against 4).
            types[2] = new MessageType(1, 27, 11, 60, "StatusResponse", 4);
            // Every index is written out explicitly, so moving a line does not change any id.
            // Writing the same index twice gives no compile-time error. The later assignment
            // simply replaces the earlier one, and the earlier entry becomes unreachable.
            types[3] = new MessageType(1, 26, 11, 60, "UserStatusRequest", 0);
            types[4] = new MessageType(1, 27, 11, 60, "UserStatusResponse", 2);
            types[5] = new MessageType(1, 26, 11, 60, "ConfigurationChanged", 0);
            types[6] = new MessageType(1, 27, 11, 60, "ConfigurationChangedResponse", 0);
            types[7] = new MessageType(1, 26, 11, 60, "WarnSessionRequest", 2);
            types[8] = new MessageType(1, 26, 11, 60, "TerminateSessionRequest", 2);
            types[9] = new MessageType(1, 27, 11, 60, "TerminateSessionResponse", 1);
            types[10] = new MessageType(1, 26, 11, 60, "GetLeaderRequest", 2);
            // RuntimeStatisticsResponse passes 8 as its last argument, the largest among ids 1 to
            // 21. Its request at slot 20 passes 0, so a request and its response need not share
            // that value.
            types[11] = new MessageType(1, 27, 11, 60, "GetLeaderResponse", 2);
            // From id 22 the first argument changes to 2. Entries with the same first argument do
            // not form one unbroken range of ids: 2 returns later at 478 to 485, 487, 488, 540,
            // 541, 565, 592, 606, 611 and 635.
            types[12] = new MessageType(1, 26, 11, 60, "CRSRegistrationRequest", 2);
            types[13] = new MessageType(1, 26, 11, 60, "CRSSessionRequest", 6);
            types[14] = new MessageType(1, 27, 11, 60, "CRSSessionResponse", 3);
            // CRSStatusRequest and CRSStatusResponse break the 26/27 pattern of their neighbours
            // and pass 41 and 42 as the second argument. No other entry in the table uses either
            // value.
            types[15] = new MessageType(1, 41, 11, 60, "CRSStatusRequest", 0);
            types[16] = new MessageType(1, 42, 11, 60, "CRSStatusResponse", 2);
            types[17] = new MessageType(1, 26, 11, 60, "RuntimeParametersRequest", 0);
            types[18] = new MessageType(1, 27, 11, 60, "RuntimeParametersResponse", 5);
            types[19] = new MessageType(1, 26, 11, 60, "SetRuntimeParametersRequest", 5);
            types[20] = new MessageType(1, 26, 11, 60, "RuntimeStatisticsRequest", 0);
            // HeartbeatMessage passes 38 as its second argument, while ClientHeartbeatMessage just
            // below passes 22. Entries with similar names can therefore differ in every numeric
            // field except the first, third and fourth.
            types[21] = new MessageType(1, 27, 11, 60, "RuntimeStatisticsResponse", 8);
            types[22] = new MessageType(2, 20, 11, 60, "ClientEnteredSession", 2);
            types[23] = new MessageType(2, 20, 11, 60, "ClientLeftSession", 1);
            types[24] = new MessageType(2, 20, 11, 60, "ClientEnteredRoom", 1);
            types[25] = new MessageType(2, 20, 11, 60, "ClientLeftRoom", 1);
            types[26] = new MessageType(2, 20, 11, 60, "RoleChanged", 3);
            types[27] = new MessageType(2, 20, 11, 60, "DisplayInfo", 1);
            types[28] = new MessageType(2, 20, 11, 60, "SessionTerminated", 1);
            types[29] = new MessageType(2, 24, 11, 60, "ClientDisconnected", 3);
            types[30] = new MessageType(2, 25, 11, 60, "ConnectionDropped", 1);
            types[31] = new MessageType(2, 38, 11, 60, "HeartbeatMessage", 1);
            types[32] = new MessageType(2, 22, 11, 60, "ClientHeartbeatMessage", 1);
            types[33] = new MessageType(2, 24, 11, 60, "SessionRemovalRequest", 2);
            types[34] = new MessageType(2, 24, 11, 60, "ClientAttendBatch", 0);
            types[35] = new MessageType(2, 24, 11, 60, "ClientExitBatch", 0);
            types[36] = new MessageType(2, 20, 11, 60, "PrepareToMoveRequest", 2);
            types[37] = new MessageType(2, 22, 11, 60, "PrepareToMoveResponse", 1);
            types[38] = new MessageType(2, 20, 11, 60, "MoveCompleted", 0);
            // SetRoomState is the first entry whose fourth argument is 61 rather than 60. The
            // other entries with 61 are at ids 69, 70, 104, 113, 225, 230, 348 and 358.
            types[39] = new MessageType(2, 20, 11, 61, "SetRoomState", 1);
            // WriterCheck passes 4 as its first argument although its neighbours pass 2. The first
            // argument is set entry by entry, not by position, so id ranges are only loose
            // groupings.
            types[40] = new MessageType(2, 20, 11, 60, "MulticastMarker", 0);
            types[41] = new MessageType(2, 22, 11, 60, "EncapsulatedLRMPBackChannel", 1);
            // Ids 52 to 137 use 3 as the first argument, apart from 112 to 115. Three is the value
            // used by the most entries in the table.
            types[42] = new MessageType(2, 20, 11, 60, "ClientEjected", 0);
            types[43] = new MessageType(2, 37, 11, 60, "CancelClientLowPriorityMessages", 1);
            types[44] = new MessageType(2, 24, 11, 60, "PostCCSStatus", 0);
            types[45] = new MessageType(2, 37, 11, 60, "SatelliteInfoRequest", 0);
            types[46] = new MessageType(2, 38, 11, 60, "SatelliteInfo", 3);
            types[47] = new MessageType(2, 37, 11, 60, "MulticastBeaconRequest", 3);
            types[48] = new MessageType(2, 38, 11, 60, "MulticastBeacon", 0);
            types[49] = new MessageType(2, 24, 11, 60, "MulticastBeaconTimer", 0);
            types[50] = new MessageType(4, 24, 11, 60, "WriterCheck", 0);
            types[51] = new MessageType(2, 20, 12, 60, "BackboneDiagnostic", 1);
            types[52] = new MessageType(3, 22, 11, 60, "AgendaRequestLoadMessage", 5);
            types[53] = new MessageType(3, 24, 11, 60, "AgendaLocalRequestLoadMessage", 3);
            types[54] = new MessageType(3, 21, 11, 60, "AgendaRespondLoadedMessage", 2);
            types[55] = new MessageType(3, 24, 11, 60, "AgendaLocalRespondLoadedMessage", 2);
            types[56] = new MessageType(3, 21, 11, 60, "AgendaRequestSelectMessage", 2);
            types[57] = new MessageType(3, 22, 11, 60, "AgendaRequestNotifyRemoveItem", 2);
            types[58] = new MessageType(3, 20, 11, 60, "AgendaRespondNotifyRemoveItem", 2);
            types[59] = new MessageType(3, 25, 11, 60, "AgendaViewNotifyRemoveItem", 2);
            types[60] = new MessageType(3, 24, 11, 60, "AgendaSLocalRequestSelect", 1);
            types[61] = new MessageType(3, 25, 11, 60, "AgendaViewRequestSelect", 0);
            types[62] = new MessageType(3, 23, 11, 60, "AgendaSLocalLaunchSlideTool", 0);
            types[63] = new MessageType(3, 22, 11, 60, "AgendaRequestUpdateLock", 0);
            types[64] = new MessageType(3, 20, 11, 60, "AgendaRespondLockGranted", 2);
            types[65] = new MessageType(3, 25, 11, 60, "AgendaViewMyLockGranted", 1);
            types[66] = new MessageType(3, 22, 11, 60, "AgendaRequestReleaseUpdateLock", 0);
            types[67] = new MessageType(3, 20, 11, 60, "AgendaRespondReleaseUpdateLock", 1);
            types[68] = new MessageType(3, 25, 11, 60, "AgendaViewMyUpdateLockRelease", 0);
            types[69] = new MessageType(3, 22, 11, 61, "AgendaRequestUpdateContent", 1);
            types[70] = new MessageType(3, 20, 11, 61, "AgendaRespondUpdateContent", 1);
            types[71] = new MessageType(3, 20, 11, 60, "AgendaRespondLockRefused", 1);
            types[72] = new MessageType(3, 25, 11, 60, "AgendaViewMyLockRefused", 0);
            // Ids 83 to 87 pass 12 as the third argument, where the surrounding Agenda entries
            // pass 11. Each Header and Data pair (83 and 84, 85 and 86) shares every numeric
            // argument, so only the slot and the name tell them apart.
            types[73] = new MessageType(3, 21, 11, 60, "AgendaRespondSelectionChanged", 2);
            types[74] = new MessageType(3, 22, 11, 60, "AgendaRespondSetItemsVisited", 1);
            types[75] = new MessageType(3, 24, 11, 60, "AgendaLocalSendContentToClient", 3);
            types[76] = new MessageType(3, 24, 11, 60, "AgendaLocalSendContentToRoom", 3);
            types[77] = new MessageType(3, 25, 11, 60, "AgendaLocalSelectionChanged", 1);
            types[78] = new MessageType(3, 25, 11, 60, "AgendaLocalRemoveSelItem", 0);
            types[79] = new MessageType(3, 25, 11, 60, "AgendaViewAgendaLoaded", 1);
            types[80] = new MessageType(3, 25, 11, 60, "AgendaViewSelectionChanged", 1);
            types[81] = new MessageType(3, 22, 11, 60, "AgendaRequestRemoveVisitedNode", 1);
            types[82] = new MessageType(3, 20, 11, 60, "AgendaRespondBeginSession", 2);
            types[83] = new MessageType(3, 20, 12, 60, "AgendaContentHeader", 2);
            types[84] = new MessageType(3, 20, 12, 60, "AgendaContentData", 2);
            types[85] = new MessageType(3, 20, 12, 60, "AgendaContentHeader2", 2);
            types[86] = new MessageType(3, 20, 12, 60, "AgendaContentData2", 2);
            types[87] = new MessageType(3, 20, 12, 60, "AgendaContentCanceled", 1);
            types[88] = new MessageType(3, 25, 11, 60, "AgendaDownloadStatus", 3);
            types[89] = new MessageType(3, 22, 11, 60, "AgendaEnableCCSCache", 1);
            types[90] = new MessageType(3, 22, 11, 60, "AgendaRequestContent", 1);
            types[91] = new MessageType(3, 22, 11, 60, "AgendaClientItemCacheState", 2);
            types[92] = new MessageType(3, 22, 11, 60, "AgendaClientSetCacheState", 1);
            // The plain, Compressed and Segment variants at 103, 104 and 105 differ only in the
            // fourth argument (60, 61, 60) and the last argument (1, 1, 5).
            types[93] = new MessageType(3, 21, 11, 60, "AgendaNodeDisplayed", 1);
            types[94] = new MessageType(3, 23, 11, 60, "AgendaLocalDownloadCompleted", 1);
            types[95] = new MessageType(3, 23, 11, 60, "AgendaLocalDownloadAborted", 1);
            types[96] = new MessageType(3, 21, 11, 60, "AgendaRequestSlideTransition", 2);
            types[97] = new MessageType(3, 20, 11, 60, "AgendaRespondSlideTransition", 2);
            types[98] = new MessageType(3, 25, 11, 60, "AgendaLocalSlideTransitionChanged", 2);
            types[99] = new MessageType(3, 24, 11, 60, "AgendaTimerReleaseLock", 0);
            types[100] = new MessageType(3, 23, 11, 60, "AgendaLocalRequestReleaseLock", 0);
            types[101] = new MessageType(3, 23, 11, 60, "AgendaLocalTimerReleaseLock", 0);
            // Ids 112 to 115 switch the first argument to 7. Outside this run, only the
            // per-channel VideoServer entries at 444 to 467 and the entries at 605 and 610 use 7.
            types[102] = new MessageType(3, 22, 11, 60, "ASSIsHosting", 1);
            types[103] = new MessageType(3, 21, 12, 60, "ASRHostTransmit", 1);
            // ASCBytesToViewerSegment passes 4 as its last argument, one less than
            // ASRHostTransmitSegment at 105. The two Segment entries are therefore not mirror
            // images in that value.
            types[104] = new MessageType(3, 21, 12, 61, "ASRHostTransmitCompressed", 1);
            types[105] = new MessageType(3, 21, 12, 60, "ASRHostTransmitSegment", 5);
            types[106] = new MessageType(3, 21, 11, 60, "ASRViewerTransmit", 1);
            types[107] = new MessageType(3, 21, 11, 60, "ASRRequestShowHost", 1);
            types[108] = new MessageType(3, 21, 11, 60, "ASRStartWebSafari", 0);
            types[109] = new MessageType(3, 21, 11, 60, "ASRCancelMessages", 0);
            types[110] = new MessageType(3, 21, 11, 60, "ASRCancelDlg", 0);
            // Ids 121 to 136 share the same first four arguments, 3, 23, 11 and 60, and differ
            // only in name and last argument. Id 137 breaks the run by passing 24 as its second
            // argument.
            types[111] = new MessageType(3, 21, 11, 60, "ASRMenuItemRefresh", 1);
            types[112] = new MessageType(7, 20, 12, 60, "ASCBytesToViewer", 1);
            types[113] = new MessageType(7, 20, 12, 61, "ASCBytesToViewerCompressed", 1);
            types[114] = new MessageType(7, 20, 12, 60, "ASCBytesToViewerSegment", 4);
            types[115] = new MessageType(7, 20, 11, 60, "ASCBytesToHost", 1);
            types[116] = new MessageType(3, 20, 11, 60, "ASCRequestShareDesktop", 1);
            types[117] = new MessageType(3, 20, 11, 60, "ASCCancelShareDesktop", 1);
            types[118] = new MessageType(3, 20, 11, 60, "ASCRemoveDlg", 0);
            types[119] = new MessageType(3, 20, 11, 60, "ASCMenuItemRefresh", 1);
            types[120] = new MessageType(3, 20, 11, 60, "ASCSatelliteLowPriorityQueueBackup", 1);
            types[121] = new MessageType(3, 23, 11, 60, "ASLOpenHost", 1);
            types[122] = new MessageType(3, 23, 11, 60, "ASLStartHostingWebSafari", 0);
            types[123] = new MessageType(3, 23, 11, 60, "ASLTimer", 0);
            types[124] = new MessageType(3, 23, 11, 60, "ASLLogTimer", 0);
            types[125] = new MessageType(3, 23, 11, 60, "ASLTimerExpired", 0);
            types[126] = new MessageType(3, 23, 11, 60, "ASLHBTimerExpired", 0);
            types[127] = new MessageType(3, 23, 11, 60, "ASLStartAppshareDlg", 1);
            // Ids 138 to 205 all use 4 as the first argument. Here RegisterRequest passes 34 and
            // RegisterResponse passes 33, so the response carries the smaller second argument.
            types[128] = new MessageType(3, 23, 11, 60, "ASLAppshareEnd", 0);
            types[129] = new MessageType(3, 23, 11, 60, "ASLAppsharePause", 0);
            types[130] = new MessageType(3, 23, 11, 60, "ASLAppshareResume", 0);
            types[131] = new MessageType(3, 23, 11, 60, "ASLWebSafariEnd", 0);
            types[132] = new MessageType(3, 23, 11, 60, "ASLUpdateTimerExpired", 0);
            types[133] = new MessageType(3, 23, 11, 60, "ASLClientLogTimer", 0);
            // The variants at 145 (HP) and 146 (LP) repeat every argument of 144 except the third,
            // which is 10 for HP and 12 for LP against 11 for the plain entry. The same 11, 10, 12
            // sequence holds in every plain, HP and LP triple from 169 to 201 and from 574 to 585.
            types[134] = new MessageType(3, 23, 11, 60, "ASLReadyTimer", 0);
            types[135] = new MessageType(3, 23, 11, 60, "ASLCreateSnapshot", 0);
            types[136] = new MessageType(3, 23, 11, 60, "ASLShowOptions", 0);
            types[137] = new MessageType(3, 24, 11, 60, "ASLHostStoppedHosting", 1);
            types[138] =
                    new MessageType(4, 34, 11, 60, "RegisterRequest", 5);
            types[139] = new MessageType(4, 33, 11, 60, "RegisterResponse", 4);
            types[140] =
                    new MessageType(4, 33, 11, 60, "RegisterErrorResponse", 1);
            types[141] =
                    new MessageType(4, 34, 11, 60, "UnregisterRequest", 1);
            types[142] =
                    new MessageType(4, 34, 11, 60, "ClientDisconnect", 3);
            types[143] =
                    new MessageType(4, 34, 11, 60, "HighBandwidthRating", 3);
            types[144] =
                    new MessageType(4, 34, 11, 60, "MessageFromClient", 5);
            types[145] =
                    new MessageType(4, 34, 10, 60, "MessageFromClientHP", 5);
            types[146] =
                    new MessageType(4, 34, 12, 60, "MessageFromClientLP", 5);
            types[147] =
                    new MessageType(4, 34, 11, 60, "QueueAnalysisReport", 4);
            types[148] =
                    new MessageType(4, 34, 11, 60, "CCSQueueAnalysisReport", 3);
            types[149] =
                    new MessageType(4, 33, 11, 60, "SatelliteHeartbeatRequest", 1);
            types[150] =
                    new MessageType(4, 34, 11, 60, "SatelliteHeartbeatResponse", 1);
            types[151] =
                    new MessageType(4, 34, 11, 60, "CCSHeartbeatRequest", 1);
            types[152] =
                    new MessageType(4, 33, 11, 60, "CCSHeartbeatResponse", 1);
            types[153] =
                    new MessageType(4, 33, 11, 60, "AddClientToSession", 7);
            types[154] =
                    new MessageType(4, 33, 12, 60, "CancelAndReplaceRequest", 6);
            // The Bandwidth triple at 181 to 183 passes 5 as its last argument, one more than the
            // plain SendToOthersInRoom triple at 178 to 180. The same one-step rise appears from
            // SendToRoom (3) to SendToRoomBandwidth (4) to SendToRoomBandwidthClients (5).
            types[155] =
                    new MessageType(4, 33, 12, 60, "CancelAndReplaceMessage", 4);
            types[156] =
                    new MessageType(4, 33, 11, 60, "CancelUnsentLowPriorityMessages", 3);
            types[157] =
                    new MessageType(4, 33, 11, 60, "CancelUnsentLowPriorityMessagesClients", 4);
            types[158] =
                    new MessageType(4, 33, 11, 60, "CancelUnsentLowPriorityMessagesMark", 5);
            types[159] =
                    new MessageType(4, 33, 11, 60, "CloseAllClients", 1);
            types[160] =
                    new MessageType(4, 33, 11, 60, "CreateSession", 8);
            types[161] =
                    new MessageType(4, 33, 11, 60, "CreateRoom", 2);
            types[162] =
                    new MessageType(4, 33, 12, 60, "LowPriorityNoOp", 0);
            types[163] =
                    new MessageType(4, 33, 11, 60, "MoveClientToRoom", 3);
            types[164] =
                    new MessageType(4, 33, 11, 60, "PrepareClientForMove", 3);
            types[165] =
                    new MessageType(4, 33, 11, 60, "RemoveClient", 2);
            types[166] =
                    new MessageType(4, 33, 11, 60, "RemoveRoom", 2);
            types[167] =
                    new MessageType(4, 33, 11, 60, "RemoveSession", 1);
            types[168] =
                    new MessageType(4, 33, 11, 60, "RemoveUnassignedClient", 1);
            types[169] =
                    new MessageType(4, 33, 11, 60, "SendToAllSessions", 1);
            types[170] =
                    new MessageType(4, 33, 10, 60, "SendToAllSessionsHP", 1);
            types[171] =
                    new MessageType(4, 33, 12, 60, "SendToAllSessionsLP", 1);
            types[172] =
                    new MessageType(4, 33, 11, 60, "SendToClient", 3);
            types[173] =
                    new MessageType(4, 33, 10, 60, "SendToClientHP", 3);
            types[174] =
                    new MessageType(4, 33, 12, 60, "SendToClientLP", 3);
            types[175] =
                    new MessageType(4, 33, 11, 60, "SendToClientUnicast", 3);
            types[176] =
                    new MessageType(4, 33, 10, 60, "SendToClientUnicastHP", 3);
            // LoginResponse and ReloginResponse pass 20 as the second argument and 61 as the
            // fourth. The error responses to the same requests, at 226 and 231, pass 38 and 60.
            types[177] =
                    new MessageType(4, 33, 12, 60, "SendToClientUnicastLP", 3);
            types[178] =
                    new MessageType(4, 33, 11, 60, "SendToOthersInRoom", 4);
            types[179] =
                    new MessageType(4, 33, 10, 60, "SendToOthersInRoomHP", 4);
            types[180] =
                    new MessageType(4, 33, 12, 60, "SendToOthersInRoomLP", 4);
            types[181] =
                    new MessageType(4, 33, 11, 60, "SendToOthersInRoomBandwidth", 5);
            types[182] =
                    new MessageType(4, 33, 10, 60, "SendToOthersInRoomBandwidthHP", 5);
            types[183] =
                    new MessageType(4, 33, 12, 60, "SendToOthersInRoomBandwidthLP", 5);
            types[184] =
                    new MessageType(4, 33, 11, 60, "SendToOthersInSession", 3);
            types[185] =
                    new MessageType(4, 33, 10, 60, "SendToOthersInSessionHP", 3);
            types[186] =
                    new MessageType(4, 33, 12, 60, "SendToOthersInSessionLP", 3);
            types[187] =
                    new MessageType(4, 33, 11, 60, "SendToRoom", 3);
            types[188] =
                    new MessageType(4, 33, 10, 60, "SendToRoomHP", 3);
            types[189] =
		new MessageType(4, 33, 12, 60, "SendToRoomLP", 3);
		types[190] =
		new MessageType(4, 33, 11, 60, "SendToRoomBandwidth", 4);
		types[191] =
		new MessageType(4, 33, 10, 60, "SendToRoomBandwidthHP", 4);
		types[192] =
		new MessageType(4, 33, 12, 60, "SendToRoomBandwidthLP", 4);
		types[193] =
		new MessageType(4, 33, 11, 60, "SendToRoomBandwidthClients", 5);
		types[194] =
		new MessageType(4, 33, 10, 60, "SendToRoomBandwidthClientsHP", 5);
		types[195] =
		new MessageType(4, 33, 12, 60, "SendToRoomBandwidthClientsLP", 5);
		types[196] =
		new MessageType(4, 33, 11, 60, "SendToSession", 2);
		// The Breakout entries from 265 to 282 use second arguments 20, 22, 23, 24 and 25. The
		// second argument therefore varies even inside a run of entries with a common name prefix.
		types[197] =
		new MessageType(4, 33, 10, 60, "SendToSessionHP", 2);
		types[198] =
		new MessageType(4, 33, 12, 60, "SendToSessionLP", 2);
		types[199] =
		new MessageType(4, 33, 11, 60, "SendToSessionBandwidthClients", 4);
		types[200] =
		new MessageType(4, 33, 10, 60, "SendToSessionBandwidthClientsHP", 4);
		types[201] =
		new MessageType(4, 33, 12, 60, "SendToSessionBandwidthClientsLP", 4);
		types[202] =
		new MessageType(4, 24, 11, 60, "CCSProxyRemovalRequest", 1);
		types[203] =
		new MessageType(4, 24, 11, 60, "QueueAnalysisRequest", 0);
		types[204] =
		new MessageType(4, 24, 11, 60, "CCSRegistrationFailureTimeout", 2);
		types[205] =
		new MessageType(4, 24, 11, 60, "SatelliteWriterCheck", 0);
		types[206] =
		new MessageType(1, 35, 11, 60, "SatelliteStatusRequest", 0);
		types[207] =
		new MessageType(1, 36, 11, 60, "SatelliteStatusResponse", 4);
		types[208] =
		new MessageType(1, 35, 11, 60, "SatelliteCMSStatusRequest", 1);
		types[209] =
		new MessageType(1, 36, 11, 60, "SatelliteCMSStatusResponse", 3);
		// ApplicationDiagnosticLowPriority differs from ApplicationDiagnostic at 290 only in its
		// third argument, 12 instead of 11. This matches the LP entries of the 4 block, though the
		// name carries no LP suffix.
		types[210] =
		new MessageType(1, 35, 11, 60, "CCSPoolUpdate", 3);
		types[211] =
		new MessageType(1, 36, 11, 60, "CCSPoolUpdateResponse", 0);
		types[212] =
		new MessageType(1, 37, 11, 60, "PingRequest", 1);
		types[213] =
		new MessageType(1, 38, 11, 60, "PingResponse", 2);
		types[214] =
		new MessageType(1, 37, 11, 60, "LargePingRequest", 2);
		types[215] =
		new MessageType(1, 38, 11, 60, "LargePingResponse", 2);
		types[216] =
		new MessageType(1, 37, 11, 60, "MulticastPingRequest", 0);
		types[217] =
		new MessageType(1, 38, 11, 60, "MulticastPingResponse", 0);
		types[218] =
		new MessageType(1, 24, 11, 60, "PostSatelliteStatus", 0);
		types[219] =
		new MessageType(1, 35, 11, 60, "SatelliteRuntimeParametersRequest", 0);
		types[220] =
		new MessageType(1, 36, 11, 60, "SatelliteRuntimeParametersResponse", 5);
		types[221] =
		new MessageType(1, 35, 11, 60, "SatelliteSetRuntimeParametersRequest", 5);
		types[222] =
		new MessageType(1, 35, 11, 60, "SatelliteRuntimeStatisticsRequest", 0);
		types[223] =
		new MessageType(1, 36, 11, 60, "SatelliteRuntimeStatisticsResponse", 2);
		types[224] =
		new MessageType(0, 37, 11, 60, "LoginRequest", 9);
		types[225] =
		new MessageType(0, 20, 11, 61, "LoginResponse", 6);
		types[226] =
		new MessageType(0, 38, 11, 60, "LoginErrorResponse", 1);
		types[227] =
		new MessageType(0, 23, 11, 60, "LoginComplete", 0);
		types[228] =
		new MessageType(0, 22, 11, 60, "LogoutRequest", 0);
		types[229] =
		new MessageType(0, 37, 11, 60, "ReloginRequest", 7);
		types[230] =
		new MessageType(0, 20, 11, 61, "ReloginResponse", 3);
		types[231] =
		new MessageType(0, 38, 11, 60, "ReloginErrorResponse", 1);
		types[232] =
		new MessageType(0, 34, 11, 60, "ProxyLoginRequest", 11);
		types[233] =
		new MessageType(0, 33, 11, 60, "ProxyLoginErrorResponse", 3);
		types[234] =
		new MessageType(0, 34, 11, 60, "ProxyReloginRequest", 9);
		types[235] =
		new MessageType(0, 33, 11, 60, "ProxyReloginErrorResponse", 3);
		types[236] =
		new MessageType(3, 21, 10, 60, "AudioRequestVoiceChannel", 0);
		types[237] =
		new MessageType(3, 22, 10, 60, "AudioRequestPAVoiceChannel", 0);
		types[238] =
		new MessageType(3, 21, 10, 60, "AudioReleaseVoiceChannel", 0);
		// RecordingIndexPt passes 10 as its last argument, second only to ProxyLoginRequest at
		// 232.
		types[239] =
		new MessageType(3, 22, 10, 60, "AudioReleasePAVoiceChannel", 0);
		types[240] =
		new MessageType(3, 22, 10, 60, "AudioSetVoiceChannelCount", 1);
		types[241] =
		new MessageType(3, 21, 10, 60, "AudioClientVoicePacket", 2);
		types[242] =
		new MessageType(3, 22, 10, 60, "AudioClientPAVoicePacket", 2);
		types[243] =
		new MessageType(3, 21, 10, 60, "AudioReleaseClient", 1);
		types[244] =
		new MessageType(3, 22, 11, 60, "AudioRemoteControl", 2);
		types[245] =
		new MessageType(3, 20, 10, 60, "AudioGrantVoiceChannel", 1);
		types[246] =
		new MessageType(3, 20, 10, 60, "AudioGrantPAVoiceChannel", 1);
		// RoomClientEntered, RoomClientLeft, SessionClientEntered and SessionClientLeft each have
		// a Local-prefixed twin at 367, 368, 378 and 379. Each twin keeps the same last argument
		// but passes 24 instead of 20 as the second argument.
		types[247] =
		new MessageType(3, 20, 10, 60, "AudioServerVoicePacket", 3);
		types[248] =
		new MessageType(3, 20, 10, 60, "AudioServerPAVoicePacket", 2);
		types[249] =
		new MessageType(3, 23, 11, 60, "AudioVoiceChannelChanged", 2);
		types[250] =
		new MessageType(3, 23, 11, 60, "AudioPAVoiceChannelChanged", 2);
		types[251] =
		new MessageType(3, 23, 11, 60, "AudioMeterValuesChanged", 2);
		types[252] =
		new MessageType(3, 23, 11, 60, "AudioDiagnosticsChanged", 1);
		types[253] =
		new MessageType(3, 23, 11, 60, "AudioLaunchWizard", 0);
		types[254] =
		new MessageType(3, 23, 11, 60, "AudioAdjustRemoteSettings", 1);
		// The Textchat response entries at 381 to 383 pass 20 as the second argument. The request
		// entries at 384 to 388 pass 21, except TextchatRequestLogging at 387, which passes 22.
		types[255] =
		new MessageType(3, 23, 11, 60, "AudioSetAvailable", 1);
		types[256] =
		new MessageType(3, 25, 11, 60, "AudioSetEnabled", 1);
		types[257] =
		new MessageType(3, 23, 11, 60, "AudioSetWizardOverride", 1);
		types[258] =
		new MessageType(3, 23, 11, 60, "AudioPushToTalkChanged", 1);
		types[259] =
		new MessageType(3, 23, 11, 60, "AudioPushToTalkPAChanged", 1);
		types[260] =
		new MessageType(3, 23, 11, 60, "AudioSetMute", 1);
		types[261] =
		new MessageType(3, 23, 11, 60, "AudioSetDiagnostics", 1);
		types[262] =
		new MessageType(3, 23, 11, 60, "AudioKill", 0);
		types[263] =
		new MessageType(3, 24, 11, 60, "AudioWatchdogTimer", 0);
		types[264] =
		new MessageType(3, 24, 11, 60, "AudioWatchdogResetTimes", 0);
		types[265] =
		new MessageType(3, 25, 11, 60, "BreakoutLaunchTool", 0);
		types[266] =
		new MessageType(3, 22, 11, 60, "BreakoutMakeLeader", 3);
		types[267] =
		new MessageType(3, 22, 11, 60, "BreakoutSetRole", 3);
		types[268] =
		new MessageType(3, 22, 11, 60, "BreakoutMoveClient", 2);
		types[269] =
		new MessageType(3, 24, 11, 60, "BreakoutSLocalMoveClient", 2);
		types[270] =
		new MessageType(3, 22, 11, 60, "BreakoutMoveLeader", 1);
		types[271] =
		new MessageType(3, 25, 11, 60, "BreakoutSelectContent", 1);
		types[272] =
		new MessageType(3, 25, 11, 60, "BreakoutSelectContentForAll", 1);
		types[273] =
		new MessageType(3, 22, 11, 60, "BreakoutRequestStartSession", 1);
		types[274] =
		new MessageType(3, 20, 11, 60, "BreakoutStartSession", 0);
		types[275] =
		new MessageType(3, 25, 11, 60, "BreakoutStartSessionV", 0);
		types[276] =
		new MessageType(3, 20, 11, 60, "BreakoutRefreshGroups", 1);
		types[277] =
		new MessageType(3, 25, 11, 60, "BreakoutRefreshGroupsV", 1);
		types[278] =
		new MessageType(3, 22, 11, 60, "BreakoutRequestStopSession", 0);
		types[279] =
		new MessageType(3, 20, 11, 60, "BreakoutStopSession", 0);
		types[280] =
		new MessageType(3, 25, 11, 60, "BreakoutStopSessionV", 0);
		types[281] =
		new MessageType(3, 23, 11, 60, "BreakoutLocalSessionStarting", 0);
		types[282] =
		new MessageType(3, 23, 11, 60, "BreakoutLocalSessionStopped", 0);
		types[283] =
		new MessageType(3, 23, 11, 60, "WSStartHosting", 0);
		types[284] =
		new MessageType(3, 23, 11, 60, "ShowMessageDialog", 3);
		types[285] =
		new MessageType(3, 23, 11, 60, "SetMenubar", 1);
		types[286] =
		new MessageType(3, 23, 11, 60, "FrameSetTitle", 1);
		types[287] =
		new MessageType(3, 25, 11, 60, "AboutToExit", 0);
		types[288] =
		new MessageType(3, 23, 11, 60, "ClientFrameModeChanged", 1);
		types[289] =
		new MessageType(3, 23, 11, 60, "ClientPreferencesAccepted", 0);
		types[290] =
		new MessageType(3, 22, 11, 60, "ApplicationDiagnostic", 2);
		types[291] =
		new MessageType(3, 22, 12, 60, "ApplicationDiagnosticLowPriority", 2);
		types[292] =
		new MessageType(3, 25, 11, 60, "FeedbackLaunchTool", 0);
		types[293] =
		new MessageType(3, 24, 11, 60, "LVLCheckSessionRecorder", 0);
		types[294] =
		new MessageType(3, 22, 11, 60, "LVDesktopRequestTrueFullScreen", 1);
		types[295] =
		new MessageType(3, 21, 11, 60, "LVDesktopGrantTrueFullScreen", 1);
		types[296] =
		new MessageType(3, 21, 11, 60, "LVNoSessionRecorder", 0);
		types[297] =
		new MessageType(3, 24, 11, 60, "LVCheckCTGAvailable", 0);
		types[298] =
		new MessageType(3, 21, 11, 60, "LVNoCTGAvailable", 0);
		types[299] =
		new MessageType(3, 23, 11, 60, "LVSetBandwidthRating", 0);
		types[300] =
		new MessageType(3, 23, 11, 60, "LVConnectionRatingChanged", 1);
		types[301] =
		new MessageType(3, 21, 11, 60, "LVRequestViewChange", 1);
		types[302] =
		new MessageType(3, 20, 11, 60, "LVRespondViewChanged", 1);
		types[303] =
		new MessageType(3, 21, 11, 60, "PeopleRequestShareDesktop", 1);
		types[304] =
		new MessageType(3, 21, 11, 60, "PeopleCancelShareDesktop", 1);
		types[305] =
		new MessageType(3, 21, 11, 60, "PeopleRequestGrantAsstRole", 1);
		types[306] =
		new MessageType(3, 21, 11, 60, "PeopleRequestUngrantAsstRole", 1);
		types[307] =
		new MessageType(3, 22, 11, 60, "PeopleRequestGrantChatModerator", 1);
		types[308] =
		new MessageType(3, 22, 11, 60, "PeopleRequestUngrantChatModerator", 1);
		// Each LaunchTool entry in ids 489 to 507 passes 0 as its last argument. The Complete and
		// Ended entries pass 1 to 3.
		types[309] =
		new MessageType(3, 22, 11, 60, "PeopleRequestEjectFromEvent", 1);
		types[310] =
		new MessageType(3, 22, 11, 60, "LeaderRequestSessionTerminate", 0);
		types[311] =
		new MessageType(3, 21, 11, 60, "PeopleRequestGrantNextMic", 1);
		types[312] =
		new MessageType(3, 21, 11, 60, "PeopleRequestGrantSingleMic", 1);
		types[313] =
		new MessageType(3, 21, 11, 60, "PeopleRespondSetAsstRole", 1);
		types[314] =
		new MessageType(3, 22, 11, 60, "PeopleRespondGrantChatModerator", 1);
		types[315] =
		new MessageType(3, 22, 11, 60, "PeopleRespondUngrantChatModerator", 1);
		types[316] =
		new MessageType(3, 22, 11, 60, "PeopleRespondEjectFromEvent", 0);
		types[317] =
		new MessageType(3, 24, 11, 60, "PeopleLocalSBOGrantAsst", 1);
		types[318] =
		new MessageType(3, 24, 11, 60, "PeopleLocalSBOUngrantAsst", 1);
		types[319] =
		new MessageType(3, 24, 11, 60, "PeopleLocalLeaderLeftSession", 0);
		types[320] =
		new MessageType(3, 24, 11, 60, "PeopleLocalSStopAllLaughterAndApplause", 0);
		types[321] =
		new MessageType(3, 21, 11, 60, "PollAddQuestion", 1);
		types[322] =
		new MessageType(3, 22, 11, 60, "ConfSCallInfoChanged", 0);
		types[323] =
		new MessageType(3, 20, 11, 60, "ConfCCallInfoChanged", 0);
		types[324] =
		new MessageType(3, 23, 11, 60, "PlaybackSetPlayMode", 1);
		types[325] =
		new MessageType(3, 23, 11, 60, "PlaybackAdvanceIndex", 1);
		types[326] =
		new MessageType(3, 23, 11, 60, "PlaybackReplayIndex", 1);
		types[327] =
		new MessageType(3, 25, 11, 60, "PlaybackVUpdateTimeDisplay", 1);
		types[328] =
		new MessageType(3, 23, 11, 60, "RecorderFileHeader", 1);
		types[329] =
		new MessageType(3, 23, 11, 60, "RecorderClientParameters", 1);
		types[330] =
		new MessageType(3, 23, 11, 60, "RecorderTimer", 0);
		types[331] =
		new MessageType(3, 21, 11, 60, "RecorderRequestSetRunning", 1);
		types[332] =
		new MessageType(3, 21, 11, 60, "RecorderInProgress", 1);
		types[333] =
		new MessageType(3, 20, 11, 60, "RecorderElapsedTime", 1);
		types[334] =
		new MessageType(3, 20, 11, 60, "RecorderCreateIndexPoint", 5);
		types[335] =
		new MessageType(3, 23, 11, 60, "RecorderPersonalSetRunning", 1);
		types[336] =
		new MessageType(3, 21, 11, 60, "RecorderRemoteNotifyStateChanged", 1);
		types[337] =
		new MessageType(3, 20, 11, 60, "RecorderRemoteNotifiedStateChanged", 1);
		types[338] =
		new MessageType(3, 23, 11, 60, "RecorderVStateChanged", 0);
		types[339] =
		new MessageType(3, 23, 11, 60, "RecorderVUpdateTimeDisplay", 1);
		types[340] =
		new MessageType(3, 23, 11, 60, "RecorderVUpdateIndexPoints", 1);
		types[341] =
		new MessageType(3, 20, 11, 60, "RendererRun", 0);
		types[342] =
		new MessageType(3, 20, 11, 60, "RendererPause", 0);
		types[343] =
		new MessageType(3, 20, 11, 60, "RendererChapter", 2);
		types[344] =
		new MessageType(3, 20, 11, 60, "RendererMultimedia", 1);
		// CTGRegisterRequest2 and CTGRegisterResponse2 occupy their own ids, separate from 522 and
		// 523, but share those entries' first two arguments. The response passes 4 as its last
		// argument here, against 5 at 523.
		types[345] =
		new MessageType(3, 20, 11, 60, "RecorderCEndRecording", 0);
		types[346] =
		new MessageType(3, 26, 11, 60, "CRSStartNewRecorder", 2);
		types[347] =
		new MessageType(3, 27, 11, 60, "CRSResponse", 1);
		types[348] =
		new MessageType(3, 23, 11, 61, "RecordState", 2);
		types[349] =
		new MessageType(3, 23, 11, 60, "RecordingIndexPt", 10);
		types[350] =
		new MessageType(3, 23, 11, 60, "RecordingLateArrival", 3);
		types[351] =
		new MessageType(3, 23, 11, 60, "RecordingGenerateIndex", 0);
		types[352] =
		new MessageType(3, 23, 11, 60, "RecordSkipForward", 1);
		types[353] =
		new MessageType(3, 23, 11, 60, "RecordingViewElapsedTime", 1);
		types[354] =
		new MessageType(3, 23, 11, 60, "RecordingPaused", 0);
		types[355] =
		new MessageType(3, 23, 11, 60, "RecordingViewPaused", 0);
		types[356] =
		new MessageType(3, 23, 11, 60, "RecordingViewStarted", 0);
		types[357] =
		new MessageType(3, 23, 11, 60, "RecordingEnableFastForward", 1);
		types[358] =
		new MessageType(3, 23, 11, 61, "AppShareState", 1);
		types[359] =
		new MessageType(3, 21, 11, 60, "CRSPublishRequest", 2);
		types[360] =
		new MessageType(3, 21, 11, 60, "CRSPublishResponse", 1);
		types[361] =
		new MessageType(3, 23, 11, 60, "ClientRecorderRemoteSetRunning", 1);
		types[362] =
		new MessageType(3, 23, 11, 60, "ClientRecorderStateChanged", 0);
		types[363] =
		new MessageType(3, 21, 11, 60, "ClientRecorderRunning", 1);
		types[364] =
		new MessageType(3, 20, 11, 60, "RoomNameChanged", 1);
		types[365] =
		new MessageType(3, 20, 11, 60, "RoomClientEntered", 1);
		types[366] =
		new MessageType(3, 20, 11, 60, "RoomClientLeft", 2);
		types[367] =
		new MessageType(3, 24, 11, 60, "LocalRoomClientEntered", 1);
		// LoginFailoverResponse and ReloginFailoverResponse pass the same arguments as each other.
		// They share 0 and 38 as first and second arguments with the error responses at 226 and
		// 231, but pass 2 as the last argument instead of 1.
		types[368] =
		new MessageType(3, 24, 11, 60, "LocalRoomClientLeft", 2);
		types[369] =
		new MessageType(3, 23, 11, 60, "RoomInitialization", 0);
		types[370] =
		new MessageType(3, 25, 11, 60, "OnRelogin", 0);
		types[371] =
		new MessageType(3, 23, 11, 60, "RoomLeaderChanged", 2);
		types[372] =
		new MessageType(3, 24, 11, 60, "LocalRoomLeaderChanged", 2);
		types[373] =
		new MessageType(3, 23, 11, 60, "BreakOutRoomLeaderChangedToLeader", 2);
		types[374] =
		new MessageType(3, 24, 11, 60, "SatelliteLowPriorityQueueBackup", 1);
		types[375] =
		new MessageType(3, 23, 11, 60, "ResetRoomModels", 0);
		types[376] =
		new MessageType(3, 20, 11, 60, "SessionClientEntered", 2);
		types[377] =
		new MessageType(3, 20, 11, 60, "SessionClientLeft", 2);
		types[378] =
		new MessageType(3, 24, 11, 60, "LocalSessionClientEntered", 2);
		types[379] =
		new MessageType(3, 24, 11, 60, "LocalSessionClientLeft", 2);
		types[380] =
		new MessageType(3, 24, 11, 60, "SessionDestroy", 0);
		// AudioServerRtcpPacket and AudioClientRtcpPacket pass 20 and 21 as their second
		// arguments, mirroring the split between AudioServerVoicePacket at 247 and
		// AudioClientVoicePacket at 241.
		types[381] =
		new MessageType(3, 20, 11, 60, "TextchatNewPublicMessage", 1);
		types[382] =
		new MessageType(3, 20, 11, 60, "TextchatResponseMarkRead", 1);
		types[383] =
		new MessageType(3, 20, 11, 60, "TextchatResponseRefresh", 1);
		types[384] =
		new MessageType(3, 21, 11, 60, "TextchatRequestAddPublicMessage", 1);
		types[385] =
		new MessageType(3, 21, 11, 60, "TextchatRequestMarkRead", 2);
		types[386] =
		new MessageType(3, 21, 11, 60, "TextchatRequestMarkAllRead", 1);
		types[387] =
		new MessageType(3, 22, 11, 60, "TextchatRequestLogging", 1);
		types[388] =
		new MessageType(3, 21, 11, 60, "TextchatRequestRefresh", 0);
		types[389] =
		new MessageType(3, 24, 11, 60, "TextchatForwardMsgToSessionModel", 3);
		types[390] =
		new MessageType(3, 21, 11, 60, "WhiteboardAddShapeRequest", 2);
		types[391] =
		new MessageType(3, 20, 11, 60, "WhiteboardAddShapeResponse", 3);
		types[392] =
		new MessageType(3, 21, 11, 60, "WhiteboardLockShapeRequest", 2);
		types[393] =
		new MessageType(3, 20, 11, 60, "WhiteboardLockShapeResponse", 3);
		types[394] =
		new MessageType(3, 21, 11, 60, "WhiteboardLockShapeRelease", 2);
		types[395] =
		new MessageType(3, 20, 11, 60, "WhiteboardLockShapeRevoked", 2);
		types[396] =
		new MessageType(3, 22, 11, 60, "WhiteboardClearAgendaRequest", 0);
		types[397] =
		new MessageType(3, 24, 11, 60, "WhiteboardClearRoomData", 0);
		types[398] =
		new MessageType(3, 23, 11, 60, "AgendaImportRequest", 1);
		types[399] =
		new MessageType(3, 25, 11, 60, "AgendaImportEnded", 2);
		types[400] =
		new MessageType(3, 25, 11, 60, "AgendaImportMonitorUpdate", 1);
		types[401] =
		new MessageType(3, 23, 11, 60, "PPTMRequestStartImport", 2);
		types[402] =
		new MessageType(3, 23, 11, 60, "PPTMRequestDeleteItem", 2);
		types[403] =
		new MessageType(3, 23, 11, 60, "PPTItemSelectionChanged", 1);
		types[404] =
		new MessageType(3, 23, 11, 60, "PPTLoadDll", 0);
		types[405] =
		new MessageType(3, 25, 11, 60, "PPTLaunchTool", 0);
		types[406] =
		new MessageType(3, 25, 11, 60, "PPTExitTool", 0);
		types[407] =
		new MessageType(3, 25, 11, 60, "PPTImportEnded", 2);
		types[408] =
		new MessageType(3, 25, 11, 60, "PPTImportMonitorUpdate", 1);
		types[409] =
		new MessageType(3, 25, 11, 60, "PPTImportProgressInitMax", 1);
		types[410] =
		new MessageType(3, 25, 11, 60, "PPTImportProgressRead", 1);
		types[411] =
		new MessageType(3, 25, 11, 60, "PPTImportProgressReadEnd", 0);
		types[412] =
		new MessageType(3, 25, 11, 60, "PPTDeleteEnded", 2);
		types[413] =
		new MessageType(3, 21, 11, 60, "VideoRequestChannel", 1);
		types[414] =
		new MessageType(3, 21, 11, 60, "VideoReleaseChannel", 1);
		types[415] =
		new MessageType(3, 21, 12, 60, "VideoClientDataPacket", 2);
		types[416] =
		new MessageType(3, 21, 12, 60, "VideoClientChZeroKeyFirstDataPacket", 2);
		types[417] =
		new MessageType(3, 21, 12, 60, "VideoClientChZeroKeyRestDataPacket", 2);
		types[418] =
		new MessageType(3, 21, 12, 60, "VideoClientChZeroNonKeyDataPacket", 2);
		types[419] =
		new MessageType(3, 21, 12, 60, "VideoClientChOneKeyFirstDataPacket", 2);
		types[420] =
		new MessageType(3, 21, 12, 60, "VideoClientChOneKeyRestDataPacket", 2);
		types[421] =
		new MessageType(3, 21, 12, 60, "VideoClientChOneNonKeyDataPacket", 2);
		types[422] =
		new MessageType(3, 21, 12, 60, "VideoClientChTwoKeyFirstDataPacket", 2);
		types[423] =
		new MessageType(3, 21, 12, 60, "VideoClientChTwoKeyRestDataPacket", 2);
		types[424] =
		new MessageType(3, 21, 12, 60, "VideoClientChTwoNonKeyDataPacket", 2);
		types[425] =
		new MessageType(3, 21, 12, 60, "VideoClientChThreeKeyFirstDataPacket", 2);
		types[426] =
		new MessageType(3, 21, 12, 60, "VideoClientChThreeKeyRestDataPacket", 2);
		types[427] =
		new MessageType(3, 21, 12, 60, "VideoClientChThreeNonKeyDataPacket", 2);
		types[428] =
		new MessageType(3, 21, 12, 60, "VideoClientChFourKeyFirstDataPacket", 2);
		types[429] =
		new MessageType(3, 21, 12, 60, "VideoClientChFourKeyRestDataPacket", 2);
		types[430] =
		new MessageType(3, 21, 12, 60, "VideoClientChFourNonKeyDataPacket", 2);
		types[431] =
		new MessageType(3, 21, 12, 60, "VideoClientChFiveKeyFirstDataPacket", 2);
		types[432] =
		new MessageType(3, 21, 12, 60, "VideoClientChFiveKeyRestDataPacket", 2);
		types[433] =
		new MessageType(3, 21, 12, 60, "VideoClientChFiveNonKeyDataPacket", 2);
		types[434] =
		new MessageType(3, 21, 12, 60, "VideoClientChSixKeyFirstDataPacket", 2);
		types[435] =
		new MessageType(3, 21, 12, 60, "VideoClientChSixKeyRestDataPacket", 2);
		types[436] =
		new MessageType(3, 21, 12, 60, "VideoClientChSixNonKeyDataPacket", 2);
		types[437] =
		new MessageType(3, 21, 12, 60, "VideoClientChSevenKeyFirstDataPacket", 2);
		types[438] =
		new MessageType(3, 21, 12, 60, "VideoClientChSevenKeyRestDataPacket", 2);
		types[439] =
		new MessageType(3, 21, 12, 60, "VideoClientChSevenNonKeyDataPacket", 2);
		types[440] =
		new MessageType(3, 21, 12, 60, "VideoRequestStartStop", 2);
		types[441] =
		new MessageType(3, 20, 11, 60, "VideoGrantChannel", 1);
		types[442] =
		new MessageType(3, 20, 11, 60, "VideoServerCapabilities", 2);
		types[443] =
		new MessageType(3, 20, 12, 60, "VideoServerDataPacket", 2);
		types[444] =
		new MessageType(7, 20, 12, 60, "VideoServerChZeroKeyFirstDataPacket", 2);
		types[445] =
		new MessageType(7, 20, 12, 60, "VideoServerChZeroKeyRestDataPacket", 2);
		types[446] =
		new MessageType(7, 20, 12, 60, "VideoServerChZeroNonKeyDataPacket", 2);
		types[447] =
		new MessageType(7, 20, 12, 60, "VideoServerChOneKeyFirstDataPacket", 2);
		types[448] =
		new MessageType(7, 20, 12, 60, "VideoServerChOneKeyRestDataPacket", 2);
		types[449] =
		new MessageType(7, 20, 12, 60, "VideoServerChOneNonKeyDataPacket", 2);
		types[450] =
		new MessageType(7, 20, 12, 60, "VideoServerChTwoKeyFirstDataPacket", 2);
		types[451] =
		new MessageType(7, 20, 12, 60, "VideoServerChTwoKeyRestDataPacket", 2);
		types[452] =
		new MessageType(7, 20, 12, 60, "VideoServerChTwoNonKeyDataPacket", 2);
		types[453] =
		new MessageType(7, 20, 12, 60, "VideoServerChThreeKeyFirstDataPacket", 2);
		types[454] =
		new MessageType(7, 20, 12, 60, "VideoServerChThreeKeyRestDataPacket", 2);
		types[455] =
		new MessageType(7, 20, 12, 60, "VideoServerChThreeNonKeyDataPacket", 2);
		types[456] =
		new MessageType(7, 20, 12, 60, "VideoServerChFourKeyFirstDataPacket", 2);
		types[457] =
		new MessageType(7, 20, 12, 60, "VideoServerChFourKeyRestDataPacket", 2);
		types[458] =
		new MessageType(7, 20, 12, 60, "VideoServerChFourNonKeyDataPacket", 2);
		types[459] =
		new MessageType(7, 20, 12, 60, "VideoServerChFiveKeyFirstDataPacket", 2);
		types[460] =
		new MessageType(7, 20, 12, 60, "VideoServerChFiveKeyRestDataPacket", 2);
		types[461] =
		new MessageType(7, 20, 12, 60, "VideoServerChFiveNonKeyDataPacket", 2);
		types[462] =
		new MessageType(7, 20, 12, 60, "VideoServerChSixKeyFirstDataPacket", 2);
		types[463] =
		new MessageType(7, 20, 12, 60, "VideoServerChSixKeyRestDataPacket", 2);
		types[464] =
		new MessageType(7, 20, 12, 60, "VideoServerChSixNonKeyDataPacket", 2);
		types[465] =
		new MessageType(7, 20, 12, 60, "VideoServerChSevenKeyFirstDataPacket", 2);
		types[466] =
		new MessageType(7, 20, 12, 60, "VideoServerChSevenKeyRestDataPacket", 2);
		types[467] =
		new MessageType(7, 20, 12, 60, "VideoServerChSevenNonKeyDataPacket", 2);
		types[468] =
		new MessageType(3, 20, 12, 60, "VideoRespondStartStop", 2);
		types[469] =
		new MessageType(3, 25, 11, 60, "VideoChannelChanged", 1);
		types[470] =
		new MessageType(3, 25, 11, 60, "VideoLocalCapabilities", 2);
		types[471] =
		new MessageType(3, 25, 11, 60, "VideoDisplayFrame", 2);
		types[472] =
		new MessageType(3, 25, 12, 60, "VideoRespondStartStopV", 2);
		types[473] =
		new MessageType(3, 23, 11, 60, "VideoSetEnabled", 1);
		types[474] =
		new MessageType(3, 23, 11, 60, "VideoLaunchWizard", 0);
		types[475] =
		new MessageType(3, 23, 11, 60, "VideoSetSendReceive", 4);
		types[476] =
		new MessageType(3, 21, 11, 60, "VideoRequestVideoSizeOthers", 1);
		types[477] =
		new MessageType(3, 20, 11, 60, "VideoRespondVideoSizeOthers", 1);
		types[478] =
		new MessageType(2, 22, 11, 60, "PropertyUpdateServerSessionProperties", 1);
		types[479] =
		new MessageType(2, 21, 11, 60, "PropertyUpdateServerRoomProperties", 1);
		types[480] =
		new MessageType(2, 22, 11, 60, "PropertySetServerSessionPropertyForRole", 4);
		types[481] =
		new MessageType(2, 21, 11, 60, "PropertySetServerRoomPropertyForRole", 4);
		types[482] =
		new MessageType(2, 20, 11, 60, "PropertyUpdateClientRoomProperties", 1);
		types[483] =
		new MessageType(2, 20, 11, 60, "PropertyUpdateClientSessionProperties", 1);
		types[484] =
		new MessageType(2, 20, 11, 60, "PropertySetClientRoomPropertyForRole", 5);
		types[485] =
		new MessageType(2, 20, 11, 60, "PropertySetClientSessionPropertyForRole", 5);
		types[486] =
		new MessageType(3, 23, 11, 60, "PropertyClientFlushPropChanges", 0);
		types[487] =
		new MessageType(2, 24, 11, 60, "PropertyServerSessionTimer", 0);
		types[488] =
		new MessageType(2, 24, 11, 60, "PropertyServerRoomTimer", 0);
		types[489] =
		new MessageType(3, 25, 11, 60, "AgendaInsertURLComplete", 1);
		types[490] =
		new MessageType(3, 25, 11, 60, "AgendaInsertURLLaunchTool", 0);
		types[491] =
		new MessageType(3, 23, 11, 60, "AgendaInsertURL", 1);
		types[492] =
		new MessageType(3, 25, 11, 60, "AgendaInsertCKCComplete", 1);
		types[493] =
		new MessageType(3, 25, 11, 60, "AgendaInsertCKCLaunchTool", 0);
		types[494] =
		new MessageType(3, 23, 11, 60, "AgendaInsertCKC", 1);
		types[495] =
		new MessageType(3, 23, 11, 60, "AgendaInsertSAZLaunchTool", 0);
		types[496] =
		new MessageType(3, 23, 11, 60, "AgendaImportSAZRequest", 1);
		types[497] =
		new MessageType(3, 25, 11, 60, "AgendaImportSAZEnded", 3);
		types[498] =
		new MessageType(3, 25, 11, 60, "AgendaImportSAZMonitorUpdate", 1);
		types[499] =
		new MessageType(3, 23, 11, 60, "AgendaSavePDFData", 0);
		types[500] =
		new MessageType(3, 23, 11, 60, "AgendaSavePollPDFImage", 2);
		types[501] =
		new MessageType(3, 23, 11, 60, "AgendaInsertFileDownloadLaunchTool", 0);
		types[502] =
		new MessageType(3, 23, 11, 60, "AgendaInsertFileDownloadRequest", 1);
		types[503] =
		new MessageType(3, 25, 11, 60, "AgendaInsertFileDownloadEnded", 2);
		types[504] =
		new MessageType(3, 25, 11, 60, "AgendaInsertFileDownloadMonitorUpdate", 1);
		types[505] =
		new MessageType(3, 25, 11, 60, "AgendaClearAgendaComplete", 1);
		types[506] =
		new MessageType(3, 25, 11, 60, "AgendaClearAgendaLaunchTool", 0);
		types[507] =
		new MessageType(3, 23, 11, 60, "AgendaClearAgenda", 0);
		types[508] =
		new MessageType(5, 39, 11, 60, "ProbeRegisterRequest", 1);
		types[509] =
		new MessageType(5, 40, 11, 60, "ProbeRegisterResponse", 0);
		types[510] =
		new MessageType(5, 39, 11, 60, "ProbeHeartbeat", 1);
		types[511] =
		new MessageType(5, 40, 11, 60, "ProbeHeartbeatResponse", 1);
		types[512] =
		new MessageType(6, 24, 11, 60, "CTGRegistrationFailureTimeout", 2);
		types[513] =
		new MessageType(6, 24, 11, 60, "CTGPollRequest", 0);
		types[514] =
		new MessageType(6, 47, 11, 60, "TELConverterRegisterRequest", 6);
		types[515] =
		new MessageType(6, 48, 11, 60, "TELConverterRegisterResponse", 1);
		types[516] =
		new MessageType(6, 47, 11, 60, "TELConverterHeartbeat", 2);
		types[517] =
		new MessageType(6, 48, 11, 60, "TELConverterHeartbeatResponse", 1);
		types[518] =
		new MessageType(6, 24, 11, 60, "CTGWriterCheck", 0);
		types[519] =
		new MessageType(6, 47, 11, 60, "TELConverterTermination", 3);
		types[520] =
		new MessageType(6, 47, 11, 60, "TELChannelOpenFailed", 5);
		types[521] =
		new MessageType(1, 24, 11, 60, "PostCTGStatus", 0);
		types[522] =
		new MessageType(1, 46, 11, 60, "CTGRegisterRequest", 4);
		types[523] =
		new MessageType(1, 45, 11, 60, "CTGRegisterResponse", 5);
		types[524] =
		new MessageType(1, 45, 11, 60, "CTGRegisterErrorResponse", 1);
		types[525] =
		new MessageType(1, 46, 11, 60, "CTGSessionRequest", 4);
		types[526] =
		new MessageType(1, 45, 11, 60, "CTGSessionResponse", 3);
		types[527] =
		new MessageType(1, 43, 11, 60, "CTGStatusRequest", 0);
		types[528] =
		new MessageType(1, 44, 11, 60, "CTGStatusResponse", 3);
		types[529] =
		new MessageType(1, 43, 11, 60, "CTGCMSStatusRequest", 1);
		types[530] =
		new MessageType(1, 44, 11, 60, "CTGCMSStatusResponse", 2);
		types[531] =
		new MessageType(1, 43, 11, 60, "CTGRuntimeParametersRequest", 0);
		types[532] =
		new MessageType(1, 44, 11, 60, "CTGRuntimeParametersResponse", 4);
		types[533] =
		new MessageType(1, 43, 11, 60, "CTGSetRuntimeParametersRequest", 4);
		types[534] =
		new MessageType(1, 43, 11, 60, "CTGRuntimeStatisticsRequest", 0);
		types[535] =
		new MessageType(1, 44, 11, 60, "CTGRuntimeStatisticsResponse", 3);
		types[536] =
		new MessageType(3, 21, 11, 60, "ASRRemoteSnapshotRequest", 1);
		types[537] =
		new MessageType(3, 20, 11, 60, "ASRRemoteSnapshotResponse", 1);
		types[538] =
		new MessageType(3, 21, 11, 60, "ASREndMarkupRequest", 0);
		types[539] =
		new MessageType(3, 20, 11, 60, "ASREndMarkupResponse", 0);
		types[540] =
		new MessageType(2, 37, 11, 60, "TraceRequest", 2);
		types[541] =
		new MessageType(2, 38, 11, 60, "TraceResponse", 9);
		types[542] =
		new MessageType(3, 22, 11, 60, "BreakoutToolLockRequest", 0);
		types[543] =
		new MessageType(3, 22, 11, 60, "BreakoutToolLockRelease", 0);
		types[544] =
		new MessageType(3, 20, 11, 60, "BreakoutToolLockGranted", 1);
		types[545] =
		new MessageType(3, 20, 11, 60, "BreakoutToolLockDenied", 1);
		types[546] =
		new MessageType(3, 20, 11, 60, "CaptionResponsePublicMessage", 1);
		types[547] =
		new MessageType(3, 20, 11, 60, "CaptionResponseRefresh", 1);
		types[548] =
		new MessageType(3, 22, 11, 60, "CaptionRequestPublicMessage", 1);
		types[549] =
		new MessageType(3, 22, 11, 60, "CaptionRequestRefresh", 0);
		types[550] =
		new MessageType(4, 34, 11, 60, "SatelliteTraceRequest", 6);
		types[551] =
		new MessageType(4, 33, 11, 60, "SatelliteTraceResponse", 9);
		types[552] =
		new MessageType(3, 23, 11, 60, "AudioMeterTimer", 0);
		types[553] =
		new MessageType(3, 23, 11, 60, "SwitchFullScreenMode", 1);
		types[554] =
		new MessageType(3, 23, 11, 60, "PlaybackRewindStopped", 1);
		types[555] =
		new MessageType(3, 23, 11, 60, "PeopleLaughApplauseTimer", 0);
		types[556] =
		new MessageType(3, 23, 11, 60, "BufferingState", 1);
		types[557] =
		new MessageType(3, 25, 11, 60, "TextchatLocalSelectChatRecipient", 2);
		types[558] =
		new MessageType(3, 23, 11, 60, "TextchatLocalSendChatToAll", 1);
		types[559] =
		new MessageType(3, 23, 11, 60, "ContentScaleChanged", 4);
		types[560] =
		new MessageType(3, 24, 11, 60, "LVLCheckPublishEvent", 0);
		types[561] =
		new MessageType(1, 46, 11, 60, "CTGRegisterRequest2", 4);
		types[562] =
		new MessageType(1, 45, 11, 60, "CTGRegisterResponse2", 4);
		types[563] =
		new MessageType(1, 46, 11, 60, "CTGConnectionsRequest", 6);
		types[564] =
		new MessageType(1, 45, 11, 60, "CTGConnectionsResponse", 2);
		types[565] =
		new MessageType(2, 24, 11, 60, "SessionRemovalRequestEx", 3);
		types[566] =
		new MessageType(3, 21, 11, 60, "VideoRequestPrimaryChannel", 1);
		types[567] =
		new MessageType(3, 21, 11, 60, "VideoReleasePrimaryChannel", 1);
		types[568] =
		new MessageType(3, 23, 11, 60, "BreakoutTimer", 0);
		types[569] =
		new MessageType(3, 20, 11, 60, "BreakoutMovedLeaderNotification", 3);
		types[570] =
		new MessageType(3, 24, 11, 60, "ASClientLeftTimer", 2);
		types[571] =
		new MessageType(4, 34, 11, 60, "LowBandwidthRating", 3);
		types[572] =
		new MessageType(4, 33, 12, 60, "HighBandwidthMarker", 2);
		types[573] =
		new MessageType(6, 24, 11, 60, "CTGDeleteOldLogFiles", 0);
		types[574] =
		new MessageType(4, 33, 11, 60, "SendToOthersInRoomBandwidthRole", 6);
		types[575] =
		new MessageType(4, 33, 10, 60, "SendToOthersInRoomBandwidthRoleHP", 6);
		types[576] =
		new MessageType(4, 33, 12, 60, "SendToOthersInRoomBandwidthRoleLP", 6);
		types[577] =
		new MessageType(4, 33, 11, 60, "SendToOthersInRoomRole", 5);
		types[578] =
		new MessageType(4, 33, 10, 60, "SendToOthersInRoomRoleHP", 5);
		types[579] =
		new MessageType(4, 33, 12, 60, "SendToOthersInRoomRoleLP", 5);
		types[580] =
		new MessageType(4, 33, 11, 60, "SendToRoomBandwidthRole", 5);
		types[581] =
		new MessageType(4, 33, 10, 60, "SendToRoomBandwidthRoleHP", 5);
		types[582] =
		new MessageType(4, 33, 12, 60, "SendToRoomBandwidthRoleLP", 5);
		types[583] =
		new MessageType(4, 33, 11, 60, "SendToRoomRole", 4);
		types[584] =
		new MessageType(4, 33, 10, 60, "SendToRoomRoleHP", 4);
		types[585] =
		new MessageType(4, 33, 12, 60, "SendToRoomRoleLP", 4);
		types[586] =
		new MessageType(6, 47, 11, 60, "SIPConverterAssignRequest", 1);
		types[587] =
		new MessageType(6, 48, 11, 60, "SIPConverterAssignResponse", 1);
		types[588] =
		new MessageType(3, 21, 11, 60, "PeopleRequestVideoCamera", 1);
		types[589] =
		new MessageType(3, 20, 11, 60, "VideoRequestCamera", 1);
		types[590] =
		new MessageType(3, 21, 11, 60, "VideoRequestClientVideoCameraOn", 1);
		types[591] =
		new MessageType(1, 26, 11, 60, "SatellitePoolUpdate", 1);
		types[592] =
		new MessageType(2, 24, 11, 60, "SatelliteFailSafeTimeout", 2);
		types[593] =
		new MessageType(4, 33, 11, 60, "SatelliteFailSafeRequest", 0);
		types[594] =
		new MessageType(3, 20, 10, 60, "AudioMuteMic", 0);
		types[595] =
		new MessageType(3, 20, 10, 60, "AudioTurnOnMic", 0);
		types[596] =
		new MessageType(3, 21, 11, 60, "PeopleRequestMuteMic", 1);
		types[597] =
		new MessageType(3, 21, 11, 60, "PeopleRequestTurnOnMic", 1);
		types[598] =
		new MessageType(3, 37, 12, 60, "LogMessage", 7);
		types[599] =
		new MessageType(3, 23, 11, 60, "WatchdogTimer", 0);
		types[600] =
		new MessageType(3, 23, 11, 60, "AudioRestoreChannelOwnersTimer", 0);
		types[601] =
		new MessageType(3, 23, 11, 60, "AudioPlayAudioSample", 0);
		types[602] =
		new MessageType(3, 23, 11, 60, "AudioStartCapture", 0);
		types[603] =
		new MessageType(3, 23, 11, 60, "AudioStopCapture", 0);
		types[604] =
		new MessageType(3, 21, 12, 60, "ASRHostTransmitHQ", 5);
		types[605] =
		new MessageType(7, 20, 12, 60, "ASCBytesToViewerHQ", 5);
		types[606] =
		new MessageType(2, 24, 11, 60, "SaveRecoveryState", 2);
		types[607] =
		new MessageType(0, 38, 11, 60, "LoginFailoverResponse", 2);
		types[608] =
		new MessageType(0, 38, 11, 60, "ReloginFailoverResponse", 2);
		types[609] =
		new MessageType(3, 21, 12, 60, "ASRHostTransmitHQKey", 5);
		types[610] =
		new MessageType(7, 20, 12, 60, "ASCBytesToViewerHQKey", 5);
		types[611] =
		new MessageType(2, 24, 11, 60, "InternalTerminateSession", 3);
		types[612] =
		new MessageType(4, 34, 11, 60, "SessionChannelRegisterRequest", 2);
		types[613] =
		new MessageType(4, 33, 11, 60, "SessionChannelRegisterResponse", 1);
		types[614] =
		new MessageType(4, 33, 11, 60, "SessionChannelRegisterErrorResponse", 2);
		types[615] =
		new MessageType(4, 34, 11, 60, "SessionChannelUnregisterRequest", 2);
		types[616] =
		new MessageType(3, 22, 11, 60, "BreakoutMoveClientNoPromote", 2);
		types[617] =
		new MessageType(3, 23, 10, 60, "AudioLocalGrantChannel", 2);
		types[618] =
		new MessageType(3, 23, 11, 60, "WebRTCJasonRoster", 1);
		types[619] =
		new MessageType(3, 23, 11, 60, "WebRTCRosterUpdateTimeout", 0);
		types[620] =
		new MessageType(3, 24, 11, 60, "WebRTCRecorderStatus", 1);
		types[621] =
		new MessageType(3, 24, 11, 60, "WebRTCAppshareRTPPacket", 3);
		types[622] =
		new MessageType(3, 24, 11, 60, "WebRTCAppshareJsonMessage", 1);
		types[623] =
		new MessageType(1, 37, 11, 60, "ClientBye", 0);
		types[624] =
		new MessageType(1, 24, 11, 60, "PeriodicScan", 0);
		types[625] =
		new MessageType(3, 24, 11, 60, "WebRTCVideoRTPPacket", 3);
		types[626] =
		new MessageType(1, 26, 11, 60, "LogFileRetrieveRequest", 1);
		types[627] =
		new MessageType(1, 27, 11, 60, "LogFileRetrieveResponse", 1);
		types[628] =
		new MessageType(3, 22, 11, 60, "AgendaUpdateRequest", 0);
		types[629] =
		new MessageType(3, 24, 11, 60, "WebRTCAudioRTPPacket", 2);
		types[630] =
		new MessageType(5, 39, 11, 60, "ProbeMaxRecordingSizeReached", 2);
		types[631] =
		new MessageType(3, 22, 11, 60, "MaxRecordingSizeReached", 0);
		types[632] =
		new MessageType(1, 24, 11, 60, "GatewayCleanup", 0);
		types[633] =
		new MessageType(3, 20, 10, 60, "AudioServerRtcpPacket", 2);
		types[634] =
		new MessageType(3, 21, 10, 60, "AudioClientRtcpPacket", 2);
		types[635] =
		new MessageType(2, 24, 11, 60, "RtcpLogDeleterTimer", 0);
		types[636] =
		new MessageType(3, 23, 11, 60, "AgendaLocalSetSelectedItem", 1);
		types[637] =
		new MessageType(3, 23, 11, 60, "AgendaBuilderExportToFile", 1);
		types[638] =
		new MessageType(3, 23, 11, 60, "AgendaBuilderImportFile", 5);
		types[639] =
		new MessageType(3, 21, 11, 60, "TextchatDeleteMessage", 1);
		types[640] =
		new MessageType(3, 21, 11, 60, "TextchatClearAll", 0);
		types[641] =
		new MessageType(3, 23, 11, 60, "AudioChannelGrantTimer", 0);
		// This is the highest index assigned, one below the array length of 643, so every slot
		// from 1 to 642 is filled and the array has no spare room. A reader can expect a non-null
		// entry for any id from 1 to 642, gets null for id 0, and gets an
		// ArrayIndexOutOfBoundsException for a negative id or one of 643 or more.
		types[642] =
                new MessageType(3, 23, 11, 60, "AudioStopAudioSample", 0);
  }
}
