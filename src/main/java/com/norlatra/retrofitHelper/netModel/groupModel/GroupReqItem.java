package com.norlatra.retrofitHelper.netModel.groupModel;

import com.norlatra.retrofitHelper.netModel.calendarModel.UploadItem;

/**
 * One group sent to the sync service.
 */
public class GroupReqItem extends UploadItem<GroupCnt> {
}
